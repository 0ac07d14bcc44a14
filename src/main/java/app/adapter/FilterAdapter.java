/*
 * Shows an array of Filter entries as a RecyclerView list of thumbnails with a name label, and
 * tracks one selected position that is drawn with an accent overlay. A tap on a row, or a call to
 * selectAndNotify, stores the new index and rebinds every row through notifyDataSetChanged. It
 * then reports the index to the FilterSelectListener. Taps are dropped while the shared loading
 * indicator is visible. darkText is read when a holder is built, so it only affects holders
 * created after it is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

import filter.Filter;
import app.listener.FilterSelectListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private Context context;
    private Filter[] filters;
    private int[] colors;
    private AVLoadingIndicatorView loadingView;
    private FilterSelectListener listener;
    /**
     * Starts at 1, so the second entry is highlighted before any selection is made; a value
     * outside 0..count-1 highlights no row.
     */
    private int selectedIndex = 1;
    /**
     * When false, tapping the row that is already selected does nothing and the listener is not
     * called again.
     */
    public boolean allowReselect;
    public boolean darkText;

    public FilterAdapter(Context context,AVLoadingIndicatorView loadingVw, Filter[] filters, FilterSelectListener listener) {
        super();
        this.filters = filters;
        this.context = context;
        this.listener = listener;
        this.loadingView = loadingVw;
        colors = context.getResources().getIntArray(R.array.color1);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, viewGroup, false);
        FilterHolder holder = new FilterHolder(view);
        return holder;
    }

    public void setSelectedIndex(int pos){
        this.selectedIndex = pos;
        notifyDataSetChanged();
    }

    /**
     * Selects from code without the loading and reselect checks that the click handler applies;
     * the listener runs after the rows are marked for rebinding.
     */
    public void selectAndNotify(int id){
        setSelectedIndex(id);
        listener.onItemSelected(id);
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list rather than failing.
        return filters == null ? 0 : filters.length;
    }

    @Override
    public void onBindViewHolder(FilterHolder filterHolder, int i) {
        bindFilter(filterHolder,i);
    }

    public void bindFilter(FilterHolder filterHolder, final int position){
        final Filter filter = filters[position];
        filterHolder.thumbImage.setImageResource(filter.thumbnailRes);
        filterHolder.nameText.setText(filter.name);
        Random m = new Random();
        // Picks uniformly from 0 to colors.length - 1, e.g. 0..4 for five colors, so the array
        // must not be empty; a new pick is made on every bind, so a row's label color can change
        // each time it is rebound.
        int index = m.nextInt((colors.length - 1) - 0 + 1) + 0;
        filterHolder.nameText.setBackgroundColor(colors[index]);
        filterHolder.vipBadge.setVisibility(View.GONE);

        if (position == selectedIndex) {
            filterHolder.doneOverlay.setImageResource(R.color.colorAccent1);
        } else {
            filterHolder.doneOverlay.setImageResource(R.color.transparent);
        }

        filterHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the loading indicator is visible.
                if(loadingView.getVisibility()!=View.VISIBLE) {
                    if(selectedIndex!=position||allowReselect) {
                        setSelectedIndex(position);
                        listener.onItemSelected(position);
                    }
                }
            }
        });
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private ImageView doneOverlay;
        private ImageView vipBadge;
        private TextView nameText;
        private FrameLayout rootLayout;
        private View selectedOverlay;

        public FilterHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            nameText = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.filter_root);
            selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected);
            doneOverlay = (ImageView) itemView.findViewById(R.id.done);
            vipBadge = (ImageView) itemView.findViewById(R.id.filter_vip);
            // darkText is an adapter field read only here, so changing it later leaves existing
            // holders with their original text color.
            if (darkText) {
                nameText.setTextColor(Color.BLACK);
            }
        }
    }
}
