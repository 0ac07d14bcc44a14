package com.Evtezo.SquarePhotoMirror.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses reach RecyclerView.ViewHolder only through this constructor, which passes a null item
 * view.
 */
public abstract class FrameItemsAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected FrameItemsAdapter$ViewHolder() {
        super(null);
    }
}
