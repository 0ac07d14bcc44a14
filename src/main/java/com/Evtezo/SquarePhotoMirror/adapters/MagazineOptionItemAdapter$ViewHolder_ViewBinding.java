/*
 * Connects the option row's image, badge, label, frame and main container to the holder, and
 * forwards debounced frame clicks to its onClick. unbind drops all five references and the click
 * listener.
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

public class MagazineOptionItemAdapter$ViewHolder_ViewBinding
implements Unbinder
{
private MagazineOptionItemAdapter.ViewHolder target;
private View frameView;

public MagazineOptionItemAdapter$ViewHolder_ViewBinding(MagazineOptionItemAdapter.ViewHolder target, View source)
{
this.target = target;

target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
target.vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'vip'", ImageView.class);
target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
// Each required lookup throws with the quoted description if its id is missing, so the row layout
// must contain all five ids.
View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
target.frame = Utils.castView(view, R.id.frame, "field 'frame'", RelativeLayout.class);
// Kept separately because unbind still needs this view after the holder's frame field is cleared.
this.frameView = view;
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
MagazineOptionItemAdapter.ViewHolder target = this.target;
// A repeated unbind throws because target is already null.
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
