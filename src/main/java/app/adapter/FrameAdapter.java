/*
 * Lists frame images as thumbnails, where each list item is a drawable resource id that Glide
 * loads at one fixed square size. One position can be marked selected through setSelectedPosition.
 * That row gets an accent background and every other row gets black.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppUtils;
import com.bumptech.glide.request.RequestOptions;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    Context context;
    /**
     * Raw list whose elements are unboxed to int when bound, so each must be an Integer resource
     * id.
     */
    List items;
    private  int imageSize;
    private RequestOptions requestOptions;

    /**
     * -1 means no row is selected, which is the starting state.
     */
    int selectedPosition = -1;

    public FrameAdapter(Context ctx, List t_items) {
        context = ctx;
        items = t_items;
        imageSize = AppUtils.getInstance().dpToPixels(context, 100.0f);
        // Shared by every load, so all thumbnails are requested at the same imageSize by imageSize
        // pixel size.
        requestOptions = (RequestOptions) new RequestOptions().override(imageSize, imageSize);
    }

    @Override
    public int getItemViewType(int i) {
        // A single view type, so every row uses the rv_bg_item layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_bg_item, viewGroup, false);
        return new FrameHolder(view);
    }


    @Override
    public void onBindViewHolder(FrameHolder bgThumbHolder, int i) {
        int filterImage = (int) items.get(i);
        Glide.with(context)
                .load(filterImage)
                .apply(requestOptions)

                .into(bgThumbHolder.thumbnail);

        if (selectedPosition != -1 && selectedPosition == i) {
            bgThumbHolder.coverLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            bgThumbHolder.coverLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
    }

    public void setSelectedPosition(int pos){
        // Rebinds all rows, so the previously selected row loses its highlight as well.
        selectedPosition = pos;
        notifyDataSetChanged();
    }


    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView thumbnail;
        LinearLayout coverLayout;

        public FrameHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_water_fame_item);
            coverLayout = itemView.findViewById(R.id.iv_frame_cover);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
