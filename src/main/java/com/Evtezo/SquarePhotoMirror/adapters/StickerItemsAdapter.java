/*
 * Presents a list of Sticker entries as square tiles and reports the tapped sticker to a
 * FilterSelectListener. Tiles are 100 dp on each side, and Glide loads images at that size over a
 * transparent placeholder. bindView fits each image centered with 15 dp padding, or crop-fills it
 * without padding when isCropped is true. It tags the frame with a Sticker built from the item's
 * resId, placement and scale, and onClick hands that Sticker to the listener. No selection state
 * is kept.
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
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.List;

import app.mirror.Sticker;

import com.bumptech.glide.request.RequestOptions;

import app.imageutil.AppUtils;

import app.listener.FilterSelectListener;

public class StickerItemsAdapter extends RecyclerView.Adapter<StickerItemsAdapter.ViewHolder> {

    /**
     * Untyped list; bindView casts every element to Sticker.
     */
    public List items;
    private Context context;
    private RequestOptions requestOptions;
    private FilterSelectListener callback;
    private int size;
    private int padding;
    private boolean isCropped = false;


    public StickerItemsAdapter(Context context, List items, FilterSelectListener filterSelectListener) {
        this.context = context;
        this.callback = filterSelectListener;
        this.items = items;
        AppUtils utils = AppUtils.getInstance();
        utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 15.0F);
        // Tile edge and Glide decode size in pixels, both derived from 100 dp.
        size = utils.dpToPixels(context, 100.0F);
        requestOptions = new RequestOptions();
        requestOptions = (RequestOptions) (requestOptions.override(size, size)).placeholder(R.color.transparent);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindView(holder, position);
    }

    public void bindView(final ViewHolder holder, final int position) {

        // Both branches set the scale type and padding, so a recycled view never keeps settings
        // from an earlier bind.
        if (isCropped) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(0, 0, 0, 0);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imageView.setPadding(padding, padding, padding, padding);
        }

        int resId = ((Sticker) items.get(position)).resId;
        Glide.with(context).load(resId).apply((requestOptions)).into(holder.imageView);


        // The tag is a newly built Sticker, not the list element itself, so the listener receives
        // a different object from the one held in items.
        Sticker sticker = new Sticker(resId, ((Sticker) items.get(position)).placement, ((Sticker) items.get(position)).scale);
        holder.frame.setTag(sticker);
    }

    @Override
    public StickerItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
        StickerItemsAdapter.ViewHolder holder = new StickerItemsAdapter.ViewHolder(view);

        return holder;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        RelativeLayout frame;

        ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // Passes on the Sticker tag from bindView. Unlike the other pickers here, nothing is
            // highlighted or rebound.
            callback.onItemSelected(view.getTag());
        }
    }
}
