package com.Evtezo.SquarePhotoMirror.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only subclasses can create this holder, and they hand it their item view.
 */
public abstract class DrawAdapter$ViewHolder extends RecyclerView.ViewHolder {
  protected DrawAdapter$ViewHolder(View itemView) {
    super(itemView);
  }
}
