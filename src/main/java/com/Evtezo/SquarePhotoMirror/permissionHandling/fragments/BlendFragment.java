/*
 * Lets the user lay a second, picked photo over the source photo with an Android PorterDuff blend
 * mode and an opacity, then saves the result as a JPEG. onCreate reads the source and destination
 * paths from the bundle built by createArguments. Once the image container has been laid out, the
 * source is loaded and the container is sized to the photo's aspect ratio. The host activity
 * passes a picked path to loadOverlayImage, which creates workingBitmap. Preset taps and toolbar
 * transforms then redraw ivMain through applyBlendMode, and saveAndExit renders the container to a
 * file and returns its path to the activity.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.WrapContentLinearLayoutManager;

import app.adapter.TextureAdapter;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.ImageLayoutUtils;
import app.mirror.BlendPresets;
import app.touch.RecyclerItemClickListener;

import org.wysaid.view.ImageGLSurfaceView;

public class BlendFragment extends Fragment {

    @BindView(R.id.rl_image_container)
    ViewGroup rl_image_container;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.ivMainFixed)
    ImageView ivMainFixed;
    @BindView(R.id.sb_dbl)
    StartPointSeekBar sb_dbl;
    @BindView(R.id.rv_dbl_exposure)
    RecyclerView rvDBLExposure;
    @BindView(R.id.rl_dbl_list)
    RelativeLayout rl_dbl_list;
    @BindView(R.id.imagePicker)
    RelativeLayout imagePicker;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
    @BindView(R.id.cl_dbl_toolbar)
    ConstraintLayout cl_dbl_toolbar;
    @BindView(R.id.ib_center_crop)
    ImageView ib_center_crop;
    @BindView(R.id.ib_flip_horizontally)
    ImageButton ib_flip_horizontally;
    @BindView(R.id.ib_flip_vertically)
    ImageButton ib_flip_vertically;

    /**
     * containerWidth and containerHeight hold the measured size of rl_image_container, read once
     * after layout. scaledWidth and scaledHeight hold the size fitted into the 1000 by 1000 box in
     * fitContainerToRatio.
     */
    int containerWidth, containerHeight;
    int scaledWidth, scaledHeight;

    TextureAdapter exposureAdapter;
    /**
     * Index of the tapped preset. In applyBlendMode, 1 to 6 pick a PorterDuff mode, and 0 or any
     * other value shows the source unblended.
     */
    int blendMode;
    /**
     * When true, applyBlendMode center-crops the overlay to the source's size; otherwise it fits
     * the overlay against the source.
     */
    boolean centerCropped = false;
    boolean isLoading = false, isSaving = false;

    int defaultAlpha = 40;
    float startProgress = 0.00f;
    /**
     * Current overlay opacity, written by the seek bar listener and passed to applyBlendMode on
     * each redraw.
     */
    float alpha = 1f;

    private String sourcePath;
    private String destinationPath;
    private Handler handler;
    private BitmapUtils bitmapProcessor;
    private AppUtils appSettings;
    /**
     * originalBitmap is the source photo and overlayBitmap the picked photo as loaded.
     * workingBitmap is a copy of the overlay that flips and rotation replace, so overlayBitmap
     * keeps its loaded orientation.
     */
    private Bitmap originalBitmap;
    private Bitmap overlayBitmap;
    private Bitmap workingBitmap;

    /**
     * Dragging the seek bar only changes ivMain's view alpha; the blended bitmap is not recomputed
     * until the next applyBlendMode.
     */
    private StartPointSeekBar.OnSeekChangeListener alphaChangeListener = new StartPointSeekBar.OnSeekChangeListener() {

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {
            alpha = progress;
            ivMain.setAlpha(progress);
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float progress) {

        }
    };

    /**
     * The keys "source" and "destination" must match the ones onCreate reads: path is the photo to
     * load, and fileName is where saveJpeg writes.
     */
    public static Bundle createArguments(String path, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("source", path);
        bundle.putString("destination", fileName);
        return bundle;
    }

    /**
     * Flips and rotation each copy workingBitmap, recycle the old bitmap, store the transformed
     * copy, recycle the temporary copy, then redraw. They rely on workingBitmap, which only
     * loadOverlayImage sets.
     */
    private void handleToolbarClick(View v) {
        int id = v.getId();
        Bitmap temObject;
        switch (id) {
            case R.id.btn_open_gallery:
                ((SubActivity) getActivity()).openGalleryPicker("Collage", 1, 33);
                break;
            case R.id.ib_center_crop:
                // The assignment inside the condition toggles centerCropped and tests the new
                // value. Turning crop on shows the center-fit icon; turning it off shows the
                // fit-view icon.
                if (centerCropped = !centerCropped) {
                    ib_center_crop.setImageResource(R.drawable.ic_center_fit);
                } else {
                    ib_center_crop.setImageResource(R.drawable.ic_fit_view);
                }
                applyBlendMode(blendMode, alpha);
                break;
            case R.id.ib_flip_horizontally:
                temObject = workingBitmap.copy(workingBitmap.getConfig(), true);
                workingBitmap.recycle();
                workingBitmap = bitmapProcessor.flipHorizontal(temObject);
                temObject.recycle();
                applyBlendMode(blendMode, alpha);
                break;
            case R.id.ib_flip_vertically:
                temObject = workingBitmap.copy(workingBitmap.getConfig(), true);
                workingBitmap.recycle();
                workingBitmap = bitmapProcessor.flipVertical(temObject);
                temObject.recycle();
                applyBlendMode(blendMode, alpha);
                break;
            case R.id.ib_replace_photo:
                ((SubActivity) getActivity()).openGalleryPicker("Collage", 1, 33);
                break;
            // Returns to fit mode without changing the crop button's icon.
            case R.id.ib_in_center:
                centerCropped = false;
                applyBlendMode(blendMode, alpha);
                break;
            case R.id.ib_rotate:
                temObject = workingBitmap.copy(workingBitmap.getConfig(), true);
                workingBitmap.recycle();
                workingBitmap = bitmapProcessor.rotateBitmap(temObject, 90);
                temObject.recycle();
                applyBlendMode(blendMode, alpha);
                break;
        }
    }

    private void setupExposureList() {
        exposureAdapter = new TextureAdapter(getActivity(), BlendPresets.getPresets());
        rvDBLExposure.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvDBLExposure.setAdapter(exposureAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setTitleText(getResources().getString(R.string.blend));
            ((SubActivity) getActivity()).setDoneIcon(R.mipmap.camera_filter_back);
        }

        // View sizes are known only after layout, so the source is loaded here. The listener
        // removes itself first so that it runs only once.
        rl_image_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_image_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerHeight = rl_image_container.getHeight();
                containerWidth = rl_image_container.getWidth();
                originalBitmap = BitmapUtils.getInstance().loadOrientedBitmap(sourcePath);
                if (originalBitmap != null) {
                    // For example, a 4000x3000 photo gives a ratio of about 1.333, which sizes
                    // both the on-screen and the 1000-box container.
                    fitContainerToRatio((float) originalBitmap.getWidth() / originalBitmap.getHeight());
                    ivMain.setImageBitmap(originalBitmap);
                    ivMainFixed.setImageBitmap(originalBitmap);
                }
            }
        });

        sb_dbl.setOnSeekBarChangeListener(alphaChangeListener);
        sb_dbl.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        sb_dbl.setProgress(alpha);
        // The seek bar starts hidden, matching preset 0, which does no blending.
        sb_dbl.setVisibility(View.INVISIBLE);
        setupExposureList();
        rvDBLExposure.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvDBLExposure, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Preset 0 hides the seek bar and the blend toolbar; every other preset shows
                // them.
                int visibilityMode = position == 0 ? View.INVISIBLE : View.VISIBLE;
                sb_dbl.setVisibility(visibilityMode);
                cl_dbl_toolbar.setVisibility(visibilityMode);
                blendMode = position;
                sb_dbl.setProgress(1f);
                ivMain.setAlpha(1f);
                applyBlendMode(blendMode, alpha);
                exposureAdapter.setSelectedPosition(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        sb_dbl.setOnSeekBarChangeListener(alphaChangeListener);
    }

    /**
     * Builds the overlay from a fresh copy of workingBitmap, either center-cropped to
     * originalBitmap's size or fitted against it. For modes 1 to 6 it shows the source blended
     * with that overlay at blendAlpha. Afterwards, ivMain's alpha and the seek bar are both set to
     * blendAlpha, and the overlay is recycled once applyXferMask has used it.
     */
    public void applyBlendMode(int blendMode, float blendAlpha) {

        Bitmap overlay;

        if (centerCropped) {
            Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), true);
            overlay = bitmapProcessor.centerCropBitmap(copy, originalBitmap.getWidth(), originalBitmap.getHeight());
        } else {
            Bitmap copy = workingBitmap.copy(workingBitmap.getConfig(), true);
            overlay = bitmapProcessor.fitBitmap(originalBitmap, copy, false);
        }

        PorterDuff.Mode mode = null;

        // For example, blendMode 4 selects MULTIPLY. blendMode 0 or 7 reaches default, which
        // leaves mode null and shows originalBitmap unblended. Placing default first does not
        // change which case matches.
        switch (blendMode) {
            default:
                mode = null;
                ivMain.setImageBitmap(originalBitmap);
                break;

            case 1:
                mode = PorterDuff.Mode.OVERLAY;
                break;
            case 2:
                mode = PorterDuff.Mode.DARKEN;
                break;
            case 3:
                mode = PorterDuff.Mode.LIGHTEN;
                break;
            case 4:
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            case 5:
                mode = PorterDuff.Mode.SCREEN;
                break;
            case 6:
                mode = PorterDuff.Mode.ADD;
                break;
        }

        if (mode != null) {
            ivMain.setImageBitmap(
                    bitmapProcessor.applyXferMask(originalBitmap, overlay, mode, blendAlpha));
        }

        ivMain.setAlpha(blendAlpha);
        sb_dbl.setProgress(blendAlpha);
        overlay.recycle();
    }

    public void closeHost() {
        getActivity().finish();
    }

    /**
     * Back in MainActivity's routing does what back does in SubActivity's.
     */
    public void handleBack() {
        closeHost();
    }

    /**
     * Returns at once if no source is loaded or the progress view is already visible. The file is
     * whatever rl_image_container currently draws, including ivMain's alpha. Everything runs on
     * the calling thread. RESULT_OK with extra PATH is set only when saveJpeg returned a path, but
     * the activity finishes either way.
     */
    public void saveAndExit() {
        if (originalBitmap == null || progressBar.getVisibility() == View.VISIBLE) return;

        progressBar.setVisibility(View.VISIBLE);
        Bitmap resultantBtimap = bitmapProcessor.viewToBitmap(rl_image_container);
        Bitmap copy = resultantBtimap.copy(resultantBtimap.getConfig(), true);
        String finalPath = bitmapProcessor.saveJpeg(copy, destinationPath);
        resultantBtimap.recycle();
        progressBar.setVisibility(View.GONE);
        if (finalPath != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH", finalPath);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();

    }

    @OnClick({R.id.ib_center_crop, R.id.ib_in_center, R.id.btn_open_gallery, R.id.ib_flip_horizontally, R.id.ib_flip_vertically, R.id.ib_replace_photo, R.id.ib_rotate})
    void onClick(View v) {
        handleToolbarClick(v);
    }

    /**
     * Called with the path of a picked image; if the image fails to load, the state stays
     * unchanged. The crop button is hidden when both photos have exactly the same float aspect
     * ratio. For example, 1200x900 and 4000x3000 both give 1.3333334, and then cropping and
     * fitting give the same size.
     */
    public void loadOverlayImage(String path) {
        overlayBitmap = BitmapUtils.getInstance().loadOrientedBitmap(path);
        if (overlayBitmap == null) return;
        if (originalBitmap != null) {
            int i = ((float) overlayBitmap.getWidth() / overlayBitmap.getHeight()) ==
                    ((float) originalBitmap.getWidth() / originalBitmap.getHeight())
                    ? View.GONE : View.VISIBLE;
            ib_center_crop.setVisibility(i);
        }
        // Copying here means later flips and rotation, which recycle workingBitmap, leave
        // overlayBitmap untouched.
        workingBitmap = overlayBitmap.copy(overlayBitmap.getConfig(), true);
        rl_dbl_list.setVisibility(View.VISIBLE);
        imagePicker.setVisibility(View.INVISIBLE);
        // Resets to preset 0 and full opacity, so a newly picked overlay first shows the plain
        // source.
        blendMode = 0;
        exposureAdapter.setSelectedPosition(0);
        sb_dbl.setVisibility(View.INVISIBLE);
        alpha = 1f;
        applyBlendMode(blendMode, 1);
    }

    /**
     * Gives the container a layout size inside a 1000 by 1000 box at the given ratio, then scales
     * the view so it is drawn at the size that fits the measured container. The layout still
     * occupies the fixed size; only the drawing is scaled. For example, if scaleToFit returns
     * 1000x500 for the box and 1080x540 for the container, the scale is 1.08 on both axes.
     */
    public void fitContainerToRatio(float ratioToFit) {

        Point viewSize = ImageLayoutUtils.scaleToFit(ratioToFit,
                new Point(containerWidth, containerHeight));

        Point fixedSize = ImageLayoutUtils.scaleToFit(ratioToFit, new Point(1000, 1000));

        scaledWidth = fixedSize.x;
        scaledHeight = fixedSize.y;

        rl_image_container.getLayoutParams().height = scaledHeight;
        rl_image_container.getLayoutParams().width = scaledWidth;

        float scaleX = (float) viewSize.x / rl_image_container.getLayoutParams().width;
        float scaleY = (float) viewSize.y / rl_image_container.getLayoutParams().height;

        rl_image_container.setScaleX(scaleX);
        rl_image_container.setScaleY(scaleY);

        rl_image_container.requestLayout();
        rl_image_container.invalidate();
    }

    /**
     * getArguments must be non-null, so the fragment has to be created with the bundle from
     * createArguments.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.sourcePath = getArguments().getString("source");
        this.destinationPath = getArguments().getString("destination");
        this.bitmapProcessor = BitmapUtils.getInstance();
        this.appSettings = AppUtils.getInstance();
        this.handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        rootView = inflater.inflate(R.layout.fragment_blend, container, false);

        // Fills the @BindView fields and wires the @OnClick ids through BlendFragment_ViewBinding.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Restores the host's done icon to ic_next when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }

        if (getActivity() != null && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }

    }

    /**
     * Saves a copy of the delivered bitmap and recycles the original. Then, on the UI thread, it
     * hides the progress view, sets the PATH result when the save succeeded, and finishes the
     * activity, as saveAndExit does.
     */
    private ImageGLSurfaceView.QueryResultBitmapCallback saveCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(Bitmap bitmap) {
            // Skips the save if the fragment is no longer attached to an activity.
            if (getActivity() == null) return;
            final String path = bitmapProcessor.saveJpeg(bitmap.copy(bitmap.getConfig(), true), destinationPath);
            bitmap.recycle();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (path != null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("PATH", path);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                }
            });

        }
    };
}
