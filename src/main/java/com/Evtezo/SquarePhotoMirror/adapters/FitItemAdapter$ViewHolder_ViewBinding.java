/*
 * Connects a FitItemAdapter holder to its row_option_items view. It fills the holder's image,
 * frame and main fields and sends debounced frame clicks to the holder's onClick. unbind may run
 * only once; it nulls those fields and removes the listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FitItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FitItemAdapter.ViewHolder target;

    /**
     * Held apart from target.frame so the listener can be removed after target is set to null.
     */
    private View frameView;

    public FitItemAdapter$ViewHolder_ViewBinding(final FitItemAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
        frameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // main must exist in the layout too, or binding throws IllegalStateException.
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FitItemAdapter.ViewHolder target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.frame = null;
        target.main = null;

        // Detaching the listener drops the view's reference to the holder.
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
