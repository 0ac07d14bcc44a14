/*
 * Paired with FrameItemsAdapter$ViewHolder, this binding keeps no target. Its constructor only
 * requires that the row has an image_view_image_select ImageView, and unbind always throws
 * IllegalStateException.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FrameItemsAdapter$ViewHolder_ViewBinding implements Unbinder {

    public FrameItemsAdapter$ViewHolder_ViewBinding(FrameItemsAdapter$ViewHolder target, View source) {
        // If that view is missing or is not an ImageView, the lookup throws IllegalStateException
        // before the throw below is reached.
        ImageView imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        // Binding this holder always ends in a NullPointerException.
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
