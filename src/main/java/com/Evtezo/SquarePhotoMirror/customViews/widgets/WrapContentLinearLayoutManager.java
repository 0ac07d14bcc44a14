package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of lists whose RecyclerView wraps its content. LinearLayoutManager
 * measures its items itself, so a wrap_content list takes the size of the items it shows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
