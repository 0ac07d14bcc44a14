/*
 * Connects ShareActivity's annotated fields and its onClick handler to views inside a given root
 * view, as the binding class ButterKnife finds by name for ShareActivity. The constructor looks up
 * each required view by id and casts it to its field's type, failing with an exception that names
 * the field if one is missing. It sends clicks on rateClick, bad, good and excellent through
 * debouncing listeners to ShareActivity.onClick. It keeps those four views so unbind can detach
 * their listeners; unbind also nulls every bound field and works once only.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a second unbind call is detected.
     */
    private ShareActivity target;
    /**
     * These four views are kept only so unbind can remove the click listeners added here.
     */
    private View rateClickView;
    private View badView;
    private View goodView;
    private View excellentView;

    public ShareActivity_ViewBinding(ShareActivity target, View view) {
        this.target = target;
        target.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.moreAppsLayout = Utils.findRequiredViewAsType(view, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
        target.feedbackLayout = Utils.findRequiredViewAsType(view, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.mainBottomLayout = Utils.findRequiredViewAsType(view, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
        target.badImage = Utils.findRequiredViewAsType(view, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = Utils.findRequiredViewAsType(view, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = Utils.findRequiredViewAsType(view, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = Utils.findRequiredViewAsType(view, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(view, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = Utils.findRequiredViewAsType(view, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information0 = Utils.findRequiredViewAsType(view, R.id.information0, "field 'information0'", TextView.class);
        target.information1 = Utils.findRequiredViewAsType(view, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = Utils.findRequiredViewAsType(view, R.id.information2, "field 'information2'", TextView.class);
        target.rateImage = Utils.findRequiredViewAsType(view, R.id.rateimage, "field 'rateImage'", ImageView.class);
        target.img_view = Utils.findRequiredViewAsType(view, R.id.img_view, "field 'img_view'", ImageView.class);
        target.rateText = Utils.findRequiredViewAsType(view, R.id.rateText, "field 'rateText'", TextView.class);
        // rateClick is both a field and a click target, so it is found once, then cast for the
        // field and reused for the listener.
        View rateClick = Utils.findRequiredView(view, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = Utils.castView(rateClick, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        this.rateClickView = rateClick;
        // The debouncing listener drops rapid repeat clicks, so one tap reaches onClick once.
        rateClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // bad, good and excellent have no fields, only click bindings, so their views are just
        // found and kept for unbind.
        View bad = Utils.findRequiredView(view, R.id.bad, "method 'onClick'");
        this.badView = bad;
        bad.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View good = Utils.findRequiredView(view, R.id.good, "method 'onClick'");
        this.goodView = good;
        good.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View excellent = Utils.findRequiredView(view, R.id.excellent, "method 'onClick'");
        this.excellentView = excellent;
        excellent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local first, so the field can be cleared before the views are
        // nulled.
        ShareActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.adContainerView = null;
            target.moreAppsLayout = null;
            target.feedbackLayout = null;
            target.mainBottomLayout = null;
            target.badImage = null;
            target.goodImage = null;
            target.excellentImage = null;
            target.badText = null;
            target.goodText = null;
            target.excellentText = null;
            target.information0 = null;
            target.information1 = null;
            target.information2 = null;
            target.rateImage = null;
            target.img_view = null;
            target.rateText = null;
            target.rateclick = null;
            // Removing the listeners stops these views from holding references to the activity
            // through the anonymous listeners.
            this.rateClickView.setOnClickListener((View.OnClickListener) null);
            this.rateClickView = null;
            this.badView.setOnClickListener((View.OnClickListener) null);
            this.badView = null;
            this.goodView.setOnClickListener((View.OnClickListener) null);
            this.goodView = null;
            this.excellentView.setOnClickListener((View.OnClickListener) null);
            this.excellentView = null;
            return;
        }
        // Reached when unbind runs a second time, after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
