/*
 * Shows photos in a grid of square cells, each a third of the screen wide, and lets the user build
 * a multi-selection. Each RecentPhoto carries its own selected flag, which drives the overlay and
 * is kept in step with the public selectedItems list. bindItem stores the photo as the container's
 * tag, and both click handlers read it back from there. A long click toggles a photo, while a
 * click with nothing selected hands the photo to listener.onError.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.imageutil.AppUtils;
import app.imageutil.ResultCallback;
import app.mirror.RecentPhoto;

public class GalleryAdapter
  extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
  /**
   * Created on the first toggle; null and empty both mean nothing is selected.
   */
  public ArrayList selectedItems;
  private Context context;
  private ArrayList items;
  private ResultCallback listener;
  private int itemSize;
  
  public GalleryAdapter(Context context,ArrayList items, ResultCallback listener)
  {
    this.context = context;
    this.items = items;
    this.listener = listener;
    DisplayMetrics displayMetrics = AppUtils.getInstance().getDisplayMetrics2(context);
    int screenwidth = displayMetrics.widthPixels ;
    // Integer division, e.g. a 1080 px wide screen gives 360 px cells.
    itemSize = screenwidth / 3;
  }
  
  private void setOverlayVisibility(RecentPhoto paramRecentPhoto, View paramView)
  {
    // 4 and 0 are View.INVISIBLE and View.VISIBLE; invisible keeps the overlay's space in the
    // layout.
    int i = 4;
    if (paramRecentPhoto.selected) {
      i = 0;
    }
    paramView.setVisibility(i);
  }


  @Override
  public GalleryAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false);
    return new GalleryAdapter.ViewHolder(view);
  }
  
  @Override
  public int getItemCount()
  {
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder( GalleryAdapter.ViewHolder holder, int i)
  {
    bindItem(holder,i);
  }
  
  public void bindItem( GalleryAdapter.ViewHolder paramViewHolder, int paramInt)
  {
    RecentPhoto recentPhoto = (RecentPhoto)this.items.get(paramInt);
    Glide.with(this.context).load(recentPhoto.getName()).into(paramViewHolder.imageView);
    // The click handlers find the photo only through this tag, so it must be reset on every bind,
    // including for recycled holders.
    paramViewHolder.cont.setTag(recentPhoto);
    setOverlayVisibility(recentPhoto, paramViewHolder.viewAlpha);
  }
  
  protected class ViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(R.id.cont)
    View cont;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.view_alpha)
    View viewAlpha;

    public ViewHolder(View paramView)
    {
      super(paramView);
      ButterKnife.bind(this, paramView);
      View view = this.cont;
      android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // The layout params exist because the row was inflated against the parent; setting both
      // sides to itemSize makes the cell square.
      layoutParams.height = itemSize;
      view = this.cont;
      layoutParams = view.getLayoutParams();
      layoutParams.width = itemSize;
    }
    
    @OnClick({R.id.cont})
    protected void onClick(View paramView)
    {
      // Null and empty both count as no selection, so the first photo can only be picked by a long
      // click.
      if ((selectedItems == null) || (selectedItems.size() <= 0))
      {
        listener.onError(paramView.getTag());
        return;
      }
      // While a selection is active, a click toggles the item like a long click
      onLongClick(paramView);
    }
    
    @OnLongClick({R.id.cont})
    protected boolean onLongClick(View paramView)
    {
      RecentPhoto paramRecentPhoto = (RecentPhoto)paramView.getTag();
      if (paramRecentPhoto.selected) {
        paramRecentPhoto.selected = false;
      } else {

        paramRecentPhoto.selected = true;
      }
      GalleryAdapter.this.setOverlayVisibility(paramRecentPhoto, this.viewAlpha);
      if (selectedItems == null) {
        selectedItems = new ArrayList();
      }
      if (paramRecentPhoto.selected) {
        selectedItems.add(paramRecentPhoto);
      } else {

        // A photo is added only when its flag turns on, so each selected photo sits in the list
        // once and this removes that entry.
        selectedItems.remove(paramRecentPhoto);
      }

      // The listener gets the photo after its flag, its overlay and the list are all updated.
      listener.onResult(paramView.getTag());
      return true;
    }
  }
}
