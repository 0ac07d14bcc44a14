/*
 * Wires a FitCategoryItemAdapter holder to its inflated row. ButterKnife.bind in the holder's
 * constructor creates this object, which fills the holder's image, title and frame fields from the
 * row and sends frame clicks to the holder's onClick. unbind undoes both and may run only once.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FitCategoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FitCategoryItemAdapter.ViewHolder target;

    /**
     * Kept apart from target.frame so unbind can still detach the click listener after the target
     * reference is cleared.
     */
    private View frameView;

    public FitCategoryItemAdapter$ViewHolder_ViewBinding(final FitCategoryItemAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The quoted text only feeds the IllegalStateException raised when the id is missing from
        // the row or the view has another type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
        target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
        frameView = view;
        // The debouncing listener drops further clicks until the main thread loops again, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FitCategoryItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails at the check above.
        this.target = null;

        target.imageView = null;
        target.tv_title = null;
        target.frame = null;

        // Removing the listener stops the row view from keeping the holder reachable through the
        // anonymous listener.
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
