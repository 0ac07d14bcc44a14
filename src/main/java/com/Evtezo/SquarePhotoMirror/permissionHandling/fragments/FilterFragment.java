/*
 * Shows one image in a GPU preview with a horizontal strip of filter thumbnails, and returns the
 * filtered result to the calling activity. onCreateView decodes a small source bitmap for the
 * strip, then starts a background task that renders one thumbnail per entry of
 * FilterConfigs.allConfigs. Once the frame is laid out, it decodes a larger preview sized to that
 * frame. Tapping a thumbnail writes that config into slot 0 of the static
 * FilterConfigs.selectedConfigs array, which this fragment also holds as filterConfigs, and
 * re-renders the preview. Saving reads the rendered bitmap from the GL view, writes it to a temp
 * file off the UI thread and finishes with its URI.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;

import app.adapter.ThumbnailAdapter;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.imageutil.ImageLayoutUtils;
import app.mirror.ImageItem;
import app.touch.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

import filter.Filter;
import filter.FilterConfigs;

public class FilterFragment extends Fragment  {
    ThumbnailAdapter thumbnailAdapter;
    /**
     * sourceBitmap is decoded at up to 200x200 and feeds the thumbnail strip; previewBitmap is
     * decoded to the measured frame size and feeds the GL view.
     */
    Bitmap sourceBitmap,previewBitmap;
    Point previewSize;
    /**
     * Raw list of ImageItem, appended to by the background thumbnail task and handed to the
     * adapter on the UI thread.
     */
    List thumbnails;
    BitmapUtils imageLoader;
    int selectedFilter;
    String imagePath="";
    @BindView(R.id.cont_category1)
    ConstraintLayout cont_category1;
    @BindView(R.id.fl_collage)
    FrameLayout fl_collage;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;

    @BindView(R.id.rvthumbView)
    RecyclerView rvthumbView;
    LinearLayoutManager layoutManager;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout action_save;
    @BindView(R.id.vip)
    TextView vip;
    @BindView(R.id.buynow)
    TextView buynow;
    /**
     * Cleared on every thumbnail tap and in resetViews; nothing in this class sets it to true.
     */
    boolean vipLocked=false;
    /**
     * Last tapped thumbnail index. handleBack reads it: 0 means leave without saving.
     */
    int selectedPosition;
    /**
     * Reused between calls to applyFilters so each rebuild clears one buffer instead of allocating
     * a new one.
     */
    private StringBuilder filterBuilder;
    /**
     * After onCreateView this is the same array object as FilterConfigs.selectedConfigs, so writes
     * to either are seen by both.
     */
    private Filter[] filterConfigs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments; the path may still be null, which
        // later code checks before decoding.
        imagePath = getArguments().getString("SELECTED_IMAGES");
        imageLoader = BitmapUtils.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_image_edit, container, false);
        ButterKnife.bind(this, view);
        if(getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setDoneIcon(R.mipmap.camera_filter_back);
            ((SubActivity)getActivity()).setTitleText(getResources().getString(R.string.filter));
        }
        // Must be assigned before resetFilterConfigs and any applyFilters call, because both
        // iterate this array.
        filterConfigs = FilterConfigs.selectedConfigs;

        resetFilterConfigs();
        // First surface callback: renders the current filter chain as soon as the GL surface
        // exists.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                applyFilters();
            }
        });

        if (imagePath != null) {
            // The small decode keeps per-config native filtering in generateThumbnails cheap.
            sourceBitmap = imageLoader.decodeScaledOriented(imagePath, 200, 200);

        }

        // Builds the adapter only when sourceBitmap decoded, so thumbnailAdapter stays null if
        // imagePath was null or decoding failed.
        setupThumbnails();

        new GenerateThumbsTask().execute("");

        fl_collage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the preview is decoded only once, on the first layout pass.
                fl_collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = fl_collage.getMeasuredWidth();
                int h = fl_collage.getMeasuredHeight();

                previewBitmap = imageLoader.decodeScaledOriented(imagePath, w, h);
                if(previewBitmap!=null) {
                    // The frame is resized to the preview's aspect-fitted size, so the GL view
                    // matches the image shape.
                    previewSize = ImageLayoutUtils.fitAspectRatio(new Point(previewBitmap.getWidth(), previewBitmap.getHeight()), w, h);
                    fl_collage.getLayoutParams().height = previewSize.y;
                    fl_collage.getLayoutParams().width = previewSize.x;
                    fl_collage.requestLayout();

                    // Registers a surface callback that loads previewBitmap into the GL view, so
                    // it runs only when a preview was decoded.
                    setupSurfaceCallback();
                }
            }
        });
        rvthumbView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvthumbView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                selectedPosition = position;
                vipLocked=false;
                vip.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                thumbnailAdapter.setSelectedPosition(selectedPosition);
                // A -1 position still clears the badges and the adapter selection, but leaves the
                // filter unchanged.
                if(selectedPosition == -1)
                {
                    return;
                }
                Filter config = FilterConfigs.allConfigs[selectedPosition];

                selectedFilter = selectedPosition;
                // Writing slot 0 also updates filterConfigs, so applyFilters picks up the tapped
                // config. For example, tapping position 3 renders allConfigs[3].
                FilterConfigs.selectedConfigs[0] = config;
                onFilterChanged();
                applyFilters();
            }

            @Override public void onItemLongClick(View view, int position) {
            }
        }));

        vip.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        buynow.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }
    public void onFilterChanged() {

    }


    /**
     * Joins every non-empty config string with single spaces and sends the chain to the GL view.
     * For example, configs "A", "" and "B" give "A B": the empty one is skipped and the trailing
     * space is deleted.
     */
    private void applyFilters() {
        if (filterBuilder == null) {
            filterBuilder = new StringBuilder();
        } else {
            filterBuilder.delete(0, filterBuilder.length());
        }

        for (Filter config : filterConfigs) {
            String s1 = config.getConfig();
            if (!TextUtils.isEmpty(s1)) {
                filterBuilder.append(s1).append(" ");
            }
        }

        if (filterBuilder.length() > 0) {
            filterBuilder.deleteCharAt(filterBuilder.length() - 1);
        }

        ivMain.setFilterWithConfig(filterBuilder.toString());

        // Intensity comes only from slot 0, and only when that config is adjustable and has a
        // config string.
        Filter config = filterConfigs[0];
        if (config.adjustable && !TextUtils.isEmpty(config.getConfig())) {
            ivMain.setFilterIntensity(config.intensity);
        }
    }

    /**
     * Puts allConfigs[0] into slot 0, then clears the value of adjustable entries and releases
     * every entry in filterConfigs, including that new slot-0 entry.
     */
    private void resetFilterConfigs() {
        Filter configs = FilterConfigs.allConfigs[0];


        FilterConfigs.selectedConfigs[0] = configs;
        for (Filter config : filterConfigs) {
            if (config.adjustable)
                config.setValue("");
            config.release();
        }
    }


    /**
     * Leaves the strip without an adapter when sourceBitmap is missing or recycled. Otherwise it
     * highlights position 0 as the starting selection.
     */
    private void setupThumbnails() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            thumbnailAdapter = new ThumbnailAdapter(getActivity(), sourceBitmap);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvthumbView.setLayoutManager(layoutManager);
            rvthumbView.setAdapter(thumbnailAdapter);
            if (thumbnailAdapter != null)
                thumbnailAdapter.setSelectedPosition(0);
        }
    }

    /**
     * Position 0 exits without saving. Any other position, including -1, saves only while both the
     * vip and buynow labels are hidden.
     */
    public void handleBack(){
        if(selectedPosition ==0)
        {
            exitEditor();
        } else if (vip.getVisibility() != View.VISIBLE &&
                buynow.getVisibility() != View.VISIBLE) {
            saveImage();
        }
    }
    public void exitEditor() {
        if(getActivity()!=null)
            getActivity().finish();
    }
    private void setupSurfaceCallback() {
        try {
            ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    ivMain.setImageBitmap(previewBitmap);
                    // Sets a chain of adjust steps in place of the selected filter once the
                    // preview bitmap is loaded.
                    ivMain.setFilterWithConfig("@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0");
                }
            });
        }catch (OutOfMemoryError | Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the background thread of GenerateThumbsTask, filtering sourceBitmap at full
     * intensity once per config. An OutOfMemoryError or other exception stops the loop, and the
     * items already added are kept.
     */
    private void generateThumbnails() {
        try {
            thumbnails = new ArrayList<>(10);
            for (int i = 0; i < FilterConfigs.allConfigs.length; i++) {

                String config = FilterConfigs.allConfigs[i].getConfig();
                Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(sourceBitmap, config, 1.0f);

                ImageItem item = new ImageItem();
                item.setBitmap(bitmap);
                item.setTitle(FilterConfigs.allConfigs[i].getName());
                thumbnails.add(item);
                refreshThumbnails();
            }
        }catch (OutOfMemoryError o) {
            System.gc();
        }catch (Exception e)
        {
            // keep the thumbnails generated so far
        }

    }
    /**
     * Pushes the list to the adapter only when its size is exactly 10, 20, 30 or 40, or above 50.
     * For example, with 25 configs the adapter is updated at sizes 10 and 20.
     */
    public void refreshThumbnails() {
        if(thumbnails.size()==10 || thumbnails.size() ==20 || thumbnails.size()== 30|| thumbnails.size()==40 || thumbnails.size() >50)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thumbnailAdapter.updateThumbs(getActivity(),thumbnails);
            }
        });
    }
    public void  saveImage(){
        // Shows the loading indicator; it is hidden again only when the save produces no file,
        // because a successful save finishes the activity.
        action_save.setVisibility(View.VISIBLE);
        ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {

            @Override
            public void get(Bitmap bitmap) {

                new SaveImageTask().execute(bitmap);
            }
        });
    }
    public void resetViews(){
        if (thumbnailAdapter != null)
            thumbnailAdapter.notifyDataSetChanged();
        vipLocked=false;
        vip.setVisibility(View.GONE);
        buynow.setVisibility(View.GONE);
    }


    /**
     * Writes the rendered bitmap to a temp file and recycles it. onPostExecute checks file rather
     * than the Boolean result, so a null file hides the indicator and a set file returns its URI
     * with RESULT_OK.
     */
    private class SaveImageTask extends AsyncTask<Bitmap,Void,Boolean> {
        File file;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            if(params[0]!=null && !params[0].isRecycled()) {
                file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

                BitmapUtils.getInstance().saveBitmap(file, params[0]);

                params[0].recycle();

                return true;
            }
            else
            return null;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (file == null) {
                action_save.setVisibility(View.GONE);
                return;
            }
            Intent resultIntent = new Intent(getActivity(), MainActivity.class);
            Uri uri = Uri.fromFile(file);
            resultIntent.setData(uri);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }
    /**
     * Moves generateThumbnails off the UI thread; its returned string is not used.
     */
    private class GenerateThumbsTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            generateThumbnails();
            return "Executed";
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the next icon that onCreateView replaced.
        if(getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        try {
            // Source and preview bitmaps are recycled only when the thumbnail list is non-empty.
            // Any exception, such as a null item bitmap, is printed and cleanup stops there.
            if ( thumbnails != null && thumbnails.size() >0) {
                for (int i = 0; i < thumbnails.size(); i++) {
                    ((ImageItem) thumbnails.get(i)).getBitmap().recycle();
                }
                thumbnails.clear();
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    previewBitmap.recycle();
                }

            }

        } catch (Exception e) { e.printStackTrace();
        }
    }
}
