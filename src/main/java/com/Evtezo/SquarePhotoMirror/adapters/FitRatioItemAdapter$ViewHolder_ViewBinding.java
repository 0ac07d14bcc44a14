/*
 * Connects a FitRatioItemAdapter holder to its row. The view with id image_view_image_select is
 * fetched as a TextView, and the frame as a RelativeLayout whose debounced clicks go to the
 * holder's onClick. unbind works once; it nulls both fields and detaches the listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FitRatioItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FitRatioItemAdapter.ViewHolder target;

    private View frameView;

    public FitRatioItemAdapter$ViewHolder_ViewBinding(final FitRatioItemAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The view must be a TextView, or the lookup throws IllegalStateException.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
        // Kept so unbind can reach the view after target is cleared.
        frameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FitRatioItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind fail at the check above.
        this.target = null;

        target.imageView = null;
        target.frame = null;

        // Removing the listener stops the row from holding on to the holder.
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
