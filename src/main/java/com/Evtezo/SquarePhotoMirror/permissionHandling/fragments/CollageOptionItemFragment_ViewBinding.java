/*
 * Binds the option-list layout to a CollageOptionItemFragment. The constructor fills its
 * recyclerView and progressBar fields from the source view and throws if either id is missing or
 * has the wrong type. unbind nulls both fields and may run only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class CollageOptionItemFragment_ViewBinding implements Unbinder {
  private CollageOptionItemFragment target;

  public CollageOptionItemFragment_ViewBinding(CollageOptionItemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CollageOptionItemFragment target = this.target;
    // A second unbind finds target cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
