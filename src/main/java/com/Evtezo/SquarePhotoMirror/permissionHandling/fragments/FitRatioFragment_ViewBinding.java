/*
 * Fills FitRatioFragment's recyclerView and progressBar from the inflated view by id and expected
 * type, and unbind sets both back to null. A second unbind throws IllegalStateException, because
 * target is already null by then.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FitRatioFragment_ViewBinding implements Unbinder {
  private FitRatioFragment target;

  public FitRatioFragment_ViewBinding(FitRatioFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FitRatioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
