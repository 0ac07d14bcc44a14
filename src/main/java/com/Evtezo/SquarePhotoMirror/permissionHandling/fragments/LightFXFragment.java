/*
 * Shows a photo in a frame sized to the photo's aspect ratio, puts a chosen light overlay over it,
 * and lets the user adjust the overlay's opacity and save the result. onCreate reads the source
 * and destination paths from the arguments. onViewCreated builds one tab per light category, then
 * waits for flMain's first layout to load the photo and size the frame. selectItem places the
 * chosen overlay in fl_overlay and shows the opacity seek bar. saveAndExit snapshots flMain to a
 * JPEG, hands the path back to the host activity and finishes it.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import pager.TabLayoutStyle;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.ImageLayoutUtils;
import app.mirror.BlendPresets;
import app.mirror.MirrorConfig;
import app.mirror.OverlayOption;
import pager.CategoryPagerAdapter;
import pager.DeviceUtils;
import pager.FragmentList;
import app.touch.DragTouchHelper;
import app.touch.ZoomRotateTouchListener;

public class LightFXFragment extends Fragment  {
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.fl_overlay)
    FrameLayout fl_overlay;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    /**
     * Not bound from the layout. It is replaced on every showOverlay call and is null until the
     * first one, so the seek bar listener checks it before use.
     */
    ImageView overlayView;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    private String sourcePath;
    private String destinationPath;
    private BitmapUtils photoManager;
    private AppUtils shareManager;

    /**
     * Its lightEffects array drives both setupTabs, which makes one tab per entry, and selectItem,
     * which indexes it by category.
     */
    MirrorConfig fxCatalog;

    private Bitmap originalBitmap;
    private Bitmap compareBitmap;

    private Handler handler;

    /**
     * Measured size of flMain, set in the first global layout callback. Both are zero before that,
     * so applyAspectRatio is only called after they are filled in.
     */
    int viewWidth, viewHeight;
    /**
     * Layout size given to flMain by applyAspectRatio: the photo's ratio fitted into a 1000 by
     * 1000 box.
     */
    int outputWidth, outputHeight;
    DragTouchHelper effectEngine;


    /**
     * The keys must match the ones onCreate reads. onCreate calls getArguments without a null
     * check.
     */
    public static Bundle createArguments(String source, String destinationPath) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("destination", destinationPath);
        return args;
    }

    /**
     * Updates the overlay's opacity as the seek bar moves.
     */
    private StartPointSeekBar.OnSeekChangeListener seekBarListener = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar, float scrollProgress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar startPointSeekBar, float scrollProgress) {
            // The seek bar range is 0 to 1 (set in onViewCreated), so progress is used directly as
            // alpha. For example, 0.5 gives a half-transparent overlay.
            if (startPointSeekBar == sbValue ) {
                if (overlayView!= null) overlayView.setAlpha(scrollProgress );
            }
        }
    };


    /**
     * While selectedItem is 0, setSeekBarsVisible never shows the seek bars. Selecting item 0 of
     * any category therefore leaves them hidden.
     */
    int selectedCategory = 0;
    int selectedItem =0;

    private TabLayoutStyle getIndicatorStyle() {
        // Looks the style up by constant name. valueOf throws IllegalArgumentException if no
        // constant has that name.
        TabLayoutStyle style = TabLayoutStyle.valueOf("BASIC_PLUS_CIRCULAR_INDICATOR");
        return style;
    }


    /**
     * Inflates the style's indicator layout into fx_tab and adds one LightFXCategoryFragment page
     * per lightEffects entry, titled by that preset. It then links the pager to the tab strip. The
     * pages use the child fragment manager, so they are owned by this fragment.
     */
    private void setupTabs(View v) {
        TabLayoutStyle style = getIndicatorStyle();
        ViewGroup tabIndicator = (ViewGroup) v.findViewById(R.id.fx_tab);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View v3 = layoutInflater.inflate(style.layoutResId, tabIndicator, false);
        tabIndicator.addView(v3);

        ViewPager viewPager = (ViewPager) v.findViewById(R.id.fx_viewpager);

        SmartTabLayout viewPagerTab = (SmartTabLayout) v.findViewById(R.id.viewpager_tab);
        style.setup(viewPagerTab);
        style.prepare();

        viewPagerTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        FragmentList adapter1 = new FragmentList(getActivity());
        // Tabs follow the order of the lightEffects array.
        for (BlendPresets i : fxCatalog.lightEffects) {
            adapter1.add(DeviceUtils.create(i.getTitle(), LightFXCategoryFragment.class));
        }
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), adapter1);

        viewPager.setAdapter(adapter);

        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });
        viewPager.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Shows the seek bars only when asked, when an item other than 0 is selected and when the
     * photo has loaded. If the photo has not loaded, it returns and leaves visibility unchanged.
     * In every other case it hides them.
     */
    private void setSeekBarsVisible(boolean visible){
        if (visible && selectedItem != 0 ){
            if (originalBitmap == null) return;
            seekBarsCont.setVisibility(View.VISIBLE);
        }else {
            seekBarsCont.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setTitleText(getResources().getString(R.string.lightfx));
            ((SubActivity) getActivity()).setDoneIcon(R.mipmap.camera_filter_back);
        }
        setupTabs(view);

        // flMain has no size until layout, so loading and sizing wait for the first layout pass.
        // The listener removes itself, so this runs only once.
        flMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = flMain.getHeight();
                viewWidth = flMain.getWidth();

                // Loads on the main thread inside the layout callback. If loading returns null,
                // the frame keeps its layout size, the seek bars cannot be shown and saveAndExit
                // returns at once.
                originalBitmap = BitmapUtils.getInstance().loadOrientedBitmap(sourcePath);

                if (originalBitmap != null) {
                    // For example, a 4000x3000 photo gives a ratio of 1.333.
                    float imageRatio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();
                    applyAspectRatio(imageRatio);
                    ivMain.setImageBitmap(originalBitmap);
                }
            }
        });


        effectEngine = new DragTouchHelper();

        // Range 0 to 1, starting at 0. Progress is then set to 0.5 to match the default overlay
        // alpha in showOverlay.
        sbValue.setRange(0, 1, 0);
        sbValue.setProgress(0.5f);
        setSeekBarsVisible(false);

        // Press and hold to compare. On press, the current image is captured into compareBitmap
        // and the original is shown. On release, the captured image is shown again.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    ivMain.setImageBitmap(compareBitmap);
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);

                    // The previous snapshot is recycled once a new one is taken and no longer
                    // shown, so repeated presses do not pile up bitmaps.
                    Bitmap previousBitmap = compareBitmap;
                    // Only ivMain is captured and swapped. The overlay lives in fl_overlay and
                    // stays visible during the comparison.
                    compareBitmap = photoManager.viewToBitmap(ivMain);
                    ivMain.setImageBitmap(originalBitmap);
                    if (previousBitmap != null && previousBitmap != compareBitmap && !previousBitmap.isRecycled()) {
                        previousBitmap.recycle();
                    }


                    return true;
                }
                // Other actions, such as ACTION_MOVE, are also consumed, so the view never
                // receives a click.
                return true;
            }
        });


        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));


    }



    /**
     * Records the selection, resets opacity to 0.5 and shows the item's preview drawable as the
     * overlay. The item is cast to OverlayOption, and an out-of-range category or item index
     * throws.
     */
    public void selectItem(int category, int item){
        selectedCategory = category;
        selectedItem = item;

        setSeekBarsVisible(true);
        sbValue.setProgress(0.5f);
        showOverlay(((OverlayOption) fxCatalog.lightEffects[category].getItems().get(item)).getPreviewRes());
    }


    /**
     * Creates a new centered ImageView on each call and removes any earlier overlay first. Only
     * one overlay is shown at a time, and any previous overlay's moves are lost along with it.
     */
    public void showOverlay(int resourceId){
        overlayView = new ImageView(getActivity());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        overlayView.setLayoutParams(params);
        overlayView.setImageResource(resourceId);

        // Matches the 0.5 progress that selectItem sets on the seek bar.
        overlayView.setAlpha(0.5f);
        overlayView.setOnTouchListener(new ZoomRotateTouchListener());
        fl_overlay.removeAllViews();
        fl_overlay.addView(overlayView);

    }

    public void finishHost() {
        getActivity().finish();
    }


    /**
     * Uses a visible progressBar as a busy flag, so repeat calls are ignored. All work runs on the
     * calling thread. RESULT_OK with the path in the "PATH" extra is set only when saveJpeg
     * returns a path, and the activity finishes in either case.
     */
    public void saveAndExit() {
        if (originalBitmap == null ||progressBar.getVisibility()==View.VISIBLE) return;
        progressBar.setVisibility(View.VISIBLE);

        Bitmap finalBitmap = photoManager.viewToBitmap(flMain);
        // The mutable copy is what gets written to disk. The capture is recycled once the copy has
        // been saved.
        Bitmap finalBitmapCopy = finalBitmap.copy(finalBitmap.getConfig(), true);
        String finalPath = photoManager.saveJpeg(finalBitmapCopy, destinationPath);
        finalBitmap.recycle();
        progressBar.setVisibility(View.GONE);

        if (finalPath != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH", finalPath);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    }

    /**
     * Gives flMain a layout size that depends only on the photo's ratio, then scales it to fit the
     * measured view. Example, if scaleToFit fits the ratio inside the box: a ratio of 1.333 in a
     * 1080x1200 view gives 1080x810 on screen and 1000x750 as the layout size, so the scale is
     * 1.08 on both axes.
     */
    public void applyAspectRatio(float imageRatio) {

        Point transformedFrame = ImageLayoutUtils.scaleToFit(imageRatio, new Point(viewWidth, viewHeight));
        Point transformedFrameOriginal = ImageLayoutUtils.scaleToFit(imageRatio, new Point(1000, 1000));

        outputWidth = transformedFrameOriginal.x;
        outputHeight = transformedFrameOriginal.y;


        flMain.getLayoutParams().height = outputHeight;
        flMain.getLayoutParams().width = outputWidth;

        // The X and Y scales are computed separately. They can differ slightly when the two fits
        // round differently.
        float scleX = (float) transformedFrame.x / (float) transformedFrameOriginal.x;
        float scleY = (float) transformedFrame.y / (float) transformedFrameOriginal.y;
        flMain.setScaleX(scleX);
        flMain.setScaleY(scleY);

        // The layout params were changed in place, so a new layout pass must be requested for them
        // to apply.
        flMain.requestLayout();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments must come from createArguments; with no arguments set, getArguments returns null
        // and this throws.
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");

        // Shared singletons. shareManager is not used again in this fragment.
        photoManager = BitmapUtils.getInstance();
        shareManager = AppUtils.getInstance();
        handler = new Handler();


        fxCatalog = MirrorConfig.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_light_fx, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroy() { super.onDestroy();

        // Restores the next icon on whichever host activity is attached, replacing the done icon
        // set in onViewCreated.
        if (getActivity()!=null && getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }
        if (getActivity()!= null && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }
    }

}
