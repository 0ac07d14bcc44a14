/*
 * Shows a list of SceneLayout options as 60dp Glide-loaded icons. A VIP badge appears on animated
 * options when the user is not premium, and the selected option gets an accent background. A tap
 * on a frame reads the position stored in its tag, records it as selected and passes the tag to
 * FilterSelectListener.onItemSelected. setSelectedPosition moves the highlight by rebinding only
 * the old and new rows.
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
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import app.mirror.SceneLayout;

import com.bumptech.glide.request.RequestOptions;

import app.imageutil.AppUtils;

import app.listener.FilterSelectListener;

public class CollageOptionItemAdapter extends RecyclerView.Adapter {


    ArrayList items;

    /**
     * -1 means nothing is selected. bindViewHolder then gives every row the default background.
     */
    private int selectedPosition = -1;
    /**
     * Nothing in this class sets it to true, so bindViewHolder always takes the FIT_CENTER branch
     * with 3dp padding.
     */
    private boolean isCenterCrop = false;

    private RequestOptions requestOptions;
    private int padding;
    private FilterSelectListener callback;
    private Context context;
    private int size;


    public CollageOptionItemAdapter(Context context, ArrayList filters, FilterSelectListener callback) {
        this.context = context;
        this.callback = callback;
        this.items = filters;
        AppUtils appUtils = AppUtils.getInstance();
        appUtils.getDisplayMetrics2(context);
        padding = appUtils.dpToPixels(context, 3.0F);
        size = appUtils.dpToPixels(context, 60.0F);
        // Icons are decoded at a 60dp square, for example 180px at density 3. The tumblr_red
        // colour shows until each icon loads.
        requestOptions = (RequestOptions) new RequestOptions().override(size, size)
                .placeholder(R.color.tumblr_red);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.image_vip)
        ImageView imageVip;
        @BindView(R.id.frame)
        RelativeLayout frame;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R.id.frame)
        protected void onClick(View v) {
            // The tag holds the boxed position set in bindViewHolder. This line updates the field
            // but requests no rebind, so the highlight moves only once something rebinds the rows,
            // such as setSelectedPosition.
            selectedPosition = (int) v.getTag();
            callback.onItemSelected(v.getTag());

        }


    }


    public void setSelectedPosition(int selectedPosition) {
        // For example, moving from 2 to 5 rebinds rows 2 and 5. Choosing the same row again
        // rebinds it only once, and with a previous value of -1 only the new row is rebound.
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The previously highlighted row and the row at the new position are rebound.
        if (previousPosition != -1 && previousPosition != selectedPosition) {
            notifyItemChanged(previousPosition);
        }
        notifyItemChanged(selectedPosition);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder viewHolder, final int position) {
        if (isCenterCrop) {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imageView.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.imageView.setPadding(padding, padding, padding, padding);
        }
        SceneLayout item = (SceneLayout) items.get(position);
        // The badge is shown only when both conditions hold. It is hidden on every other bind so
        // recycled holders don't keep it.
        if (item.isAnimated() && !AppUtils.isPremium(context)) {
            viewHolder.imageVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageVip.setVisibility(View.GONE);
        }



        // Unselected rows get colorPrimaryDark, so a recycled holder loses an old accent
        // background.
        if (selectedPosition != -1 && selectedPosition == position) {
            viewHolder.imageView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.imageView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        int drawableId = item.getIconRes();
        RequestBuilder imageVolley = Glide.with(context)
                .load(drawableId).apply(requestOptions);

        imageVolley.into(viewHolder.imageView);
        // The tag is reset on every bind so a recycled holder reports its current position when
        // tapped.
        viewHolder.frame.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_option_items, parent, false);
        return new ViewHolder(v);
    }
}
