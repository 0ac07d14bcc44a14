/*
 * Lists texture names as labelled circular thumbnails, where each list item is a string resource
 * id shown in an auto-resizing label. The selected row gets an accent border and the rest a white
 * one. Selection starts at the first row and is changed through setSelectedPosition, which rebinds
 * every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.AutoResizeTextView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.CircleImageView;

import java.util.List;

import filter.FilterConfigs;

public class TextureAdapter extends
        RecyclerView.Adapter<TextureAdapter.TextureHolder> {

    Context context;
    List items;

    private int selectedPosition = 0;

    // mode 3 sizes the list by FilterData instead of the given items
    static int showOutline;

    public TextureAdapter(Context ctx, List t_items) {
        showOutline = 2;
        context = ctx;
        items = t_items;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // In mode 3 rows are still bound from items.get(i), so items must hold at least
        // FilterConfigs.filters.length entries.
        if(showOutline==3){
            return FilterConfigs.filters.length;
        } else {
            return items.size();
        }
    }

    @Override
    public TextureHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_texture_tool_item, viewGroup, false);
        return new TextureHolder(view);
    }

    @Override
    public void onBindViewHolder(TextureHolder filterHolder, int i) {
        // The int cast selects the setText overload that takes a string resource id, not a literal
        // number.
        filterHolder.nameLabel.setText((int)items.get(i));
        if (selectedPosition != -1 && selectedPosition == i) {
            filterHolder.thumbnail.setBorderColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            filterHolder.thumbnail.setBorderColor(Color.WHITE);
        }
        // Reset comes before resize on every bind, because holders are recycled between rows and
        // the label must be fitted again for the new text.
        filterHolder.nameLabel.resetTextSize();
        filterHolder.nameLabel.resizeText();
    }

    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        //update layout to fire onBindViewHolder method
        notifyDataSetChanged();
    }

    public class TextureHolder extends RecyclerView.ViewHolder {
        CircleImageView thumbnail;
        AutoResizeTextView nameLabel;
        public TextureHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            nameLabel = itemView.findViewById(R.id.tv_texture_name);
        }
    }
}
