/*
 * Binds MainFrag's views and sends clicks on its five buttons to MainFrag.onClick. It keeps
 * references to those buttons so unbind can remove their listeners. ivGoToMain is both a field on
 * the fragment and a click source. ivBackShare, ivSave, ivInstagram and ivShare are click sources
 * only.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class MainFrag_ViewBinding implements Unbinder {
  private MainFrag target;

  /**
   * Held only so unbind can detach the click listeners. Of these, only ivGoToMain is also assigned
   * to a field on the target.
   */
  private View ivGoToMainView;
  private View ivBackShareView;
  private View ivSaveView;
  private View ivInstagramView;
  private View ivShareView;

  public MainFrag_ViewBinding(final MainFrag target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing-view error says which one
    // needed the view.
    view = Utils.findRequiredView(source, R.id.ivGoToMain, "field 'ivGoToMain' and method 'onClick'");
    target.ivGoToMain = view;
    ivGoToMainView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread. Together with MainFrag's animation check, this keeps a double tap from acting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBackShare, "method 'onClick'");
    ivBackShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "method 'onClick'");
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInstagram, "method 'onClick'");
    ivInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFrag target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoToMain = null;
    target.frame = null;
    target.tvSaved = null;

    // Detaching the listeners stops late clicks from reaching a fragment whose view fields are now
    // null.
    ivGoToMainView.setOnClickListener(null);
    ivGoToMainView = null;
    ivBackShareView.setOnClickListener(null);
    ivBackShareView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivInstagramView.setOnClickListener(null);
    ivInstagramView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
