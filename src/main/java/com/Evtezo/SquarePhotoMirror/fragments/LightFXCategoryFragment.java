/*
 * Shows one category of light effects as a horizontal list and passes each tapped item back to
 * LightFXFragment. The page position comes from the pager-item arguments, and the item list is
 * read from the shared CollageCatalog at that index once the view exists. If the MainActivity host
 * has a pending item position, the list moves to it and marks it selected, then sets the request
 * to -1 so no other page acts on it again.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.LightFXItemAdapter;
import com.Evtezo.SquarePhotoMirror.listeners.ItemSelectListener;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.models.FxItem;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.example.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.List;

public class LightFXCategoryFragment extends Fragment {


    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;


    protected AppUtils settings;
    int position;
    List<FxItem> items;
    CollageCatalog catalog;
    private LightFXItemAdapter adapter;
    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        settings=AppUtils.getInstance();
        // FragmentPagerItem.getPosition reads the page position that FragmentPagerItemAdapter
        // stored in this fragment's arguments.
        position=FragmentPagerItem.getPosition(o());
        catalog = CollageCatalog.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_collage_option_item, container, false);
        ButterKnife.bind(this,layout);

        return layout;

    }

    /**
     * The layout manager is always set, but the adapter is created only when items is non-null. A
     * null list leaves the RecyclerView with no adapter, so it shows no items.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(i(), LinearLayoutManager.HORIZONTAL, false));
        if (items != null) {
            adapter=new LightFXItemAdapter(i(), items, new ItemSelectListener() {
                @Override
                public void onItemSelected(Object data) {
                    // The payload is the tapped item's index inside this category. The cast
                    // unboxes an Integer, so any other payload type throws ClassCastException.
                    int index = (int) data;
                    MainActivity mainActivity=null;
                    if (i() instanceof MainActivity) {
                        mainActivity = ((MainActivity) i());

                    }

                    // The tap is forwarded only when E() is a LightFXFragment; otherwise it is
                    // ignored. For example, tapping the fourth item on the third page calls
                    // selectItem(2, 3).
                    if(E() instanceof LightFXFragment){
                        ((LightFXFragment)E()).selectItem(position,index);
                    }
                }
            });
            recyclerView.setAdapter(adapter);

            // scroll to and highlight an item the activity asked for, then clear the request
            if (i() instanceof MainActivity && ((MainActivity) i()).pendingItemPosition != -1) {
                recyclerView.k1(((MainActivity) i()).pendingItemPosition);
                if (this.adapter != null) {
                    this.adapter.setSelectedPosition(((MainActivity) i()).pendingItemPosition);
                }
                ((MainActivity) i()).pendingItemPosition = -1;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecyclerView depends on items, so the list must be fetched here, before that call.
        items = catalog.categories[position].getItems();
        setupRecyclerView();

    }

}
