/*
 * Binds LightFXCategoryFragment's recyclerView and progressBar to views in its inflated layout,
 * and sets both back to null on unbind.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class LightFXCategoryFragment_ViewBinding implements Unbinder {
  private LightFXCategoryFragment target;

  /**
   * Both lookups are required, so a layout missing either ID fails here when binding, with the
   * field name in the error, rather than later on first use.
   */
  public LightFXCategoryFragment_ViewBinding(LightFXCategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LightFXCategoryFragment target = this.target;
    // The target is cleared below on the first call, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
