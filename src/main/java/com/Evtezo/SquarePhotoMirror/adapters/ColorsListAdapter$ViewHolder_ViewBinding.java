/*
 * Connects a ColorsListAdapter.ViewHolder to the views of one row. The constructor looks up each
 * required view by id in source and stores it on the holder, then sends debounced clicks on the
 * cont view to the holder's onClick. unbind undoes this by clearing the holder fields and the
 * click listener, and may run only once per binding.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class ColorsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorsListAdapter.ViewHolder target;

  /**
   * Kept apart from target.cont so that unbind can still detach the click listener after the
   * holder's field has been set to null.
   */
  private View contView;

  public ColorsListAdapter$ViewHolder_ViewBinding(final ColorsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.circularVIew = Utils.findRequiredViewAsType(source, R.id.circularVIew, "field 'circularVIew'", ViewGroup.class);
    target.rectView = Utils.findRequiredViewAsType(source, R.id.rectView, "field 'rectView'", FrameLayout.class);
    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    target.viewColorSelector = Utils.findRequiredView(source, R.id.viewColorSelector, "field 'viewColorSelector'");
    target.viewRectColor = Utils.findRequiredViewAsType(source, R.id.viewRectColor, "field 'viewRectColor'", FrameLayout.class);
    target.viewRectSelector = Utils.findRequiredViewAsType(source, R.id.viewRectSelector, "field 'viewRectSelector'", FrameLayout.class);
    // cont is both a bound field and the click source, so it is looked up once and the same view
    // is reused for the field, for contView and for the listener.
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    contView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ColorsListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, which enforces the one-unbind rule;
    // clearing this.target before the fields marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularVIew = null;
    target.rectView = null;
    target.viewColor = null;
    target.viewColorSelector = null;
    target.viewRectColor = null;
    target.viewRectSelector = null;
    target.cont = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
