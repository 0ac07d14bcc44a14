/*
 * Fills one horizontal RecyclerView for a single section index. onCreate reads the section index
 * and the shared MirrorConfig, onCreateView inflates and binds the views, and onViewCreated picks
 * a data list from the parent fragment type and builds the adapter. A tap on a collage layout
 * either opens the premium purchase screen or passes the layout to the parent. A tap on a mirror
 * preset goes to the parent's applyMirrorPreset. A position left pending in
 * MainActivity.pendingMode2 is scrolled to, highlighted, then cleared.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.content.Intent;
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
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.adapters.CollageOptionItemAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.MagazineOptionItemAdapter;

import java.util.ArrayList;

import app.imageutil.AppUtils;
import app.mirror.MirrorConfig;
import app.mirror.SceneLayout;

import app.listener.FilterSelectListener;

import pager.DeviceUtils;

/**
 * Shows a horizontal list for one section. It holds collage layouts when getParentFragment() is a
 * GridCollageFragment and mirror presets when getParentFragment() is a MagazineFragment.
 */
public class CollageOptionItemFragment extends Fragment {

    /**
     * Raw lists; onViewCreated assigns at most one of them, and setUpRecyclerView uses the collage
     * branch whenever collageItems is non-null, otherwise the magazine branch.
     */
    ArrayList magazineItems;
    ArrayList collageItems;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    private MagazineOptionItemAdapter magazineAdapter;
    private CollageOptionItemAdapter collageAdapter;

    /**
     * Read in onCreate, which runs before onViewCreated reads socialRatios or mirrorCategory from
     * it.
     */
    MirrorConfig dataStore;
    int sectionIndex;
    protected AppUtils billing;

    /**
     * Must run after the item lists are assigned and after ButterKnife has bound recyclerView,
     * which is why onViewCreated calls it last.
     */
    private void setUpRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        if (collageItems != null) {
            collageAdapter = new CollageOptionItemAdapter(getActivity(), collageItems, new FilterSelectListener() {
                @Override
                public void onItemSelected(Object p) {
                    // Kept in the field so applySelection can later resend the same layout to the
                    // parent.
                    selectedItem = (int) p;

                    // Premium layouts open the purchase screen for users without premium
                    if (((SceneLayout) collageItems.get(selectedItem)).isAnimated() && !AppUtils.isPremium(getActivity())) {
                        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "NoDialog");
                        intent.putExtra("path", "");
                        // Started from the activity, so request code 2114 comes back to the
                        // activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent, 2114);
                    } else {
                        // When getParentFragment() is not a GridCollageFragment, the selection is silently
                        // ignored.
                        if (getParentFragment() instanceof GridCollageFragment) {
                            ((GridCollageFragment) getParentFragment()).selectLayoutCategory(sectionIndex, selectedItem);
                        }
                    }
                }
            });
            recyclerView.setAdapter(collageAdapter);

            // pendingMode2 of -1 means no pending position; returning early here also skips the
            // reset below.
            if (!(getActivity() instanceof MainActivity) || ((MainActivity) getActivity()).pendingMode2 == -1) {
                return;
            }
            // For example, with pendingMode2 at 3 the list scrolls to position 3 and highlights
            // it, then the shared reset after the branches sets pendingMode2 back to -1 so later
            // sections do not reuse it.
            recyclerView.smoothScrollToPosition(((MainActivity) getActivity()).pendingMode2);
            if (collageAdapter != null)
                collageAdapter.setSelectedPosition(((MainActivity) getActivity()).pendingMode2);
        } else {
            magazineAdapter = new MagazineOptionItemAdapter(getActivity(), 1, magazineItems, new FilterSelectListener() {
                @Override
                public void onItemSelected(Object p) {
                    // A local variable shadowing the field, so a preset tap does not change
                    // selectedItem and applySelection never replays a mirror preset.
                    int selectedItem = (int) p;
                    MagazineFragment fragment = (MagazineFragment) getParentFragment();
                    fragment.applyMirrorPreset(sectionIndex, selectedItem);
                }
            });
            recyclerView.setAdapter(magazineAdapter);
            if (!(getActivity() instanceof MainActivity) || ((MainActivity) getActivity()).pendingMode2 == -1) {
                return;
            }
            recyclerView.smoothScrollToPosition(((MainActivity) getActivity()).pendingMode2);
            if (magazineAdapter != null)
                magazineAdapter.setSelectedPosition(((MainActivity) getActivity()).pendingMode2);
        }
        ((MainActivity) getActivity()).pendingMode2 = -1;
    }

    /**
     * Defaults to 0, so applySelection before any tap sends the first layout of the section.
     */
    int selectedItem;

    /**
     * Resends the last tapped collage layout for this section; it does nothing when the parent is
     * not a GridCollageFragment.
     */
    public void applySelection() {
        if (getParentFragment() instanceof GridCollageFragment) {
            ((GridCollageFragment) getParentFragment()).selectLayoutCategory(sectionIndex, selectedItem);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent fragment type decides the data: collage layouts for this section's ratio, or
        // the whole mirror category list, which does not depend on sectionIndex.
        if (getParentFragment() instanceof GridCollageFragment) {
            collageItems = (dataStore.socialRatios[sectionIndex].getLayouts());
        } else if (getParentFragment() instanceof MagazineFragment) {
            magazineItems = (dataStore.mirrorCategory.items);
        }

        setUpRecyclerView();
    }


    /**
     * recyclerView is null before the views are bound, so early calls are ignored rather than
     * failing.
     */
    public void scrollToItem(int item) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(item);
        }
    }

    /**
     * Refreshes only the collage adapter; in a mirror-preset section nothing is redrawn.
     */
    public void refreshAdapter() {
        if (collageAdapter != null) {
            collageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = AppUtils.getInstance();
        // The section index comes from the fragment arguments and picks which socialRatios entry
        // onViewCreated reads.
        sectionIndex = DeviceUtils.getSectionIndex(getArguments());
        dataStore = MirrorConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_collage_option_item, container, false);
        // Fills recyclerView and progressBar from the inflated view; setUpRecyclerView depends on
        // this having run first.
        ButterKnife.bind(this, v);
        return v;
    }
}
