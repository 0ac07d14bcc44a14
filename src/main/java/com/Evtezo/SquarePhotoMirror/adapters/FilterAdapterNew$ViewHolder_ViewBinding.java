/*
 * Looks up the thumbnail, vip badge, label, frame and main layout views of a FilterAdapterNew row
 * by id and stores them on the holder, sending debounced clicks on frame to the holder's onClick.
 * unbind clears every one of those fields and the click listener, and throws if it is called
 * again.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FilterAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private FilterAdapterNew.ViewHolder target;

  /**
   * Keeps the clicked view so that unbind can remove its listener after target.frame has been set
   * to null.
   */
  private View frameView;

  public FilterAdapterNew$ViewHolder_ViewBinding(final FilterAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'vip'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    // castView checks that the frame view is a RelativeLayout before assigning it; the untyped
    // reference is what gets the listener.
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilterAdapterNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.vip = null;
    target.text = null;
    target.frame = null;
    target.main = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
