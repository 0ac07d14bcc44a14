/*
 * Shows a decoded image in a crop view, lets the user pick a crop ratio from a horizontal list,
 * keeps a width and height label on the host activity in step with the crop, and saves the crop in
 * the background, returning its file path as an activity result. p0 reads the path and shared
 * helpers and creates the handler, t0 inflates and binds the views, and O0 sets up the toolbar,
 * loads the bitmap, builds the ratio list and registers the crop callback. The container is
 * resized to the bitmap's aspect once its first layout gives viewSize. Every label update is
 * posted to the handler with a delay and measures the crop Rect against sourceBitmap's pixel size;
 * u0 recycles that bitmap.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.Evtezo.SquarePhotoMirror.listeners.ItemSelectListener;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.models.CropRatio;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.Evtezo.SquarePhotoMirror.utils.BitmapManager;
import com.Evtezo.SquarePhotoMirror.utils.FileUtils;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

public class CropFrag extends Fragment {

    /**
     * Bitmap decoded from sourcePath with 1024 by 1024 passed to decodeBitmap; loadImage recycles
     * and replaces it, u0 recycles and nulls it, and applyViewSize and every label update read its
     * size.
     */
    Bitmap sourceBitmap;
    /**
     * Size of flMain captured at its first global layout; while it is null, loadImage defers
     * sizing to waitForLayout instead of calling applyViewSize directly.
     */
    private Point viewSize;
    CollageCatalog cropRatios;
    /**
     * Screen width in pixels set in p0; setupRatioAdapter passes a fifth of it to the adapter, so
     * p0 must run first.
     */
    int screenWidth;
    private final int textSecondaryColor = R.color.textSecondary;
    private final int blackColor = R.color.black;
    private final int fallbackColor = R.color.black;
    private AppUtils displayUtils;
    private String sourcePath;
    private BitmapManager imageUtils;
    /**
     * Created in p0 and used to post every delayed size-label update, so those posts only work
     * once p0 has run.
     */
    private Handler handler;

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.dripRecycle)
    RecyclerView dripRecycle;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;

    RatioAdapter ratioAdapter;

    boolean layoutDone = false;

    /**
     * Writes a colored W, the width, a colored H and the height, e.g. W 600 H 400 for a 600 by 400
     * crop.
     */
    private void setSizeLabel(TextView textView, int width, int height) {
        textView.setText(Html.fromHtml("<font color=\"#F37F74\">W </font>" + width + "<font color=\"#F37F74\"> H </font>" + height));
    }

    /**
     * The "source" key written here must match the key p0 reads back.
     */
    public static Bundle createArguments(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("source", imagePath);
        return bundle;
    }

    /**
     * The adapter is built only once and receives screenWidth / 5, e.g. 216 for a 1080 px screen.
     * Later calls invoke i() on the existing adapter and attach it to the current list.
     */
    private void setupRatioAdapter() {
        if (ratioAdapter == null) {
            ratioAdapter = new RatioAdapter(i(), screenWidth / 5, new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    // The selected object is cast to an int and used as an index into
                    // cropRatios.ratios, so it must be a valid position in that array.
                    CropRatio selectedRatio = cropRatios.ratios[(int) object];
                    // A CUSTOM entry passes its ratioX and ratioY to W; any other mode is applied
                    // with setCropMode.
                    if (selectedRatio.mode == CropImageView.CropMode.CUSTOM)
                        cropImageView.W(selectedRatio.ratioX, selectedRatio.ratioY);
                    else
                        cropImageView.setCropMode(selectedRatio.mode);

                    // The label is refreshed 200 ms later; nothing happens when i() returns null
                    // or is neither a MainActivity nor a SubActivity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity activity;
                            if (i() == null)
                                return;

                            Rect crop = cropImageView.d(sourceBitmap.getWidth(), sourceBitmap.getHeight());

                            // Crop size is the span of the Rect that d returns for the bitmap's
                            // full pixel size, e.g. left 100 and right 700 give a width of 600.
                            int width = crop.right - crop.left;
                            int height = crop.bottom - crop.top;

                            if (i() instanceof MainActivity) {

                                activity = (MainActivity) i();
                            } else if (i() instanceof SubActivity) {
                                activity = (SubActivity) i();
                            } else
                                return;

                            setSizeLabel(activity.getSizeTextView(), width, height);
                        }
                    }, 200);


                }
            });
            dripRecycle.setAdapter(ratioAdapter);
        } else {
            ratioAdapter.i();
            dripRecycle.setAdapter(ratioAdapter);
        }
    }

    /**
     * Registers a listener on the view's tree observer; returns without sizing anything when view
     * is null or the observer is no longer alive, leaving viewSize null.
     */
    private void waitForLayout(final View view) {
        if (view == null) return;

        ViewTreeObserver observer = view.getViewTreeObserver();

        if (!observer.isAlive())
            return;

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Removing the listener first makes the body run for the first layout only;
                    // API 16 and later use removeOnGlobalLayoutListener, older releases the older
                    // method name.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // viewSize keeps the full measured area before applyViewSize shrinks the view, so
                // later loadImage calls still fit into the original bounds.
                viewSize = new Point(view.getWidth(), view.getHeight());
                applyViewSize(view);

                cropImageView.setCropMode(CropImageView.CropMode.FREE);

                // After 500 ms FREE mode is set again and the label shows the initial crop size,
                // under the same null and host-type checks as the other updates.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity;
                        if (i() == null)
                            return;

                        cropImageView.setCropMode(CropImageView.CropMode.FREE);

                        Rect crop = cropImageView.d(sourceBitmap.getWidth(), sourceBitmap.getHeight());

                        int width = crop.right - crop.left;
                        int height = crop.bottom - crop.top;

                        if (i() instanceof MainActivity) {

                            activity = (MainActivity) i();
                        } else if (i() instanceof SubActivity) {
                            activity = (SubActivity) i();
                        } else
                            return;

                        setSizeLabel(activity.getSizeTextView(), width, height);
                    }
                }, 500);

            }
        });

    }


    private void applyViewSize(View view) {// resize the container to the bitmap's aspect ratio within the view bounds

        // Needs viewSize set and sourceBitmap non-null; the fitted size becomes the view's exact
        // width and height before the bitmap is handed to the crop view.
        Point viewAspect = fitAspect(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()), viewSize);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = viewAspect.x;
        layoutParams.height = viewAspect.y;
        view.setLayoutParams(layoutParams);

        cropImageView.setImageBitmap(sourceBitmap);


    }

    @Override
    public void O0(View view, Bundle savedInstanceState) {

        super.O0(view, savedInstanceState);

        BaseActivity activity;
        // The toolbar is prepared and titled and onFragmentShown(true) is called only for a
        // MainActivity or SubActivity host; any other host skips this step.
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).prepareToolbar();
            ((MainActivity) i()).setToolbarTitle(L().getString(R.string.drip));
            activity = (MainActivity) i();
            activity.onFragmentShown(true);
        } else if (i() instanceof SubActivity) {
            ((SubActivity) i()).prepareToolbar();
            ((SubActivity) i()).setToolbarTitle(L().getString(R.string.drip));
            activity = (SubActivity) i();
            activity.onFragmentShown(true);
        }

        // The layout manager is set before setupRatioAdapter attaches the adapter to dripRecycle.
        dripRecycle.setLayoutManager(new LinearLayoutManager(i(), RecyclerView.HORIZONTAL, false));

        // sourceBitmap is decoded here, before the ratio list and crop callback that read its size
        // are set up.
        loadImage(sourcePath);

        setupRatioAdapter();

        // Each time the crop view calls a() on this callback, the label is recomputed 100 ms later
        // from the current crop Rect.
        cropImageView.setDataCallback(new com.isseiaoki.simplecropview.c.a() {
            @Override
            public void a() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity;
                        if (i() == null)
                            return;

                        Rect crop = cropImageView.d(sourceBitmap.getWidth(), sourceBitmap.getHeight());

                        int width = crop.right - crop.left;
                        int height = crop.bottom - crop.top;

                        if (i() instanceof MainActivity) {

                            activity = (MainActivity) i();
                        } else if (i() instanceof SubActivity) {
                            activity = (SubActivity) i();
                        } else
                            return;

                        setSizeLabel(activity.getSizeTextView(), width, height);
                    }
                }, 100);

            }
        });

    }

    /**
     * Fills dst's width at src's aspect and falls back to dst's height when that would be too
     * tall, truncating to int; e.g. src 4000x3000 in 1080x1200 gives 1080x810, while src 3000x4000
     * gives y 1440 > 1200, so 900x1200.
     */
    public Point fitAspect(Point src, Point dst) {
        float srcAspect = (float) src.x / (float) src.y;

        float x = dst.x;
        float y = x / srcAspect;

        if (y > dst.y) {
            y = dst.y;
            x = y * srcAspect;
        }

        return new Point((int) x, (int) y);
    }

    public void saveCroppedImage() {
        // The cropped bitmap is taken on the calling thread; only the file write runs in the
        // background task.
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        new SaveCroppedImageTask().execute(croppedBitmap);
    }

    public void cancelAndClose() {
        // Sets RESULT_CANCELED on i() and then calls A(); i() is used without a null check, so it
        // must be non-null here.
        i().setResult(Activity.RESULT_CANCELED);
        i().A();
    }

    public void loadImage(String sourcePath) {

        // Any earlier bitmap is recycled before being replaced, so a reload does not keep two
        // decoded images.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = imageUtils.decodeBitmap(sourcePath, 1024, 1024);

        // Before the first layout viewSize is null, so sizing waits for flMain's layout;
        // afterwards the new bitmap is fitted at once into the stored viewSize.
        if (viewSize == null) {

            waitForLayout(flMain);
        } else
            applyViewSize(flMain);

    }

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);

        // Reads the path stored under "source" by createArguments; o() must supply that bundle.
        sourcePath = o().getString("source");

        imageUtils = BitmapManager.getInstance();
        displayUtils = AppUtils.getInstance();
        cropRatios = CollageCatalog.getInstance();
        screenWidth = displayUtils.getScreenSize(i()).x;
        // The Handler is bound to the thread running p0 and carries all delayed label updates.
        handler = new Handler();

    }

    @Override
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        // Fills the @BindView fields, which stay null until this runs.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void u0() {

        // Recycles and clears sourceBitmap so a later loadImage starts fresh, then reports
        // onFragmentHidden(true) to a MainActivity or SubActivity host before calling super.u0().
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        BaseActivity activity;
        if (i() instanceof MainActivity) {
            activity = (MainActivity) i();
            activity.onFragmentHidden(true);
        } else if (i() instanceof SubActivity) {
            activity = (SubActivity) i();
            activity.onFragmentHidden(true);
        }

        super.u0();
    }


    /**
     * Writes a cropped bitmap to a file off the main thread and returns its file Uri, showing
     * progressBar while it runs.
     */
    private class SaveCroppedImageTask extends AsyncTask<Bitmap, Void, Uri> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Uri doInBackground(Bitmap... bitmaps) {
            // Returns null for a missing or recycled bitmap, which onPostExecute treats as no
            // result.
            if (bitmaps[0] == null || bitmaps[0].isRecycled()) {
                return null;
            }

            File outPutFile = FileUtils.getOutputFile(i(), "MirrorPhotoCollage/.temp");
            // A mutable copy is saved to the file from getOutputFile under
            // "MirrorPhotoCollage/.temp"; the passed bitmap is then recycled and its array slot
            // cleared.
            BitmapManager.getInstance().saveBitmap(outPutFile, bitmaps[0].copy(bitmaps[0].getConfig(), true));

            if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                bitmaps[0].recycle();
                bitmaps[0] = null;
            }

            return Uri.fromFile(outPutFile);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Uri uri) {
            // progressBar is hidden first, even when i() is null and the rest is skipped.
            progressBar.setVisibility(View.GONE);
            if (i() == null)
                return;
            ((BaseActivity) i()).onTaskFinished();
            // Only a non-null Uri sets RESULT_OK with the file path under "path" and calls A();
            // with a null Uri no result is set and A() is not called.
            if (uri != null) {

                Intent intent = new Intent();
                intent.putExtra("path", uri.getPath());
                i().setResult(Activity.RESULT_OK, intent);
                i().A();

            }
        }
    }

}
