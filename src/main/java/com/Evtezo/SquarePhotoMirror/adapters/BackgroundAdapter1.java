/*
 * Shows a list of drawable resource ids as square Glide-loaded thumbnails in fixed-size cells.
 * Cells at certain positions get a premium badge unless the user is premium, and one cell is
 * highlighted as selected. setSelectedPosition stores the new index and rebinds every row, so the
 * highlight follows it.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import app.imageutil.AppUtils;
import com.bumptech.glide.request.RequestOptions;

public class BackgroundAdapter1 extends RecyclerView.Adapter {

    Context context;
    List items;
    /**
     * Starts at 0, so the first item is highlighted before any selection is made. A value of -1
     * highlights nothing.
     */
    int selectedPosition = 0;
    private RequestOptions requestOptions;
    private int itemSize;

    public BackgroundAdapter1(Context context, int size, List items) {
        this.context = context;
        this.items = items;
        // The cell side is the given size minus 3dp. For example, size 120px at density 2 (3dp =
        // 6px) gives 114px. Glide still decodes at the full size.
        itemSize = size - AppUtils.getInstance().dpToPixels(context, 3.0F);
        requestOptions = (RequestOptions) new RequestOptions().override(size, size);
    }


    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder always takes its default branch.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_frame, parent, false);
                return new IMAGE_ITEMS(v);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IMAGE_ITEMS viewHolder = (IMAGE_ITEMS) holder;
        // Items must be Integer resource ids. The cast unboxes the value and throws for any other
        // type.
        int path = (int) items.get(position);
        RequestBuilder com = Glide.with(context).load(path).apply(requestOptions);
        com.into(viewHolder.imageView);

        // Both branches set a background on every bind because holders are recycled. Without the
        // else, a reused holder would keep position 0's colour.
        if (position == 0) {
            int color = ContextCompat.getColor(context, R.color.image_bg);
            viewHolder.imageView.setBackgroundColor(color);
        } else {
            viewHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        // Positions 3, 6, 9 and everything from 14 up are premium. For example, position 13 shows
        // no badge and position 14 does. The badge is set on every bind for the same recycling
        // reason.
        if (position == 3 || position == 6 || position == 9 || position > 13) {
            if (AppUtils.isPremium(context)) {
                viewHolder.vip.setVisibility(View.GONE);
            }
            else {
                viewHolder.vip.setVisibility(View.VISIBLE);
            }
        }
        else {
            viewHolder.vip.setVisibility(View.GONE);
        }

        if (selectedPosition != -1 && selectedPosition == position) {
            ((IMAGE_ITEMS) holder).frame.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            ((IMAGE_ITEMS) holder).frame.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every row rather than only the old and new selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class IMAGE_ITEMS extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.frame)
        RelativeLayout frame;

        @BindView(R.id.main)
        RelativeLayout main;

        @BindView(R.id.image_vip)
        ImageView vip;

        /**
         * The holder is an inner class so it can read the adapter's itemSize. It forces the main
         * layout to that square size before the first layout pass.
         */
        IMAGE_ITEMS(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            main.getLayoutParams().height = itemSize;
            main.getLayoutParams().width = itemSize;
        }

        @Override
        public void onClick(View v) {

        }

    }
}
