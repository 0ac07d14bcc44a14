package com.Evtezo.SquarePhotoMirror.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only subclasses can create this holder, and it passes null as the item view.
 */
public abstract class DrawAdapter$ViewHolder extends RecyclerView.ViewHolder {
  protected DrawAdapter$ViewHolder() {
    super(null);
  }
}
