/*
 * Implements the ButterKnife Unbinder contract for the abstract draw holder; the constructor
 * requires a view with id image_view_image_select, typed as ImageView, inside the given source
 * view.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class DrawAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DrawAdapter$ViewHolder_ViewBinding(DrawAdapter$ViewHolder target, View source) {
    ImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
