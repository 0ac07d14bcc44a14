/*
 * Shows effect options as square image tiles sized from the container width, marks premium-only
 * ones with a badge and highlights the chosen one. selectedPosition starts at 0, so the first tile
 * is highlighted before any click. A click or setSelectedPosition changes it and rebinds every
 * row. The holder's constructor sizes each tile once, and bindItem resets every per-row attribute
 * because holders are recycled.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import app.imageutil.AppUtils;
import app.listener.FilterSelectListener;
import app.mirror.EffectSettings;

public class MagazineOptionItemAdapter
        extends RecyclerView.Adapter<MagazineOptionItemAdapter.ViewHolder> {

    private Context context;
    private FilterSelectListener listener;
    ArrayList items;
    private RequestOptions imageOptions;
    private boolean cropToFill = false;
    private int padding;
    private int itemSize;
    /**
     * -1 would clear the highlight, since bindItem checks for it.
     */
    private int selectedPosition = 0;

    public MagazineOptionItemAdapter(Context context, int containerWidth, ArrayList items, FilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        AppUtils utils = AppUtils.getInstance();

        DisplayMetrics displayMetrics = utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 3);
        // e.g. a containerWidth of 200 px with a padding of 6 px gives 194 px tiles.
        itemSize = containerWidth - padding;
        imageOptions = (RequestOptions) new RequestOptions().override(itemSize, itemSize).placeholder(R.color.tumblr_red);
    }


    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_items1, parent, false);

        return new ViewHolder(view);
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

        // Set on every bind so that recycled tiles all look the same.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0, 0, 0, 0);



        // The badge shows only when the item's isEnabled() is true and the user is not premium;
        // GONE removes its space from the row.
        if (((EffectSettings)items.get(position)).isEnabled()&&!AppUtils.isPremium(context)) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);

        }

        if (selectedPosition != -1 && selectedPosition == position) {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The strength value goes to Glide as a boxed Integer, which Glide loads as a drawable
        // resource id.
        int intValue = ((EffectSettings) items.get(position)).getStrength();
        // Only the first tile gets the image_bg background; other rows reset it to transparent so
        // a holder recycled from position 0 does not keep it.
        if(position==0){
            holder.imageView.setBackgroundColor(ContextCompat.getColor(context,R.color.image_bg));
        } else {
            holder.imageView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        }


        Glide.with(context).load(Integer.valueOf(intValue)).apply(imageOptions).into(holder.imageView);
        // onClick reads this tag back with an int cast, so it must be the boxed position.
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
            // Sets the square size once per holder; the layout params exist because the row was
            // inflated against the parent.
            main.getLayoutParams().height = itemSize;
            main.getLayoutParams().width = itemSize;
        }


        @OnClick({R.id.frame})
        protected void onClick(View v) {
            selectedPosition = (int) v.getTag();
            listener.onItemSelected(v.getTag());
            // Rebinds all rows so the accent moves from the old tile to the clicked one.
            MagazineOptionItemAdapter.this.notifyDataSetChanged();
        }
    }

}
