/*
 * Binds BlendFragment's annotated fields to views in its inflated layout and sends clicks from
 * seven toolbar ids to the fragment's onClick. Three of those ids fill a field and also take
 * clicks; the other four take clicks only. Each clickable view is kept in a field so that unbind
 * can detach its listener. unbind clears the fields and the listeners, and it can run only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;

public class BlendFragment_ViewBinding implements Unbinder {
  private BlendFragment target;

  /**
   * These view references are kept only so that unbind can remove their click listeners.
   */
  private View centerCropView;

  private View flipHorizontalView;

  private View flipVerticalView;

  private View openGalleryView;

  private View replacePhotoView;

  private View inCenterView;

  private View rotateView;

  /**
   * All twelve fields are required: a missing id or a view of the wrong type throws during
   * construction.
   */
  public BlendFragment_ViewBinding(final BlendFragment target, View source) {
    this.target = target;

    View view;
    target.rl_image_container = Utils.findRequiredViewAsType(source, R.id.rl_image_container, "field 'rl_image_container'", ViewGroup.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.ivMainFixed = Utils.findRequiredViewAsType(source, R.id.ivMainFixed, "field 'ivMainFixed'", ImageView.class);
    target.sb_dbl = Utils.findRequiredViewAsType(source, R.id.sb_dbl, "field 'sb_dbl'", StartPointSeekBar.class);
    target.rvDBLExposure = Utils.findRequiredViewAsType(source, R.id.rv_dbl_exposure, "field 'rvDBLExposure'", RecyclerView.class);
    target.rl_dbl_list = Utils.findRequiredViewAsType(source, R.id.rl_dbl_list, "field 'rl_dbl_list'", RelativeLayout.class);
    target.imagePicker = Utils.findRequiredViewAsType(source, R.id.imagePicker, "field 'imagePicker'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    target.cl_dbl_toolbar = Utils.findRequiredViewAsType(source, R.id.cl_dbl_toolbar, "field 'cl_dbl_toolbar'", ConstraintLayout.class);
    // The view is found untyped first, so the same instance can go into the typed field and into
    // centerCropView, and receive the listener.
    view = Utils.findRequiredView(source, R.id.ib_center_crop, "field 'ib_center_crop' and method 'onClick'");
    target.ib_center_crop = Utils.castView(view, R.id.ib_center_crop, "field 'ib_center_crop'", ImageView.class);
    centerCropView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable. A rapid double tap therefore does not run a flip or rotation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_flip_horizontally, "field 'ib_flip_horizontally' and method 'onClick'");
    target.ib_flip_horizontally = Utils.castView(view, R.id.ib_flip_horizontally, "field 'ib_flip_horizontally'", ImageButton.class);
    flipHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_flip_vertically, "field 'ib_flip_vertically' and method 'onClick'");
    target.ib_flip_vertically = Utils.castView(view, R.id.ib_flip_vertically, "field 'ib_flip_vertically'", ImageButton.class);
    flipVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This binding is click-only, so no fragment field is set and the error message names only the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_open_gallery, "method 'onClick'");
    openGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_replace_photo, "method 'onClick'");
    replacePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_in_center, "method 'onClick'");
    inCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_rotate, "method 'onClick'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BlendFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_image_container = null;
    target.ivMain = null;
    target.ivMainFixed = null;
    target.sb_dbl = null;
    target.rvDBLExposure = null;
    target.rl_dbl_list = null;
    target.imagePicker = null;
    target.progressBar = null;
    target.cl_dbl_toolbar = null;
    target.ib_center_crop = null;
    target.ib_flip_horizontally = null;
    target.ib_flip_vertically = null;

    // Removing the listeners stops these views from calling back into the fragment after the
    // binding is cleared.
    centerCropView.setOnClickListener(null);
    centerCropView = null;
    flipHorizontalView.setOnClickListener(null);
    flipHorizontalView = null;
    flipVerticalView.setOnClickListener(null);
    flipVerticalView = null;
    openGalleryView.setOnClickListener(null);
    openGalleryView = null;
    replacePhotoView.setOnClickListener(null);
    replacePhotoView = null;
    inCenterView.setOnClickListener(null);
    inCenterView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
  }
}
