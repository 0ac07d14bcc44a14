/*
 * Places the photo named by the source argument on a resizable canvas (flMain) and lets the user
 * choose what fills the background view behind it: white, a blurred copy of the photo, a solid
 * colour, a drawable resource or a repeating pattern tile. onCreate must run first, because it
 * reads the paths and the MirrorConfig catalog that onViewCreated uses to build the tabs and
 * lists. The photo is loaded only once flMain has been laid out, because applyScale needs the
 * container size. The tab strip, the list adapters and the showCategory/hideCategory pair switch
 * between panels, while one seek-bar listener routes the opacity, size and blur sliders.
 * saveResult renders flMain to a bitmap, writes it to the destination path and hands that path
 * back to the host activity.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.FitItemAdapter;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import pager.TabLayoutStyle;

import org.wysaid.nativePort.CGENativeLibrary;

import app.listener.FilterSelectListener;
import app.touch.DragTouchHelper;
import app.touch.ZoomRotateTouchListener;
import pager.CategoryPagerAdapter;
import pager.DeviceUtils;
import pager.FragmentList;
import app.mirror.MirrorConfig;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.ImageLayoutUtils;

public class FitFragment extends Fragment {

    private static final String KEY_FILE_SRC = "source";
    private static final String KEY_FILE_DST = "destination";

    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rv_gradient)
    RecyclerView rv_gradient;
    @BindView(R.id.rv_color)
    RecyclerView rv_color;
    @BindView(R.id.ll_tile_cat)
    View ll_tile_cat;
    @BindView(R.id.ll_color_cat)
    View ll_color_cat;
    @BindView(R.id.ll_blur_cat)
    View ll_blur_cat;
    @BindView(R.id.ll_gradient_cat)
    View ll_gradient_cat;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.tv_tile_title)
    TextView tv_tile_title;
    @BindView(R.id.tv_color_title)
    TextView tv_color_title;
    @BindView(R.id.tv_blur_title)
    TextView tv_blur_title;
    @BindView(R.id.tv_gradient_title)
    TextView tv_gradient_title;
    @BindView(R.id.iv_tile_cancel)
    ImageView iv_tile_cancel;
    @BindView(R.id.iv_tile_done)
    ImageView iv_tile_done;

    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    /**
     * tileAdapter is rebound by showCategory for categories 4 and up, and gradientAdapter is
     * refreshed for category 3.
     */
    FitItemAdapter tileAdapter, gradientAdapter;

    /**
     * canvasWidth/Height is the canvas layout size that applyScale picks from a 1000×1000 box.
     * containerWidth/Height is flMain's measured size, read once after the first layout and passed
     * to applyScale.
     */
    int canvasWidth, canvasHeight, containerHeight, containerWidth;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
    @BindView(R.id.sb_blur)
    StartPointSeekBar sb_blur;

    @BindView(R.id.sb_border)
    StartPointSeekBar sb_border;


    /**
     * compareBitmap holds the background snapshot taken when the compare button is pressed.
     * originalBitmap is the loaded photo; it is null until layout, or if loading fails, and
     * several methods return early on null.
     */
    private Bitmap compareBitmap, originalBitmap;
    /**
     * blurSourceBitmap is a mutable copy of the photo that applyBlur always filters. blurredBitmap
     * is the latest blur result.
     */
    Bitmap blurSourceBitmap, blurredBitmap;
    private String sourcePath, destinationPath;

    private BitmapUtils imageManager;
    MirrorConfig filterCatalog;

    private AppUtils effectLoader;

    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static Bundle createArguments(String source, String dest) {
        Bundle arguments = new Bundle();

        arguments.putString(KEY_FILE_SRC, source);
        arguments.putString(KEY_FILE_DST, dest);
        return arguments;
    }

    private Handler handler;
    /**
     * One listener serves all three sliders and tells them apart by identity: sbValue sets the
     * photo's alpha, sb_border resizes the photo, and sb_blur re-blurs the background.
     * onStopTrackingTouch is empty, so every change takes effect while the user is still dragging.
     */
    private StartPointSeekBar.OnSeekChangeListener yy = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float value) {

        }


        public void onProgressChanged(StartPointSeekBar seekBar, float value) {
            if (seekBar == sbValue) {
                ivMain.setAlpha((float) value);
            } else if (seekBar== sb_border){
                ViewGroup.LayoutParams params = ivMain.getLayoutParams();
                // The new size is measured from the size captured when tab 2 was shown, so changes
                // do not add up. For example, with originalHeight 600, a value of -100 gives 500
                // and a value of 40 gives 640. Width moves by the same number of pixels, so the
                // aspect ratio is not kept exactly.
                params.height = (int) (originalHeight + (value ));

                params.width = (int) (originalWidth + (value));
                ivMain.requestLayout();
            }
            else if (seekBar== sb_blur){
                // The value is stored first because applyBlur reads blurAmount rather than taking
                // it as a parameter.
                blurAmount = (float) value;
                applyBlur();
            }

        }
    };
    private TabLayoutStyle getTabIndicatorStyle()
    {
        return  TabLayoutStyle.BASIC_PLUS_CIRCULAR_INDICATOR;
    }
    DragTouchHelper touchTracker;
    @Override
    public void onViewCreated(View finalView, Bundle savedInstanceState) {
        super.onViewCreated(finalView, savedInstanceState);
        // The action-bar, title and icon setup applies only when the host is SubActivity.
        if (getActivity() instanceof SubActivity)
        {
            ((SubActivity)getActivity()).showActionBar();
            ((SubActivity)getActivity()).setTitleText(getResources().getString(R.string.fit));

            ((SubActivity)getActivity()).setDoneIcon(R.mipmap.camera_filter_back);
        }
        // setupTabs and setupRecyclerViews read filterCatalog, which onCreate assigns, so these
        // calls depend on onCreate having run.
        setupTabs(finalView);
        setupRecyclerViews();

        flMain.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that loading and scaling happen
                        // once. Without this, the requestLayout inside applyScale would trigger
                        // another global layout pass and run it again.
                        flMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        containerHeight = flMain.getHeight();
                        containerWidth = flMain.getWidth();

                        // The photo is loaded here rather than in onCreate because applyScale
                        // below needs containerWidth/Height, which are zero before flMain is
                        // measured.
                        originalBitmap = BitmapUtils.getInstance().loadOrientedBitmap(sourcePath);

                        // Blurring reads from this separate copy rather than from the bitmap that
                        // ivMain and the compare view display.
                        blurSourceBitmap = originalBitmap == null ? null
                                : originalBitmap.copy(originalBitmap.getConfig(), true);
                        // A ratio of 1 gives the starting canvas shape. It runs even when the
                        // photo failed to load, so the canvas is sized either way.
                        applyScale(1);
                        if (originalBitmap != null) {
                            ivBg.setImageResource(R.color.white);
                            ivMain.setImageBitmap(originalBitmap);
                        }
                    }
                }
        );
        touchTracker = new DragTouchHelper();
        ivMain.setOnTouchListener(new ZoomRotateTouchListener());

        // The opacity slider spans 0 to 1 and starts at 1, which is full alpha for ivMain.
        sbValue.setRange(0, 1,0);
        sbValue.setProgress(1);
        // With false, the seek-bar container is hidden whatever selectedIndex is.
        setSeekBarsVisible(false);
        // while pressed, the background shows the original image
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for ACTION_DOWN is what lets this view receive the later
                // ACTION_UP. Other actions, such as moves, are consumed with no change.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    ivBg.setImageBitmap(compareBitmap);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);

                    // Only the latest snapshot is kept; the older one is recycled once the new
                    // one has been taken.
                    Bitmap snapshot = imageManager.viewToBitmap(ivBg);
                    if (compareBitmap != null && !compareBitmap.isRecycled())
                        compareBitmap.recycle();
                    compareBitmap = snapshot;

                    ivBg.setImageBitmap(originalBitmap);
                }
                return true;
            }

        });

        sbValue.setOnSeekBarChangeListener(yy);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        sb_border.setOnSeekBarChangeListener(yy);
        sb_border.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The border slider spans -100 to 100 pixels and starts at 0, so the photo keeps its
        // laid-out size until the slider moves.
        sb_border.setRange( -100,100, 0);

        sb_border.setProgress(0);

        sb_blur.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        sb_blur.setOnSeekBarChangeListener(yy);
        sb_blur.setRange( 0,1, 0);

        // 0.5 matches blurAmount's starting value and the reset that showCategory applies.
        sb_blur.setProgress(0.5f);
    }
    private void setupTabs(View rootView) {
        TabLayoutStyle tabIndicatorStyle = getTabIndicatorStyle();

        ViewGroup fxTab = rootView.findViewById(R.id.fx_tab);
        fxTab.addView(LayoutInflater.from(getActivity()).inflate(tabIndicatorStyle.layoutResId,fxTab,false));

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.fx_viewpager);

        SmartTabLayout viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpager_tab);
        viewPagerTab.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tabIndicatorStyle.setup(viewPagerTab);
        tabIndicatorStyle.prepare();
        Class cls;
        String title;
        FragmentList ii = new FragmentList(getActivity());
        // Each background option gets one pager page: index 0 shows FitCategoryFragment, index 1
        // shows FitRatioFragment, and every later index shows a plain Fragment. Index 2's tab
        // hides the pager and shows the border slider instead, through the listeners below.
        for (int t = 0; t < filterCatalog.backgroundOptions.length; t++) {
            if (t ==  0 ) {
                title = filterCatalog.backgroundOptions[t].getTabTitle();

                // An instance is built only to read its class, because the pager list receives a
                // class rather than this object.
                cls = FitCategoryFragment.newInstance(t).getClass();
            }else if (t==1)
            {
                title=filterCatalog.backgroundOptions[t].getTabTitle();
                cls = FitRatioFragment.class;
            }
            else
            {
                title=filterCatalog.backgroundOptions[t].getTabTitle();
                cls = new Fragment().getClass();
            }
            ii.add(DeviceUtils.create(title,cls));
        }
        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(),ii));
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // onPageScrolled reports the first visible page and fires repeatedly during a
                // swipe. At page 2 it resets the border slider to 0 and records ivMain's current
                // size as the base that sb_border offsets from.
                if (i==2) {
                    sb_border.setProgress(0);
                    viewPager.setVisibility(View.INVISIBLE);
                    originalHeight = ivMain.getHeight();
                    originalWidth = ivMain.getWidth();

                    sb_border.setVisibility(View.VISIBLE);
                }
                else {
                    viewPager.setVisibility(View.VISIBLE);
                    sb_border.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
                // This repeats the page listener so that tapping a tab reaches the same state as
                // swiping to it.
                if (i==2) {
                    sb_border.setProgress(0);
                    viewPager.setVisibility(View.INVISIBLE);
                    originalHeight = ivMain.getHeight();
                    originalWidth = ivMain.getWidth();

                    sb_border.setVisibility(View.VISIBLE);

                }
                else {
                    viewPager.setVisibility(View.VISIBLE);

                    sb_border.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The photo's base size in pixels for the border slider. It is captured when tab 2 is shown
     * and stays zero until then.
     */
    int originalHeight,originalWidth ;
    private void setupRecyclerViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tile items start from the first background option, and showCategory swaps in the chosen
        // preset's list. The selected model is a drawable resource id.
        tileAdapter = new FitItemAdapter(getActivity(), filterCatalog.backgroundOptions[0].getItems(), false, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object model) {
                int position = (int) model;

                applyPatternTile(position);
            }
        });
        recyclerView.setAdapter(tileAdapter);

        rv_gradient.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gradientAdapter = new FitItemAdapter(getActivity(), filterCatalog.genericPatterns, true, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object model) {
                int position = (int) model;

                // The resource id becomes the view's background. The image bitmap is cleared
                // because an image would draw over the background and hide it.
                ivBg.setBackgroundResource(position);
                ivBg.setImageBitmap(null);
            }
        });
        rv_gradient.setAdapter(gradientAdapter);

        // A one-row horizontal grid, so the colours scroll sideways.
        rv_color.setLayoutManager(new GridLayoutManager(getActivity(), 1,LinearLayoutManager.HORIZONTAL, false));
        ColorsListAdapter colorsListAdapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ShapeMode.RECT, getActivity().getResources().getIntArray(R.array.color_list), -1, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object model) {

                int color = (int) model;
                // The image is cleared for the same reason as with gradients: otherwise it would
                // hide the colour behind it.
                ivBg.setImageBitmap(null);
                ivBg.setBackgroundColor(color);
            }
        });rv_color.setAdapter(colorsListAdapter);
    }
    @OnClick({R.id.iv_tile_done, R.id.iv_tile_cancel, R.id.iv_color_done, R.id.iv_color_cancel, R.id.iv_blur_cancel, R.id.iv_blur_done})
    void onClick(View v) {
        handleCancelClick(v);
    }

    /**
     * Only the cancel ids have cases. The done ids that onClick forwards match none of them, so a
     * tap on a done button changes nothing here.
     */
    private void handleCancelClick(View v) {
        switch (v.getId()) {
            case R.id.iv_blur_cancel:
            case R.id.iv_color_cancel:
            case R.id.iv_gradient_cancel:
            case R.id.iv_tile_cancel:
                hideCategory();
                break;
        }
    }



    /**
     * An empty public constructor is needed because the fragment framework recreates fragments by
     * reflection. Data arrives through the Bundle built by createArguments.
     */
    public FitFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the fragment is added; if they are missing, getArguments()
        // returns null and this line throws a NullPointerException.
        sourcePath = getArguments().getString(KEY_FILE_SRC);
        destinationPath = getArguments().getString(KEY_FILE_DST);


        imageManager = BitmapUtils.getInstance();
        effectLoader = AppUtils.getInstance();

        handler = new Handler();

        filterCatalog = MirrorConfig.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View finalView = inflater.inflate(R.layout.fragment_fit, container, false);
        // ButterKnife binds every @BindView field and the @OnClick method to this view, so none of
        // them may be used before this call.
        ButterKnife.bind(this, finalView);
        return finalView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();


        // The done icon goes back to ic_next on either host type, undoing the icon that
        // onViewCreated set for SubActivity.
        if (getActivity() !=null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }

        if (getActivity() !=null && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }

    }
    /**
     * categoryIndex is the last index passed to showCategory. Nothing in this class changes
     * selectedIndex from 0, so setSeekBarsVisible keeps the sliders hidden.
     */
    int categoryIndex=0;
    int selectedIndex=0;
    /**
     * For index 1 and up, the index reads presetBackgrounds, so it must be below that array's
     * length; index 0 needs no entry and just sets white. For example, index 5 opens the tile
     * panel only if presetBackgrounds[5] has items; otherwise nothing changes.
     */
    public void showCategory(int index) {
        categoryIndex = index;

        if (index == 0) {
            ivBg.setBackgroundResource(R.color.white);
            ivBg.setImageBitmap(null);
            }
        else  if (index ==1)
        {
            ll_blur_cat.setVisibility(View.VISIBLE);
            tv_blur_title.setText(filterCatalog.presetBackgrounds[index].getTitle());
            // Opening the blur panel resets both the slider and the amount to 0.5 and redraws, so
            // an earlier blur level is not carried over.
            sb_blur.setProgress(0.5f);
            blurAmount = 0.5f;
            applyBlur();
        }
        else if (index == 2) {
            ll_color_cat.setVisibility(View.VISIBLE);
            tv_color_title.setText(filterCatalog.presetBackgrounds[index].getTitle());

        } else if (index == 3) {
            ll_gradient_cat.setVisibility(View.VISIBLE);

            // The gradient list is reloaded from genericPatterns each time this panel opens.
            gradientAdapter.updateItems(getActivity(), filterCatalog.genericPatterns);

            tv_gradient_title.setText(filterCatalog.presetBackgrounds[index].getTitle());
        } else if (index >= 4) {
            if (filterCatalog.presetBackgrounds[index].getItems()
                    != null) {
                ll_tile_cat.setVisibility(View.VISIBLE);
                // categoryIndex was just set to index, so this is the same preset that the null
                // check above tested.
                tileAdapter.updateItems(getActivity(), filterCatalog.presetBackgrounds[categoryIndex].getItems());

                tv_tile_title.setText(filterCatalog.presetBackgrounds[index].getTitle());
            }
        }
    }

    /**
     * The container is shown only when it is requested, selectedIndex is non-zero and a photo is
     * loaded. Every other case sets GONE, so the container takes no layout space.
     */
    private void setSeekBarsVisible(boolean visible) {
        if (visible && selectedIndex != 0) {
            if (originalBitmap == null)
                return;
            seekBarsCont.setVisibility(View.VISIBLE);
        } else {
            seekBarsCont.setVisibility(View.GONE);
        }
    }
    public void applyPresetValue(int index) {
        // index picks an aspect ratio from the catalog, and its ratio reshapes the canvas through
        // applyScale.
        applyScale(filterCatalog.aspectRatios[index].getRatio());
    }

    /**
     * Closes one panel per call in a fixed order: tile, gradient, colour, then blur. When none is
     * open it calls getActivity().finish().
     */
    public void hideCategory() {
        if (ll_tile_cat.getVisibility() == View.VISIBLE)
            ll_tile_cat.setVisibility(View.INVISIBLE);
        else if (ll_gradient_cat.getVisibility() == View.VISIBLE)
            ll_gradient_cat.setVisibility(View.INVISIBLE);
        else if (ll_color_cat.getVisibility() == View.VISIBLE)
            ll_color_cat.setVisibility(View.INVISIBLE);
        else if (ll_blur_cat.getVisibility() == View.VISIBLE)
            ll_blur_cat.setVisibility(View.INVISIBLE);
        else
            getActivity().finish();

    }
    public void saveResult()
    {
         // The visible progress bar acts as a busy flag, so a second tap during a save returns
         // early. With no photo loaded there is nothing to save.
         if (originalBitmap == null || progressBar.getVisibility()==View.VISIBLE)
            return;
        progressBar.setVisibility(View.VISIBLE);
        // The JPEG is written from a mutable copy of the rendered bitmap, which lets the render
        // itself be recycled right after.
        Bitmap viewBitmap = imageManager.viewToBitmap(flMain);
        String path = imageManager.saveJpeg(viewBitmap.copy(viewBitmap.getConfig(), true), destinationPath);

        viewBitmap.recycle();
        progressBar.setVisibility(View.GONE);
        // With a null path no result is set, but getActivity().finish() still runs.
        if (path != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH", path);

            getActivity().setResult(Activity.RESULT_OK,intent);        }
        getActivity().finish();
    }

    public void applyPatternTile(int res) {
        Drawable d1 = getResources().getDrawable(res);

        // The tile bitmap is 500 px larger than flMain on each axis; for example, a 1000×800 frame
        // gives a 1500×1300 bitmap. It is then filled with the drawable repeated in both
        // directions from the top-left corner.
        Bitmap bitmap=Bitmap.createBitmap(flMain.getWidth()+500, flMain.getHeight()+500, Bitmap.Config.ARGB_8888);

        // res must name a bitmap-backed drawable; any other drawable type makes this cast throw
        // ClassCastException.
        Bitmap mBitmap = ((BitmapDrawable) d1).getBitmap();
        Paint mPaint = new Paint();

        mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
        Canvas c = new Canvas(bitmap);
        c.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), mPaint);

        // Glide receives its own copy, so recycling the drawn bitmap right after does not touch
        // what ivBg loads.
        Glide.with(getActivity())
                .load(bitmap.copy(bitmap.getConfig(),true))
                .into(ivBg);
        bitmap.recycle();
    }

    public void applyBlur() {
        // The previous result is recycled before a new one is made, so blurred bitmaps do not pile
        // up. Each call starts from blurSourceBitmap rather than the last result, so the amount
        // sets the level instead of adding to it.
        if (blurredBitmap != null && !blurredBitmap.isRecycled())
            blurredBitmap.recycle();

        // The effect string is the prefix followed by the amount; for example, 0.5 gives "#unpack
        // @blur lerp 0.5".
        blurredBitmap = CGENativeLibrary.filterImage_MultipleEffects(blurSourceBitmap, blurEffectPrefix + blurAmount, 1.0f);
        ivBg.setImageBitmap(blurredBitmap);
    }

    String blurEffectPrefix = "#unpack @blur lerp ";
    /**
     * The current blur level in the 0 to 1 range set by sb_blur, appended to blurEffectPrefix.
     */
    float blurAmount = 0.5f;
    String defaultBlurParam = "@blur lerp 0.5";

    /**
     * Two fits are computed from the same ratio: p within the measured container and pCanvas
     * within a fixed 1000×1000 box. flMain is laid out at the pCanvas size and then scaled on each
     * axis by p divided by pCanvas. For example, p.x of 720 and pCanvas.x of 1000 give a scaleX of
     * 0.72.
     */
    public void applyScale(float scale) {
        Point p = ImageLayoutUtils.scaleToFit(scale, new Point(containerWidth, containerHeight));
        Point pCanvas = ImageLayoutUtils.scaleToFit(scale, new Point(1000, 1000));
        canvasWidth = pCanvas.x;
        canvasHeight = pCanvas.y;

        flMain.getLayoutParams().height = canvasHeight;
        flMain.getLayoutParams().width = canvasWidth;

        float mScl = (float) p.x / (float) pCanvas.x;

        float mScl2 = (float) p.y / (float) pCanvas.y;

        flMain.setScaleX(mScl)  ;
        flMain.setScaleY(mScl2);
        flMain.requestLayout();
    }

    @BindView(R.id.ivCompare)
    ImageView ivCompare;

}
