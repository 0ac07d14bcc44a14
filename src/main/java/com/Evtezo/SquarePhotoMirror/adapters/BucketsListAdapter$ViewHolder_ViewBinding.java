/*
 * Binds the single text field of a BucketsListAdapter.ViewHolder to the row's txt view, and nulls
 * it on unbind. If that id is missing, construction throws.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class BucketsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BucketsListAdapter.ViewHolder target;

  @UiThread
  public BucketsListAdapter$ViewHolder_ViewBinding(BucketsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvBucketNameAndCount = Utils.findRequiredViewAsType(source, R.id.txt, "field 'tvBucketNameAndCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BucketsListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed; a repeat call throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBucketNameAndCount = null;
  }
}
