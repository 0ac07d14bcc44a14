/*
 * Shows filter preview thumbnails. Until updateThumbs is called, the list has a single row holding
 * the placeholder bitmap; afterwards it has one row per ImageItem with its bitmap and title.
 * Binding retries once after an OutOfMemoryError and swallows other exceptions, so a failing row
 * is left partly drawn instead of stopping the list. One row can be marked selected, which swaps
 * its cover drawable.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;
import java.util.List;

import app.mirror.ImageItem;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    Context context;
    List<ImageItem> thumbs = new ArrayList<>();

    private int selectedPosition = -1;
    /**
     * Shown whenever thumbs is empty, both in placeholder mode and if an empty list is passed
     * later.
     */
    Bitmap placeholderBitmap;

    // 1 while only the placeholder bitmap is shown, 2 once thumbs are set
    static int hasPlaceholder;

    public ThumbnailAdapter(Context ctx,Bitmap placeholderBm) {
        hasPlaceholder = 1;
        context = ctx;
        placeholderBitmap = placeholderBm;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if(hasPlaceholder==1){
            return 1;
        } else {
            return thumbs.size();
        }
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_filter_thumb_item, viewGroup, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder filterHolder, final int i) {
        try {
            // With no thumbs only the image is set, leaving the name label untouched.
            if(thumbs.size()==0) {
                filterHolder.thumbImage.setImageBitmap(placeholderBitmap);
            } else {
                filterHolder.thumbImage.setImageBitmap(thumbs.get(i).getBitmap());
                filterHolder.nameText.setText(thumbs.get(i).getTitle());
            }
        }catch (OutOfMemoryError e){
            System.gc();
            try{
                if(thumbs.size()==0){
                    filterHolder.thumbImage.setImageBitmap(placeholderBitmap);
                } else {
                    filterHolder.thumbImage.setImageBitmap(thumbs.get(i).getBitmap());
                }
            }catch (OutOfMemoryError ex) {
                System.gc();
            }
        }catch(Exception ex) { }

        filterHolder.vipBadge.setVisibility(View.GONE);


        if(selectedPosition != -1&&selectedPosition == i) {
            filterHolder.coverOverlay.setImageResource(R.drawable.filter_overlay_selected);
        } else {
            filterHolder.coverOverlay.setImageResource(R.drawable.filter_overlay);
        }
    }

    public void updateThumbs(Context ctx,List<ImageItem> thumbs) {
        hasPlaceholder = 2;
        context = ctx;
        // Keeps the caller's list itself, so later changes to it show up at the next rebind; an
        // empty list gives zero rows.
        this.thumbs = thumbs;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos){
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }


    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, coverOverlay, vipBadge;
        TextView nameText;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.thumbnail);
            coverOverlay = (ImageView) itemView.findViewById(R.id.thumbnail_cover);
            vipBadge = (ImageView) itemView.findViewById(R.id.thumbnail_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
