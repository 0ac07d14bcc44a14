/*
 * Attaches the preset row's image, badge, label, frame and main container to the holder and sends
 * debounced frame clicks to onClick. On unbind it releases every reference and the listener.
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

public class PresetAdapter$ViewHolder_ViewBinding
implements Unbinder
{
private PresetAdapter.ViewHolder target;
private View frameView;

public PresetAdapter$ViewHolder_ViewBinding(PresetAdapter.ViewHolder target, View source)
{
this.target = target;

// Lookups run in order, and the first missing id throws, leaving the later fields unset.
target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
target.vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'vip'", ImageView.class);
target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
this.frameView = view;
// The debouncing listener drops further clicks until a re-enable posted after the first click
// runs, so rapid taps reach onClick once.
view.setOnClickListener(new DebouncingOnClickListener()
{
@Override
public void doClick(View p0)
{
target.onClick(p0);
}
});
target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
}

@Override
public void unbind()
{
PresetAdapter.ViewHolder target = this.target;
// A second unbind throws because target is already null.
if (target == null) {
throw new IllegalStateException("Bindings already cleared.");
}
this.target = null;

target.imageView = null;
target.vip = null;
target.text = null;
target.frame = null;
target.main = null;

this.frameView.setOnClickListener(null);
this.frameView = null;
}
}
