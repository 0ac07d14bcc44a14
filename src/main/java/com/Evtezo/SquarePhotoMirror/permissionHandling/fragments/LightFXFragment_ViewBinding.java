/*
 * Connects each bound field of LightFXFragment to its view in the inflated layout, and sets them
 * all back to null on unbind.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;

public class LightFXFragment_ViewBinding implements Unbinder {
  private LightFXFragment target;

  /**
   * Every lookup is required, so a layout missing any of these IDs fails here when binding, and
   * the error names the field. Typed lookups also check the view's class. flMain, bottomToolbar
   * and seekBarsCont are bound as plain Views.
   */
  public LightFXFragment_ViewBinding(LightFXFragment target, View source) {
    this.target = target;

    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.fl_overlay, "field 'fl_overlay'", FrameLayout.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.ivReset, "field 'ivReset'", ImageView.class);
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    // The progressBar field is bound to loading_indicator_view as a RelativeLayout. saveAndExit
    // uses its visibility as a busy flag.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightFXFragment target = this.target;
    // The target is cleared first on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.ivMain = null;
    target.fl_overlay = null;
    target.bottomToolbar = null;
    target.sbValue = null;
    target.ivReset = null;
    target.seekBarsCont = null;
    target.progressBar = null;
    target.ivCompare = null;
  }
}
