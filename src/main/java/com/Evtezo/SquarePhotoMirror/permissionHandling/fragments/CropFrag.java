/*
 * Runs a crop screen in three steps. In onCreate it reads the source path and the shared
 * singletons and creates the handler. In onCreateView it binds the views. In onViewCreated it
 * loads the bitmap, builds the ratio strip and listens for crop changes. On the first load the
 * bitmap is held until flMain has been measured; then flMain is fitted to the image's aspect
 * ratio. A ratio pick, the first layout and each crop change all post a delayed runnable that
 * turns the crop frame into a size in sourceBitmap pixels and prints it in the host's title.
 * saveCroppedImage writes the crop to a temp file off the main thread and finishes the activity
 * with its path.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.adapters.RatioAdapter;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

import app.listener.FilterSelectListener;

import callback.CropDataCallback;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.mirror.CropRequest;
import app.mirror.MirrorConfig;

/**
 * Crop screen: loads the image named by the "source" argument, applies the ratio picked from a
 * horizontal list, shows the crop width and height through getTitleView() of MainActivity or
 * SubActivity, and returns the saved crop as result extra "path".
 */
public class CropFrag extends Fragment {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.dripRecycle)
    RecyclerView dripRecycle;
    /**
     * Bitmap returned by loadScaledBitmap. Every crop size shown is measured against its width and
     * height. It is recycled before a reload and again in onDestroy.
     */
    Bitmap sourceBitmap;
    /**
     * Its cropRatios array is indexed by the adapter position passed to onItemSelected.
     */
    MirrorConfig ratioConfig;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;

    private AppUtils displayManager;
    private BitmapUtils imageManager;
    private String sourcePath;
    /**
     * Size of flMain from the first layout pass. It stays null until then, which tells
     * loadSourceBitmap whether to wait for layout or resize at once.
     */
    private Point viewSize;
    /**
     * Created in onCreate, so it posts to that thread's looper, the main thread. Every delayed
     * size update runs through it.
     */
    private Handler handler;
    int screenWidth;
    private final int textColor = R.color.textSecondary;
    private final int blackColor = R.color.black;
    private final int backgroundColor = R.color.black;
    boolean initialized = false;
    /**
     * Formats, for example, x=800, y=600 as "W 800 H 600", with the W and H labels in colour
     * #F37F74.
     */
    private void showSizeText(TextView textView,int x,int y){
        textView.setText(Html.fromHtml("<font color=\""+"#F37F74"+"\">W </font>"+x+"<font color=\""+"#F37F74"+"\"> H </font>"+y));
    }

    /**
     * The "source" key must match the key read back in onCreate.
     */
    public static Bundle createArguments(String sourcePath) {

        Bundle args = new Bundle();
        args.putString("source", sourcePath);
        return args;
    }

    RatioAdapter ratioAdapter;

    /**
     * The adapter is built once; later calls go to ratioAdapter.notifyDataSetChanged() so the RecyclerView keeps the
     * same adapter. Item width is a fifth of the screen, e.g. 1080 gives 216.
     */
    private void setupRatioAdapter() {
        if (ratioAdapter == null) {
            ratioAdapter = new RatioAdapter(getActivity(), (int) screenWidth / 5,  new FilterSelectListener() {
                @Override
                public void onItemSelected(Object obj) {
                    // The listener passes the tapped position as an Integer; it is used directly
                    // as an index into cropRatios.
                    final int position = (int) obj;
                    CropRequest config = ratioConfig.cropRatios[position];
                    // For CUSTOM, outputX and outputY act as the ratio, e.g. 4 and 5 give a 4:5
                    // frame; other entries select a preset mode.
                    if (config.mode == CropImageView.CropMode.CUSTOM) {
                        cropImageView.setCustomRatio(config.outputX, config.outputY);
                    } else {
                        cropImageView.setCropMode(config.mode);
                    }
                    // The size is read on the handler 200 ms later and skipped when getActivity() is null by
                    // then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity()==null||sourceBitmap==null)return;
                            // calcCropRect maps the on-screen frame onto a bitmap of these
                            // dimensions. For example, left 100 and right 700 give a width of 600.
                            Rect rect = cropImageView.calcCropRect(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                            int width = rect.right - rect.left;
                            int height = rect.bottom - rect.top;
                            if(getActivity() instanceof MainActivity)showSizeText(((MainActivity)getActivity()).getTitleView(),width,height);
                            else if(getActivity() instanceof SubActivity)showSizeText(((SubActivity)getActivity()).getTitleView(),width,height);
                        }
                    }, 200);
                }
            });
            dripRecycle.setAdapter(ratioAdapter);
        } else {
            ratioAdapter.notifyDataSetChanged();
        }
    }

    // Waits for the first layout pass to measure the container, then sizes it to the image.
    private void setupLayoutListener(final View view) {


        // A null view returns before anything is measured, so viewSize stays null.
        if (view == null) return;

        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this run once. Otherwise the
                    // setLayoutParams call in sizeViewToImage would trigger another layout and
                    // re-enter it.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Records the container size before it is shrunk to the image. Later loads fit
                    // against this original size, not the resized one.
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    sizeViewToImage(view);
                    // FREE is set here and again in the delayed run just before the rect is read,
                    // so the first size shown is for a FREE frame.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity()==null)return;
                            cropImageView.setCropMode(CropImageView.CropMode.FREE);
                            Rect rect = cropImageView.calcCropRect(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                            int width = rect.right - rect.left;
                            int height = rect.bottom - rect.top;
                            if(getActivity() instanceof MainActivity)showSizeText(((MainActivity)getActivity()).getTitleView(),width,height);
                            else if(getActivity() instanceof SubActivity)showSizeText(((SubActivity)getActivity()).getTitleView(),width,height);
                        }
                    }, 500);
                }
            });
        }
    }

    // Adjust the size of the view considering the view aspect ratio while keeping
    // the original image aspect ratio fitting inside the container.
    private void sizeViewToImage(final View view) {


        // Needs both sourceBitmap and viewSize to be non-null.
        Point finalSize = fitAspectRatio(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()), viewSize);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = finalSize.x;
        params.height = finalSize.y;
        view.setLayoutParams(params);
        // The bitmap is handed over only after the container has its new size.
        cropImageView.setImageBitmap(sourceBitmap);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Action-bar setup happens only for these two host types; any other host gets none.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBar();
            ((MainActivity) getActivity()).setTitleText(getResources().getString(R.string.drip));
            ((MainActivity) getActivity()).setDoneFilterVisible(true);
        }else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setTitleText(getResources().getString(R.string.drip));
            ((SubActivity) getActivity()).setDoneFilterVisible(true);
        }
        dripRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Relies on flMain having been bound in onCreateView, which runs before this method.
        loadSourceBitmap(sourcePath);
        setupRatioAdapter();
        // Each crop frame change schedules a size refresh 100 ms later. The runnable skips the
        // refresh when the fragment has no activity by then.
        cropImageView.setDataCallback(new CropDataCallback() {
            @Override
            public void onDataChanged() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(getActivity()==null)return;
                        Rect rect = cropImageView.calcCropRect(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        int width = rect.right - rect.left;
                        int height = rect.bottom - rect.top;
                        if(getActivity() instanceof MainActivity)showSizeText(((MainActivity)getActivity()).getTitleView(),width,height);
                        else if(getActivity() instanceof SubActivity)showSizeText(((SubActivity)getActivity()).getTitleView(),width,height);
                    }
                }, 100);
            }
        });
    }
    // Get the largest size with the image's aspect ratio that fits inside the given bounds.
    public Point fitAspectRatio(final Point imgSize, final Point windowSize) {
        // Fits to the full width first, then clamps by height. For example, 1024x768 in 1080x1500
        // gives a ratio of 1.333 and a height of 810, which fits, so the result is 1080x810. For
        // 768x1024 in 1080x1200, the ratio is 0.75 and the height would be 1440; that is over
        // 1200, so the result is 900x1200.
        float imgRatio = (float) imgSize.x / imgSize.y;
        int maxWidth = windowSize.x;
        float height = maxWidth / imgRatio;
        float width = maxWidth;
        int maxHeight = windowSize.y;
        if (height > maxHeight) {
            height = maxHeight;
            width = height * imgRatio;
        }
        // The casts truncate toward zero, e.g. 899.9 becomes 899.
        return new Point((int) width, (int) height);
    }

    public void saveCroppedImage() {
        // The crop bitmap is taken on the calling thread; only writing it to disk is moved to the
        // background task.
        Bitmap bmp = cropImageView.getCroppedBitmap();
        new BitmapSaveTask().execute(bmp);
    }

    /**
     * onPreExecute shows the loading overlay, doInBackground writes the file, and onPostExecute
     * hides the overlay and returns the result to the activity.
     */
    private class BitmapSaveTask extends AsyncTask<Bitmap, Void, Uri> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            return saveToFile(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            finishWithResult(uri);
        }

        protected void updateProgress(Void[] params) {

        }

        /**
         * A null or already recycled bitmap returns null. Then finishWithResult hides the overlay
         * but leaves the activity open.
         */
        protected Uri saveToFile(Bitmap[] params) {
            Bitmap b = params[0];
            if (b != null && !b.isRecycled()) {
                File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

                // A mutable copy in the same config is what gets saved; the crop bitmap itself is
                // recycled right after.
                BitmapUtils.getInstance().saveBitmap(file, params[0].copy(params[0].getConfig(), true));
                if (params[0] != null && !params[0].isRecycled()) {
                    params[0].recycle();
                    params[0] = null;
                }
                return Uri.fromFile(file);
            }
            return null;
        }

        /**
         * Errors here, such as no activity being attached by now or a host that is not a
         * BaseActivity, are caught and printed instead of crashing. The result extra "path" holds
         * the file-system path of the temp file.
         */
        protected void finishWithResult(Uri uri) {
            try {
                progressBar.setVisibility(View.GONE);
                ((BaseActivity) getActivity()).removeStopActions();

                if (uri != null) {
                    Intent intent = new Intent();
                    intent.putExtra("path", uri.getPath());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * Sets RESULT_CANCELED with no data intent, then finishes the host activity.
     */
    public void cancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    public void loadSourceBitmap(String source) {
        // The previous bitmap is recycled before the new load.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        // The assignment sits inside the test, so after a failed load sourceBitmap is null and
        // only the toast is shown; flMain is left unchanged.
        if ((sourceBitmap = imageManager.loadScaledBitmap(source, 1024, 1024)) == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();

        } else {
            if (viewSize == null) { // Retrieve the view size for the first launch..
                setupLayoutListener(flMain);
            } else {
                sizeViewToImage(flMain);
            }


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must hold the bundle from createArguments; without one this line throws.
        sourcePath = getArguments().getString("source");
        imageManager = BitmapUtils.getInstance();
        displayManager = AppUtils.getInstance();
        ratioConfig = MirrorConfig.getInstance();
        screenWidth = displayManager.getScreenSize(getActivity()).x;
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_crop, container, false);
        // Binding follows inflation, so the bound fields are only usable from onViewCreated on.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Frees the bitmap, then makes the host's done-save control visible again.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;

        }
        if (getActivity() instanceof MainActivity) {
            MainActivity act = (MainActivity) getActivity();
            act.setDoneSaveVisible(true);
        }else if (getActivity() instanceof SubActivity) {
            SubActivity act = (SubActivity) getActivity();
            act.setDoneSaveVisible(true);
        }
        super.onDestroy();
    }


}
