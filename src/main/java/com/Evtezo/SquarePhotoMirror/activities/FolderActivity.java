/*
 * Shows the images saved under the app's external Pictures/MirrorPhotoCollage folder as a grid,
 * newest first, with open and delete actions on each cell. FolderLoadTask scans the folder off the
 * UI thread into the shared imageUris list. It then builds a fresh FolderImageAdapter on the UI
 * thread and shows the empty text when nothing was found. Tapping a cell opens ShareActivityNew
 * with the file path. The delete icon asks first, then deletes the file and starts a new scan. A
 * banner ad fills adContainerView when the device is online and not premium.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.imageutil.AdManager;
import app.imageutil.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.bumptech.glide.request.RequestOptions;

public class FolderActivity extends Activity {
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    GridView gridView;
    ImageView backButton;
    Context context;
    private FolderLoadTask loadTask;
    private ProgressBar progressBar = null;
    /**
     * Holds Uri values built from files. Each scan replaces it, and the adapter and click handlers
     * read it.
     */
    private ArrayList imageUris;
    AdView adView;
    FolderImageAdapter imageAdapter;
    AdManager adHelper;
    @BindView(R.id.txt_NoImage)
    TextView txt_NoImage;

    /**
     * Tries three ways in turn, each only while the file still exists: the plain path, the
     * canonical path, then Context.deleteFile with just the name. The result is that of the last
     * attempt made. The media scanner broadcast goes out whatever the outcome. An exception shows
     * an error toast and returns whatever value was reached before it.
     */
    private boolean deleteImage(Uri uri) {
        boolean delete = false;
        try {
            File fdelete = new File(uri.getPath());
            delete = fdelete.delete();
            if (fdelete.exists()) {
                try {
                    delete = fdelete.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fdelete.exists()) {
                    delete = getApplicationContext().deleteFile(fdelete.getName());
                }
            }
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(fdelete)));
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
        }
        return delete;
    }

    /**
     * Returns an empty list when the folder is missing, is not a directory or holds no files.
     * Subdirectories and other extensions are skipped.
     */
    private ArrayList loadImageUris() {

        ArrayList mediaCollectionList = new ArrayList();
        HashMap mediaCollection = new HashMap();
        String[] fileNames = new String[]{".png", ".PNG", ".JPG", ".JPEG", ".jpg", ".jpeg"};
        List keyList = null;

        File file = new File(getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "MirrorPhotoCollage");

        if (file.isDirectory()) {
            File listFile[] = file.listFiles();
            if (listFile != null && listFile.length > 0) {
                // Collecting image files keyed by modification time
                int j;
                for (File aListFile : listFile) {
                    if (!aListFile.isDirectory()) {
                        // Suffixes are matched case-sensitively, so only the six listed spellings
                        // count and a name such as a.Jpg is skipped.
                        for (j = 0; j < 6; j++) {
                            if (aListFile.getAbsolutePath().endsWith(fileNames[j])) {
                                // Keyed by zero-padded modification time plus path, so keys sort by time
                                // and two files with the same timestamp both keep their own entry.
                                mediaCollection.put(String.format(Locale.US, "%020d_%s", aListFile.lastModified(), aListFile.getAbsolutePath()), Uri.fromFile(aListFile));
                            }
                        }

                    }
                }
            }
        }

        // Creating a list of keys
        keyList = new ArrayList(mediaCollection.keySet());

        // Sorting Collections of keys
        Collections.sort(keyList);

        // Descending order sorting
        for (int i = keyList.size() - 1; i >= 0; i--) {
            // Keys are zero-padded to 20 digits so string order equals time order. A file modified
            // at 5000 gets 00000000000000005000_… and sorts before one at 12000, whereas an
            // unpadded 5000 would sort after 12000. Reading the sorted keys from the end puts the
            // newest first.
            mediaCollectionList.add(mediaCollection.get(keyList.get(i)));
        }

        return mediaCollectionList;
    }

    /**
     * position is the grid index captured when the cell was drawn. It is looked up in imageUris
     * only when OK is pressed.
     */
    public void showDeleteDialog(final Context context, String message, final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean isDeleted = deleteImage((Uri) imageUris.get(position));
                if (isDeleted) {
                    // Only a successful delete removes the entry and rescans, so grid positions
                    // match the files on disk again. On failure nothing is reloaded.
                    imageUris.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    loadTask = new FolderLoadTask();
                    // The task ignores its params. The rescan replaces imageUris and installs a
                    // new adapter, so the removal above only stands until the scan finishes.
                    loadTask.execute("".split(""));
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The container shows only when asked to, the device has a network and the user is not
     * premium. Any other case hides it.
     */
    public void updateAdVisibility(boolean show) {
        if (show && AppUtils.getInstance().isNetworkAvailable(this) && !AppUtils.isPremium(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        adHelper = AdManager.getInstance(this);
        gridView = (GridView) findViewById(R.id.gridImage);
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadAd(this, adView);
        updateAdVisibility(true);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Hidden here and shown again by onPreExecute, so it is visible only while a scan runs.
        progressBar.setVisibility(View.GONE);
        loadTask = new FolderLoadTask();
        loadTask.execute("".split(""));
    }

    /**
     * The scan's result reaches the UI through the outer imageUris field, not through the task's
     * String result.
     */
    public class FolderLoadTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        protected String loadImagesInBackground(String... paths) {

            try {
                // On failure imageUris keeps its previous value, which is null before the first
                // scan, and the task still returns "yes".
                imageUris = loadImageUris();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "yes";
        }

        /**
         * Runs on the UI thread from onPostExecute. Each call builds a new adapter over the
         * current list, so the grid reflects the last scan. Any Exception or Error is printed and
         * swallowed.
         */
        protected void updateGrid(String wis) {
            try {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                imageAdapter = new FolderImageAdapter(FolderActivity.this, imageUris);
                gridView.setAdapter(imageAdapter);
                if (imageUris.size() == 0) {
                    txt_NoImage.setVisibility(View.VISIBLE);
                } else {
                    txt_NoImage.setVisibility(View.GONE);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... paths) {
            return loadImagesInBackground(paths);
        }

        protected void onPostExecute(String wis) {
            updateGrid(wis);
        }
    }

    /**
     * Holds the list it is given by reference. getItem and getItemId return the position, not the
     * Uri.
     */
    public class FolderImageAdapter extends BaseAdapter {
        ArrayList uris;
        BitmapFactory.Options options;

        public FolderImageAdapter(Context c, ArrayList imageUris) {
            uris = imageUris;
            context = c;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
        }

        public int getCount() {
            return uris.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are recycled, so the image and both listeners are set again below for each
                // position.
                convertView = LayoutInflater.from(context).inflate(R.layout.inflate, parent, false);

            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.slide);
            // Glide decodes the file Uri string to a square 200 dp on each side, converted with
            // AppUtils.dpToPx. It shows the placeholder while loading and the error drawable on
            // failure, and caches only the resized resource on disk.
            Glide.with(FolderActivity.this).load(((Uri) uris.get(position)).toString()).apply(new RequestOptions()
                    .override(AppUtils.dpToPx(context, 200.0F), AppUtils.dpToPx(context, 200.0F))
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_error)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imageView);
            RelativeLayout layout = convertView.findViewById(R.id.layout_item);
            ImageView deleteImage = convertView.findViewById(R.id.delete);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(FolderActivity.this, ShareActivityNew.class);
                        // The position is recomputed from the grid through the cell's parent
                        // rather than captured. The path comes from the activity's current
                        // imageUris. Failures here are only printed.
                        int position = gridView.getPositionForView((View) v.getParent());
                        intent.putExtra("filenew", ((Uri) imageUris.get(position)).getPath());
                        intent.putExtra("isVideo", false);
                        startActivity(intent);
                        adHelper.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the captured position, which is the index this cell had when it was
                    // last drawn.
                    showDeleteDialog(context, getResources().getString(R.string.doYouWantToDelete), position);
                }
            });
            return convertView;
        }
    }
}
