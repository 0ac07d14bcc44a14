/*
 * Connects FitFragment to its inflated layout and undoes the connection in unbind. The constructor
 * looks up each view by id in the source view and stores it in the fragment's fields, using
 * ButterKnife's Utils, which also checks the expected type. Six image views get click listeners
 * that all forward to target.onClick. Those six views are also kept in this object's own fields so
 * that unbind can detach their listeners. unbind clears this.target first, so a second call finds
 * it null and throws IllegalStateException.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;

public class FitFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It is set to null in unbind, and that null is how a repeated unbind
   * is detected.
   */
  private FitFragment target;

  /**
   * Each of the six View fields below holds a view that received a click listener, so unbind can
   * later call setOnClickListener(null) on it.
   */
  private View tileCancelView;

  private View tileDoneView;

  private View gradientCancelView;

  private View gradientDoneView;

  private View colorCancelView;

  private View blurCancelView;

  public FitFragment_ViewBinding(final FitFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: find the raw view, cast it if a fragment field also needs
    // it, store it for unbind, then attach the listener.
    View view;
    target.ll_tile_cat = Utils.findRequiredView(source, R.id.ll_tile_cat, "field 'll_tile_cat'");
    view = Utils.findRequiredView(source, R.id.iv_tile_cancel, "field 'iv_tile_cancel' and method 'onClick'");
    target.iv_tile_cancel = Utils.castView(view, R.id.iv_tile_cancel, "field 'iv_tile_cancel'", ImageView.class);
    tileCancelView = view;
    // ButterKnife's DebouncingOnClickListener suppresses repeated clicks in quick succession.
    // Every listener here calls the same target.onClick(v), so the fragment must tell the buttons
    // apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tile_done, "field 'iv_tile_done' and method 'onClick'");
    target.iv_tile_done = Utils.castView(view, R.id.iv_tile_done, "field 'iv_tile_done'", ImageView.class);
    tileDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tile_title = Utils.findRequiredViewAsType(source, R.id.tv_tile_title, "field 'tv_tile_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rv_gradient = Utils.findRequiredViewAsType(source, R.id.rv_gradient, "field 'rv_gradient'", RecyclerView.class);
    target.sb_border = Utils.findRequiredViewAsType(source, R.id.sb_border, "field 'sb_border'", StartPointSeekBar.class);
    target.ll_blur_cat = Utils.findRequiredView(source, R.id.ll_blur_cat, "field 'll_blur_cat'");
    target.sb_blur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'sb_blur'", StartPointSeekBar.class);
    target.tv_blur_title = Utils.findRequiredViewAsType(source, R.id.tv_blur_title, "field 'tv_blur_title'", TextView.class);
    target.ll_color_cat = Utils.findRequiredView(source, R.id.ll_color_cat, "field 'll_color_cat'");
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
    target.tv_color_title = Utils.findRequiredViewAsType(source, R.id.tv_color_title, "field 'tv_color_title'", TextView.class);
    target.ll_gradient_cat = Utils.findRequiredView(source, R.id.ll_gradient_cat, "field 'll_gradient_cat'");
    target.tv_gradient_title = Utils.findRequiredViewAsType(source, R.id.tv_gradient_title, "field 'tv_gradient_title'", TextView.class);
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.ivReset, "field 'ivReset'", ImageView.class);
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    // The progressBar field is bound to the loading_indicator_view id as a RelativeLayout, so the
    // field name and the id differ.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    // This view and the three after it are bound only for clicks. The description names just the
    // method, and no fragment field receives these views.
    view = Utils.findRequiredView(source, R.id.iv_gradient_cancel, "method 'onClick'");
    gradientCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gradient_done, "method 'onClick'");
    gradientDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_cancel, "method 'onClick'");
    colorCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_blur_cancel, "method 'onClick'");
    blurCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be nulled
    // through it.
    FitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds the views after unbind.
    target.ll_tile_cat = null;
    target.iv_tile_cancel = null;
    target.iv_tile_done = null;
    target.tv_tile_title = null;
    target.recyclerView = null;
    target.rv_gradient = null;
    target.sb_border = null;
    target.ll_blur_cat = null;
    target.sb_blur = null;
    target.tv_blur_title = null;
    target.ll_color_cat = null;
    target.rv_color = null;
    target.tv_color_title = null;
    target.ll_gradient_cat = null;
    target.tv_gradient_title = null;
    target.flMain = null;
    target.ivBg = null;
    target.ivMain = null;
    target.bottomToolbar = null;
    target.sbValue = null;
    target.ivReset = null;
    target.seekBarsCont = null;
    target.progressBar = null;
    target.ivCompare = null;

    // The anonymous listeners captured the final constructor parameter, so clearing this.target
    // alone would not stop them. Removing the listeners is what ends the calls into
    // target.onClick.
    tileCancelView.setOnClickListener(null);
    tileCancelView = null;
    tileDoneView.setOnClickListener(null);
    tileDoneView = null;
    gradientCancelView.setOnClickListener(null);
    gradientCancelView = null;
    gradientDoneView.setOnClickListener(null);
    gradientDoneView = null;
    colorCancelView.setOnClickListener(null);
    colorCancelView = null;
    blurCancelView.setOnClickListener(null);
    blurCancelView = null;
  }
}
