/*
 * Binds the image, VIP badge and frame fields of a CollageOptionItemAdapter.ViewHolder. It also
 * routes clicks on the frame to the holder's onClick through a debouncing listener. unbind clears
 * the fields, detaches the listener and drops the stored frame view.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class CollageOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollageOptionItemAdapter.ViewHolder target;

  private View frameView;

  @UiThread
  public CollageOptionItemAdapter$ViewHolder_ViewBinding(
      final CollageOptionItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.imageVip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'imageVip'", ImageView.class);
    // The frame is looked up once, then cast for the field. It is also kept in frameView so unbind
    // can detach the listener later.
    View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
    frameView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one's
    // handling has been posted back, so rapid double taps select once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollageOptionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageVip = null;
    target.frame = null;

    // Clearing the listener releases the anonymous class's reference to the holder once the
    // bindings are gone.
    frameView.setOnClickListener(null);
    frameView = null;
  }
}
