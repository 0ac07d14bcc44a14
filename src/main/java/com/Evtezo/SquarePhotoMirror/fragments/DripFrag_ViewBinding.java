/*
 * Attaches the fifteen views a DripFrag keeps in fields, found by id in an inflated layout, and
 * sets them all back to null on unbind. The constructor fills every field at once, so a missing id
 * or a wrong view type stops binding with an exception. Unbinding succeeds only once, since the
 * stored target is cleared on the first call.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public final class DripFrag_ViewBinding implements Unbinder {
    private DripFrag target;

    /**
     * Field names need not match ids: ivMain comes from R.id.image and colorRecyle from
     * R.id.colorRecycle, so renaming either side means editing this mapping too.
     */
    public DripFrag_ViewBinding(DripFrag target, View source) {
        this.target = target;

        // flMain, splashSelect and dripSelect are looked up as plain Views with no type check; the
        // other twelve are checked against ImageView, RecyclerView, RelativeLayout or TextView.
        target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivMain'", ImageView.class);
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", ImageView.class);
        target.drip = Utils.findRequiredViewAsType(source, R.id.drip, "field 'drip'", ImageView.class);
        target.colorRecyle = Utils.findRequiredViewAsType(source, R.id.colorRecycle, "field 'colorRecyle'", RecyclerView.class);
        target.dripRecycle = Utils.findRequiredViewAsType(source, R.id.dripRecycle, "field 'dripRecycle'", RecyclerView.class);
        target.splashRecycle = Utils.findRequiredViewAsType(source, R.id.splashRecycle, "field 'splashRecycle'", RecyclerView.class);
        target.splashButton = Utils.findRequiredViewAsType(source, R.id.splashButton, "field 'splashButton'", RelativeLayout.class);
        target.dripButton = Utils.findRequiredViewAsType(source, R.id.dripButton, "field 'dripButton'", RelativeLayout.class);
        target.dripText = Utils.findRequiredViewAsType(source, R.id.dripText, "field 'dripText'", TextView.class);
        target.splashText = Utils.findRequiredViewAsType(source, R.id.splashText, "field 'splashText'", TextView.class);
        target.splashSelect = Utils.findRequiredView(source, R.id.splashSelect, "field 'splashSelect'");
        target.dripSelect = Utils.findRequiredView(source, R.id.dripSelect, "field 'dripSelect'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'progressBar'", RelativeLayout.class);
        target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);
    }

    @Override
    public void unbind() {
        DripFrag target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of running on a
        // DripFrag a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so both lists must be kept in step
        // when a view is added or removed.
        target.flMain = null;
        target.ivMain = null;
        target.splash = null;
        target.drip = null;
        target.colorRecyle = null;
        target.dripRecycle = null;
        target.splashRecycle = null;
        target.splashButton = null;
        target.dripButton = null;
        target.dripText = null;
        target.splashText = null;
        target.splashSelect = null;
        target.dripSelect = null;
        target.progressBar = null;
        target.ivWatermark = null;
    }
}
