/*
 * Shows every entry of FilterConfigs.filters as a thumbnail row in a RecyclerView and loads each
 * filter's thumbnailRes with Glide at a size derived from the given width. The selected row's
 * frame is filled with the accent color and the others are transparent. A click stores the frame's
 * position tag as the selection, passes that position to the FilterSelectListener and rebinds all
 * rows. Each bind also gives the label a background color picked at random from the color1 array.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.Random;

import app.imageutil.AppUtils;

import filter.Filter;
import filter.FilterConfigs;

import app.listener.FilterSelectListener;

import com.bumptech.glide.request.RequestOptions;

public class FilterAdapterNew extends RecyclerView.Adapter {


    /**
     * Loaded from R.array.color1 in the constructor and used as the pool of random label
     * backgrounds.
     */
    private int[] colors;


    private Context context;
    private FilterSelectListener listener;
    private int selectedPosition = 0;
    private int padding;
    private int itemSize;
    private boolean selectionEnabled = false;
    private RequestOptions requestOptions;

    public FilterAdapterNew(Context context, int width, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;

        AppUtils utils = AppUtils.getInstance();
        utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 3.0F);
        // itemSize is width minus 3 dp in pixels; each row is itemSize wide and a quarter taller.
        // Example: a width of 200 px at a density of 2 gives itemSize 194 and a row height of 194
        // + 48 = 242.
        itemSize = width - padding;
        colors = context.getResources().getIntArray(R.array.color1);
        requestOptions = new RequestOptions().override(itemSize, itemSize).placeholder(R.color.tumblr_red);
    }

    @Override
    public FilterAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items2, parent, false);
        return new FilterAdapterNew.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from the static filter table, not from state kept in this adapter.
        return FilterConfigs.filters.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((FilterAdapterNew.ViewHolder) holder, position);
    }

    public void bindViewHolder(final FilterAdapterNew.ViewHolder holder, final int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0, 0, 0, 0);
        Filter filter = FilterConfigs.filters[position];
        holder.vip.setVisibility(View.GONE);
        // A -1 selection would leave every frame transparent; the selected row alone gets the
        // accent color, and the others are reset for recycled holders.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // Works out to nextInt(colors.length), an index from 0 to colors.length - 1, so color1
        // must be non-empty. The pick is new on every bind, so a label's color can change whenever
        // the list rebinds, such as after each click.
        int index = new Random().nextInt(colors.length - 1 - 0 + 1) + 0;
        holder.text.setBackgroundColor(colors[index]);
        Glide.with(context).load(FilterConfigs.filters[position].thumbnailRes).apply(requestOptions).into(holder.imageView);
        // Position tag read back by onClick, and rewritten on every bind since holders are
        // recycled.
        holder.frame.setTag(position);

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.image_vip)
        ImageView vip;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.frame)
        RelativeLayout frame;
        @BindView(R.id.main)
        RelativeLayout main;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Height is itemSize plus a quarter of it, using integer division, and the width is
            // itemSize.
            main.getLayoutParams().height = itemSize + itemSize / 4;
            main.getLayoutParams().width = itemSize;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            selectedPosition = (int) view.getTag();
            // The listener receives the position, not the Filter object.
            listener.onItemSelected(view.getTag());
            notifyDataSetChanged();
        }

    }

}
