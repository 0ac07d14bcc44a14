/*
 * Wires a SpiralAdapter.ViewHolder to its row. The constructor finds the image, the selection
 * overlay, the card frame, the outer layout and the badge by id, and assigns each to the holder.
 * Taps on the card frame go to the holder's onClick through a debouncing listener. unbind may run
 * once: it nulls all five holder fields and removes the frame's click listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class SpiralAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpiralAdapter.ViewHolder target;

  private View clickView;

  public SpiralAdapter$ViewHolder_ViewBinding(final SpiralAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.select_image = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'select_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", CardView.class);
    // Kept so that unbind can still clear the frame's listener after it has nulled the holder's
    // own frame reference.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpiralAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.select_image = null;
    target.frame = null;
    target.main = null;
    target.btnClose = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
