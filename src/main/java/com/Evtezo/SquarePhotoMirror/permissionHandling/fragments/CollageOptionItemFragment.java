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

import listeners.FilterSelectListener;

import utils.DeviceUtils;

/**
 * Shows a horizontal list for one section. It holds collage layouts when H() is a
 * GridCollageFragment and mirror presets when H() is a MagazineFragment.
 */
public class CollageOptionItemFragment extends Fragment {

    /**
     * onViewCreated fills at most one of these two lists. collageItems being non-null is what
     * selects the collage branch below.
     */
    ArrayList magazineItems;
    ArrayList collageItems;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    private MagazineOptionItemAdapter magazineAdapter;
    private CollageOptionItemAdapter collageAdapter;

    MirrorConfig dataStore;
    int sectionIndex;
    protected AppUtils billing;

    private void setUpRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false));

        // If collageItems is null, the magazine branch runs with whatever magazineItems holds.
        if (collageItems != null) {
            collageAdapter = new CollageOptionItemAdapter(m(), collageItems, new FilterSelectListener() {
                @Override
                public void onSelected(Object p) {
                    // Kept in the field so applySelection() can send the same choice again later.
                    selectedItem = (int) p;

                    // Premium layouts open the purchase screen for users without premium
                    if (((SceneLayout) collageItems.get(selectedItem)).isAnimated() && !AppUtils.isPremium(m())) {
                        Intent intent = new Intent(m(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "NoDialog");
                        intent.putExtra("path", "");
                        // The result returns with request code 2114, so code that checks it must
                        // use the same number.
                        m().startActivityForResult(intent, 2114);
                    } else {
                        // When H() is not a GridCollageFragment, the selection is silently
                        // ignored.
                        if (H() instanceof GridCollageFragment) {
                            ((GridCollageFragment) H()).selectLayoutCategory(sectionIndex, selectedItem);
                        }
                    }
                }
            });
            recyclerView.setAdapter(collageAdapter);

            // -1 means there is no pending position. The early return leaves pendingMode2
            // unchanged in that case.
            if (!(m() instanceof MainActivity) || ((MainActivity) m()).pendingMode2 == -1) {
                return;
            }
            // The pending position is applied to both the list and the adapter highlight.
            // Afterwards it is reset to -1 so it takes effect only once.
            recyclerView.s1(((MainActivity) m()).pendingMode2);
            if (collageAdapter != null)
                collageAdapter.setSelectedPosition(((MainActivity) m()).pendingMode2);
        } else {
            magazineAdapter = new MagazineOptionItemAdapter(m(), 1, magazineItems, new FilterSelectListener() {
                @Override
                public void onSelected(Object p) {
                    // This branch passes the choice straight on and does not store it in
                    // selectedItem.
                    int selectedItem = (int) p;
                    MagazineFragment fragment = (MagazineFragment) H();
                    fragment.applyMirrorPreset(sectionIndex, selectedItem);
                }
            });
            recyclerView.setAdapter(magazineAdapter);
            if (!(m() instanceof MainActivity) || ((MainActivity) m()).pendingMode2 == -1) {
                return;
            }
            recyclerView.s1(((MainActivity) m()).pendingMode2);
            if (magazineAdapter != null)
                magazineAdapter.setSelectedPosition(((MainActivity) m()).pendingMode2);
        }
        ((MainActivity) m()).pendingMode2 = -1;
    }

    int selectedItem;

    /**
     * Re-sends the last collage choice. selectedItem is 0 until an item has been picked.
     */
    public void applySelection() {
        if (H() instanceof GridCollageFragment) {
            ((GridCollageFragment) H()).selectLayoutCategory(sectionIndex, selectedItem);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // sectionIndex indexes socialRatios, so a value outside its bounds throws
        // ArrayIndexOutOfBoundsException. Both values are set in s0.
        if (H() instanceof GridCollageFragment) {
            collageItems = (dataStore.socialRatios[sectionIndex].getLayouts());
        } else if (H() instanceof MagazineFragment) {
            magazineItems = (dataStore.mirrorCategory.items);
        }

        setUpRecyclerView();
    }


    /**
     * recyclerView is null until onCreateView has bound it. Before then this call does nothing.
     */
    public void scrollToItem(int item) {
        if (recyclerView != null) {
            recyclerView.k1(item);
        }
    }

    /**
     * Only the collage adapter is refreshed. The magazine adapter is never touched here.
     */
    public void refreshAdapter() {
        if (collageAdapter != null) {
            collageAdapter.i();
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        billing = AppUtils.getInstance();
        sectionIndex = DeviceUtils.getSectionIndex(r());
        dataStore = MirrorConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_collage_option_item, container, false);
        // Fills the @BindView fields, so recyclerView and progressBar are usable only after this
        // line.
        ButterKnife.bind(this, v);
        return v;
    }
}
