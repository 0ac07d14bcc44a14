/*
 * Binds CropFrag's four view fields for ButterKnife. The constructor looks each one up by id in
 * the inflated layout and stores it in the fragment's package-visible field. unbind() nulls them
 * all.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropFrag_ViewBinding implements Unbinder {
  private CropFrag target;

  public CropFrag_ViewBinding(CropFrag target, View source) {
    this.target = target;

    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.dripRecycle = Utils.findRequiredViewAsType(source, R.id.dripRecycle, "field 'dripRecycle'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CropFrag target = this.target;
    // A second unbind() call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.cropImageView = null;
    target.dripRecycle = null;
    target.progressBar = null;
  }
}
