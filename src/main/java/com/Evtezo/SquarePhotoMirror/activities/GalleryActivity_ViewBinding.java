/*
 * Connects a GalleryActivity to its layout: the constructor looks up each view by id in the source
 * view, assigns it to the matching activity field and sends clicks on the back icon and the start
 * text to the activity's OnClick. Each ButterKnife lookup throws if the id is missing or the view
 * has the wrong type, so every listed view must exist in the layout. unbind reverses this by
 * nulling the fields and detaching both click listeners, and it may run only once.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  /**
   * The back view is kept here so unbind can remove its listener after the activity's own field
   * has been nulled.
   */
  private View ivBackView;

  private View startView;

  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    target.rvParticularBucketImages = Utils.findRequiredViewAsType(source, R.id.rvParticularBucketImages, "field 'rvParticularBucketImages'", RecyclerView.class);
    target.rvSelectedImages = Utils.findRequiredViewAsType(source, R.id.rvSelectedImages, "field 'rvSelectedImages'", RecyclerView.class);
    target.rvBucketsList = Utils.findRequiredViewAsType(source, R.id.rvBucketsList, "field 'rvBucketsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'OnClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The back icon and the start text share the single OnClick, so that method has to tell them
    // apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.noMedia = Utils.findRequiredViewAsType(source, R.id.noMedia, "field 'noMedia'", TextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selectedLayout, "field 'selectedLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'OnClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // The target field doubles as the bound flag: once it is null, a second unbind throws instead
    // of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParticularBucketImages = null;
    target.rvSelectedImages = null;
    target.rvBucketsList = null;
    target.iv_back = null;
    target.noMedia = null;
    target.selectedLayout = null;
    target.start = null;
    target.tv_title = null;

    // Clearing the listeners drops the anonymous classes, which hold the activity passed to the
    // constructor.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
