/*
 * Lists the files in the app's picture directory as a three-column grid, newest first, with
 * multi-select delete and tap-to-share. onViewCreated starts a background thread running
 * loadFilesTask, which rebuilds mediaItems and posts refreshUiTask to the UI thread.
 * updateVisibility then chooses between the empty text and the grid, and creates or refreshes the
 * adapter. selectionListener is shared with the adapter. Its onResult shows or hides the delete
 * snackbar depending on the adapter's selection, and its onError opens ShareActivityNew for the
 * tapped photo.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.adapters.GalleryAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.mirror.RecentPhoto;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.ResultCallback;

public class GalleryFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    Snackbar snackbar;
    private Handler handler;
    /**
     * Raw list of RecentPhoto. It is written on the loader thread and read on the UI thread, and
     * the same list object is handed to the adapter.
     */
    private ArrayList mediaItems;
    private GalleryAdapter adapter;

    /**
     * Matches by getName() and returns the first equal index. When nothing matches it returns 0,
     * so an unknown item maps to the first entry.
     */
    private int findPosition(RecentPhoto item)
    {
        for(int i = 0; i < mediaItems.size(); i++)
            if(((RecentPhoto)mediaItems.get(i)).getName().equals(item.getName()))
                return i;
        return 0;
    }

    private Runnable loadFilesTask = new Runnable() {
        @Override
        public void run() {
            File filePath = BitmapUtils.getInstance().getAppPictureDir();
            // listFiles returns null when the path is not a readable directory. In that case the
            // list stays empty and the empty text is shown.
            File[] files = filePath.listFiles();

            // The existing list is cleared rather than replaced, so an adapter already holding it
            // sees the new contents after notifyDataSetChanged.
            if (mediaItems == null)
                mediaItems = new ArrayList();
            else
                mediaItems.clear();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String path = files[i].toString();
                    long timestamp = files[i].lastModified();
                    mediaItems.add(new RecentPhoto(i, timestamp, path));
                    // Sorting after every add keeps the list newest first at each step. The final
                    // order is the same as one sort at the end.
                    Collections.sort(mediaItems, new DateComparator());
                }
            }

            // Views may only be touched on the UI thread. If getActivity() returns null, the refresh is
            // skipped.
            Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(refreshUiTask);
        }
    };

    /**
     * Orders photos by descending timestamp. For timestamps 100 and 200, c is -100, so compare
     * returns 1 and the photo at 200 sorts first. Checking the sign of the long difference avoids
     * narrowing it to int.
     */
    private class DateComparator implements Comparator
    {

        public int compareModified(RecentPhoto obj1, RecentPhoto obj2) {
            long c = obj1.getTimestamp() - obj2.getTimestamp();
            if (c > 0) return -1;
            if (c < 0) return 1;
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareModified((RecentPhoto)o1,(RecentPhoto)o2);
        }
    }


    private Runnable refreshUiTask = new Runnable() {
        @Override
        public void run() {
            // The fragment can be detached between the post and this run, and updateVisibility
            // needs the activity and the bound views.
            if (getActivity() == null)
                return;
            updateVisibility();
        }
    };

    private void updateVisibility()
    {
        if (mediaItems != null && mediaItems.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once around mediaItems. Later refreshes only call
            // notifyDataSetChanged, because the list object is shared.
            if (adapter == null)
                adapter = new GalleryAdapter(getActivity(), mediaItems, selectionListener);
            if (recyclerView.getAdapter() == null)
                recyclerView.setAdapter(adapter);
            else
                adapter.notifyDataSetChanged();
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBar();
            ((MainActivity) getActivity()).setTitleText(
                    getResources().getString(R.string.gallery));
            ((MainActivity) getActivity()).setDoneVisible(false);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Files are read off the main thread. The load runs on every onViewCreated, so returning
        // to this screen rescans the directory.
        new Thread(loadFilesTask).start();

        // Indefinite, so it stays up until selectionListener.onResult finds the selection empty
        // and dismisses it.
        snackbar = Snackbar.make(view.findViewById(R.id.root_layout),
                getActivity().getResources().getString(R.string.delete_files), Snackbar.LENGTH_INDEFINITE)
                .setAction(getActivity().getResources().getString(R.string.delete), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // For each selected photo, this deletes the file, drops the photo from
                        // mediaItems and the adapter, and removes it from the MediaStore.
                        for (RecentPhoto obj : (ArrayList<RecentPhoto>) adapter.selectedItems) {
                            BitmapUtils.getInstance().deleteFile(obj.getName());
                            mediaItems.remove(obj);
                            adapter.notifyDataSetChanged();
                            BitmapUtils.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(obj.getName()));
                        }
                        adapter.selectedItems.clear();
                        // Called with an empty selection, onResult dismisses the snackbar.
                        // updateVisibility then shows the empty text if no photos are left.
                        selectionListener.onResult(null);
                        updateVisibility();
                    }
                });

    }

    /**
     * With nothing selected, back goes to popBackStack(). Otherwise it only clears the selection and
     * each item's selected flag.
     */
    public void handleBackPress() {
        if (adapter == null ||
                adapter.selectedItems == null || adapter.selectedItems.size() <= 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            if (adapter != null) {
                // Each item's flag is reset along with the list, so the redrawn grid shows no item
                // as selected.
                for (RecentPhoto obj : (ArrayList<RecentPhoto>) adapter.selectedItems)
                    obj.selected = false;
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                selectionListener.onResult(null);
            }
        }
    }

    private ResultCallback selectionListener = new ResultCallback() {

        @Override
        public void onResult(Object obj) {
            RecentPhoto item = (RecentPhoto)obj;
            // The argument is not used for this decision: only the size of adapter.selectedItems
            // decides between showing and dismissing the snackbar.
            if (adapter.selectedItems == null || adapter.selectedItems.size() ==0)
            {
                if (snackbar.isShown())
                    snackbar.dismiss();
            }
            else
            {
                snackbar.show();
            }
        }

        @Override
        public void onError(Object obj) {
            RecentPhoto item = (RecentPhoto)obj;
            Bundle bundle = new Bundle();
            // The tapped item is looked up in mediaItems by name. That entry's name is passed to
            // ShareActivityNew under the "filenew" extra.
            String position = ((RecentPhoto)mediaItems.get(findPosition(item))).getName();
            bundle.putParcelableArrayList("list",mediaItems);
            if (position != null) {
                Intent shareIntent = new Intent((BaseActivity) getActivity(),
                        ShareActivityNew.class);
                shareIntent.putExtra("filenew", position);
                startActivity(shareIntent);

                // The ad is shown only to users for whom AppUtils.isPremium is false, after the
                // share activity has been started.
                if (!AppUtils.isPremium((BaseActivity) getActivity()))
                    ((BaseActivity) getActivity()).showAd();
            }

        }
    };
    boolean busy=false;
    private Runnable clearBusyTask = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
