/*
 * Binds FolderActivity's ad container and empty-state text from the inflated tree, failing when
 * either id is absent. unbind nulls both fields and may run only once.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FolderActivity_ViewBinding implements Unbinder {
    private FolderActivity target;

    public FolderActivity_ViewBinding(FolderActivity target, View source) {
        this.target = target;

        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.txt_NoImage = Utils.findRequiredViewAsType(source, R.id.txt_NoImage, "field 'txt_NoImage'", TextView.class);
    }

    @Override
    public void unbind() {
        FolderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeat unbind hits the check above and throws.
        this.target = null;

        target.adContainerView = null;
        target.txt_NoImage = null;
    }
}
