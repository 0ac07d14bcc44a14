/*
 * Binds ShareActivityNew's layout views into its fields and routes their clicks, for
 * ButterKnife.bind. The constructor looks up each view in source by ID with the required-view
 * helpers, casts it to the field's type and stores it on target. The nine clickable views also get
 * a DebouncingOnClickListener that forwards to target.onClick, and they are kept in fields here.
 * unbind reverses all of this by nulling the target's fields and detaching the kept listeners, and
 * it may run only once.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ShareActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the once-only guard.
   */
  private ShareActivityNew target;

  /**
   * Kept only so unbind can remove the click listener each view received.
   */
  private View fabBackView;
  private View fabMoreView;
  private View fabHomeView;
  private View fabPremiumView;
  private View mShareView;
  private View mFacebookView;
  private View mInstagramView;
  private View mOurAppsView;
  private View imgCrossOurAppsView;

  public ShareActivityNew_ViewBinding(final ShareActivityNew target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw if the ID is absent or the view has the wrong type. A layout
    // that drops one of these IDs therefore fails at bind time rather than later with a null
    // field.
    target.lay_mid = Utils.findRequiredViewAsType(source, R.id.lay_mid, "field 'lay_mid'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClick'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    fabBackView = view;
    // The debouncing listener drops rapid repeat clicks, then forwards the view to the shared
    // onClick, which tells buttons apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabMore, "field 'fabMore' and method 'onClick'");
    target.fabMore = Utils.castView(view, R.id.fabMore, "field 'fabMore'", ImageView.class);
    fabMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabHome, "field 'fabHome' and method 'onClick'");
    target.fabHome = Utils.castView(view, R.id.fabHome, "field 'fabHome'", ImageView.class);
    fabHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabPremium, "field 'fabPremium' and method 'onClick'");
    target.fabPremium = Utils.castView(view, R.id.fabPremium, "field 'fabPremium'", ImageView.class);
    fabPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ShapeableImageView.class);
    view = Utils.findRequiredView(source, R.id.mShare, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.mShare, "field 'mShare'", RelativeLayout.class);
    mShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mFacebook, "field 'mFacebook' and method 'onClick'");
    target.mFacebook = Utils.castView(view, R.id.mFacebook, "field 'mFacebook'", RelativeLayout.class);
    mFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mInstagram, "field 'mInstagram' and method 'onClick'");
    target.mInstagram = Utils.castView(view, R.id.mInstagram, "field 'mInstagram'", RelativeLayout.class);
    mInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mOurApps, "field 'mOurApps' and method 'onClick'");
    target.mOurApps = Utils.castView(view, R.id.mOurApps, "field 'mOurApps'", RelativeLayout.class);
    mOurAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_OurApps = Utils.findRequiredViewAsType(source, R.id.lay_OurApps, "field 'lay_OurApps'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", VideoView.class);
    target.cv_video_case = Utils.findRequiredViewAsType(source, R.id.cv_video_case, "field 'cv_video_case'", CardView.class);
    target.layout_video_view = Utils.findRequiredViewAsType(source, R.id.layout_video_view, "field 'layout_video_view'", RelativeLayout.class);
    target.icon_video_play = Utils.findRequiredViewAsType(source, R.id.icon_video_play, "field 'icon_video_play'", ImageView.class);
    // The close icon has no field on the activity and is bound only for its click, so the lookup
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.imgCrossOurApps, "method 'onClick'");
    imgCrossOurAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivityNew target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its view references, and any later use of
    // them in the activity sees null.
    target.lay_mid = null;
    target.fabBack = null;
    target.fabMore = null;
    target.fabHome = null;
    target.fabPremium = null;
    target.imageView1 = null;
    target.mShare = null;
    target.mFacebook = null;
    target.mInstagram = null;
    target.mOurApps = null;
    target.lay_OurApps = null;
    target.mVideoView = null;
    target.cv_video_case = null;
    target.layout_video_view = null;
    target.icon_video_play = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    fabBackView.setOnClickListener(null);
    fabBackView = null;
    fabMoreView.setOnClickListener(null);
    fabMoreView = null;
    fabHomeView.setOnClickListener(null);
    fabHomeView = null;
    fabPremiumView.setOnClickListener(null);
    fabPremiumView = null;
    mShareView.setOnClickListener(null);
    mShareView = null;
    mFacebookView.setOnClickListener(null);
    mFacebookView = null;
    mInstagramView.setOnClickListener(null);
    mInstagramView = null;
    mOurAppsView.setOnClickListener(null);
    mOurAppsView = null;
    imgCrossOurAppsView.setOnClickListener(null);
    imgCrossOurAppsView = null;
  }
}
