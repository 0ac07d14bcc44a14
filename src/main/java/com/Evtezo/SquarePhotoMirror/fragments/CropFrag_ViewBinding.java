/*
 * Binds the four views CropFrag uses from an inflated layout to its fields and sets them back to
 * null on unbind.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropFrag_ViewBinding implements Unbinder {
    private CropFrag target;

    public CropFrag_ViewBinding(CropFrag target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source, and the typed ones also
        // check the view's class.
        target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.dripRecycle = Utils.findRequiredViewAsType(source, R.id.dripRecycle, "field 'dripRecycle'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CropFrag target = this.target;
        // Works once: target is cleared before the fields, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMain = null;
        target.cropImageView = null;
        target.dripRecycle = null;
        target.progressBar = null;
    }
}
