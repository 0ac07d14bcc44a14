package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;

public class MagazineItemAdapter$ViewHolder_ViewBinding
implements Unbinder
{
/**
 * Looks up R.id.img, failing first if the layout lacks it.
 */
public MagazineItemAdapter$ViewHolder_ViewBinding(MagazineItemAdapter$ViewHolder target, View source)
{
ImageView imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
// The holder has no field to take the view, so binding always fails
throw null;
}

@Override
public void unbind()
{
// There is never a binding to clear, so this always throws.
throw new IllegalStateException("Bindings already cleared.");
}
}
