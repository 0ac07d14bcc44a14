/*
 * Binds BaseActivity's views from an inflated view tree and wires the done and back views to the
 * activity's onClick. The constructor fills the target's fields and keeps the clickable views.
 * unbind reverses both and may run only once, since a second call finds target null and throws.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    private View doneView;

    /**
     * The back view is bound for its click only and has no field on the target, so this reference
     * is the only way unbind can reach it.
     */
    private View backView;

    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        View view;
        target.present_action_bar = Utils.findRequiredViewAsType(source, R.id.present_action_bar, "field 'present_action_bar'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // One lookup serves both the field cast and the listener. The description names both uses
        // in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'iv_done' and method 'onClick'");
        target.iv_done = Utils.castView(view, R.id.iv_done, "field 'iv_done'", ImageView.class);
        this.doneView = view;
        // The listener is debounced, so a rapid repeat tap is dropped before it reaches onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.stop_all_actions = Utils.findRequiredViewAsType(source, R.id.stop_all_actions, "field 'stop_all_actions'", RelativeLayout.class);
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so a later unbind hits the check above instead of
        // running again.
        this.target = null;

        target.present_action_bar = null;
        target.tv_title = null;
        target.iv_done = null;
        target.stop_all_actions = null;
        target.adContainerView = null;

        // Removing the listeners stops the views from calling back into the released activity.
        this.doneView.setOnClickListener(null);
        this.doneView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
