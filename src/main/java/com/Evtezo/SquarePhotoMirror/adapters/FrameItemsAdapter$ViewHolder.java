package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses reach RecyclerView.ViewHolder only through this constructor, which passes on their
 * item view.
 */
public abstract class FrameItemsAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected FrameItemsAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
