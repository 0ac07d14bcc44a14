/*
 * Fills the five view fields of a BackgroundAdapter1.IMAGE_ITEMS holder from its row view by
 * resource id, and clears them again on unbind. The row layout must contain every id with the
 * expected view type; otherwise the ButterKnife lookup throws during construction.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class BackgroundAdapter1$IMAGE_ITEMS_ViewBinding implements Unbinder {
  private BackgroundAdapter1.IMAGE_ITEMS target;

  @UiThread
  public BackgroundAdapter1$IMAGE_ITEMS_ViewBinding(BackgroundAdapter1.IMAGE_ITEMS target,
      View source) {
    this.target = target;

    // Each field is matched to one id: image_view_image_select, text, frame, main and image_vip.
    // The quoted string only names the field in the error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundAdapter1.IMAGE_ITEMS target = this.target;
    // Unbinding is allowed once. Because target is nulled on the first call, a second call reaches
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.text = null;
    target.frame = null;
    target.main = null;
    target.vip = null;
  }
}
