/*
 * Lists overlay options as fixed-size icon tiles and highlights one chosen tile. selectedPosition
 * is shared by the holder's click handler and setSelectedPosition. Each change triggers a full
 * rebind, so bindItem paints the accent background on the one matching row and clears it on every
 * other row. The row position travels through the frame's tag to the click handler, which passes
 * it on to the listener.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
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

import com.bumptech.glide.request.RequestOptions;
import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.OverlayOption;

public class LightFXItemAdapter
        extends RecyclerView.Adapter<LightFXItemAdapter.ViewHolder> {

    private Context context;
    private FilterSelectListener listener;
    List items;
    private RequestOptions imageOptions;
    private boolean cropToFill = false;
    private int padding;
    private int itemSize;
    /**
     * -1 means no tile is highlighted.
     */
    private int selectedPosition = -1;

    public LightFXItemAdapter(Context context, List items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        AppUtils utils = AppUtils.getInstance();

        DisplayMetrics displayMetrics = utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 3);
        itemSize = utils.dpToPixels(context, 60);
        // Glide decodes each icon at itemSize square and shows the placeholder color while it
        // loads.
        imageOptions = (RequestOptions) new RequestOptions().override(itemSize, itemSize).placeholder(R.color.tumblr_red);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }


    public void bindItem( ViewHolder holder, int position) {
        // cropToFill starts false, so tiles take the CENTER_INSIDE branch with padding on every
        // side.
        if (cropToFill) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(0, 0, 0, 0);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setPadding(padding, padding,
                    padding, padding);
        }
        // The else branch matters: a recycled holder would otherwise keep the accent color from an
        // earlier position.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        OverlayOption filterItem = (OverlayOption) items.get(position);
        int intValue = filterItem.getIconRes();

        // Boxing the id to Integer makes Glide load it as a drawable resource, not as a string
        // path.
        Glide.with(context).load(Integer.valueOf(intValue)).apply(imageOptions).into(holder.imageView);
        // Stored boxed; onClick unboxes it with an int cast, so the tag must always be an Integer.
        holder.frame.setTag(Integer.valueOf(position));
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items, parent, false);
        return new ViewHolder(view);
    }


    protected class ViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        RelativeLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.frame})
        protected void onClick(View v) {
            selectedPosition = (int) v.getTag();
            listener.onItemSelected(v.getTag());
            // Rebinding every row moves the highlight; the listener is told before the list
            // redraws.
            LightFXItemAdapter.this.notifyDataSetChanged();
        }
    }

}
