/*
 * Abstract holder type whose constructor passes a null item view to RecyclerView.ViewHolder.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MagazineItemAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected MagazineItemAdapter$ViewHolder() {
        super(null);
    }

}
