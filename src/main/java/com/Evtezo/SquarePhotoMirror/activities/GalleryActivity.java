/*
 * Lets the user pick images from the device's MediaStore on two levels: a list of image buckets,
 * then one bucket's images in a four-column grid. Both queries run on a background scheduler and
 * hand their lists back on the main thread. There they are dropped if the activity is finishing or
 * destroyed. Picks collect in selectedImages, which is kept while moving between buckets. With a
 * limit of one, the first pick returns at once. Otherwise a horizontal strip shows the picks until
 * start is pressed. Back from the grid returns to the bucket list, and back from the list cancels.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.adapters.BucketAllImagesAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.BucketsListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.SelectedAllImagesAdapter;

import app.imageutil.AppUtils;
import app.imageutil.EventCallback;

import app.mirror.CaptionStyle;
import app.mirror.OverlayAsset;
import app.mirror.OverlayGroup;

import scheduling.SchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mainthread.MainThreadScheduler;

/**
 * Picker that lists image buckets, then one bucket's images. Up to imageLimit chosen paths are
 * returned under "result" with RESULT_OK.
 */
public class GalleryActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.rvBucketsList)
    RecyclerView rvBucketsList;
    @BindView(R.id.rvParticularBucketImages)
    RecyclerView rvParticularBucketImages;
    @BindView(R.id.rvSelectedImages)
    RecyclerView rvSelectedImages;
    @BindView(R.id.selectedLayout)
    LinearLayout selectedLayout;
    BucketsListAdapter bucketsAdapter;
    BucketAllImagesAdapter allImagesAdapter;
    /**
     * buckets holds OverlayGroup entries and bucketImages holds CaptionStyle entries. Each query
     * replaces its list as a whole.
     */
    ArrayList buckets, bucketImages;
    AppUtils adHelper;
    ArrayList selectedImages;
    @BindView(R.id.noMedia)
    TextView noMedia;
    SelectedAllImagesAdapter selectedAdapter;
    /**
     * Read from the "max" extra in onCreate. A value of 1 means single-pick mode.
     */
    int imageLimit = 1;

    /**
     * Results are observed on the main-thread scheduler, so onBucketsLoaded may touch views
     * directly.
     */
    private void loadBuckets() {
        // Errors from the bucket query go to onBucketsError, then show the empty state.
        io.reactivex.rxjava3.core.Single.fromCallable(() -> queryBuckets()).subscribeOn(SchedulerProvider.background()).observeOn(MainThreadScheduler.instance())
                .subscribe(p -> onBucketsLoaded((ArrayList) p), p -> {
                    onBucketsError((Throwable) p);
                    onBucketsLoaded(new ArrayList());
                });
    }

    /**
     * Created when the first bucket is opened. Later buckets only swap the list through setImages,
     * so the same adapter and callback stay attached.
     */
    private void setupBucketImagesAdapter() {
        if (allImagesAdapter == null) {
            allImagesAdapter = new BucketAllImagesAdapter(bucketImages, this, new EventCallback() {
                @Override
                public void onEvent(Object p0, Object p1, Object p2) {
                    int position = (int) p1;
                    String imagePath = String.valueOf(p0);
                    // Single-pick mode returns at once through the start handler with the one
                    // path. selectedAdapter is never created in this mode and is not touched here.
                    if (imageLimit == 1) {
                        selectedImages.add(imagePath);
                        OnClick(start);
                    } else {

                        // p0 is taken as the image's path string. With a limit of 3 and two picks,
                        // a tap adds the third and the label reads (3). The next tap only shows
                        // the toast. Each tap adds an entry, so one image tapped twice counts
                        // twice.
                        if (selectedImages.size() == imageLimit) {
                            Toast.makeText(GalleryActivity.this, getResources().getString(R.string.txt_more_than) + " " + imageLimit + " " + getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
                        } else {
                            // Needed because onCreate disables start in multi-pick mode until the
                            // first pick.
                            start.setEnabled(true);
                            selectedImages.add(imagePath);
                            start.setText(String.format(getResources().getString(R.string.startSelect) + "(%1$d)", selectedImages.size()));
                            selectedAdapter.notifyDataSetChanged();
                        }

                    }
                }
            });
            rvParticularBucketImages.setAdapter(allImagesAdapter);
        } else {
            allImagesAdapter.setImages(bucketImages);
        }
    }

    private void setupBucketsAdapter() {
        if (bucketsAdapter == null) {
            // The callback reads the buckets field at tap time, so it indexes the latest loaded
            // list. p1 becomes the title and p2 is the position.
            bucketsAdapter = new BucketsListAdapter(buckets, this, new EventCallback() {
                @Override
                public void onEvent(Object p0, Object p1, Object p2) {
                    int position = (int) p2;
                    tv_title.setText((String) p1);
                    // The group's display name holds the bucket id set in queryBuckets, which
                    // queryBucketImages filters on.
                    loadBucketImages(((OverlayGroup) buckets.get(position)).getDisplayName());
                }
            });
            rvBucketsList.setAdapter(bucketsAdapter);
        } else {
            bucketsAdapter.setBuckets(buckets);
        }
    }

    /**
     * Only called in multi-pick mode, with p0 as the index to remove. start stays enabled when the
     * list empties, and the empty check in OnClick stops it returning nothing.
     */
    private void setupSelectedAdapter() {
        selectedAdapter = new SelectedAllImagesAdapter(selectedImages, this, new EventCallback() {
            @Override
            public void onEvent(Object p0, Object p1, Object p2) {
                int position = (int) p0;
                if (selectedImages.size() > 0) {
                    selectedImages.remove(position);
                    start.setText(String.format(getResources().getString(R.string.startSelect) + "(%1$d)", selectedImages.size()));
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        rvSelectedImages.setAdapter(selectedAdapter);
    }

    /**
     * Scans every external image once. Each row becomes an OverlayAsset holding the image id,
     * bucket name, bucket id, MIME type and content Uri. data records bucket ids in first-seen
     * order, and buckArray gets one OverlayGroup per id, described by its first image's Uri. A
     * second pass adds a copy of each asset to the group at its id's index. For rows in buckets 7,
     * 9 and 7, data is [7, 9], group 0 gets the first and third images and group 1 the second.
     */
    private ArrayList queryBuckets() {
        ArrayList buckets = new ArrayList();
        ArrayList data = new ArrayList();
        ArrayList buckArray = new ArrayList();
        final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.MIME_TYPE};
        final Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor finalCursorImages = this.getContentResolver()
                .query(queryUri, projection, null,
                        null, null);
        int id_cc = finalCursorImages.getColumnIndex(MediaStore.Images.Media._ID);
        while (finalCursorImages.moveToNext()) {


            int imageId = finalCursorImages.getInt(id_cc);
            String imageName = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String imagePath = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String imageType = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            OverlayAsset item = new OverlayAsset();
            item.setPreviewPath(String.valueOf(imageId));
            item.setFileName(imageName);
            item.setDisplayName(imagePath);
            item.setCategory(imageType);
            item.setDescription(uri.toString());
            buckets.add(item);


            if (!data.contains(imagePath)) {
                data.add(imagePath);
                OverlayGroup bucket = new OverlayGroup();
                bucket.setDisplayName(imagePath);
                bucket.setFileName(imageName);
                bucket.setDescription(uri.toString());
                buckArray.add(bucket);
            }
        }

        for (int i = 0; i < buckets.size(); i++) {
            if (data.contains("" + ((OverlayAsset) buckets.get(i)).getDisplayName())) {
                int index = data.indexOf("" + ((OverlayAsset) buckets.get(i)).getDisplayName());
                OverlayAsset item = new OverlayAsset();
                // The copy keeps the content Uri under subCategory instead of description.
                item.setSubCategory(((OverlayAsset) buckets.get(i)).getDescription());
                item.setCategory(((OverlayAsset) buckets.get(i)).getCategory());
                item.setDisplayName(((OverlayAsset) buckets.get(i)).getDisplayName());
                item.setFileName(((OverlayAsset) buckets.get(i)).getFileName());
                item.setPreviewPath(((OverlayAsset) buckets.get(i)).getPreviewPath());
                ((OverlayGroup) buckArray.get(index)).addItem(item);
            }
        }
        finalCursorImages.close();
        return buckArray;
    }

    /**
     * A null or empty list shows the no-media text and hides the bucket list. Past the lifecycle
     * check, the adapter is always created or refreshed.
     */
    private void onBucketsLoaded(ArrayList tags) {
        // Check for lifecycle
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Update bucket list and redraw list
        this.buckets = tags;
        if (buckets == null || (buckets != null && buckets.size() == 0)) {
            noMedia.setVisibility(View.VISIBLE);
            rvBucketsList.setVisibility(View.GONE);
        }
        setupBucketsAdapter();
    }

    private static void onBucketsError(Throwable throwable) {
        // Loading errors are ignored
    }


    /**
     * Fetches only rows whose BUCKET_ID equals bucketId and wraps each in a CaptionStyle. text
     * holds the content Uri, fontName the file's display name, shadowColor the modified time and
     * colorHex the size, all as strings. No sort order is passed, so the list is the provider's
     * order reversed.
     */
    private ArrayList queryBucketImages(String bucketId) {
        ArrayList bucketImages = new ArrayList();

        int id_cc;
        final Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.SIZE};


        final Cursor finalCursorImages = this.getContentResolver()
                .query(queryUri, projection, MediaStore.Images.Media.BUCKET_ID + " = ?",
                        new String[]{String.valueOf(bucketId)}, null);
        id_cc = finalCursorImages.getColumnIndex(MediaStore.Images.Media._ID);
        while (finalCursorImages.moveToNext()) {


            int imageId = finalCursorImages.getInt(id_cc);
            String imageName = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String imagePath = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            String dm = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            String size = finalCursorImages.getString(finalCursorImages.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            CaptionStyle style = new CaptionStyle();
            style.setText(uri.toString());
            style.setFontName(imagePath);
            style.setShadowColor(dm);
            style.setColorHex(size);

            bucketImages.add(style);


        }

        finalCursorImages.close();
        Collections.reverse(bucketImages);
        return bucketImages;
    }

    /**
     * The grid's visibility set here is what onBackPressed checks to choose between closing the
     * grid and leaving.
     */
    private void onBucketImagesLoaded(ArrayList images) {
        // Check for lifecycle
        if (isDestroyed() || isFinishing()) {
            return;
        }

        this.bucketImages = images;
        rvParticularBucketImages.setVisibility(View.VISIBLE);
        setupBucketImagesAdapter();
    }

    private static void onBucketImagesError(Throwable throwable) {
        // Loading errors are ignored
    }

    /**
     * start returns only when at least one path is picked. The raw ArrayList goes through
     * putExtra's Serializable overload, so callers read it back with getSerializableExtra.
     */
    @OnClick({R.id.iv_back, R.id.start})
    void OnClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.start:


                if (selectedImages == null || (selectedImages != null && selectedImages.size() == 0)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", selectedImages);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }

    public void loadBucketImages(String bucketId) {
        // Errors are dropped, so a failed bucket leaves the grid as it was while the title already
        // names the new bucket.
        io.reactivex.rxjava3.core.Single.fromCallable(() -> queryBucketImages(bucketId)).subscribeOn(SchedulerProvider.background()).observeOn(MainThreadScheduler.instance())
                .subscribe(p -> onBucketImagesLoaded((ArrayList) p), p -> onBucketImagesError((Throwable) p));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Picks are kept when leaving the grid, so choices from several buckets add up.
        if (rvParticularBucketImages.getVisibility() == View.VISIBLE) {

            rvParticularBucketImages.setVisibility(View.GONE);
            tv_title.setText(getResources().getString(R.string.all_folders));
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra gives 1, which is single-pick mode.
        imageLimit = intent.getIntExtra("max", 1);
        adHelper = AppUtils.getInstance();
        buckets = new ArrayList();
        rvBucketsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSelectedImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvParticularBucketImages.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        // The adapter is made over the empty list before the query starts. The query's result
        // arrives later on the main thread and is swapped in through setBuckets.
        setupBucketsAdapter();
        loadBuckets();

        tv_title.setText(getResources().getString(R.string.all_folders));
        selectedImages = new ArrayList();

        rvParticularBucketImages.setVisibility(View.GONE);
        if (imageLimit == 1) {
            selectedLayout.setVisibility(View.GONE);

        } else {
            // In multi-pick mode start stays disabled until the first pick enables it.
            start.setEnabled(false);
            setupSelectedAdapter();
        }
        start.setText(String.format(getResources().getString(R.string.startSelect) + "(%1$d)", 0));
    }
}
