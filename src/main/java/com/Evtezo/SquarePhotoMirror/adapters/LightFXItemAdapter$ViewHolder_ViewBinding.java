/*
 * Finds the option row's image and frame, stores them in the holder and sends debounced frame
 * clicks to the holder's onClick; unbind clears the fields and the listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class LightFXItemAdapter$ViewHolder_ViewBinding
implements Unbinder
{
private LightFXItemAdapter.ViewHolder target;
private View frameView;

public LightFXItemAdapter$ViewHolder_ViewBinding(LightFXItemAdapter.ViewHolder target, View source)
{
this.target = target;

// Throws with an exception naming the field if the id is absent from the row.
target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
// castView checks that the found frame is a RelativeLayout, matching the holder's field type.
target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
frameView = view;
view.setOnClickListener(new DebouncingOnClickListener()
{
@Override
public void doClick(View p0)
{
target.onClick(p0);
}
});
}

@Override
public void unbind()
{
LightFXItemAdapter.ViewHolder target = this.target;
// Calling unbind twice throws because target was nulled the first time.
if (target == null) {
throw new IllegalStateException("Bindings already cleared.");
}
this.target = null;

target.imageView = null;
target.frame = null;

frameView.setOnClickListener(null);
frameView = null;
}
}
