/*
 * Connects LightFXFragment's nine view fields to views in the inflated fragment layout, and sets
 * them back to null on unbind.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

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
   * Each lookup throws if the id is absent or the view has the wrong type, so fragment_light_fx
   * must contain every one of these views.
   */
  public LightFXFragment_ViewBinding(LightFXFragment target, View source) {
    this.target = target;

    // flMain, bottomToolbar and seekBarsCont are declared as plain View, so they are found without
    // a type check. The other fields are checked against their concrete class.
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.fl_overlay, "field 'fl_overlay'", FrameLayout.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.ivReset, "field 'ivReset'", ImageView.class);
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    // The field is named progressBar, but it is bound to loading_indicator_view as a
    // RelativeLayout; saveAndClose uses its visibility as a busy flag.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightFXFragment target = this.target;
    // Unbinding twice fails at once, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are cleared, so this fragment keeps no reference to views from a destroyed
    // layout.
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
