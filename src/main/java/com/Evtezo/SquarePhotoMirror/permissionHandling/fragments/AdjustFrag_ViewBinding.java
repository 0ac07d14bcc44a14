/*
 * Connects an AdjustFrag's view fields to views found by id in an inflated layout, and later
 * clears them again. The constructor looks up each view by id and writes it straight into the
 * fragment's package-visible fields. The typed lookups also check the view's class. unbind nulls
 * those same fields and drops the target, so each binding can be unbound only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;

import org.wysaid.view.ImageGLSurfaceView;

public class AdjustFrag_ViewBinding implements Unbinder {
  private AdjustFrag target;

  /**
   * Each required lookup throws and names the field when source lacks the id, so the layout must
   * contain all nine ids.
   */
  public AdjustFrag_ViewBinding(AdjustFrag target, View source) {
    this.target = target;

    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    // Here the field and id names differ: tabLayout comes from tlBottomLayout, and progressBar
    // from loading_indicator_view.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.ivReset, "field 'ivReset'", ImageView.class);
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdjustFrag target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.ivMain = null;
    target.bottomToolbar = null;
    target.sbValue = null;
    target.tabLayout = null;
    target.ivReset = null;
    target.seekBarsCont = null;
    target.progressBar = null;
    target.ivCompare = null;
  }
}
