/*
 * Connects HomeFragment to its inflated layout. The constructor looks up every required id in
 * source and writes the typed views into the fragment's fields. For each clickable id it attaches
 * a debouncing listener that forwards to HomeFragment.onClick. Views that only carry a click get
 * no fragment field and are held here instead. unbind reverses both steps once: it drops the
 * fragment's view fields, removes each listener and clears its own references.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private HomeFragment target;

    /**
     * The clicked views are kept in these fields only so unbind can detach their listeners.
     */
    private View ivEditView;

    private View ivAdfreeView;

    private View ivCameraView;

    private View ivCollageView;

    private View btnPremiumView;

    private View tvPrivacyOptionView;

    private View ivDripView;

    private View ivSpiralView;

    private View ivMagazineView;

    private View ivFolderView;

    private View ivPrivacyPolicyView;

    private View ivEffectsView;

    private View ivGamesView;

    private View ivTutorialView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error built from the description when the id is absent,
        // so every id requested here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
        // castView fails with the field description if the found view is not a TextView.
        target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", TextView.class);
        ivEditView = view;
        // Clicks on any debounced view are ignored until the posted re-enable runs, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_adfree, "field 'iv_adfree' and method 'onClick'");
        target.iv_adfree = Utils.castView(view, R.id.iv_adfree, "field 'iv_adfree'", TextView.class);
        ivAdfreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound as a field only, with no click handler.
        target.imageslide = Utils.findRequiredViewAsType(source, R.id.imageslide, "field 'imageslide'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'iv_camera' and method 'onClick'");
        target.iv_camera = Utils.castView(view, R.id.iv_camera, "field 'iv_camera'", TextView.class);
        ivCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collage, "field 'iv_collage' and method 'onClick'");
        target.iv_collage = Utils.castView(view, R.id.iv_collage, "field 'iv_collage'", TextView.class);
        ivCollageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_premium, "field 'btn_premium' and method 'onClick'");
        target.btn_premium = Utils.castView(view, R.id.btn_premium, "field 'btn_premium'", RelativeLayout.class);
        btnPremiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Plain field whose text the fragment's premium check rewrites; it has no listener.
        target.txt_gopremium = Utils.findRequiredViewAsType(source, R.id.txt_gopremium, "field 'txt_gopremium'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvPrivacyOption, "field 'tvPrivacyOption' and method 'onClick'");
        target.tvPrivacyOption = Utils.castView(view, R.id.tvPrivacyOption, "field 'tvPrivacyOption'", TextView.class);
        tvPrivacyOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The header and the ad container are likewise plain fields without listeners.
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        // From here on the ids only carry a click: no fragment field is set, and the view is
        // stored locally for unbind.
        view = Utils.findRequiredView(source, R.id.iv_drip, "method 'onClick'");
        ivDripView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_spiral, "method 'onClick'");
        ivSpiralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_magazine, "method 'onClick'");
        ivMagazineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_folder, "method 'onClick'");
        ivFolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_privacy_policy, "method 'onClick'");
        ivPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_effects, "method 'onClick'");
        ivEffectsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_games, "method 'onClick'");
        ivGamesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tutorial, "method 'onClick'");
        ivTutorialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Must be called at most once; a second call throws.
     */
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call hits the exception above.
        this.target = null;

        // Dropping the fragment's view references lets the destroyed view tree be collected.
        target.iv_edit = null;
        target.iv_adfree = null;
        target.imageslide = null;
        target.iv_camera = null;
        target.iv_collage = null;
        target.btn_premium = null;
        target.txt_gopremium = null;
        target.tvPrivacyOption = null;
        target.tvHeader = null;
        target.adContainerView = null;

        // Each listener is removed before its reference is dropped; these fields are non-null only
        // between construction and this call.
        ivEditView.setOnClickListener(null);
        ivEditView = null;
        ivAdfreeView.setOnClickListener(null);
        ivAdfreeView = null;
        ivCameraView.setOnClickListener(null);
        ivCameraView = null;
        ivCollageView.setOnClickListener(null);
        ivCollageView = null;
        btnPremiumView.setOnClickListener(null);
        btnPremiumView = null;
        tvPrivacyOptionView.setOnClickListener(null);
        tvPrivacyOptionView = null;
        ivDripView.setOnClickListener(null);
        ivDripView = null;
        ivSpiralView.setOnClickListener(null);
        ivSpiralView = null;
        ivMagazineView.setOnClickListener(null);
        ivMagazineView = null;
        ivFolderView.setOnClickListener(null);
        ivFolderView = null;
        ivPrivacyPolicyView.setOnClickListener(null);
        ivPrivacyPolicyView = null;
        ivEffectsView.setOnClickListener(null);
        ivEffectsView = null;
        ivGamesView.setOnClickListener(null);
        ivGamesView = null;
        ivTutorialView.setOnClickListener(null);
        ivTutorialView = null;
    }
}
