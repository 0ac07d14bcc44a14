/*
 * Shows an array of BlendPresets as tiles, each with a Glide-loaded icon and a title, and tracks
 * one highlighted tile. bindItem paints the accent background on the tile whose position equals
 * selectedPosition and stores the position in the frame's tag. The holder's onClick reads that tag
 * back, makes it the selection, hands it to the listener and rebinds every row so the highlight
 * moves. setSelectedPosition changes the same field from outside, so the highlight can follow a
 * choice made elsewhere.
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

import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.BlendPresets;
import com.bumptech.glide.request.RequestOptions;

public class FitCategoryItemAdapter extends RecyclerView.Adapter {

    private boolean hasSelection = false;
    private RequestOptions glideOptions;
    private int size, padding;
    /**
     * Starts at 0, so the first tile is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private Context context;
    private FilterSelectListener listener;
    BlendPresets[] items;

    public FitCategoryItemAdapter(Context context, BlendPresets[] items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        AppUtils dim = AppUtils.getInstance();
        dim.getDisplayMetrics2(context);
        padding = dim.dpToPixels(context, 3);
        size = dim.dpToPixels(context, 60);
        // Glide decodes each icon to size by size pixels and shows the placeholder color while it
        // loads.
        glideOptions = new RequestOptions().override(size,size).placeholder(R.color.tumblr_red);

    }
    /**
     * There is no range check: a position outside 0 to items.length-1 leaves every tile
     * unhighlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        // Both branches set a color because recycled holders keep the background of whatever row
        // they showed before.
        if (selectedPosition==position){
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        int iconRes = items[position].getIconRes();
        holder.tv_title.setText(items[position].getTitle());

        Glide.with(context).load(iconRes).apply(glideOptions).into(holder.imageView);
        // The position is boxed to an Integer in the tag, and onClick unboxes it with the int
        // cast, so the tag must stay an Integer.
        holder.frame.setTag(position);
    }

    @Override
    public FitCategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fit_category_item, parent, false);
        return new FitCategoryItemAdapter.ViewHolder(v);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.frame)
        RelativeLayout frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            selectedPosition = (int)view.getTag();
            // The listener receives the boxed position, not the preset, so it must index the same
            // array to find the choice.
            listener.onItemSelected(view.getTag());
            // Rebinding all rows clears the old highlight; without it both tiles keep their colors
            // until they are next bound.
            notifyDataSetChanged();
        }
    }
}
