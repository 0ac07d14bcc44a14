/*
 * Binds a StickerItemsAdapter.ViewHolder to its row by finding the image view and the frame layout
 * by id. Frame taps are sent to the holder's onClick through a debouncing listener. unbind clears
 * both holder fields and the frame's listener, and throws if it is called a second time.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class StickerItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerItemsAdapter.ViewHolder target;

  private View clickView;

  public StickerItemsAdapter$ViewHolder_ViewBinding(final StickerItemsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    // Held separately because unbind nulls the holder's frame field before it detaches the
    // listener through this reference.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StickerItemsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
