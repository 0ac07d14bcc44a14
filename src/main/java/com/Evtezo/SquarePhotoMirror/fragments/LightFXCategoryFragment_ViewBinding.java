/*
 * Connects LightFXCategoryFragment's two view fields to views in an inflated layout, and clears
 * them again on unbind.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class LightFXCategoryFragment_ViewBinding implements Unbinder {
  private LightFXCategoryFragment target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, so the layout must
   * contain both views.
   */
  public LightFXCategoryFragment_ViewBinding(LightFXCategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LightFXCategoryFragment target = this.target;
    // A second unbind fails at once because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
