/*
 * Lists overlay options as square thumbnails in a RecyclerView and loads each option's preview
 * resource with Glide at a fixed size derived from the width passed in. The adapter holds the
 * selected position. A click on a row's frame stores the frame's position tag as the selection,
 * reports that position to the FilterSelectListener and rebinds every row so the selection overlay
 * moves.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.imageutil.AppUtils;
import app.mirror.OverlayOption;

import app.listener.FilterSelectListener;

import com.bumptech.glide.request.RequestOptions;

public class DripAdapter extends RecyclerView.Adapter {

    private Context context;
    private FilterSelectListener listener;
    private int padding;
    /**
     * Side length in pixels of each thumbnail and its main layout: width minus 5 dp. Example: a
     * width of 200 px at a density of 2 gives padding 10 and itemSize 190.
     */
    private int itemSize;
    private boolean selectionEnabled = false;
    private int selectedPosition = 0;
    /**
     * Untyped list; bindViewHolder casts every element to OverlayOption, so it must hold only
     * those.
     */
    ArrayList items;
    private RequestOptions requestOptions;

    public DripAdapter(Context context, int width, ArrayList items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        AppUtils utils = AppUtils.getInstance();
        utils.getDisplayMetrics2(context);
        this.padding = utils.dpToPixels(context, 5.0F);
        itemSize = width - padding;
        // One options object is shared by every row: each preview is decoded at itemSize by
        // itemSize, and white shows while it loads.
        requestOptions = new RequestOptions().override(itemSize, itemSize).placeholder(R.color.white);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items4, parent, false);
        return new DripAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((DripAdapter.ViewHolder) holder, position);
    }

    public void bindViewHolder(final DripAdapter.ViewHolder holder, final int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0, 0, 0, 0);
        // Only the selected row shows the overlay; other rows clear it so a recycled holder does
        // not keep a stale highlight.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.select_image.setImageResource(R.drawable.rectangle_select);
        }else {
            holder.select_image.setImageBitmap(null);
        }
        Glide.with(context).load(((OverlayOption) items.get(position)).getPreviewRes()).apply(requestOptions).into(holder.imageView);
        // The position tag is read back by onClick and is rewritten on every bind because holders
        // move between positions.
        holder.frame.setTag(position);

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.select_image)
        ImageView select_image;
        @BindView(R.id.frame)
        CardView frame;
        @BindView(R.id.main)
        RelativeLayout main;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Sizes the row to itemSize square by changing the inflated layout params in place
            // when the holder is created.
            main.getLayoutParams().height = itemSize;
            main.getLayoutParams().width = itemSize;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            selectedPosition = (int) view.getTag();
            // The listener receives the position as an Integer, not the OverlayOption itself.
            listener.onItemSelected(view.getTag());
            notifyDataSetChanged();
        }

    }

}
