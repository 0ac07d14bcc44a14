/*
 * Fills the three view fields of a BucketAllImagesAdapter.ViewHolder from its item view by id, and
 * nulls them on unbind. A missing id or wrong view type makes the ButterKnife lookup throw during
 * construction.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class BucketAllImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BucketAllImagesAdapter.ViewHolder target;

  @UiThread
  public BucketAllImagesAdapter$ViewHolder_ViewBinding(BucketAllImagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ids galleryFolderImage, ivImageTouched and parent map to the fields of the same names.
    target.galleryFolderImage = Utils.findRequiredViewAsType(source, R.id.galleryFolderImage, "field 'galleryFolderImage'", ImageView.class);
    target.ivImageTouched = Utils.findRequiredViewAsType(source, R.id.ivImageTouched, "field 'ivImageTouched'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BucketAllImagesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryFolderImage = null;
    target.ivImageTouched = null;
    target.parent = null;
  }
}
