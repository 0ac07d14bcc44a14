/*
 * Lists OverlayOption items as icon tiles and reports the tapped tile's icon resource id to the
 * listener. bindItem either forces the image view to a size-pixel square and uses the icon as its
 * background, or, when fixedSize is false, loads the icon through Glide with center crop and
 * padding. In both cases it highlights the frame whose position matches selectedPosition. The
 * holder's onClick takes the selection from its adapter position and redraws all rows. updateItems
 * swaps the list without touching selectedPosition, so the same index stays highlighted in the new
 * list.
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

import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.OverlayOption;
import com.bumptech.glide.request.RequestOptions;

public class FitItemAdapter extends RecyclerView.Adapter {

    private boolean hasSelection = false;
    private RequestOptions glideOptions;
    private int size, padding;
    /**
     * -1 means no tile is highlighted, which holds until the first tap.
     */
    private int selectedPosition = -1;
    private Context context;
    private FilterSelectListener listener;
    /**
     * This is a raw list: bindItem casts each element to OverlayOption, so any other element type
     * fails with ClassCastException when its row is bound.
     */
    List items;
    /**
     * Set once in the constructor; it picks one of the two drawing paths in bindItem for every
     * row.
     */
    boolean fixedSize;

    public FitItemAdapter(Context context, List items, boolean fixedSize, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.fixedSize = fixedSize;
        this.items = items;
        AppUtils dim = AppUtils.getInstance();
        dim.getDisplayMetrics2(context);
        padding = dim.dpToPixels(context, 3);
        size = dim.dpToPixels(context, 60);
        glideOptions = new RequestOptions().override(size,size).placeholder(R.color.tumblr_red);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_option_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * The context is replaced too, so later color and Glide lookups use the new one.
     */
    public void updateItems(Context context, List items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindItem(ViewHolder holder, int position) {
        int iconRes = ((OverlayOption)items.get(position)).getIconRes();

        if (fixedSize) {
            // Writing into the existing LayoutParams has no effect until requestLayout below asks
            // for a new layout pass.
            holder.imageView.getLayoutParams().width = size;
            holder.imageView.getLayoutParams().height = size;
            holder.imageView.requestLayout();
            // In this path the icon is the background, not the image content, so it is drawn
            // across the whole fixed square.
            holder.imageView.setBackgroundResource(iconRes);
        }
        else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(padding, padding, padding, padding);
            // Glide resizes the icon to size by size pixels and shows the placeholder color until
            // it loads.
            Glide.with(context).load(iconRes).apply(glideOptions).into(holder.imageView);
        }
        // Both branches set a color so recycled frames never keep an old highlight.
        if (selectedPosition!=-1 && selectedPosition==position){
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The tag carries the icon resource handed to the listener on click.
        holder.frame.setTag(iconRes);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        RelativeLayout frame;

        @BindView(R.id.main)
        RelativeLayout main;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is not tied to a row,
            // and bindItem then treats that as no selection.
            selectedPosition = getAdapterPosition();
            listener.onItemSelected(view.getTag());
            // Redraws every row so the previous frame loses its accent color.
            notifyDataSetChanged();
        }
    }
}
