/*
 * Wires the fragment's layout into BlurFragment. The constructor looks up each view by id in the
 * inflated layout and stores it in the matching fragment field. It also attaches click listeners
 * that forward to BlurFragment.onClick. The clickable views are kept in fields here so that unbind
 * can later detach their listeners; unbind clears every fragment field and may be called only
 * once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;

public class BlurFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private BlurFragment target;

  /**
   * Held only so unbind can remove the listener; the cv_* views have no fragment field at all.
   */
  private View viewCvCircleBlur;

  private View viewIvBrush;

  private View viewIvErase;

  private View viewCvHLinearBlur;

  private View viewTvLinearH;

  private View viewTvLinearV;

  private View viewCvVLinearBlur;

  private View viewTvCircle;

  private View viewTvLinear;

  /**
   * Expects the inflated fragment view as source and runs on the UI thread.
   */
  @UiThread
  public BlurFragment_ViewBinding(final BlurFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has another type; the string only labels that error.
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    target.cont1 = Utils.findRequiredViewAsType(source, R.id.cont1, "field 'cont1'", LinearLayout.class);
    target.cont2 = Utils.findRequiredViewAsType(source, R.id.cont2, "field 'cont2'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.sbBlurAmount = Utils.findRequiredViewAsType(source, R.id.sbBlurAmount, "field 'sbBlurAmount'", StartPointSeekBar.class);
    target.sb_BlurAmount = Utils.findRequiredViewAsType(source, R.id.sb_BlurAmount, "field 'sb_BlurAmount'", StartPointSeekBar.class);
    target.sb_brush_size = Utils.findRequiredViewAsType(source, R.id.sb_brush_size, "field 'sb_brush_size'", StartPointSeekBar.class);
    // A view that is both a field and a click target is found once, then cast and stored both in
    // the fragment field and in a holder here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_brush, "field 'iv_brush' and method 'onClick'");
    target.iv_brush = Utils.castView(view, R.id.iv_brush, "field 'iv_brush'", ImageView.class);
    viewIvBrush = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to doClick, so a
    // quick double tap selects a tool only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_erase, "field 'iv_erase' and method 'onClick'");
    target.iv_erase = Utils.castView(view, R.id.iv_erase, "field 'iv_erase'", ImageView.class);
    viewIvErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are only looked up, type-checked and assigned.
    target.tv_blur = Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tv_blur'", TextView.class);
    target.iv_circle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'iv_circle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_circle, "field 'tv_circle' and method 'onClick'");
    target.tv_circle = Utils.castView(view, R.id.tv_circle, "field 'tv_circle'", TextView.class);
    viewTvCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_linear, "field 'tv_linear' and method 'onClick'");
    target.tv_linear = Utils.castView(view, R.id.tv_linear, "field 'tv_linear'", TextView.class);
    viewTvLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_linearH = Utils.findRequiredViewAsType(source, R.id.iv_linearH, "field 'iv_linearH'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_linearH, "field 'tv_linearH' and method 'onClick'");
    target.tv_linearH = Utils.castView(view, R.id.tv_linearH, "field 'tv_linearH'", TextView.class);
    viewTvLinearH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_linearV = Utils.findRequiredViewAsType(source, R.id.iv_linearV, "field 'iv_linearV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_linearV, "field 'tv_linearV' and method 'onClick'");
    target.tv_linearV = Utils.castView(view, R.id.tv_linearV, "field 'tv_linearV'", TextView.class);
    viewTvLinearV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    // These three views only take clicks, so they are kept here but assigned to no fragment field.
    view = Utils.findRequiredView(source, R.id.cv_h_linear_blur, "method 'onClick'");
    viewCvHLinearBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_v_linear_blur, "method 'onClick'");
    viewCvVLinearBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_circle_blur, "method 'onClick'");
    viewCvCircleBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlurFragment target = this.target;
    // A second call fails here, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to the views of a destroyed layout.
    target.fl_main = null;
    target.cont1 = null;
    target.cont2 = null;
    target.top = null;
    target.sbBlurAmount = null;
    target.sb_BlurAmount = null;
    target.sb_brush_size = null;
    target.iv_brush = null;
    target.iv_erase = null;
    target.tv_blur = null;
    target.iv_circle = null;
    target.tv_circle = null;
    target.tv_linear = null;
    target.iv_linearH = null;
    target.tv_linearH = null;
    target.iv_linearV = null;
    target.tv_linearV = null;
    target.progressBar = null;

    // Listeners are detached as well, because each one reaches the fragment through target.
    viewIvBrush.setOnClickListener(null);
    viewIvBrush = null;
    viewIvErase.setOnClickListener(null);
    viewIvErase = null;
    viewTvCircle.setOnClickListener(null);
    viewTvCircle = null;
    viewTvLinear.setOnClickListener(null);
    viewTvLinear = null;
    viewTvLinearH.setOnClickListener(null);
    viewTvLinearH = null;
    viewTvLinearV.setOnClickListener(null);
    viewTvLinearV = null;
    viewCvHLinearBlur.setOnClickListener(null);
    viewCvHLinearBlur = null;
    viewCvVLinearBlur.setOnClickListener(null);
    viewCvVLinearBlur = null;
    viewCvCircleBlur.setOnClickListener(null);
    viewCvCircleBlur = null;
  }
}
