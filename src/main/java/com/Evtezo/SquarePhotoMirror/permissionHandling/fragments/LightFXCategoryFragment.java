/*
 * Shows one category's light effects in a horizontal RecyclerView. onCreate reads the category
 * index from the arguments and fetches the shared MirrorConfig. onViewCreated then pulls that
 * category's items, and setupRecyclerView builds the adapter, applying any pending selection
 * MainActivity holds in pendingMode2.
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

import app.imageutil.AppUtils;
import app.mirror.MirrorConfig;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.LightFXItemAdapter;

import java.util.List;

import app.listener.FilterSelectListener;

import pager.DeviceUtils;

/**
 * One horizontal row of light effects for the category at categoryIndex. A tapped position is
 * reported to getParentFragment() as selectItem(categoryIndex, position).
 */
public class LightFXCategoryFragment extends Fragment {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    protected AppUtils preferences;
    int categoryIndex;
    MirrorConfig dataSource;
    /**
     * Raw list taken from lightEffects at categoryIndex; null leaves the RecyclerView without an
     * adapter.
     */
    List items;
    private LightFXItemAdapter adapter;

    /**
     * Sets a horizontal layout manager, then, when items exist, attaches the adapter and restores
     * a pending selection.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (items == null)
            return;
        adapter = new LightFXItemAdapter(getActivity(), items, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object o) {
                // The listener must report a boxed Integer position; any other type makes this
                // cast throw.
                int position = (int) o;
                boolean isMain = getActivity() instanceof MainActivity;
                // When getParentFragment() is not a LightFXFragment, the tap is ignored.
                if (getParentFragment() instanceof LightFXFragment) {
                    ((LightFXFragment) getParentFragment()).selectItem(categoryIndex, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Apply a selection that MainActivity left pending, then clear it
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).pendingMode2 != -1) {
            // pendingMode2 is used as an adapter position, and -1 means nothing is pending.
            // Resetting it to -1 stops a later category page from applying it again.
            recyclerView.scrollToPosition(((MainActivity) getActivity()).pendingMode2);
            if (adapter != null)
                adapter.setSelectedPosition(((MainActivity) getActivity()).pendingMode2);
            ((MainActivity) getActivity()).pendingMode2 = -1;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // categoryIndex must lie within lightEffects; otherwise the array access throws before the
        // list is set up.
        items = dataSource.lightEffects[categoryIndex].getItems();
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppUtils.getInstance();
        // Read in onCreate from getArguments(), so it is already set when onViewCreated indexes lightEffects.
        categoryIndex = DeviceUtils.getSectionIndex(getArguments());
        dataSource = MirrorConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here makes recyclerView and progressBar available by the time onViewCreated
        // runs.
        View v = inflater.inflate(R.layout.frag_collage_option_item, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
}
