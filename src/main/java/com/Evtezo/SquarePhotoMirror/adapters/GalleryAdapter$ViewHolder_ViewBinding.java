/*
 * Wires a gallery row's views into its holder and routes the row container's click and long click
 * to the holder's handlers. unbind reverses this so the holder and the listeners release the
 * views.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class GalleryAdapter$ViewHolder_ViewBinding
implements Unbinder
{
private GalleryAdapter.ViewHolder target;
private View contView;

public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source)
{
this.target = target;

target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
// The container is both a holder field and the click source, so it is also kept in contView;
// unbind needs it to detach both listeners.
View view = Utils.findRequiredView(source, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
target.cont = view;
contView = view;
view.setOnClickListener(new DebouncingOnClickListener()
{
@Override
public void doClick(View p0)
{
target.onClick(p0);
}
});
view.setOnLongClickListener(new View.OnLongClickListener()
{
@Override
public boolean onLongClick(View p0)
{
return target.onLongClick(p0);
}
});
target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
}

@Override
public void unbind()
{
GalleryAdapter.ViewHolder target = this.target;
// A second unbind finds target already null and throws instead of clearing twice.
if (target == null) {
throw new IllegalStateException("Bindings already cleared.");
}
this.target = null;

target.imageView = null;
target.cont = null;
target.viewAlpha = null;

contView.setOnClickListener(null);
contView.setOnLongClickListener(null);
contView = null;
}
}
