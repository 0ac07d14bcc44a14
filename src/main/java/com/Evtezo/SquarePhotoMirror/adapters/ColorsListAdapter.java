/*
 * Shows an array of colors as a RecyclerView of swatches, drawn as circles or rectangles according
 * to the ShapeMode given at construction, with a stroke or a swapped view marking the selected
 * entry. Each bind tags the row's clickable cont view with its color and its position. A click
 * hands the color to the FilterSelectListener, stores the position as the new selection and
 * rebinds every row. The selection lives in the adapter and is shared with all holders through the
 * inner, non-static ViewHolder.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;

import app.listener.FilterSelectListener;

public class ColorsListAdapter extends RecyclerView.Adapter {
    public enum ShapeMode {
        CIRCLE_WITH_MARGIN, CIRCLE, RECT_WITH_MARGIN, RECT, SQUARE_WITH_MARGIN, SQUARE
    }
    private Context context;
    private int[] colors;
    private FilterSelectListener listener;
    /**
     * Position of the highlighted swatch, where -1 means none is highlighted; the four-argument
     * constructor leaves it at 0, so the first color starts selected.
     */
    private int selectedPosition = 0;
    /**
     * Picks the branch in bindViewHolder; SQUARE and SQUARE_WITH_MARGIN have no case there, so
     * their rows only receive the tags set after the switch.
     */
    ShapeMode mode;

    public ColorsListAdapter(Context context, ShapeMode mode, int[] colors, int selectedPosition, FilterSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.mode = mode;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public ColorsListAdapter(Context context, ColorsListAdapter.ShapeMode mode, int[] colors, FilterSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // colors must be set before the RecyclerView asks for the count, since its length is read
        // directly.
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColorsListAdapter.ViewHolder) holder, position);
    }

    public void bindViewHolder(final ColorsListAdapter.ViewHolder holder, int position) {
        // Read once for every branch; position stays within colors because getItemCount reports
        // its length.
        int c = colors[position];
        switch (mode) {
            case CIRCLE_WITH_MARGIN:
                holder.circularVIew.setVisibility(View.VISIBLE);
                holder.rectView.setVisibility(View.GONE);

                // Applies c to the existing background in SRC mode, so the circle shows this row's
                // color.
                holder.viewColor.getBackground().setColorFilter(c, PorterDuff.Mode.SRC);
                // Rows other than the selected one get resource 0, which clears a stroke left over
                // when a recycled holder was bound at the previously selected position.
                if (selectedPosition != -1 && selectedPosition == position) {
                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                } else {
                    holder.viewColorSelector.setBackgroundResource(0);
                }


                break;
            case RECT_WITH_MARGIN:
                holder.circularVIew.setVisibility(View.GONE);
                holder.rectView.setVisibility(View.VISIBLE);
                // Loads the rectangle drawable from resources and filters it with c before it
                // becomes the color view's background.
                Drawable d = context.getResources().getDrawable(R.drawable.color_rectangle);
                d.setColorFilter(c, PorterDuff.Mode.SRC);
                holder.viewRectColor.setBackgroundDrawable(d);
                if (selectedPosition != -1 && selectedPosition == position) {
                    holder.viewRectSelector.setBackgroundResource(R.drawable.color_rectangle_stroke);
                } else {
                    holder.viewRectSelector.setBackgroundResource(0);
                }


                break;
            case CIRCLE:

                // Differs from CIRCLE_WITH_MARGIN by zeroing the circle container's padding, so
                // the circle fills its container.
                holder.circularVIew.setPadding(0,0,0,0);
                holder.circularVIew.setVisibility(View.VISIBLE);
                holder.rectView.setVisibility(View.GONE);

                holder.viewColor.getBackground().setColorFilter(c, PorterDuff.Mode.SRC);
                if (selectedPosition != -1 && selectedPosition == position) {

                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                } else {
                    holder.viewColorSelector.setBackgroundResource(0);

                    holder.viewColorSelector.setBackgroundResource(0);
                }


                break;
            case RECT:

                // RECT marks the selection by swapping views: both rectangle views get the same
                // tinted drawable, and the selected row hides the color view and shows the
                // selector in its place.
                holder.circularVIew.setVisibility(View.GONE);
                holder.rectView.setVisibility(View.VISIBLE);
                holder.rectView.setPadding(0,0,0,0);
                holder.rectView.invalidate();

                d = context.getResources().getDrawable(R.drawable.color_rectangle);
                d.setColorFilter(c, PorterDuff.Mode.SRC);
                holder.viewRectColor.setBackgroundDrawable(d);
                holder.viewRectSelector.setBackgroundDrawable(d);

                // Resets to the unselected state first, because a recycled holder may still show
                // the swap from an earlier selected position.
                holder.viewRectSelector.setVisibility(View.INVISIBLE);
                holder.viewRectColor.setVisibility(View.VISIBLE);
                holder.viewRectColor.setForeground(null);
                if (selectedPosition != -1 && selectedPosition == position) {
                    holder.viewRectColor.setVisibility(View.INVISIBLE);
                    holder.viewRectSelector.setVisibility(View.VISIBLE);



                }


                break;

        }
        // The unkeyed tag carries the color that onClick passes to the listener, and the keyed tag
        // carries the position that becomes selectedPosition. Example: a row bound at position 2
        // reports colors[2] when clicked and sets selectedPosition to 2.
        holder.cont.setTag(colors[position]);
        holder.cont.setTag(R.string.action_settings, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new ColorsListAdapter.ViewHolder(view);
    }

    /**
     * Inner, non-static class, so onClick can write the adapter's selectedPosition and call
     * notifyDataSetChanged.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circularVIew)
        ViewGroup circularVIew;
        @BindView(R.id.rectView)
        FrameLayout rectView;
        @BindView(R.id.viewColor)
        View viewColor;
        @BindView(R.id.viewColorSelector)
        View viewColorSelector;
        @BindView(R.id.viewRectColor)
        FrameLayout viewRectColor;
        @BindView(R.id.viewRectSelector)
        FrameLayout viewRectSelector;
        @BindView(R.id.cont)
        View cont;


        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields and wires the cont click handler; the fields stay null
            // until this runs.
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // Tells the listener first, with the color tag; then the position tag replaces the
            // selection, and the full rebind clears the old highlight and draws the new one.
            listener.onItemSelected(view.getTag());
            selectedPosition = (int) view.getTag(R.string.action_settings);
            notifyDataSetChanged();
        }

    }
}
