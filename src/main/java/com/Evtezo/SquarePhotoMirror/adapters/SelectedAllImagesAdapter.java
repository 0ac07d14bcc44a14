/*
 * Lists the picked image paths as square thumbnails, each with a remove icon. Glide loads each
 * path at a fixed size taken from a dimension resource. A tap on a row's remove icon reports that
 * row's position to the EventCallback.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import app.imageutil.EventCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.RequestOptions;

public class SelectedAllImagesAdapter extends RecyclerView.Adapter<SelectedAllImagesAdapter.ViewHolder> {

    /**
     * Raw list of path strings; bindView casts each element to String.
     */
    ArrayList items;

    EventCallback listener;

    Context context;

    int size;

    public SelectedAllImagesAdapter(ArrayList<String> items, Context context, EventCallback listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        // Thumbnail edge in pixels, read once from the p110 dimension. It is used both as the
        // Glide decode size and as the row's layout size.
        this.size = (int) context.getResources().getDimension(R.dimen.p110);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of causing a failure.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView( holder, position);
    }

    public void bindView(final ViewHolder holder, final int position) {
        // Caches both the source data and the decoded result on disk, decodes at size by size
        // pixels, and cross-fades the thumbnail in.
        Glide.with(context).load(
                (String) items.get(position))
                .apply((new RequestOptions())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .override(size,size)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.galleryFolderImage);

        // The listener captures the position given at this bind and replaces any listener from an
        // earlier bind of the same holder. Both string arguments are passed empty.
        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEvent(position, "", "");

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.galleryFolderImage)
        ImageView galleryFolderImage;
        @BindView(R.id.ivRemoveItem)
        ImageView ivRemoveItem;
        @BindView(R.id.parent)
        RelativeLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The parent layout becomes a square of size pixels before the first layout pass, and
            // the row's own height is also set to size.
            parent.getLayoutParams().width = size;
            parent.getLayoutParams().height = size;

            itemView.getLayoutParams().height = size;
            itemView.getLayoutParams().height = size;

        }

    }
}
