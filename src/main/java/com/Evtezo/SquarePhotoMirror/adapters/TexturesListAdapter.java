/*
 * Offers the resource ids in BlendPresets.textures as a picker with one highlighted entry.
 * bindView loads each resource with Glide, gives the selected row the stronger stroke background,
 * and stores both the resource id and the position on the row's container. A tap sends the
 * resource id to the listener, records the position as the selection and rebinds all rows.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import app.mirror.BlendPresets;

import com.bumptech.glide.request.RequestOptions;

import app.listener.FilterSelectListener;

public class TexturesListAdapter extends RecyclerView.Adapter<TexturesListAdapter.ViewHolder> {

    private Context context;
    private Integer[] colors;
    private FilterSelectListener callback;
    /**
     * Highlighted index; 0 means the first texture is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private RequestOptions requestOptions;

    public TexturesListAdapter(Context context, FilterSelectListener callback) {
        this.context = context;
        this.colors = BlendPresets.textures;
        this.callback = callback;
        requestOptions = new RequestOptions();
        requestOptions = (RequestOptions) (requestOptions.placeholder(R.color.transparent));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindView(holder, position);
    }

    public void bindView(final ViewHolder holder, final int position) {
        final int mColor = colors[position];
        Glide.with(context).load(mColor).apply((requestOptions)).into(holder.viewColor);
        holder.viewColorSelector.setBackgroundResource(selectedPosition == position ? R.drawable.color_rect_stroke : R.drawable.color_rect_stroke_light);
        // The container carries two tags. The default tag holds the resource id for the listener,
        // and the tag keyed by R.string.action_settings holds the position for the selection. For
        // example, row 3 carries colors[3] and 3.
        holder.cont.setTag(colors[position]);
        holder.cont.setTag(R.string.action_settings, Integer.valueOf(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_texture_image, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.viewColor)
        ImageView viewColor;
        @BindView(R.id.viewColorSelector)
        View viewColorSelector;
        @BindView(R.id.cont)
        View cont;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            callback.onItemSelected(view.getTag());
            // The listener is notified before the selection changes. Rebinding all rows then moves
            // the stroke highlight to the tapped row.
            selectedPosition = (int) view.getTag(R.string.action_settings);
            notifyDataSetChanged();
        }


    }
}
