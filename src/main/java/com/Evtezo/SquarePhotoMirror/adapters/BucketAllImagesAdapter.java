/*
 * Shows a folder's images as square cells, each a quarter of the screen width across. Each item is
 * a CaptionStyle whose getText holds a content URI string. Glide loads a 200x200 cross-faded
 * thumbnail from that URI. A tap resolves the URI to a file path through BitmapUtils and hands the
 * path and position to the EventCallback. setImages swaps the list reference and rebinds
 * everything.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.net.Uri;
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
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.imageutil.BitmapUtils;
import app.imageutil.EventCallback;
import app.mirror.CaptionStyle;
import com.bumptech.glide.request.RequestOptions;

public class BucketAllImagesAdapter extends RecyclerView.Adapter {


    EventCallback listener;
    ArrayList images;
    BitmapUtils imageHelper;
    Context context;
    int itemSize;

    public BucketAllImagesAdapter(ArrayList list, Context context, EventCallback listener) {
        images = list;
        this.listener = listener;
        imageHelper = BitmapUtils.getInstance();
        this.context = context;
        // Element 0 of the screen size is used as the width. For example, 1080px gives cells of
        // 270px, which are four per row.
        itemSize = BitmapUtils.getInstance().getScreenSize(this.context)[0];
        itemSize = itemSize / 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_image_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before setImages supplies data.
        if (images != null)
            return images.size();
        else
            return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * The position is captured when the row is bound. If the list changes without a rebind, a
     * click reads that old index.
     */
    public void bindViewHolder(ViewHolder holder, final int position) {

        ((RequestBuilder) Glide.with(context)
                .load(Uri.parse(((CaptionStyle) images.get(position)).getText()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .override(200, 200)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.galleryFolderImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The URI is read again at click time from the current list, rather than cached
                // from binding.
                String uri = ((CaptionStyle) images.get(position)).getText();
                String path = imageHelper.getRealPathFromUri(context, Uri.parse(uri), ".jpg");

                // The listener receives a file path, not the URI, plus the position and an empty
                // string as the third argument.
                listener.onEvent(path, position, "");
            }

        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.galleryFolderImage)
        ImageView galleryFolderImage;
        @BindView(R.id.ivImageTouched)
        ImageView ivImageTouched;
        @BindView(R.id.parent)
        RelativeLayout parent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both the inner parent layout and the root item view are forced to the square cell
            // size.
            parent.getLayoutParams().width = itemSize;
            parent.getLayoutParams().height = itemSize;
            view.getLayoutParams().width = itemSize;
            view.getLayoutParams().height = itemSize;

        }
    }

    /**
     * The given list is stored as-is, not copied, and every row is rebound.
     */
    public void setImages(ArrayList images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
