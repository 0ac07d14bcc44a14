/*
 * Lists image folders, each an OverlayGroup, one text row apiece, showing the folder's file name
 * and item count. A tap sends that folder's display name, file name and position to the
 * EventCallback. setBuckets swaps the list reference and rebinds all rows, and a null list shows
 * no rows.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;

import app.mirror.OverlayGroup;

import app.imageutil.EventCallback;

public class BucketsListAdapter extends RecyclerView.Adapter {


    Context context;
    EventCallback listener;
    ArrayList buckets;

    public BucketsListAdapter(ArrayList list, Context context, EventCallback listener) {
        buckets = list;
        this.listener = listener;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if (buckets != null)
            return buckets.size();
        else
            return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {

        // The label joins getFileName with the size of getItems. For example, a folder with 42
        // items shows "Camera (42)".
        holder.tvBucketNameAndCount.setText(((OverlayGroup) buckets.get(position)).getFileName() + " (" + ((OverlayGroup) buckets.get(position)).getItems().size() + ")");


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This uses the three-argument form of onEvent, passing the display name first,
                // then the file name, then the position as bound.
                listener.onEvent(((OverlayGroup) buckets.get(position)).getDisplayName(), ((OverlayGroup) buckets.get(position)).getFileName(), position);
            }

        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt)
        TextView tvBucketNameAndCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The list reference is kept as-is, and every row is redrawn.
     */
    public void setBuckets(ArrayList buckets) {
        this.buckets = buckets;
        notifyDataSetChanged();
    }
}
