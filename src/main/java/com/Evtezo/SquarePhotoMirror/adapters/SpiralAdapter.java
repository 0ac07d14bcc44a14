/*
 * Shows a caller-supplied list of SpyIconItem options as square image tiles and overlays a
 * highlight on the chosen one. The constructor works out the tile size and builds a Glide request
 * that decodes at that size over a white placeholder. bindView loads each item's image and sets
 * the overlay and the badge. A tap on a card makes its position the selection, hands it to the
 * listener and rebinds all rows.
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

import app.mirror.SpyIconItem;

import com.bumptech.glide.request.RequestOptions;

import app.imageutil.AppUtils;

import app.listener.FilterSelectListener;

public class SpiralAdapter extends RecyclerView.Adapter<SpiralAdapter.ViewHolder> {

    ArrayList<SpyIconItem> items;
    private boolean isEnabled = false;
    private FilterSelectListener callback;
    private Context context;
    private RequestOptions requestOptions;
    private int padding;
    /**
     * Starts at 0, so the first item is highlighted before any tap; bindView treats -1 as no
     * highlight.
     */
    private int selectedPosition = 0;
    private int size;


    public SpiralAdapter(Context context, int diplatSize, ArrayList<SpyIconItem> items, FilterSelectListener filterSelectListener) {
        this.context = context;
        this.callback = filterSelectListener;
        this.items = items;

        AppUtils utils = AppUtils.getInstance();
        utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 5.0F);
        // Tile edge in pixels: the display size passed in minus 5 dp. For example, if 5 dp is 10
        // px, 160 becomes 150.
        size = diplatSize - padding;
        requestOptions = new RequestOptions();
        requestOptions = (RequestOptions) (requestOptions.override(size, size)).placeholder(R.color.white);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items4, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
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
        // Scale type and padding are reset on every bind, because holders are reused across
        // positions.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0, 0, 0, 0);
        // Clearing the overlay on other rows stops a recycled holder from keeping a highlight
        // drawn for a previous position.
        if (selectedPosition != -1 && selectedPosition == position)
            holder.select_image.setImageResource(R.drawable.rectangle_select);
        else
            holder.select_image.setImageBitmap(null);
        Glide.with(context).load(((SpyIconItem) items.get(position)).getImageRes()).apply((requestOptions)).into(holder.imageView);
        // The frame's tag carries the position that onClick reads back.
        holder.frame.setTag(position);

        // Premium items show a lock badge until the user owns premium
        if (items.get(position).isPremium() && !AppUtils.isPremium(context))
            holder.btnClose.setVisibility(View.VISIBLE);
        else
            holder.btnClose.setVisibility(View.GONE);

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


        @BindView(R.id.btnClose) ImageView btnClose;

        ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The outer layout, not the card, is sized to a square of size pixels.
            ViewGroup.LayoutParams layoutParams = main.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;


        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The Integer tag goes to the listener unchanged. notifyDataSetChanged then rebinds
            // every row, so the overlay moves to the tapped tile.
            selectedPosition = (int) view.getTag();
            callback.onItemSelected(view.getTag());
            notifyDataSetChanged();
        }
    }


}
