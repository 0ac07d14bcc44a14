/*
 * Shows presets as labeled thumbnail tiles whose images come from a bitmap list matched to items
 * by index. The tile width is the container width minus padding, and each holder's constructor
 * sets a fixed height below that width. A click stores the tapped position and rebinds every row,
 * which moves the accent background to it. selectedPosition starts at 0, so the first tile is
 * highlighted at first.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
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

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.EffectSettings;

public class PresetAdapter
        extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    private Context context;
    private FilterSelectListener listener;
    ArrayList items;
    /**
     * Indexed in parallel with items; getItemCount uses items.size(), so bitmaps needs at least as
     * many entries.
     */
    ArrayList bitmaps;
    private RequestOptions imageOptions;
    private boolean cropToFill = false;
    private int padding;
    private int itemSize;
    private int selectedPosition = 0;

    public PresetAdapter(Context context, ArrayList bitmaps, int containerWidth, ArrayList items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.bitmaps = bitmaps;
        this.items = items;

        AppUtils utils = AppUtils.getInstance();

        DisplayMetrics displayMetrics = utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 3);
        // e.g. a containerWidth of 200 px with a padding of 6 px gives an itemSize of 194.
        itemSize = containerWidth - padding;
        imageOptions = (RequestOptions) new RequestOptions().override(itemSize, itemSize).placeholder(R.color.white);
    }


    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items3, parent, false);

        return new ViewHolder(view);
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

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0, 0, 0, 0);


        // The badge is hidden on every row in this adapter.
        holder.vip.setVisibility(View.GONE);
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        int intValue = ((EffectSettings) items.get(position)).getStrength();
        // The size is in scaled pixels, since TextView.setTextSize(float) uses the sp unit.
        holder.text.setTextSize(11);
        holder.text.setText(((EffectSettings)items.get(position)).getLabel());

        // Inverted presets zoom the thumbnail by 1.25; the else branch resets the scale so
        // recycled holders do not keep the zoom.
        if(((EffectSettings)items.get(position)).isInverted()){
            holder.imageView.setScaleY(1.25f);
            holder.imageView.setScaleX(1.25f);

        } else {
            holder.imageView.setScaleY(1f);
            holder.imageView.setScaleX(1f);
        }
        holder.imageView.setImageBitmap((Bitmap)bitmaps.get(position));
        // onClick unboxes this tag with an int cast, so it must stay an Integer position.
        holder.frame.setTag(Integer.valueOf(position));
    }


    protected class ViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        RelativeLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.image_vip)
        ImageView vip;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.main)
        RelativeLayout main;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Integer division: an itemSize of 194 gives 97 + 38 = 135 px high, about seven tenths
            // of the width.
            main.getLayoutParams().height = itemSize / 2 + itemSize / 5;
            main.getLayoutParams().width = itemSize;
        }


        @OnClick({R.id.frame})
        protected void onClick(View v) {
            selectedPosition = (int) v.getTag();
            listener.onItemSelected(v.getTag());
            // The listener is told first, then all rows rebind so the highlight follows the tap.
            PresetAdapter.this.notifyDataSetChanged();
        }
    }

}
