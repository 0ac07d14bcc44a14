/*
 * Shows a horizontal, selectable list of preset backgrounds from the MirrorConfig singleton. A tap
 * forwards the chosen position to the parent FitFragment. onCreate fetches the singletons before
 * onViewCreated builds the list, so setupRecyclerView can read repository. A pending position left
 * in MainActivity.pendingMode2 is applied once, when the list is set up.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.FitCategoryItemAdapter;

import app.imageutil.AppUtils;
import app.mirror.MirrorConfig;

import app.listener.FilterSelectListener;

import pager.DeviceUtils;

public class FitCategoryFragment extends Fragment {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    MirrorConfig repository;
    protected AppUtils prefs;
    private FitCategoryItemAdapter categoryAdapter;

    int sampleIndex;

    /**
     * Stores the position under "sample1" in the arguments, which onCreate later passes to
     * DeviceUtils.getSectionIndex.
     */
    public static Fragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("sample1", position);
        Fragment fragment = new FitCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fit_category, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppUtils.getInstance();
        sampleIndex = DeviceUtils.getSectionIndex(getArguments());

        repository = MirrorConfig.getInstance();
    }

    /**
     * Builds the adapter over repository.presetBackgrounds; the listener expects the selected
     * object to be an Integer position.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new FitCategoryItemAdapter(getActivity(), repository.presetBackgrounds, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object selectedFilter) {

                int position = (int) selectedFilter;
                if (getActivity() instanceof MainActivity) {
                }
                // The position is forwarded only when getParentFragment() returns a FitFragment.
                if (getParentFragment() instanceof FitFragment)
                    ((FitFragment) getParentFragment()).showCategory(position);
            }
        });
        recyclerView.setAdapter(categoryAdapter);

        // A stored position is scrolled to and highlighted, then reset to -1 so it is used only
        // once. For example, pendingMode2 = 3 selects item 3, and recreating the view later starts
        // unselected.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).pendingMode2!= -1) {
                recyclerView.scrollToPosition(((MainActivity) getActivity()).pendingMode2);
                if (categoryAdapter != null)
                    categoryAdapter.setSelectedPosition(((MainActivity) getActivity()).pendingMode2);
                ((MainActivity) getActivity()).pendingMode2 = -1;
            }
        }
    }
}
