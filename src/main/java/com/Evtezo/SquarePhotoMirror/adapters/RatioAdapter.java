/*
 * Shows the crop ratio presets from the shared MirrorConfig as square tiles and tracks which one
 * the user picked. The constructor reads the presets and works out the tile size.
 * onCreateViewHolder inflates a row and makes its frame square, and bindView draws each row
 * according to whether it is at the selected position. A tap on a tile stores its position and
 * passes it to the listener. It then rebinds every row, so only the new choice is drawn as
 * selected.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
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

import app.imageutil.AppUtils;
import app.mirror.CropRequest;
import app.mirror.MirrorConfig;

import app.listener.FilterSelectListener;

import com.bumptech.glide.request.RequestOptions;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {
    CropRequest[] items;
    private boolean isEnabled = false;
    private FilterSelectListener callback;
    private Context context;
    private RequestOptions requestOptions;
    private int padding;
    /**
     * Index of the highlighted row. It starts at 0, so the first preset is highlighted before any
     * tap; bindView treats -1 as no highlight.
     */
    private int selectedPosition = 0;
    private int size;


    public RatioAdapter(Context context, int diplatSize, FilterSelectListener filterSelectListener) {
        this.context = context;
        this.callback = filterSelectListener;
        MirrorConfig config = MirrorConfig.getInstance();
        items = config.cropRatios;
        AppUtils utils = AppUtils.getInstance();
        utils.getDisplayMetrics2(context);
        padding = utils.dpToPixels(context, 5.0F);
        // Tile edge in pixels: the display size passed in minus 5 dp. For example, if 5 dp
        // converts to 10 px, a diplatSize of 200 gives 190.
        size = diplatSize - padding;
        requestOptions = new RequestOptions();
        requestOptions = (RequestOptions) (requestOptions.override(size, size)).placeholder(R.color.white);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_crop, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        bindView(holder, position);
    }

    public void bindView(final ViewHolder holder, final int position) {
        holder.text.setText(items[position].name);
        // The selected row shows the drawable resource held in the preset's height field, with the
        // secondary text color. Every other row uses the resource in its width field and the
        // primary color.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.imageView.setImageResource(items[position].height);
            holder.text.setTextColor(ContextCompat.getColor(context,R.color.textSecondary));
        } else {
            holder.imageView.setImageResource(items[position].width);
            holder.text.setTextColor(ContextCompat.getColor(context,R.color.textPrimary));
        }
        // The position is stored on the frame so that onClick can recover which row was tapped. It
        // is refreshed on every bind, so it stays correct when the holder is recycled to another
        // position.
        holder.frame.setTag(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.main)
        RelativeLayout frame;
        @BindView(R.id.text)
        TextView text;

        ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The frame is made a square of the size computed in the constructor. The change
            // applies when the row is first laid out.
            ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;

        }

        @OnClick(R.id.main)
        protected void onClick(View view) {
            // Reads back the Integer tag from bindView and passes that same tag to the listener.
            // notifyDataSetChanged then rebinds all rows, so the previous selection loses its
            // highlight.
            selectedPosition = (int) view.getTag();
            callback.onItemSelected(view.getTag());
            notifyDataSetChanged();
        }
    }


}
