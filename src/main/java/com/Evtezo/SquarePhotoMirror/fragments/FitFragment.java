/*
 * Places a photo inside a frame that can be resized to an aspect ratio and given a background:
 * plain white, a blurred copy of the photo, a solid color, a gradient or a tiled pattern, with a
 * border size slider changing the photo's own size. p0 reads the source and destination paths and
 * gets the shared singletons, and onCreateView binds the views. onViewCreated then builds the
 * tabs, lists and seek bars, and waits for flMain's first layout to load the photo and size the
 * frame. The public selectCategory and onRatioSelected change the background or frame.
 * hideActiveCategory closes open panels, and saveAndFinish writes flMain's rendering to the
 * destination and returns the saved path as the activity result.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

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
import android.os.Build;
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
import com.Evtezo.SquarePhotoMirror.listeners.ItemSelectListener;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.touch.FxController;
import com.Evtezo.SquarePhotoMirror.touch.ImageTouchListener;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.Evtezo.SquarePhotoMirror.utils.AspectUtils;
import com.Evtezo.SquarePhotoMirror.utils.BitmapManager;
import com.bumptech.glide.Glide;
import com.example.smarttablayout.SmartTabLayout;
import com.example.smarttablayout.TabLayoutStyle;
import com.example.smarttablayout.utils.pager.FragmentPagerItem;
import com.example.smarttablayout.utils.pager.FragmentPagerItemAdapter;
import com.example.smarttablayout.utils.pager.FragmentPagerItems;

import org.wysaid.nativePort.CGENativeLibrary;

public class FitFragment extends Fragment {
    private Handler handler;
    private String sourcePath, destinationPath;
    private BitmapManager bitmapUtils;
    private AppUtils settingsUtils;
    CollageCatalog model;
    /**
     * loadedBitmap stays null until flMain's first layout pass decodes sourcePath; compareBitmap
     * holds the snapshot of ivBg taken while the compare button is pressed.
     */
    private Bitmap loadedBitmap, compareBitmap;

    @BindView(R.id.bottomToolbar)
    View bottomToolbar;

    @BindView(R.id.flMain)
    View flMain;

    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    @BindView(R.id.iv_tile_cancel)
    ImageView iv_tile_cancel;
    @BindView(R.id.iv_tile_done)
    ImageView iv_tile_done;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_tile_cat)
    View ll_tile_cat;
    @BindView(R.id.ll_gradient_cat)
    View ll_gradient_cat;
    @BindView(R.id.ll_color_cat)
    View ll_color_cat;
    @BindView(R.id.ll_blur_cat)
    View ll_blur_cat;

    @BindView(R.id.tv_gradient_title)
    TextView tv_gradient_title;
    @BindView(R.id.tv_color_title)
    TextView tv_color_title;
    @BindView(R.id.tv_tile_title)
    TextView tv_tile_title;
    @BindView(R.id.tv_blur_title)
    TextView tv_blur_title;

    @BindView(R.id.rv_gradient)
    RecyclerView rv_gradient;

    /**
     * The keys "source" and "destination" must match the ones p0 reads back.
     */
    public static Bundle newArguments(String sourcePath, String destinationPath) {
        Bundle bundle = new Bundle();
        bundle.putString("source", sourcePath);
        bundle.putString("destination", destinationPath);
        return bundle;
    }

    FitItemAdapter fitAdapter;
    FitItemAdapter gradientAdapter;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;

    @BindView(R.id.rv_color)
    RecyclerView rv_color;

    @BindView(R.id.sb_border)
    StartPointSeekBar sb_border;

    @BindView(R.id.sb_blur)
    StartPointSeekBar sb_blur;
    /**
     * viewWidth and viewHeight are flMain's measured size, recorded once at first layout and 0
     * before it; scaledWidth and scaledHeight are the frame's size fitted into a 1000 by 1000 box.
     */
    int viewWidth;
    int viewHeight;
    int scaledWidth;
    int scaledHeight;

    /**
     * One listener serves all three seek bars and tells them apart by identity, so each new bar
     * needs its own branch here.
     */
    private StartPointSeekBar.ProgressListener seekBarListener = new StartPointSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float value) {
            if (seekBar == sbValue) {
                // The value is an opacity from 0 to 1, matching sbValue's setRange(0, 1, 0).
                ivMain.setAlpha(value);
            } else if (seekBar == sb_border) {
                // The value (from -100 to 100) is added to the size ivMain had when the border tab
                // opened; a base of 800x600 with value -50 gives 750x550. Both sides change by the
                // same number of pixels.
                ivMain.getLayoutParams().height = (int) (borderBaseHeight + value);
                ivMain.getLayoutParams().width = (int) (borderBaseWidth + value);
                ivMain.requestLayout();
            } else if (seekBar == sb_blur) {
                // The amount is stored first because applyBlur reads the field rather than a
                // parameter.
                blurAmount = value;
                applyBlur();
            }
        }

        @Override
        public void onStartTouch(StartPointSeekBar seekBar, float value) {

        }
    };

    /**
     * Enum valueOf throws IllegalArgumentException if no constant has this exact name.
     */
    private TabLayoutStyle getIndicatorType() {
        return TabLayoutStyle.valueOf("BASIC_PLUS_CIRCULAR_INDICATOR");
    }

    /**
     * selectedCategory indexes model.backgroundCategories. selectedTab is only read in
     * updateSeekBarsVisibility.
     */
    int selectedCategory = 0, selectedTab = 0;


    /**
     * Passing false always hides the container, and so does tab 0. With no photo loaded the method
     * returns without touching visibility, so the container keeps whatever state it had.
     */
    private void updateSeekBarsVisibility(boolean seekBarsVisible) {
        if (!seekBarsVisible) {
            seekBarsCont.setVisibility(View.GONE);
            return;
        }
        //seekbars enabled
        if (selectedTab == 0) {
            seekBarsCont.setVisibility(View.GONE);
            return;
        }
        if(loadedBitmap==null){
            return;
        }

        seekBarsCont.setVisibility(View.VISIBLE);

    }

    /**
     * All six cancel buttons, whether on the tile, gradient, color or blur panel, share one
     * handler.
     */
    @OnClick({R.id.ll_tile_cancel, R.id.ll_gradient_cancel, R.id.iv_color_cancel, R.id.iv_blur_cancel, R.id.iv_tile_cancel, R.id.iv_gradient_cancel})
    void onClick(View view) {
        handleCancelClick(view);
    }

    /**
     * Every listed id leads to hideActiveCategory, so a cancel closes whichever panel is open
     * first in that method's order; unlisted ids do nothing.
     */
    private void handleCancelClick(View view) {
        switch (view.getId()) {
            case R.id.iv_color_cancel:
            case R.id.iv_blur_cancel:
                hideActiveCategory();
                break;
            case R.id.ll_tile_cancel:
            case R.id.iv_tile_cancel:
                hideActiveCategory();
                break;
            case R.id.ll_gradient_cancel:
            case R.id.iv_gradient_cancel:
                hideActiveCategory();
                break;

        }

    }

    private void setupTabs(View view) {
        final TabLayoutStyle indicatorType = getIndicatorType();
        // The indicator layout is added to the fx_tab container before viewpager_tab is looked up.
        ViewGroup container = (ViewGroup) view.findViewById(R.id.fx_tab);
        container.addView(LayoutInflater.from(getActivity()).inflate(indicatorType.layoutResId, container, false));

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.fx_viewpager);

        final SmartTabLayout layout = (SmartTabLayout) view.findViewById(R.id.viewpager_tab);
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        indicatorType.setup(layout);
        indicatorType.prepare();
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Tab 0 pages to FitCategoryFragment and tab 1 to FitRatioFragment. Every later tab gets
        // an empty Fragment, because the border control shows in place of the pager for tab 2.
        for (int i = 0; i < model.tabCategories.length; i++) {
            Class<?> destClass;
            String title;
            if (i == 0) {
                title = model.tabCategories[i].getName();
                // newInstance(i) builds an instance here only to read its class; the pager item
                // receives the class, not this instance.
                destClass = FitCategoryFragment.newInstance(i).getClass();
            } else if (i == 1) {
                title = model.tabCategories[i].getName();
                destClass = FitRatioFragment.class;
            } else {
                title = model.tabCategories[i].getName();
                destClass = new Fragment().getClass();
            }
            pages.add(FragmentPagerItem.of(title, destClass));
        }

        viewPager.setAdapter(new FragmentPagerItemAdapter(p(), pages));
        layout.setViewPager(viewPager);
        layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When the third page is reached, progress is reset to 0 and ivMain's current size
                // becomes the base, so border changes are relative to the size at that moment. The
                // pager is hidden so the border bar shows in its place.
                if (position == 2) {
                    //Show border cat
                    sb_border.setProgress(0);
                    viewPager.setVisibility(View.INVISIBLE);
                    borderBaseHeight = ivMain.getHeight();
                    borderBaseWidth = ivMain.getWidth();
                    sb_border.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    sb_border.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void b(int position) {
            }

            @Override
            public void c(int state) {
            }
        });

        // Clicking a tab repeats the page-scroll logic, so choosing tab 2 directly shows the
        // border bar the same way.
        layout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (position == 2) {
                    //Show border cat
                    sb_border.setProgress(0);
                    viewPager.setVisibility(View.INVISIBLE);
                    borderBaseHeight = ivMain.getHeight();
                    borderBaseWidth = ivMain.getWidth();
                    sb_border.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    sb_border.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    FxController zoomState;

    /**
     * Sets up three horizontal lists. Tile items pass a drawable resource id, gradient items a
     * background resource id, and color items an int color taken from R.array.color_list.
     */
    private void setupAdapters() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The tile list starts with the first tab category's items; selectCategory later swaps in
        // the chosen background category's items.
        fitAdapter = new FitItemAdapter(getActivity(), model.tabCategories[0].getItems(), false, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object resId) {
                int b = (Integer) resId;
                applyTileBackground(b);
            }
        });
        recyclerView.setAdapter(fitAdapter);

        rv_gradient.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gradientAdapter = new FitItemAdapter(getActivity(), model.gradients, true, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object resId) {
                int b = (Integer) resId;
                ivBg.setBackgroundResource(b);
                // The image is cleared because ivBg's image draws over its background, and a
                // blurred or tiled bitmap would otherwise hide the gradient.
                ivBg.setImageBitmap(null);
            }
        });
        rv_gradient.setAdapter(gradientAdapter);


        rv_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false));
        ColorsListAdapter adapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ColorShape.RECT, getActivity().getResources().getIntArray(R.array.color_list), -1, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object color) {
                int selectedColor = (Integer) color;
                // Clearing the image first lets the solid color, set as the view background, show
                // through.
                ivBg.setImageBitmap(null);
                ivBg.setBackgroundColor(selectedColor);
            }
        });
        rv_color.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showToolbar();
            ((SubActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.fit));
            ((SubActivity) getActivity()).setActionIcon(R.mipmap.camera_filter_back);
        }
        setupTabs(view);
        setupAdapters();
        // flMain has no size until laid out, so loading waits for the first global layout. The
        // listener removes itself so loading runs once; before Jelly Bean the removal method has a
        // different name.
        flMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    flMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    flMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                viewHeight = flMain.getHeight();
                viewWidth = flMain.getWidth();

                loadedBitmap = BitmapManager.getInstance().loadBitmap(sourcePath);
                // blurSourceBitmap is a separate mutable copy, so every blur starts from the
                // untouched photo rather than from a previous blurred result.
                blurSourceBitmap = loadedBitmap != null ? loadedBitmap.copy(loadedBitmap.getConfig(), true) : null;
                // The frame starts square; applyScale needs viewWidth and viewHeight, which are
                // only set just above.
                applyScale(1);
                if (loadedBitmap != null) {
                    ivBg.setImageResource(R.color.white);
                    ivMain.setImageBitmap(loadedBitmap);
                }
            }
        });
        zoomState = new FxController();
        ivMain.setOnTouchListener(new ImageTouchListener());

        // Opacity runs from 0 to 1 and starts at 1, fully opaque.
        sbValue.setRange(0, 1, 0);
        sbValue.setProgress(1);

        updateSeekBarsVisibility(false);
        // While the button is held, ivBg shows the plain photo. Pressing snapshots ivBg's current
        // rendering into compareBitmap, and releasing puts that snapshot back as ivBg's image.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    ivBg.setImageBitmap(compareBitmap);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    Bitmap previousCompare = compareBitmap;
                    compareBitmap = bitmapUtils.captureView(ivBg);
                    ivBg.setImageBitmap(loadedBitmap);
                    // The older snapshot is recycled only after the new one has replaced it.
                    if (previousCompare != null && !previousCompare.isRecycled()) {
                        previousCompare.recycle();
                    }
                } else {
                    // Moves and other actions are consumed so the view keeps receiving the gesture
                    // through ACTION_UP.
                    return true;
                }
                return true;
            }
        });
        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        sb_border.setOnSeekBarChangeListener(seekBarListener);
        sb_border.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // A border of 0 means ivMain keeps the base size recorded when the border tab opened.
        sb_border.setRange(-100, 100, 0);
        sb_border.setProgress(0);

        sb_blur.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        sb_blur.setOnSeekBarChangeListener(seekBarListener);
        sb_blur.setRange(0, 1, 0);
        // The 0.5 start matches blurAmount's initial value.
        sb_blur.setProgress(0.5f);
    }

    String blurPrefix = "#unpack @blur lerp ";
    float blurAmount = 0.5f;
    String blurDefault = "@blur lerp 0.5";

    /**
     * Category 0 resets the background to white; 1 opens the blur panel and re-renders at 0.5; 2
     * opens colors; 3 reloads the gradients; 4 and above open the tile panel only when that
     * category has items. For i of 1 or more, i must be below backgroundCategories.length. A
     * negative i only stores selectedCategory.
     */
    public void selectCategory(int i) {
        selectedCategory = i;
        if (i == 0) {
            ivBg.setBackgroundResource(R.color.white);
            ivBg.setImageBitmap(null);
        } else if (i == 1) {
            ll_blur_cat.setVisibility(View.VISIBLE);
            tv_blur_title.setText(model.backgroundCategories[i].getTitle());
            sb_blur.setProgress(0.5f);
            blurAmount = 0.5f;
            applyBlur();
        } else if (i == 2) {
            ll_color_cat.setVisibility(View.VISIBLE);
            tv_color_title.setText(model.backgroundCategories[i].getTitle());
        } else if (i == 3) {
            ll_gradient_cat.setVisibility(View.VISIBLE);
            gradientAdapter.setItems(getActivity(), model.gradients);
            tv_gradient_title.setText(model.backgroundCategories[i].getTitle());
        } else if (i >= 4) {
            if (model.backgroundCategories[i].getItems() != null) {
                ll_tile_cat.setVisibility(View.VISIBLE);
                // selectedCategory was set to i on entry, so this reads the same category as the
                // title line below.
                fitAdapter.setItems(getActivity(), model.backgroundCategories[selectedCategory].getItems());
                tv_tile_title.setText(model.backgroundCategories[i].getTitle());
            }

        }
    }

    /**
     * i indexes model.ratios; the ratio is passed to applyScale, which resizes the frame to it.
     */
    public void onRatioSelected(int i) {
        applyScale(model.ratios[i].getRatio());
    }

    /**
     * Closes one panel per call, checking tile, gradient, color, then blur. Only when none is
     * visible does the call go to the activity.
     */
    public void hideActiveCategory() {
        if (ll_tile_cat.getVisibility() == View.VISIBLE) {
            ll_tile_cat.setVisibility(View.INVISIBLE);
        } else if (ll_gradient_cat.getVisibility() == View.VISIBLE) {
            ll_gradient_cat.setVisibility(View.INVISIBLE);
        } else if (ll_color_cat.getVisibility() == View.VISIBLE) {
            ll_color_cat.setVisibility(View.INVISIBLE);
        } else if (ll_blur_cat.getVisibility() == View.VISIBLE) {
            ll_blur_cat.setVisibility(View.INVISIBLE);
        } else {
            getActivity().A();
        }
    }

    /**
     * Returns at once with no photo loaded, or while the progress view is showing, so repeated
     * taps start no second save.
     */
    public void saveAndFinish() {
        if (loadedBitmap == null) return;
        if (progressBar.getVisibility() == View.VISIBLE) return;
        progressBar.setVisibility(View.VISIBLE);


        // The capture is copied, the copy is written to destinationPath, and the capture is
        // recycled. The progress view is shown and hidden within this one call.
        final Bitmap bitmap = bitmapUtils.captureView(flMain);
        Bitmap operationBitmap = bitmap.copy(bitmap.getConfig(), true);


        final String savedPath = bitmapUtils.saveBitmap(operationBitmap, destinationPath);
        bitmap.recycle();
        progressBar.setVisibility(View.GONE);

        // With a null path no result is set, but the activity call below still runs.
        if (savedPath != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH", savedPath);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        getActivity().A();
    }

    /**
     * Builds a bitmap 500 pixels wider and taller than flMain (1000x1000 gives 1500x1500) and
     * fills it by repeating the drawable's bitmap in both directions. The cast needs a resource
     * that yields a BitmapDrawable.
     */
    public void applyTileBackground(int resId) {
        Drawable d = getResources().getDrawable(resId);
        Bitmap blankBitmap = Bitmap.createBitmap(flMain.getWidth() + 500, flMain.getHeight() + 500, Bitmap.Config.ARGB_8888);
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        Paint p = new Paint();
        p.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Canvas c = new Canvas(blankBitmap);
        c.drawRect(0, 0, blankBitmap.getWidth(), blankBitmap.getHeight(), p);

        // Glide receives a copy because blankBitmap is recycled on the next line.
        Glide.with(getActivity()).load(blankBitmap.copy(blankBitmap.getConfig(), true)).into(ivBg);
        blankBitmap.recycle();
    }

    /**
     * blurSourceBitmap is the unblurred input, made at first layout. blurredBitmap is the bitmap
     * currently shown in ivBg by applyBlur.
     */
    Bitmap blurSourceBitmap;
    Bitmap blurredBitmap;

    public void applyBlur() {
        // The previous result is recycled before a new one is made, so only one blurred bitmap
        // exists per call.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        // The effect string carries the amount, and 1.0f is passed as the intensity.
        blurredBitmap = CGENativeLibrary.filterImage_MultipleEffects(blurSourceBitmap, blurPrefix + blurAmount, 1.0f);
        ivBg.setImageBitmap(blurredBitmap);
    }

    // Lays the frame out at a fixed 1000px base size and scales it to fit the available area
    public void applyScale(float aspectRatio) {
        // flMain keeps its fitted size inside a 1000 by 1000 box, and view scaling shrinks or
        // grows it to the fitted size inside the measured area. For example, with a ratio of 1 in
        // a 800x1200 area, if the fits are 800x800 and 1000x1000, both scale factors are 0.8.
        Point size = AspectUtils.getFittedSize(aspectRatio, new Point(viewWidth, viewHeight));
        Point scaled = AspectUtils.getFittedSize(aspectRatio, new Point(1000, 1000));
        scaledWidth = scaled.x;
        scaledHeight = scaled.y;
        flMain.getLayoutParams().height = scaledHeight;
        flMain.getLayoutParams().width = scaledWidth;
        // Each axis gets its own factor, from the fitted area size divided by the base size.
        float scaleX = (float) size.x / (float) scaled.x;
        float scaleY = (float) size.y / (float) scaled.y;
        flMain.setScaleX(scaleX);
        flMain.setScaleY(scaleY);
        flMain.requestLayout();
    }

    /**
     * ivMain's height and width, captured each time the border tab is shown; the border seek bar
     * adds its value to these.
     */
    int borderBaseHeight;
    int borderBaseWidth;

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        // The paths use the same keys newArguments writes.
        sourcePath = o().getString("source");
        destinationPath = o().getString("destination");
        bitmapUtils = BitmapManager.getInstance();
        settingsUtils = AppUtils.getInstance();
        handler = new Handler();
        model = CollageCatalog.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fit, container, false);
        // Fields annotated with @BindView hold views only after this bind, so no view-using code
        // may run before onCreateView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void u0() {
        super.u0();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((SubActivity) getActivity()).setActionIcon(R.drawable.ic_next);
        }
        if (getActivity() != null && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setActionIcon(R.drawable.ic_next);
        }
    }
}
