/*
 * Connects a SelectedAllImagesAdapter.ViewHolder to its row views. The constructor finds the
 * thumbnail image, the remove icon and the parent layout by id, stores them on the holder, and
 * unbind clears those three fields. No click listeners are attached here; the adapter wires the
 * remove icon itself in bindView.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class SelectedAllImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectedAllImagesAdapter.ViewHolder target;

  public SelectedAllImagesAdapter$ViewHolder_ViewBinding(SelectedAllImagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.galleryFolderImage = Utils.findRequiredViewAsType(source, R.id.galleryFolderImage, "field 'galleryFolderImage'", ImageView.class);
    target.ivRemoveItem = Utils.findRequiredViewAsType(source, R.id.ivRemoveItem, "field 'ivRemoveItem'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectedAllImagesAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryFolderImage = null;
    target.ivRemoveItem = null;
    target.parent = null;
  }
}
