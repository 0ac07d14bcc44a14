/*
 * Connects a FontListAdapter holder to its row_text view. txt is fetched as a TextView, cont is
 * kept as a plain View, and debounced taps on cont go to the holder's onClick. unbind may run
 * once; it nulls both fields and removes the listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FontListAdapter.ViewHolder target;

    /**
     * Kept so the listener can be removed after target is nulled.
     */
    private View contView;

    public FontListAdapter$ViewHolder_ViewBinding(final FontListAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
        // No castView is needed because the field is typed as View.
        target.cont = view;
        contView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FontListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws above because target is already null.
        this.target = null;

        target.txt = null;
        target.cont = null;

        contView.setOnClickListener(null);
        contView = null;
    }
}
