/*
 * Connects HomeFragment to its layout. The constructor looks up each required view by id, stores
 * the typed ones in the fragment's fields, and gives thirteen views a debouncing click listener
 * that forwards to target.onClick. Each view with a listener is also kept in this object, so
 * unbind can detach every listener and null every field the constructor set. unbind works once; a
 * second call throws.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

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
   * The fragment whose fields get filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private HomeFragment target;

  /**
   * The clickable views, kept only so unbind can remove their listeners; the ones from ivDripView
   * down have no matching field in the fragment.
   */
  private View ivEditView;
  private View ivAdfreeView;
  private View ivCameraView;
  private View ivCollageView;
  private View btnPremiumView;
  private View ivDripView;
  private View ivSpiralView;
  private View ivMagazineView;
  private View ivFolderView;
  private View ivPrivacyPolicyView;
  private View ivEffectsView;
  private View ivGamesView;
  private View ivTutorialView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, naming the quoted field and
    // method in its message; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", TextView.class);
    ivEditView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once instead of starting two pickers or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adfree, "field 'iv_adfree' and method 'onClick'");
    target.iv_adfree = Utils.castView(view, R.id.iv_adfree, "field 'iv_adfree'", TextView.class);
    ivAdfreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // adlayout and imageslide are found and cast in one step and get no listener.
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", RelativeLayout.class);
    target.imageslide = Utils.findRequiredViewAsType(source, R.id.imageslide, "field 'imageslide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'iv_camera' and method 'onClick'");
    target.iv_camera = Utils.castView(view, R.id.iv_camera, "field 'iv_camera'", TextView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collage, "field 'iv_collage' and method 'onClick'");
    target.iv_collage = Utils.castView(view, R.id.iv_collage, "field 'iv_collage'", TextView.class);
    ivCollageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_premium, "field 'btn_premium' and method 'onClick'");
    target.btn_premium = Utils.castView(view, R.id.btn_premium, "field 'btn_premium'", RelativeLayout.class);
    btnPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txt_gopremium = Utils.findRequiredViewAsType(source, R.id.txt_gopremium, "field 'txt_gopremium'", TextView.class);
    // These views have no field in the fragment; they are only looked up, kept here and given the
    // listener, yet a missing id still throws.
    view = Utils.findRequiredView(source, R.id.iv_drip, "method 'onClick'");
    ivDripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spiral, "method 'onClick'");
    ivSpiralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_magazine, "method 'onClick'");
    ivMagazineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_folder, "method 'onClick'");
    ivFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_privacy_policy, "method 'onClick'");
    ivPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_effects, "method 'onClick'");
    ivEffectsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_games, "method 'onClick'");
    ivGamesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tutorial, "method 'onClick'");
    ivTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, HomeFragment code that reads these fields sees null.
    target.iv_edit = null;
    target.iv_adfree = null;
    target.adlayout = null;
    target.imageslide = null;
    target.iv_camera = null;
    target.iv_collage = null;
    target.btn_premium = null;
    target.txt_gopremium = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the fragment.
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
