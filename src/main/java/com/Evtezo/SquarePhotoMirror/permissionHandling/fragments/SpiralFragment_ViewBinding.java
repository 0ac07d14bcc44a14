/*
 * Assigns the spiral fragment's view fields from the inflated layout by id. These include the main
 * frame and spiral box, image views for the main image, background, back and front spiral and
 * watermark, a blur layout with its seek bar, three text buttons, three plain views, two recycler
 * views and a loading view. No click handlers are attached here. unbind nulls every field it set
 * and may run only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public final class SpiralFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so a repeated unbind is detected.
   */
  private SpiralFragment target;

  @UiThread
  public SpiralFragment_ViewBinding(SpiralFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View without a cast, so these fields need only be
    // View-typed; a missing id throws IllegalStateException quoting the field.
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.spiralBox = Utils.findRequiredView(source, R.id.spiralBox, "field 'spiralBox'");
    // Ids and field names differ in places: R.id.image fills ivMain, and spiral, pattern and blur
    // fill the three button fields, so renaming a layout id means updating it here.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivMain'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.backSpiral = Utils.findRequiredViewAsType(source, R.id.backSpiral, "field 'backSpiral'", ImageView.class);
    target.frontSpiral = Utils.findRequiredViewAsType(source, R.id.frontSpiral, "field 'frontSpiral'", ImageView.class);
    target.blurLayout = Utils.findRequiredViewAsType(source, R.id.blurLayout, "field 'blurLayout'", LinearLayout.class);
    target.seekBarBlur = Utils.findRequiredViewAsType(source, R.id.seekBarBlur, "field 'seekBarBlur'", SeekBar.class);
    target.buttonSpiral = Utils.findRequiredViewAsType(source, R.id.spiral, "field 'buttonSpiral'", TextView.class);
    target.buttonBackground = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'buttonBackground'", TextView.class);
    target.buttonBlur = Utils.findRequiredViewAsType(source, R.id.blur, "field 'buttonBlur'", TextView.class);
    target.spView = Utils.findRequiredView(source, R.id.spView, "field 'spView'");
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.blView = Utils.findRequiredView(source, R.id.blView, "field 'blView'");
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);
    target.spiralRecycle = Utils.findRequiredViewAsType(source, R.id.spiralRecycle, "field 'spiralRecycle'", RecyclerView.class);
    target.backgroundRecycle = Utils.findRequiredViewAsType(source, R.id.backgroundRecycle, "field 'backgroundRecycle'", RecyclerView.class);
    // The loading indicator is bound as a RelativeLayout, so the view with this id must be a
    // RelativeLayout or a subclass, or the cast fails.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SpiralFragment target = this.target;
    // Throws on a second unbind instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.spiralBox = null;
    target.ivMain = null;
    target.background = null;
    target.backSpiral = null;
    target.frontSpiral = null;
    target.blurLayout = null;
    target.seekBarBlur = null;
    target.buttonSpiral = null;
    target.buttonBackground = null;
    target.buttonBlur = null;
    target.spView = null;
    target.bgView = null;
    target.blView = null;
    target.ivWatermark = null;
    target.spiralRecycle = null;
    target.backgroundRecycle = null;
    target.progressBar = null;
  }
}
