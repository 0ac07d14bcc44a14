/*
 * The screen starts empty: a one-shot layout listener decodes the source once flMain has a size,
 * creates a same-sized ARGB_8888 copy, and shrinks flMain to fit. After that, each slider move
 * stores the value for the selected tab and calls showAdjusted, which rebuilds one colour matrix
 * from all four values and redraws the copy. The tabs, reset and compare all work on the shared
 * values array and the two bitmaps, and every handler checks originalBitmap first, so nothing acts
 * before the image has loaded. The host then calls applyAdjustments or handleBackPress, and
 * onDestroy recycles both bitmaps.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;

import org.wysaid.view.ImageGLSurfaceView;

import app.imageutil.BitmapUtils;
import app.imageutil.ImageLayoutUtils;

/**
 * Adjusts brightness, contrast, saturation and warmth of the image named by "source", one tab per
 * adjustment, with a ColorMatrix. Done writes the adjusted image to "destination" and returns its
 * path as the result extra "PATH".
 */
public class AdjustFrag extends Fragment {
    /**
     * ButterKnife fills these fields in onCreateView; they are null until then.
     */
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    // One tab per adjustment, in this order. Each value runs from -1 to 1; 0 leaves the image as is.
    private static final int[] TITLES = {R.string.brightness, R.string.contrast, R.string.saturation, R.string.warmth};
    /**
     * The index is the tab position and the TITLES index, and buildMatrix reads the values by
     * those fixed positions 0 to 3.
     */
    private final float[] values = new float[TITLES.length];
    /**
     * The slot in values that the slider reads from and writes to.
     */
    private int selectedTab = 0;

    private String sourcePath;
    private String destinationPath;
    /**
     * Stays null if the decode fails; every handler checks it before acting.
     */
    private Bitmap originalBitmap;
    /**
     * Reused for every redraw instead of being allocated each time the slider moves.
     */
    private Bitmap adjustedBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * The keys "source" and "destination" must match the ones onCreate reads back.
     */
    public static Bundle createArguments(String source, String destination) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("destination", destination);
        return args;
    }

    /**
     * Each move writes only the selected tab's slot, but the whole matrix is rebuilt, so values
     * set on other tabs stay applied.
     */
    private StartPointSeekBar.OnSeekChangeListener seekBarListener = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {
            values[selectedTab] = progress;
            showAdjusted();
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float progress) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust, container, false);
        // Binding here fills the fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
            ((BaseActivity) getActivity()).setTitleText(getResources().getString(R.string.adjust));
            ((BaseActivity) getActivity()).setDoneIcon(R.mipmap.camera_filter_back);
        }
        // Adding the tabs in TITLES order makes each tab's position match its index into values.
        for (int title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // setProgress doesn't notify the listener, so switching tabs moves the slider to
                // the stored value without redrawing the image.
                sbValue.setProgress(values[selectedTab]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A range of -1..1 starting at 0 makes the highlighted track grow out from the middle in
        // either direction.
        sbValue.setRange(-1, 1, 0);
        sbValue.setProgress(0);
        sbValue.setOnSeekBarChangeListener(seekBarListener);

        // Reset puts every adjustment back to 0.
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four slots are cleared, not just the selected tab's.
                for (int i = 0; i < values.length; i++) values[i] = 0;
                sbValue.setProgress(0);
                showAdjusted();
            }
        });
        // Holding compare shows the original; letting go shows the adjusted image again.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Before the image has loaded, compare touches are swallowed and change nothing.
                if (originalBitmap == null) return true;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    ivMain.setImageBitmap(originalBitmap);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    ivMain.setImageBitmap(adjustedBitmap);
                }
                return true;
            }
        });

        // The image is loaded once flMain is measured, and flMain is then shrunk to its proportions.
        flMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs once; the resize below triggers another
                // layout pass that would otherwise load the image again.
                flMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = flMain.getWidth();
                int h = flMain.getHeight();
                originalBitmap = BitmapUtils.getInstance().decodeScaledOriented(sourcePath, 1024, 1024);
                // On a failed decode the screen stays empty, and compare, reset, the slider and
                // Done all do nothing.
                if (originalBitmap == null) return;
                // The copy has the original's size, so drawing the original at 0,0 covers it pixel
                // for pixel.
                adjustedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Point size = ImageLayoutUtils.fitAspectRatio(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), w, h);
                // flMain takes the fitted size in place of the size it was measured at.
                flMain.getLayoutParams().width = size.x;
                flMain.getLayoutParams().height = size.y;
                flMain.requestLayout();
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                showAdjusted();
            }
        });
    }

    /**
     * The four adjustments as one colour matrix: brightness shifts every channel, contrast scales
     * around mid grey, saturation mixes towards grey or away from it, warmth raises red and lowers
     * blue (or the other way round).
     */
    private ColorMatrix buildMatrix() {
        // The matrices are applied in the order they are combined: brightness first, then
        // contrast, saturation and warmth. A brightness value of 0.5 adds 40 to each channel.
        float brightness = values[0] * 80;
        float contrast = 1 + values[1] * 0.5f;
        float warmth = values[3] * 0.2f;

        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        // The offset keeps mid grey fixed: contrast 1.5 gives offset -64, so 128 stays 128, and
        // 168 (128 after brightness +40) becomes 168 × 1.5 - 64 = 188.
        float offset = 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        ColorMatrix saturation = new ColorMatrix();
        // A slider value of -1 gives saturation 0, which is fully grey; 0 leaves colour unchanged;
        // and 1 doubles it.
        saturation.setSaturation(1 + values[2]);
        matrix.postConcat(saturation);
        // A warmth value of 1 multiplies red by 1.2 and blue by 0.8; -1 does the opposite.
        matrix.postConcat(new ColorMatrix(new float[]{
                1 + warmth, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1 - warmth, 0, 0,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    // Redraws adjustedBitmap from the original with the current values and shows it.
    private void showAdjusted() {
        if (originalBitmap == null) return;
        paint.setColorFilter(new ColorMatrixColorFilter(buildMatrix()));
        // Clearing first stops pixels from the previous render showing through wherever the
        // original is transparent.
        adjustedBitmap.eraseColor(0);
        // The colour filter is applied as the pixels are drawn, so the original bitmap itself is
        // never changed.
        new Canvas(adjustedBitmap).drawBitmap(originalBitmap, 0, 0, paint);
        ivMain.setImageBitmap(adjustedBitmap);
    }

    /**
     * Writes the adjusted image to the destination path and returns it as "PATH"; the host is
     * finished either way.
     */
    public void applyAdjustments() {
        // Does nothing before the image has loaded, or while the progress bar shows a save in
        // progress.
        if (originalBitmap == null || progressBar.getVisibility() == View.VISIBLE) return;
        progressBar.setVisibility(View.VISIBLE);
        String finalPath = BitmapUtils.getInstance().saveJpeg(adjustedBitmap, destinationPath);
        progressBar.setVisibility(View.GONE);
        // A null path from saveJpeg means no result is set, and the host still finishes below.
        if (finalPath != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH", finalPath);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    }

    /** Back leaves without a result. */
    public void handleBackPress() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }
        // Both bitmaps are recycled here, when the fragment is destroyed.
        if (originalBitmap != null) originalBitmap.recycle();
        if (adjustedBitmap != null) adjustedBitmap.recycle();
    }
}
