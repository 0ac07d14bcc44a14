/*
 * Wires a RatioAdapter.ViewHolder to the views in one inflated row. The constructor finds the
 * image, frame and text views by id and assigns them to the holder. It also routes taps on the
 * frame to the holder's onClick through a debouncing listener. unbind undoes this wiring once: it
 * clears the holder's fields and the frame's listener.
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

public class RatioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RatioAdapter.ViewHolder target;

  private View clickView;

  public RatioAdapter$ViewHolder_ViewBinding(final RatioAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.main, "field 'frame'", RelativeLayout.class);
    // Kept so that unbind can detach the click listener from the same view it was attached to.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    RatioAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;
    target.text = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
