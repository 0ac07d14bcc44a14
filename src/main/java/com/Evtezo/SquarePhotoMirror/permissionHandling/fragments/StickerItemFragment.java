/*
 * Shows one sticker category in a three-column grid and hands a chosen sticker to the parent
 * fragment. newInstance stores the category index in the arguments, and onCreate reads it back.
 * onCreateView inflates and binds the layout, and onViewCreated takes that category's stickers,
 * sets the grid and builds the adapter. On selection, a fresh mutable copy of the sticker's
 * drawable goes to the parent's addSticker when the parent is a GridCollageFragment or
 * MagazineFragment.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.adapters.StickerItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listener.FilterSelectListener;

import app.mirror.Sticker;

import app.imageutil.AppUtils;

public class StickerItemFragment extends Fragment {
    protected AppUtils appConfig;
    private StickerItemsAdapter stickerAdapter;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Index into Sticker.categories; a value outside the array throws when the view is created.
     */
    int sample1;

    /**
     * The framework needs a no-argument constructor to recreate the fragment, which is why the
     * index travels in the arguments instead.
     */
    public StickerItemFragment() {
    }

    /**
     * Keeping the index in the arguments lets it survive recreation; newInstance(2) shows the
     * stickers of Sticker.categories[2].
     */
    public static Fragment newInstance(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("sample1", i);
        StickerItemFragment fragment = new StickerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }




    /**
     * Replaced by the chosen category's list in onViewCreated before setupAdapter reads it.
     */
    List stickerItems = new ArrayList();




    /**
     * Needs recyclerView bound and stickerItems set, which is why onViewCreated calls it last.
     */
    private void setupAdapter() {
        if (stickerItems != null) {
            this.stickerAdapter = new StickerItemsAdapter(getActivity(), this.stickerItems, new FilterSelectListener() {
                @Override
                public void onItemSelected(Object obj) {
                    Sticker sticker = (Sticker) obj;
                    // Copying the constant state and calling mutate gives each placed sticker its
                    // own drawable, so changing one does not alter others made from the same
                    // resource.
                    Drawable newDrawable = ContextCompat.getDrawable(getActivity(), sticker.resId).getConstantState().newDrawable().mutate();

                    StickerParentFragment stickerParentFragment = null;

                    // Only collage and magazine parents can take a sticker
                    if (getParentFragment() instanceof GridCollageFragment) {

                        stickerParentFragment = (GridCollageFragment) getParentFragment();
                    } else if (getParentFragment() instanceof MagazineFragment) {

                        stickerParentFragment = (MagazineFragment) getParentFragment();
                    } else return;

                        // Reached only after one of the two casts, so stickerParentFragment is
                        // never null here.
                        stickerParentFragment.addSticker(newDrawable, "sticker");

                }
            });
            this.recyclerView.setAdapter(this.stickerAdapter);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.stickerItems = Sticker.categories[this.sample1].stickers;
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        setupAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.appConfig = AppUtils.getInstance();
        // getArguments is null when the fragment was built without newInstance, and this line then
        // throws.
        this.sample1 = getArguments().getInt("sample1");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_sticker, container, false);
        // Fills recyclerView and progressBar, which onViewCreated uses right after.
        ButterKnife.bind(this, inflate);
        return inflate;
    }
}
