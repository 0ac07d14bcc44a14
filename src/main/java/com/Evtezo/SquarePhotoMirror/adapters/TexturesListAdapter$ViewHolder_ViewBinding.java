/*
 * Connects a TexturesListAdapter.ViewHolder to its row. The constructor assigns the texture image,
 * the selector view and the container by id, and sends container taps to the holder's onClick
 * through a debouncing listener. unbind nulls the three fields, removes the container's listener,
 * and fails if the bindings were already cleared.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class TexturesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TexturesListAdapter.ViewHolder target;

  private View clickView;

  public TexturesListAdapter$ViewHolder_ViewBinding(final TexturesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.viewColor = Utils.findRequiredViewAsType(source, R.id.viewColor, "field 'viewColor'", ImageView.class);
    // The selector is bound as a plain View, because the adapter only changes its background.
    target.viewColorSelector = Utils.findRequiredView(source, R.id.viewColorSelector, "field 'viewColorSelector'");
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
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
    TexturesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.viewColorSelector = null;
    target.cont = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
