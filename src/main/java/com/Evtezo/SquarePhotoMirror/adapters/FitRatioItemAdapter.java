/*
 * Shows the titles of an array of BlendPresets as text tiles and tracks one highlighted tile.
 * bindItem gives the accent background to the tile at selectedPosition and black to the rest, and
 * tags the frame with its position. A tap reads that tag, stores it as the selection, passes it to
 * the listener and rebinds all rows. The selection starts at the first tile and changes only
 * through taps.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;

import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.BlendPresets;
import com.bumptech.glide.request.RequestOptions;

public class FitRatioItemAdapter extends RecyclerView.Adapter {

    private boolean hasSelection = false;
    private RequestOptions glideOptions;
    private int size, padding;
    /**
     * 0 highlights the first tile until the user picks another.
     */
    private int selectedPosition = 0;
    private Context context;
    private FilterSelectListener listener;
    BlendPresets[] items;

    public FitRatioItemAdapter(Context context, BlendPresets[] items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        AppUtils dim = AppUtils.getInstance();
        dim.getDisplayMetrics2(context);
        padding = dim.dpToPixels(context, 3);
        size = dim.dpToPixels(context, 60);
        glideOptions = new RequestOptions().override(size,size).placeholder(R.color.tumblr_red);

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
        // Both branches set a color because holders are reused across positions.
        if (selectedPosition==position){
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        items[position].getIconRes();
        // imageView is a TextView here, so the tile shows the preset's title as text.
        holder.imageView.setText(items[position].getTitle());

        // Stored as a boxed Integer and unboxed by the int cast in onClick.
        holder.frame.setTag(position);
    }

    @Override
    public FitRatioItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fit_option_item, parent, false);
        return new FitRatioItemAdapter.ViewHolder(v);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        TextView imageView;

        @BindView(R.id.frame)
        RelativeLayout frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            selectedPosition = (int)view.getTag();
            // The listener gets the position, so it must look the preset up in the same array.
            listener.onItemSelected(view.getTag());
            // Rebinding every row moves the accent from the old tile to the new one.
            notifyDataSetChanged();
        }
    }
}
