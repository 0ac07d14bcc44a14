/*
 * Finds each view the settings fragment declares by id in the inflated layout, checks its type and
 * assigns it to the fragment's field. Clicks on the email, rate, share and privacy views go to the
 * fragment's onClick through debouncing listeners. Those four views are kept so unbind can detach
 * their listeners. unbind clears every field it set and may run only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class SettingFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private SettingFrag target;

  /**
   * Kept only so unbind can remove each view's click listener.
   */
  private View emailView;
  private View rateView;
  private View shareView;
  private View privacyView;

  @UiThread
  public SettingFrag_ViewBinding(final SettingFrag target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException quoting the field description, and a view of
    // another type fails the cast, so layout ids and field types must agree.
    target.shutter = Utils.findRequiredViewAsType(source, R.id.shuttersound, "field 'shutter'", Switch.class);
    target.flipselfie = Utils.findRequiredViewAsType(source, R.id.flipselfie, "field 'flipselfie'", Switch.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", Switch.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'onClick'");
    target.email = Utils.castView(view, R.id.email, "field 'email'", TextView.class);
    emailView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "field 'rate' and method 'onClick'");
    target.rate = Utils.castView(view, R.id.rate, "field 'rate'", TextView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFrag target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shutter = null;
    target.flipselfie = null;
    target.watermark = null;
    target.email = null;
    target.rate = null;
    target.appName = null;
    target.share = null;
    target.privacy = null;

    // Removing the listeners stops these views from keeping references to the fragment after
    // unbinding.
    emailView.setOnClickListener(null);
    emailView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
