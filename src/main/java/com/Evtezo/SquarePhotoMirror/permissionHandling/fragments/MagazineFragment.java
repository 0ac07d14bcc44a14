/*
 * Runs a single-photo mirror editor. The first selected image is decoded, filtered on a background
 * thread, and shown either as one of twenty tiled mirror layouts or as a kaleidoscope preset, with
 * frames, backgrounds, stickers, text and free drawing layered on top. Filter, preset and layout
 * choices all rerun applyFilterRunnable, which rebuilds mainBitmap from originalBitmap under
 * filterLock and then posts updateImageRunnable. That UI step reads presetModeOn, presetIndex,
 * selectedPosition, mirrorMode and the three mirror flags to decide what to draw. Category
 * containers and sub-tool panels are toggled so that only one group of controls shows at a time.
 * Saving flattens the view layers in captureCollage and writes them in SaveCollageTask, while
 * public path-based methods replace slot, sticker, background or source images.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.adapters.BackgroundAdapter1;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.FilterAdapterNew;
import com.Evtezo.SquarePhotoMirror.adapters.MagazineOptionItemAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.PresetAdapter;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.DrawingView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.MirrorTile;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.PromoMirrorView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.TouchImageView;
import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.wysaid.nativePort.CGENativeLibrary;

import views.DraggableImageView;
import views.ShapeContainer;

import filter.FilterConfigs;

import app.listener.FilterSelectListener;

import app.touch.DragAndDropListener;
import app.touch.RecyclerItemClickListener;

import app.mirror.BlendPresets;
import app.mirror.EffectSettings;
import app.mirror.IconEntry;
import app.mirror.MirrorConfig;

import com.bumptech.glide.request.RequestOptions;

import app.imageutil.AnimationHelper;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.imageutil.ImageLayoutUtils;
import app.imageutil.MemoryUtils;
import app.imageutil.PointHolder;

import kaleido.KaleidoscopeView;

/**
 * One editing session. onCreate needs arguments holding a non-empty SELECTED_IMAGES list and may
 * read the booleans datacheck and showWatermarkIs. Most state lives in plain fields shared by the
 * UI thread and the filter thread; filterLock pairs each filter pass with the recycling of
 * originalBitmap in onDestroyView.
 */
public class MagazineFragment extends StickerParentFragment {
    // request code of the premium purchase screen
    private static final int REQUEST_PREMIUM = 2114;

    @BindView(R.id.promo)
    PromoMirrorView mirrorView;
    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;
    /**
     * Measured size of fl_collage, filled in by the first global layout pass in onCreateView; both
     * stay 0 until then, and setCanvasAspect reads them.
     */
    int collageWidth;
    int collageHeight;
    /**
     * Display width in pixels, set in onCreate. It sizes the decode (half width), grid cells (a
     * sixth), preset thumbnails (a third) and the square kaleidoscope view (full width).
     */
    int screenWidth;
    @BindView(R.id.left)
    TouchImageView left;
    @BindView(R.id.right)
    TouchImageView right;
    @BindView(R.id.top)
    TouchImageView top;
    @BindView(R.id.bottom)
    TouchImageView bottom;
    @BindView(R.id.left4)
    TouchImageView left4;
    @BindView(R.id.right4)
    TouchImageView right4;
    @BindView(R.id.right41)
    TouchImageView right41;
    @BindView(R.id.middle3)
    TouchImageView middle3;
    @BindView(R.id.middle4)
    TouchImageView middle4;
    @BindView(R.id.left3)
    TouchImageView left3;
    @BindView(R.id.right3)
    TouchImageView right3;
    @BindView(R.id.bottom411)
    TouchImageView bottom411;
    @BindView(R.id.bottom42)
    TouchImageView bottom42;
    @BindView(R.id.bottom43)
    TouchImageView bottom43;
    @BindView(R.id.bottom44)
    TouchImageView bottom44;
    @BindView(R.id.bottom1)
    TouchImageView bottom1;
    @BindView(R.id.bottom2)
    TouchImageView bottom2;
    @BindView(R.id.bottom3)
    TouchImageView bottom3;
    @BindView(R.id.top41)
    TouchImageView top41;
    @BindView(R.id.top42)
    TouchImageView top42;
    @BindView(R.id.top43)
    TouchImageView top43;
    @BindView(R.id.top44)
    TouchImageView top44;
    @BindView(R.id.top1)
    TouchImageView top1;
    @BindView(R.id.top2)
    TouchImageView top2;
    @BindView(R.id.top3)
    TouchImageView top3;
    /**
     * Built fresh for each preset drawn in updateImageRunnable, and released before each
     * replacement and in onDestroyView; null whenever no kaleidoscope preset is on screen.
     */
    KaleidoscopeView kaleidoView;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;
    @BindView(R.id.cont_collage)
    ConstraintLayout cont_collage;
    @BindView(R.id.cv_background)
    LinearLayout cv_background;
    @BindView(R.id.cv_filters)
    LinearLayout cv_filters;
    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;
    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;
    @BindView(R.id.fl_foreground)
    ImageView fl_foreground;
    @BindView(R.id.cv_adjust)
    LinearLayout cv_adjust;
    @BindView(R.id.cv_crop)
    LinearLayout cv_crop;
    @BindView(R.id.cv_opacity)
    LinearLayout cv_opacity;
    @BindView(R.id.cv_v_flip)
    LinearLayout cv_v_flip;
    @BindView(R.id.cv_h_flip)
    LinearLayout cv_h_flip;
    @BindView(R.id.cv_rotate)
    LinearLayout cv_rotate;
    @BindView(R.id.cv_delete)
    LinearLayout cv_delete;
    @BindView(R.id.sub_tool_1)
    RelativeLayout sub_tool_1;
    @BindView(R.id.sub_tool_2)
    RelativeLayout sub_tool_2;
    @BindView(R.id.sub_tool_3)
    RelativeLayout sub_tool_3;
    @BindView(R.id.sub_tool_4)
    RelativeLayout sub_tool_4;
    @BindView(R.id.sub_tool_5)
    RelativeLayout sub_tool_5;
    @BindView(R.id.sub_tool_opacity)
    RelativeLayout sub_tool_opacity;
    @BindView(R.id.filterrecycle)
    RecyclerView filterrecycle;
    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;
    @BindView(R.id.kaleidoparent)
    FrameLayout kaleidoparent;
    @BindView(R.id.mirrorview1)
    View mirrorview1;
    @BindView(R.id.mirrorview2)
    View mirrorview2;
    @BindView(R.id.mirrorview3)
    View mirrorview3;
    @BindView(R.id.framerecycle)
    RecyclerView framerecycle;
    @BindView(R.id.ll_bg)
    RecyclerView ll_bg;
    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;
    @BindView(R.id.ll_brushAlpha)
    LinearLayout ll_brushAlpha;
    @BindView(R.id.drawing)
    DrawingView mFreeDrawView;
    @BindView(R.id.presetrecycle)
    RecyclerView presetrecycle;
    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;
    @BindView(R.id.frame_button)
    AppCompatTextView frame_button;
    @BindView(R.id.fl_collage)
    FrameLayout fl_collage;
    @BindView(R.id.clg_bg)
    ImageView clg_bg;
    @BindView(R.id.fl_dynamic)
    RelativeLayout fl_dynamic;
    @BindView(R.id.kalBackImage)
    ImageView kalBackImage;
    @BindView(R.id.iv_bg_color)
    ImageView iv_bg_color;
    @BindView(R.id.iv_bg_texture)
    ImageView iv_bg_texture;
    @BindView(R.id.tv_bg_color)
    TextView tv_bg_color;
    @BindView(R.id.tv_bg_texture)
    TextView tv_bg_texture;
    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;
    @BindView(R.id.sb_brush_alpha)
    StartPointSeekBar sb_brush_alpha;
    @BindView(R.id.sb_border_value)
    StartPointSeekBar sb_border_value;
    @BindView(R.id.cv_collage_tool)
    LinearLayout cv_collage_tool;
    @BindView(R.id.cont_category1)
    ConstraintLayout cont_category1;
    @BindView(R.id.cont_category2)
    ConstraintLayout cont_category2;
    @BindView(R.id.cv_edit_tool)
    LinearLayout cv_edit_tool;
    RecyclerView mirrorRecycle;
    FilterAdapterNew filterAdapter;
    MagazineOptionItemAdapter mirrorOptionAdapter;
    BackgroundAdapter1 backgroundAdapter;
    MirrorConfig collageData;
    @BindView(R.id.kaleidoscope)
    FrameLayout kaleidoscope;
    private AnimationHelper appConfig;
    @BindView(R.id.cont_category3)
    ConstraintLayout cont_category3;
    @BindView(R.id.cont_category4)
    ConstraintLayout cont_category4;
    @BindView(R.id.cont_category5)
    ConstraintLayout cont_category5;
    PresetAdapter presetAdapter;
    int baseStickerId = 10000001;

    public MagazineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tile layout 0 is the plain, unmirrored image in showMirrorEffect, so the editor starts
        // without any mirroring.
        selectedPosition = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Only the Glide override size uses screenHeight; every other size below comes from
        // screenWidth.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Each path becomes an IconEntry whose resId equals its index in selectedImages;
        // removeImage and the slot tags rely on that match.
        ArrayList<String> getArray = this.getArguments().getStringArrayList("SELECTED_IMAGES");
        if (getArray != null && getArray.size() > 0) {
            for (int i = 0; i < getArray.size(); i++) {
                IconEntry iconEntry = new IconEntry(i, getArray.get(i));
                selectedImages.add(iconEntry);

            }
        }
        appUtils = AppUtils.getInstance();

        uiHandler = new Handler();


        // Glide loads into slots are capped at the screen size and show a solid colour placeholder
        // while they load.
        glideOptions = (RequestOptions) ((RequestOptions) new RequestOptions().override(screenWidth, screenHeight)).placeholder(R.color.tumblr_red);
        appConfig = AnimationHelper.getInstance();
        workerHandler = new Handler();
        imageProcessor = BitmapUtils.getInstance();
        collageData = MirrorConfig.getInstance();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        BitmapUtils instance = BitmapUtils.getInstance();
        // Only the first image feeds the mirror, so get(0) needs at least one path in the
        // arguments.
        String label = selectedImages.get(0).getLabel();
        // The decode asks for half the screen width in both directions, which keeps the filter,
        // flip and thumbnail copies small.
        int tempWidth = screenWidth / 2;
        mainBitmap = instance.decodeScaledOriented(label, tempWidth, tempWidth);
        if (mainBitmap != null && mainBitmap.getWidth() > 0 && mainBitmap.getHeight() > 0) {

            // Very tall images keep only their top part. When the height is at least twice the
            // width, the first 2*width-100 rows are kept. Example: 540x1200 qualifies (1200 >=
            // 1080) and becomes 540x980.
            if (mainBitmap.getHeight() >= mainBitmap.getWidth() * 2) {
                Bitmap newBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), (mainBitmap.getWidth() * 2) - 100);

                if (mainBitmap != null && !mainBitmap.isRecycled()) {
                    mainBitmap.recycle();
                    mainBitmap = null;
                }
                // The crop result is copied as a mutable bitmap (second argument true) before the
                // crop result itself is recycled.
                mainBitmap = newBitmap.copy(newBitmap.getConfig(), true);
                if (!newBitmap.isRecycled()) {
                    newBitmap.recycle();
                }
            }
            // originalBitmap is the unfiltered source that every filter pass starts from;
            // mainBitmap is later replaced by the filtered result.
            originalBitmap = mainBitmap.copy(mainBitmap.getConfig(), true);
            // flipBitmap type 1 turns the image upside down and type 2 mirrors it left to right,
            // so flippedHorizontalBitmap gets the upside-down copy and flippedVerticalBitmap the
            // left-right mirror.
            flippedHorizontalBitmap = flipBitmap(mainBitmap, 1);
            flippedVerticalBitmap = flipBitmap(mainBitmap, 2);
        } else {
            // When the decode fails, the editor pops itself off the back stack; onCreateView then
            // returns the bare layout because mainBitmap is null.
            Toast.makeText(getActivity(), this.getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();
            goBackFromEditor();
        }
        // When datacheck is true, onCreateView sets up the 3D overlay list instead of the frame
        // list.
        digitalCheck = this.getArguments().getBoolean("datacheck", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mirror, container, false);
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        // Nearly all of the setup below reads mainBitmap, so none of it runs without a decoded
        // image.
        if (mainBitmap == null) {
            return rootView;
        }

        // When hosted by MainActivity, the action bar shows the mirror title with Done visible.
        if (this.getActivity() instanceof MainActivity) {
            ((MainActivity) this.getActivity()).showActionBar();
            ((MainActivity) this.getActivity()).setTitleText(this.getResources().getString(R.string.mirror));
            ((MainActivity) this.getActivity()).setDoneVisible(true);
        }

        if (!AppUtils.isPremium(getActivity())) {
            showWatermark = true;
        } else {
            showWatermark = false;
        }

        // A false showWatermarkIs argument hides the badge for this session.
        boolean showwatermark = this.getArguments().getBoolean("showWatermarkIs", true);
        if (showwatermark == false) {
            showWatermark = false;
            ivWatermark.setVisibility(View.GONE);
        }


        showWatermark = false;
        ivWatermark.setVisibility(View.GONE);

        resourceManager = new PointHolder();
        setupBgColors();
        // Both lists use framerecycle and backgroundAdapter, so only one of them is set up per
        // session.
        if (digitalCheck) {
            setup3DList();
        } else {
            setupFrameList();
        }

        setupFilterList();
        // Layout items and preset items come from the shared MirrorConfig instance.
        mirrorItems = collageData.mirrorModels;
        presetItems = collageData.mirrorTypes;
        // Preset thumbnails are built from a copy scaled to fit 250x250. Index 0 is an unmirrored
        // copy, and each later index i is a kaleidoscope with presetItems.get(i).getRadius()
        // sectors. collageBitmaps therefore lines up one to one with presetItems for
        // PresetAdapter.
        Bitmap scaledBitmap = imageProcessor.scaleToFit(mainBitmap, 250, 250, true);
        collageBitmaps = new ArrayList<>();
        collageBitmaps.add(scaledBitmap.copy(scaledBitmap.getConfig(), true));
        for (int i = 1; i < presetItems.size(); i++) {
            collageBitmaps.add(createKaleidoBitmap(scaledBitmap, presetItems.get(i).getRadius(), presetItems.get(i).isFlipHorizontal(),
                    presetItems.get(i).isFlipVertical()));

        }
        // Only the thumbnails needed the scaled source, and createKaleidoBitmap works on its own
        // copy, so recycling it here leaves every thumbnail intact.
        if (!scaledBitmap.isRecycled())
            scaledBitmap.recycle();
        setupMirrorList(rootView);
        setupPresetList(rootView);
        setupTextTools();
        setupTabs(rootView);
        setupDrawableOpacity();
        setupStickerListener();
        // The canvas size depends on fl_collage's measured size. Setup therefore waits for its
        // first layout, and the listener removes itself at once so it runs a single time.
        fl_collage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                collageHeight = fl_collage.getHeight();
                collageWidth = fl_collage.getWidth();
                cv_collage_tool.setVisibility(View.VISIBLE);
                cv_edit_tool.setVisibility(View.GONE);
                // The canvas starts square; replaceImageFromPath later switches it to the image's
                // own ratio.
                setCanvasAspect(1.0f);

                ViewTreeObserver vto = fl_dynamic.getViewTreeObserver();
                fl_dynamic.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));


                // A second one-shot listener waits for fl_dynamic to lay out before the mirror
                // view is set up at screen width.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        fl_dynamic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // With a usable item list, the stored preset position is reset to the
                        // current layout (0 here) and copied to MainActivity, and the preset panel
                        // is opened.
                        if (mirrorItems != null && mirrorItems.size() > lastSelectedPreset) {
                            lastSelectedPreset = selectedPosition;
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).selectedPosition = lastSelectedPreset;
                            }
                            showOnlySubTool(sub_tool_5);
                        }
                        // All tile panels are hidden and PromoMirrorView shows the unfiltered
                        // image while the first filter pass runs.
                        mirrorview1.setVisibility(View.GONE);
                        mirrorview2.setVisibility(View.GONE);
                        mirrorview3.setVisibility(View.GONE);
                        left.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                        top.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                        left.setImageBitmap(mainBitmap);
                        right.setImageBitmap(flippedVerticalBitmap);
                        mirrorView.setVisibility(View.VISIBLE);
                        mirrorView.setupMirror(mainBitmap, screenWidth);
                        mirrorTiles = mirrorView.tiles;
                        // The state is reset to layout 0 in preset mode with presetIndex 0. The
                        // first filter pass therefore ends in updateImageRunnable by showing the
                        // plain image without a kaleidoscope.
                        mirrorView.setCurrentModeIndex(0);
                        selectedPosition = 0;
                        presetIndex = 0;
                        presetModeOn = true;
                        // Runs the default filter once, so mainBitmap is filled through the same
                        // path that later edits use.
                        new Thread(applyFilterRunnable).start();
                    }
                });

            }
        });
        showOnlyCategory(cont_category1);

        setupStickerIcons();
        setupBrushColors();
        return rootView;
    }

    /**
     * Index of the chosen preset in collageBitmaps and presetItems; 0 means no kaleidoscope is
     * drawn.
     */
    private int presetIndex;

    private void setupPresetList(View rootView) {

        // A LinearSnapHelper snaps the horizontal strip to the nearest thumbnail. The fling
        // listener is cleared first because attachToRecyclerView throws when one is already set.
        SnapHelper snapHelper = new LinearSnapHelper();
        presetrecycle.setOnFlingListener(null);
        presetrecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(presetrecycle);
        presetAdapter = new PresetAdapter(getActivity(), collageBitmaps, screenWidth / 3, presetItems, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object index) {


                // Tapping a preset switches to preset mode and resets the tile layout to 0. The
                // switch below then picks the mode and the three flags that KaleidoscopeView
                // receives.
                presetIndex = (int) index;
                selectedPosition = 0;

                presetModeOn = true;
                // Preset i sets mirrorMode to i+1, except index 0, which also uses 2. For example,
                // index 4 gives mode 5 with all three flags true. Index 0 draws no kaleidoscope in
                // updateImageRunnable, so its mode is never used. Indices above 11 keep the mode
                // and flags of the previous choice.
                switch (presetIndex) {
                    case 0:
                        mirrorMode = 2;
                        mirrorFlagC = false;
                        mirrorFlagA = false;
                        mirrorFlagB = false;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 1:
                        mirrorMode = 2;
                        mirrorFlagC = false;
                        mirrorFlagA = false;
                        mirrorFlagB = false;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 2:
                        mirrorMode = 3;
                        mirrorFlagC = true;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 3:
                        mirrorMode = 4;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 4:
                        mirrorMode = 5;
                        mirrorFlagC = true;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 5:
                        mirrorMode = 6;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = false;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 6:
                        mirrorMode = 7;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 7:
                        mirrorMode = 8;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);
                        break;
                    case 8:
                        mirrorMode = 9;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = false;
                        applyMirrorPreset(presetIndex, presetIndex);

                        break;
                    case 9:
                        mirrorMode = 10;
                        mirrorFlagC = false;

                        mirrorFlagA = true;
                        mirrorFlagB = false;
                        applyMirrorPreset(presetIndex, presetIndex);

                        break;
                    case 10:
                        mirrorMode = 11;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);

                        break;
                    case 11:
                        mirrorMode = 12;
                        mirrorFlagC = false;
                        mirrorFlagA = true;
                        mirrorFlagB = true;
                        applyMirrorPreset(presetIndex, presetIndex);

                        break;
                    default:

                        applyMirrorPreset(presetIndex, presetIndex);


                        break;

                }



            }
        });
        presetrecycle.setAdapter(presetAdapter);
    }

    private void setupMirrorList(View rootView) {
        mirrorRecycle = (RecyclerView) rootView.findViewById(R.id.mirrorRecycle);
        mirrorRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // The grid has six columns, and each cell is a sixth of the screen wide.
        mirrorOptionAdapter = new MagazineOptionItemAdapter(getActivity(), screenWidth / 6, mirrorItems, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object index) {

                selectedPosition = (int) index;
                // Items whose isEnabled() is true are kept for premium users, and any other user
                // is sent to the purchase screen. selectedPosition has already been updated, which
                // is what the Mirror branch of onActivityResult replays.
                if (mirrorItems.get(selectedPosition).isEnabled() &&
                        !AppUtils.isPremium(getActivity())) {
                    Intent premiumIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                    premiumIntent.putExtra("fromActivity", "NoDialog");
                    premiumIntent.putExtra("path", "");
                    getActivity().startActivityForResult(premiumIntent, REQUEST_PREMIUM);
                } else {
                    // Leaving preset mode makes updateImageRunnable take the tile-layout branch
                    // for selectedPosition.
                    presetIndex = 0;
                    presetModeOn = false;


                    applyMirrorPreset(selectedPosition, selectedPosition);

                }


            }
        });
        mirrorRecycle.setAdapter(mirrorOptionAdapter);
    }

    public void setupStickerListener() {
        // Adding a sticker or touching blank space returns to the main tools; a click or double
        // tap opens the tools for that sticker.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                hideSubPanels();
            }

            @Override
            public void onStickerBlankTouched() {
                hideSubPanels();
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                onStickerSelected(sticker);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                onStickerSelected(sticker);
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }
        });

    }

    /**
     * Every panel is reset first, so the tools shown afterwards depend only on the sticker's type.
     * Both opacity sliders take the sticker's opacity, whatever its type.
     */
    public void onStickerSelected(Sticker sticker) {
        hideSubPanels();
        resetSelection();
        if (sticker != null) {
            sb_drawable_opacity.setProgress(sticker.getOpacity());
            sb_text_opacity.setProgress(sticker.getOpacity());
            if (sticker instanceof DrawableSticker) {
                currentDrawableSticker = (DrawableSticker) sticker;
                cont_category2.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);

                // A source of exactly "sticker" marks artwork, which gets only opacity; any other
                // source is an image path and gets the image tools.
                if (sticker.getSource().equals("sticker")) {
                    showStickerTools();
                } else {
                    showImageTools();
                }
            } else if (sticker instanceof TextSticker) {
                // Done stays hidden while a text sticker's tools are open, until hideSubPanels or
                // resetSelection shows it again.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneVisible(false);
                }
                cont_category3.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);

            }

        }
    }

    /**
     * Tools for an image placed as a sticker: adjust, crop, filters and opacity. Flips, rotate and
     * delete stay hidden because they act on a collage slot found by selectedViewId.
     */
    public void showImageTools() {
        sub_tool_opacity.setVisibility(View.INVISIBLE);
        cv_adjust.setVisibility(View.VISIBLE);
        cv_crop.setVisibility(View.VISIBLE);
        cv_filters.setVisibility(View.VISIBLE);
        cv_opacity.setVisibility(View.VISIBLE);
        cv_v_flip.setVisibility(View.GONE);
        cv_h_flip.setVisibility(View.GONE);
        cv_rotate.setVisibility(View.GONE);
        cv_delete.setVisibility(View.GONE);

    }

    /**
     * Tools for a collage slot image, opened from itemClickListener. The slot-based flips, rotate
     * and delete show, while crop and opacity, which act on the current sticker, are hidden.
     */
    public void showFullImageTools() {
        sub_tool_opacity.setVisibility(View.INVISIBLE);
        cv_adjust.setVisibility(View.VISIBLE);
        cv_crop.setVisibility(View.GONE);
        cv_filters.setVisibility(View.VISIBLE);
        cv_opacity.setVisibility(View.GONE);
        cv_v_flip.setVisibility(View.VISIBLE);
        cv_h_flip.setVisibility(View.VISIBLE);
        cv_rotate.setVisibility(View.VISIBLE);
        cv_delete.setVisibility(View.VISIBLE);

    }

    /**
     * Artwork stickers get only the opacity control.
     */
    public void showStickerTools() {
        cv_adjust.setVisibility(View.GONE);
        cv_v_flip.setVisibility(View.GONE);
        cv_h_flip.setVisibility(View.GONE);
        cv_rotate.setVisibility(View.GONE);
        cv_delete.setVisibility(View.GONE);
        cv_crop.setVisibility(View.GONE);
        cv_filters.setVisibility(View.GONE);
        cv_opacity.setVisibility(View.VISIBLE);
    }


    /**
     * Position 0 is the empty frame and clears the foreground overlay. Any other position loads
     * the drawable at the same index in getFrameResIds(), so that list must line up with
     * getFrameItems().
     */
    private void setupFrameList() {
        frame_button.setText(this.getActivity().getResources().getString(R.string.frame));
        framerecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        if (backgroundAdapter == null) {
            backgroundAdapter = new BackgroundAdapter1(getActivity(), screenWidth / 6, BlendPresets.getFrameItems());
        }
        framerecycle.setAdapter(backgroundAdapter);
        framerecycle.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), framerecycle, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // selectedFrame is stored before the premium check so that onActivityResult can
                // apply the same frame after a purchase.
                selectedFrame = position;


                if (selectedFrame == 0) {
                    fl_foreground.setImageBitmap(null);
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                    frameSelected = false;

                } else {
                    // frames 3, 6, 9 and those after 13 need premium
                    if ((position == 3 || position == 6 || position == 9 || position > 13) && !AppUtils.isPremium(getActivity())) {
                        Intent premiumIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        premiumIntent.putExtra("fromActivity", "NoDialog");
                        premiumIntent.putExtra("path", "");
                        getActivity().startActivityForResult(premiumIntent, REQUEST_PREMIUM);
                    } else {
                        frameSelected = false;
                        fl_foreground.setImageResource((Integer) BlendPresets.getFrameResIds().get(selectedFrame));
                        backgroundAdapter.setSelectedPosition(selectedFrame);
                    }


                }

            }

            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Behaves like setupFrameList but reads the 3D item and resource lists, which must line up
     * index for index.
     */
    private void setup3DList() {
        frame_button.setText("3D");
        framerecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        if (backgroundAdapter == null) {
            backgroundAdapter = new BackgroundAdapter1(getActivity(), screenWidth / 6, BlendPresets.get3dItems());
        }
        framerecycle.setAdapter(backgroundAdapter);
        framerecycle.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), framerecycle, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                selectedFrame = position;


                if (selectedFrame == 0) {
                    fl_foreground.setImageBitmap(null);
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                    frameSelected = false;

                } else {
                    // frames 3, 6, 9 and those after 13 need premium
                    if ((position == 3 || position == 6 || position == 9 || position > 13) && !AppUtils.isPremium(getActivity())) {
                        Intent premiumIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        premiumIntent.putExtra("fromActivity", "NoDialog");
                        premiumIntent.putExtra("path", "");
                        getActivity().startActivityForResult(premiumIntent, REQUEST_PREMIUM);
                    } else {
                        frameSelected = false;
                        fl_foreground.setImageResource((Integer) BlendPresets.get3dResIds().get(selectedFrame));
                        backgroundAdapter.setSelectedPosition(selectedFrame);
                    }


                }

            }

            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Drawing stays off until cv_draw starts it. The brush colours come from the same array as the
     * background colour list.
     */
    private void setupBrushColors() {
        mFreeDrawView.stopDrawing();
        setupBrushAlphaSlider();
        setupBrushSizeSlider();
        rv_draw_color.setLayoutManager(new GridLayoutManager(this.getActivity(), 1, LinearLayout.HORIZONTAL, false));
        ColorsListAdapter colorsAdaptor = new ColorsListAdapter(this.getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN, this.getResources().getIntArray(R.array.backgroundColors), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object color) {

                int selectedColor = (int) color;
                // DrawingView.setPaintColor is static and called through the class, so the colour
                // is set at class level rather than on mFreeDrawView alone.
                DrawingView.setPaintColor(selectedColor);
            }
        });
        rv_draw_color.setAdapter(colorsAdaptor);

    }

    private void setupFilterList() {
        filterrecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // An existing adapter is reused, so a rebuilt view keeps the same adapter instance.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapterNew(getActivity(), screenWidth / 6, new FilterSelectListener() {
                @Override
                public void onItemSelected(Object index) {
                    // The chosen config string replaces currentFilter. The pass always starts
                    // again from originalBitmap, so filters replace each other instead of
                    // stacking.
                    currentFilter = FilterConfigs.configs[(int) index].getConfig();
                    filterApplying = false;
                    // Each tap starts its own thread. filterLock lets only one pass run at a time,
                    // and Java monitors promise no order among the threads waiting for it.
                    new Thread(applyFilterRunnable).start();

                }
            });
        }
        filterrecycle.setAdapter(filterAdapter);
    }

    public void setupBrushSizeSlider() {

        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        // Brush width runs from 5 to 150 and starts at the thinnest setting.
        sb_brush_size.setRange(5f, 150f, 0);
        sb_brush_size.setProgress(5f);
    }

    public void setupBrushAlphaSlider() {

        sb_brush_alpha.setOnSeekBarChangeListener(brushAlphaListener);
        sb_brush_alpha.setThumbColor(getResources().getColor(R.color.colorAccent));
        // The alpha slider spans 40 to 255 and starts fully opaque.
        sb_brush_alpha.setRange(40f, 255f, 0);
        sb_brush_alpha.setProgress(255f);
    }

    private StartPointSeekBar.OnSeekChangeListener brushSizeListener = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onStartTrackingTouch(StartPointSeekBar seekBar, float progress) {
// Intentionally Empty
        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {
            // The float progress is truncated to whole pixels; for example, 37.8 becomes 37.
            DrawingView.setBrushSize((int) progress);
        }
    };


    private StartPointSeekBar.OnSeekChangeListener brushAlphaListener = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onStartTrackingTouch(StartPointSeekBar seekBar, float progress) {
// Intentionally Empty
        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {

        }
    };

    /**
     * A colour tap clears any background image first, so the colour set behind it becomes visible.
     */
    public void setupBgColors() {
        rv_bg_color.setLayoutManager(new GridLayoutManager(this.getActivity(), 1, LinearLayout.HORIZONTAL, false));
        ColorsListAdapter colorsAdaptor = new ColorsListAdapter(this.getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN, this.getResources().getIntArray(R.array.backgroundColors), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object color) {
                int selectedColor = (int) color;
                clg_bg.setImageBitmap(null);
                clg_bg.setBackgroundColor(selectedColor);

            }
        });
        rv_bg_color.setAdapter(colorsAdaptor);

    }

    /**
     * ImageLayoutUtils.scaleToFit gives two sizes for the ratio, one within the measured collage
     * area and one within a screen-wide square; the second is then scaled onto the first.
     * previewWidth and previewHeight therefore equal canvasSize after a round trip through float,
     * and truncation can leave them a pixel short.
     */
    public void setCanvasAspect(final float ratio) {
        Point canvasSize = ImageLayoutUtils.scaleToFit(ratio, new Point(collageWidth, collageHeight));
        Point canvsPadding = ImageLayoutUtils.scaleToFit(ratio, new Point(screenWidth, screenWidth));
        final float scaleW = canvasSize.x / (float) canvsPadding.x;
        final float scaleH = canvasSize.y / (float) canvsPadding.y;
        previewWidth = (int) (canvsPadding.x * scaleW);
        previewHeight = (int) (canvsPadding.y * scaleH);

        // The new height and width take effect only after requestLayout.
        fl_collage.getLayoutParams().height = (previewHeight);
        fl_collage.getLayoutParams().width = (previewWidth);
        fl_collage.requestLayout();
        // The badge is rebuilt at preview width on every aspect change, so it matches the canvas
        // it covers.
        if (!AppUtils.isPremium(getActivity()) && showWatermark) {

            watermarkBitmap = BitmapUtils.createAppBadge(getActivity(), previewWidth, 1f);
            ivWatermark.setImageBitmap(watermarkBitmap);
            ivWatermark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one of the colour and texture tabs takes the accent colour; the other returns to
     * textPrimary.
     */
    public void setBgTabSelected(boolean isColorSelected) {

        if (isColorSelected) {
            iv_bg_color.setColorFilter(getResources().getColor(R.color.colorAccent));
            tv_bg_color.setTextColor(getResources().getColor(R.color.colorAccent));

            iv_bg_texture.setColorFilter(null);
            tv_bg_texture.setTextColor(getResources().getColor(R.color.textPrimary));

        } else {
            iv_bg_color.setColorFilter(null);
            tv_bg_color.setTextColor(getResources().getColor(R.color.textPrimary));
            iv_bg_texture.setColorFilter(getResources().getColor(R.color.colorAccent));
            tv_bg_texture.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Held by each filter pass and by onDestroyView while it recycles originalBitmap, so the
     * source is never recycled in the middle of filterImage_MultipleEffects.
     */
    private final Object filterLock = new Object();

    private Runnable applyFilterRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (filterLock) {
                // A null activity means the fragment has detached. A null or recycled source means
                // onDestroyView has already run; either case skips the pass.
                if (getActivity() != null && originalBitmap != null && !originalBitmap.isRecycled()) {
                    // The return value holds the filtered image and replaces mainBitmap; the
                    // result depends only on originalBitmap and currentFilter.
                    mainBitmap = applyFilter(originalBitmap, currentFilter);
                    if (getActivity() != null) {
                        // The views touched by updateImageRunnable belong to the UI thread, so it
                        // is posted there.
                        getActivity().runOnUiThread(updateImageRunnable);
                    }
                }
            }
        }
    };
    private Runnable updateImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && mainBitmap != null) {
                // In preset mode the filtered image goes to the background view, any old
                // kaleidoscope is released, and every mirror panel is hidden. Preset 0 stops at
                // that point and leaves only the plain image.
                if (presetModeOn) {
                    kalBackImage.setImageBitmap(mainBitmap);
                    kaleidoscope.removeAllViews();
                    if (kaleidoView != null) {
                        kaleidoView.release();
                        kaleidoView = null;
                    }

                    setMirrorPanelVisible(false, kaleidoparent);
                    if (presetIndex == 0) {
                        return;
                    }
                    // A new view is built every time from the current mode and flags and centred
                    // as a square one screen width across.
                    kaleidoView = new KaleidoscopeView(getActivity(), mainBitmap, mirrorMode, mirrorFlagC, mirrorFlagA, mirrorFlagB);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.width = screenWidth;
                    params.height = screenWidth;
                    params.gravity = Gravity.CENTER;
                    kaleidoscope.addView(kaleidoView, params);
                    setKaleidoLayer(true);


                } else {

                    // The flips are rebuilt from the filtered image, so mirrored tiles carry the
                    // same filter as plain ones.
                    flippedHorizontalBitmap = flipBitmap(mainBitmap, 1);
                    flippedVerticalBitmap = flipBitmap(mainBitmap, 2);

                    mirrorView.updateBitmap(mainBitmap);
                    // showMirrorEffect runs on the main thread after a 200 ms delay, after
                    // mirrorView has received the new bitmap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMirrorEffect(selectedPosition);

                        }
                    }, 200);

                }
            }
        }
    };

    /**
     * Applies the native CGE filter string at intensity 1.0; callers use the returned bitmap, not
     * the argument.
     */
    private Bitmap applyFilter(Bitmap bitmap, String filterType) {
        bitmap = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterType, 1.0f);
        return bitmap;
    }

    /**
     * Position 0 shows the plain image, and 1 to 8 are PromoMirrorView modes 0 to 7. mirrorview2
     * holds three side-by-side tiles (9 to 12) or two rows of three (13 and 14). mirrorview3 holds
     * four side-by-side tiles (15 to 18) or two rows of four (19 and 20). Any other value changes
     * nothing.
     */
    void showMirrorEffect(int pos) {
        if (pos == 0) {
            kalBackImage.setImageBitmap(mainBitmap);
            kaleidoscope.removeAllViews();
            if (kaleidoView != null) {
                kaleidoView.release();
                kaleidoView = null;
            }
            setMirrorPanelVisible(false, kaleidoparent);


        } else if (pos == 1) {
            showMirrorMode(0);
        } else if (pos == 2) {
            showMirrorMode(1);
        } else if (pos == 3) {
            showMirrorMode(2);
        } else if (pos == 4) {
            showMirrorMode(3);
        } else if (pos == 5) {
            showMirrorMode(4);
        } else if (pos == 6) {
            showMirrorMode(5);
        } else if (pos == 7) {
            showMirrorMode(6);
        } else if (pos == 8) {
            showMirrorMode(7);
        } else if (pos == 9) {
            // Position 9 shows the same image in all three tiles, with the row tiles hidden.
            setMirrorPanelVisible(false, mirrorview2);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setImageBitmap(mainBitmap);
            middle3.setImageBitmap(mainBitmap);
            right3.setImageBitmap(mainBitmap);
            left3.setZoom(0.99f);
            middle3.setZoom(0.99f);
            right3.setZoom(0.99f);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);


        } else if (pos == 10) {
            setMirrorPanelVisible(false, mirrorview2);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);

            left3.setZoom(0.99f);
            middle3.setZoom(0.99f);
            right3.setZoom(0.99f);
            left3.setImageBitmap(mainBitmap);
            // Position 10 mirrors the middle tile left to right, so it reflects both neighbours.
            middle3.setImageBitmap(flippedVerticalBitmap);
            right3.setImageBitmap(mainBitmap);

        } else if (pos == 11) {
            setMirrorPanelVisible(false, mirrorview2);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setZoom(0.99f);
            middle3.setZoom(0.99f);
            right3.setZoom(0.99f);
            // Position 11 mirrors both outer tiles and leaves the middle tile plain.
            left3.setImageBitmap(flippedVerticalBitmap);
            middle3.setImageBitmap(mainBitmap);
            right3.setImageBitmap(flippedVerticalBitmap);

        } else if (pos == 12) {
            setMirrorPanelVisible(false, mirrorview2);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
            left3.setZoom(0.99f);
            middle3.setZoom(0.99f);
            right3.setZoom(0.99f);
            left3.setImageBitmap(mainBitmap);
            // Position 12 turns the middle tile upside down between two plain tiles.
            middle3.setImageBitmap(flippedHorizontalBitmap);
            right3.setImageBitmap(mainBitmap);
        } else if (pos == 13) {
            setMirrorPanelVisible(false, mirrorview2);
            // Position 13 swaps the columns for two rows of three: a plain top row above an
            // upside-down bottom row, which reads as a reflection.
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            top1.setImageBitmap(mainBitmap);
            top2.setImageBitmap(mainBitmap);
            top3.setImageBitmap(mainBitmap);


            bottom1.setImageBitmap(flippedHorizontalBitmap);
            bottom2.setImageBitmap(flippedHorizontalBitmap);
            bottom3.setImageBitmap(flippedHorizontalBitmap);

            top1.setZoom(0.99f);
            top2.setZoom(0.99f);
            top3.setZoom(0.99f);
            bottom1.setZoom(0.99f);
            bottom2.setZoom(0.99f);
            bottom3.setZoom(0.99f);

        } else if (pos == 14) {
            setMirrorPanelVisible(false, mirrorview2);
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            // Position 14 is the reverse of 13, with the upside-down row on top.
            bottom1.setImageBitmap(mainBitmap);
            bottom2.setImageBitmap(mainBitmap);
            bottom3.setImageBitmap(mainBitmap);


            top1.setImageBitmap(flippedHorizontalBitmap);
            top2.setImageBitmap(flippedHorizontalBitmap);
            top3.setImageBitmap(flippedHorizontalBitmap);

            top1.setZoom(0.99f);
            top2.setZoom(0.99f);
            top3.setZoom(0.99f);
            bottom1.setZoom(0.99f);
            bottom2.setZoom(0.99f);
            bottom3.setZoom(0.99f);

        } else if (pos == 15) {
            // Position 15 shows four plain copies; this panel hides unused tiles with GONE rather
            // than INVISIBLE.
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);

            left4.setImageBitmap(mainBitmap);
            middle4.setImageBitmap(mainBitmap);
            right4.setImageBitmap(mainBitmap);
            right41.setImageBitmap(mainBitmap);

            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);

        } else if (pos == 16) {
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);

            left4.setImageBitmap(mainBitmap);
            // Position 16 alternates plain and left-right mirrored tiles.
            middle4.setImageBitmap(flippedVerticalBitmap);
            right4.setImageBitmap(mainBitmap);
            right41.setImageBitmap(flippedVerticalBitmap);

            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (pos == 17) {
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);

            // Position 17 uses the same alternation as 16 but starts with the mirrored tile.
            left4.setImageBitmap(flippedVerticalBitmap);
            middle4.setImageBitmap(mainBitmap);
            right4.setImageBitmap(flippedVerticalBitmap);
            right41.setImageBitmap(mainBitmap);

            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (pos == 18) {
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.GONE);
            top42.setVisibility(View.GONE);
            top43.setVisibility(View.GONE);
            top44.setVisibility(View.GONE);
            bottom411.setVisibility(View.GONE);
            bottom42.setVisibility(View.GONE);
            bottom43.setVisibility(View.GONE);
            bottom44.setVisibility(View.GONE);
            left4.setVisibility(View.VISIBLE);
            right4.setVisibility(View.VISIBLE);
            right41.setVisibility(View.VISIBLE);
            middle4.setVisibility(View.VISIBLE);
            // Position 18 alternates plain and upside-down tiles.
            left4.setImageBitmap(mainBitmap);
            middle4.setImageBitmap(flippedHorizontalBitmap);
            right4.setImageBitmap(mainBitmap);
            right41.setImageBitmap(flippedHorizontalBitmap);

            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (pos == 19) {
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.VISIBLE);
            top42.setVisibility(View.VISIBLE);
            top43.setVisibility(View.VISIBLE);
            top44.setVisibility(View.VISIBLE);
            bottom411.setVisibility(View.VISIBLE);
            bottom42.setVisibility(View.VISIBLE);
            bottom43.setVisibility(View.VISIBLE);
            bottom44.setVisibility(View.VISIBLE);
            left4.setVisibility(View.GONE);
            right4.setVisibility(View.GONE);
            middle4.setVisibility(View.GONE);
            right41.setVisibility(View.GONE);
            // Position 19 uses two rows of four, with the upside-down row below the plain one.
            top41.setImageBitmap(mainBitmap);
            top42.setImageBitmap(mainBitmap);
            top43.setImageBitmap(mainBitmap);
            top44.setImageBitmap(mainBitmap);
            bottom411.setImageBitmap(flippedHorizontalBitmap);
            bottom42.setImageBitmap(flippedHorizontalBitmap);
            bottom43.setImageBitmap(flippedHorizontalBitmap);
            bottom44.setImageBitmap(flippedHorizontalBitmap);
            top41.setZoom(0.99f);
            top42.setZoom(0.99f);
            top43.setZoom(0.99f);
            top44.setZoom(0.99f);
            bottom411.setZoom(0.99f);
            bottom42.setZoom(0.99f);
            bottom43.setZoom(0.99f);
            bottom44.setZoom(0.99f);
        } else if (pos == 20) {
            setMirrorPanelVisible(false, mirrorview3);
            top41.setVisibility(View.VISIBLE);
            top42.setVisibility(View.VISIBLE);
            top43.setVisibility(View.VISIBLE);
            top44.setVisibility(View.VISIBLE);
            bottom411.setVisibility(View.VISIBLE);
            bottom42.setVisibility(View.VISIBLE);
            bottom43.setVisibility(View.VISIBLE);
            bottom44.setVisibility(View.VISIBLE);
            left4.setVisibility(View.GONE);
            right4.setVisibility(View.GONE);
            middle4.setVisibility(View.GONE);
            right41.setVisibility(View.GONE);
            // Position 20 is the reverse of 19, with the upside-down row on top.
            bottom411.setImageBitmap(mainBitmap);
            bottom42.setImageBitmap(mainBitmap);
            bottom43.setImageBitmap(mainBitmap);
            bottom44.setImageBitmap(mainBitmap);
            top41.setImageBitmap(flippedHorizontalBitmap);
            top42.setImageBitmap(flippedHorizontalBitmap);
            top43.setImageBitmap(flippedHorizontalBitmap);
            top44.setImageBitmap(flippedHorizontalBitmap);
            top41.setZoom(0.99f);
            top42.setZoom(0.99f);
            top43.setZoom(0.99f);
            top44.setZoom(0.99f);
            bottom411.setZoom(0.99f);
            bottom42.setZoom(0.99f);
            bottom43.setZoom(0.99f);
            bottom44.setZoom(0.99f);
        }

    }

    /**
     * Only mirrorView stays visible. Its tiles switch to the given mode and a refresh is posted
     * 400 ms later. The parameter shadows the mirrorMode field used for kaleidoscopes, which stays
     * unchanged.
     */
    private void showMirrorMode(int mirrorMode) {
        setMirrorPanelVisible(true, mirrorView);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        mirrorView.setCurrentModeIndex(mirrorMode);
        mirrorView.invalidate();
        refreshMirrorViewDelayed();
    }

    private void setKaleidoLayer(boolean value) {
        if (!value) {
            kaleidoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Posted from the UI thread, so the new Handler runs refreshMirror on the main thread after
     * 400 ms.
     */
    private void refreshMirrorViewDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mirrorView.refreshMirror();
            }
        }, 400);
    }
    //Kaledoscope code

    private static int calcSectorOffset(int numSectors) {
        // Returns -1/tan(pi/n) truncated toward zero, less one for the listed counts and less two
        // for 25. Examples: n=4 gives -1; n=3 gives -0.577, truncated to 0, then -1; n=25 gives
        // -7.92, truncated to -7, then -9. drawRadialCopies uses it as each wedge's x offset from
        // the centre.
        int offToSectorCenter = (int) (-1 / Math.tan(Math.PI / numSectors));
        if (numSectors == 3 || numSectors == 5 || numSectors == 9
                || numSectors == 14 || numSectors == 15 || numSectors == 19
                || numSectors == 20 || numSectors == 21 || numSectors == 22
                || numSectors == 24) {
            --offToSectorCenter;
        } else if (numSectors == 25) {
            offToSectorCenter -= 2;
        }
        return offToSectorCenter;
    }

    /**
     * Builds a wedge path from the origin along the x axis, sweeping sectorAngle degrees clockwise
     * on a circle whose radius is dest's width, and clips to it when clip is true. It then
     * stretches the iconWidth x iconHeight patch of bmp at (xSrc, ySrc) over the whole of dest.
     */
    private void drawSector(Bitmap dest, Bitmap bmp, int xSrc, int ySrc,
                            float sectorAngle, int iconWidth, int iconHeight, boolean clip) {
        Paint paint = new Paint();
        paint.setAntiAlias(true); // set anti alias so it smooths


        final int sidePanelRadius = dest.getWidth();
        final int sidePanelHeight = dest.getHeight();
        final Canvas sidePanelCanvas = new Canvas(dest);
        sidePanelCanvas.save();

        Path arcPath = new Path();
        arcPath.moveTo(0, 0);
        arcPath.arcTo(new RectF(-sidePanelRadius, -sidePanelRadius,
                sidePanelRadius, sidePanelRadius), 0, sectorAngle);
        arcPath.close();
        if (clip) {
            sidePanelCanvas.clipPath(arcPath);
        }

        Rect src = new Rect(xSrc, ySrc, xSrc + iconWidth, ySrc + iconHeight);
        RectF dst = new RectF(0, 0, sidePanelRadius, sidePanelHeight);
        sidePanelCanvas.drawBitmap(bmp, src, dst, paint);
    }

    /**
     * Draws numSectors copies around (sidePanelRadius, sidePanelRadius), each rotated sectorAngle
     * further than the one before. Each copy is drawn at (sectorOff, dr) and again after scale(1,
     * -1), which reflects it across the rotated x axis, so one panel gives a wedge and its mirror.
     * With 6 sectors at 60 degrees, rotations 0 to 300 cover the circle.
     */
    private synchronized void drawRadialCopies(Canvas mainCanvas, Bitmap sidePanelBMP,
                                               int sidePanelRadius, int numSectors, float sectorAngle, int sectorOff,
                                               float dr) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float angle = 0;
        for (int i = 0; i < numSectors; ++i) {
            mainCanvas.save();

            float tx = sidePanelRadius;
            float ty = sidePanelRadius;
            // Translating before rotating makes every copy turn around the same centre.
            mainCanvas.translate(tx, ty);
            mainCanvas.rotate(angle);

            float dx = sectorOff;
            float dy = dr;
            mainCanvas.drawBitmap(sidePanelBMP, dx, dy, paint);
            mainCanvas.scale(1.f, -1.f); // flip frog
            mainCanvas.drawBitmap(sidePanelBMP, dx, dy, paint);

            // restore undoes the translate, rotate and flip, so the next copy starts from an
            // untransformed canvas.
            mainCanvas.restore();

            angle += sectorAngle;

        }
    }

    /**
     * Renders a kaleidoscope thumbnail with numSectors mirrored wedges cut from a random patch of
     * the source, and returns a new square bitmap owned by the caller; the input is only copied.
     * Example, 250x250 source, 6 sectors, memory ratio 1: wedge angle 30, step 60, patch 125x63
     * (125 * sin 30 = 62.5, rounded up), output 250x250 turned around (125,125).
     */
    public Bitmap createKaleidoBitmap(final Bitmap mFrogBMP, int numSectors, final boolean xflip, final boolean yflip) {
        int frogWidth;


        final Bitmap workingBmp = mFrogBMP.copy(mFrogBMP.getConfig(), true);
        // Each wedge spans 180/n degrees and is drawn together with its mirror, so stepping by
        // twice that angle covers 360 degrees in n steps.
        float sectorAngle = 180f / numSectors;
        float rotationAngle = 2 * sectorAngle;
        final int sectorOff = calcSectorOffset(numSectors);
        final int fullframe_U = workingBmp.getWidth();
        final int fullframe_V = workingBmp.getHeight();


        //------ Calc frog region of workingBMP
        frogWidth = fullframe_U / 2;
        // The patch is half the source width wide and as tall as the wedge's far edge needs
        // (radius * sin(180/n)).
        int frogHeight = (int) Math.round(frogWidth * Math.sin(
                Math.PI / numSectors));
        // When that height exceeds the source, the height is halved and the width rebuilt from it.
        // Example: a 400x100 source with n=2 needs 200, over 100, so the height becomes 50 and the
        // width 50/sin 90 = 50.
        if (frogHeight > fullframe_V) {
            frogHeight = fullframe_V / 2;
            frogWidth = (int) Math.round(frogHeight
                    / Math.sin(Math.PI / numSectors));
        }
        //------ Find similar aspect frog dest size
        final int sqrWidth = 100;
        // scale maps the patch width to 100 px, and sqrHeight keeps the aspect. For a 125x63
        // patch, scale is 0.8 and sqrHeight is 50.
        float scale = sqrWidth / (float) frogWidth;
        int sqrHeight = Math.round(scale * frogHeight);


        final Bitmap sidePanelBMP = Bitmap.createBitmap(sqrWidth, sqrHeight,
                Bitmap.Config.ARGB_8888);


        // The patch origin is random. maxU0 and maxV0 are the free room at the 100 px scale,
        // turned back into source pixels by dividing by scale. For a 250x250 source at scale 0.8,
        // u0 falls in [0,125) and v0 in [0,187.5), so each call picks a different patch.
        int u0 = 0;
        int v0 = 0;
        {
            int scaledWidth = (int) (scale * fullframe_U);
            int maxU0 = scaledWidth - sqrWidth;
            double variation = Math.random();
            u0 = (int) (variation * maxU0 / scale);

            int scaledHeight = (int) (scale * fullframe_V);
            int maxV0 = scaledHeight - sqrHeight;
            variation = Math.random();
            v0 = (int) (variation * maxV0 / scale);
        }


        workingBmp.hasAlpha();
        // Larger memRatio values shrink both the wedge panel and the output; at 2 each side is
        // halved.
        final int memRatio = MemoryUtils.getMemoryPressure();

        //----- Crop a random patch of workingBMP into the sector panel
        final int panelWidth = frogWidth / memRatio;
        // The panel is the patch size divided by memRatio. drawSector stretches the patch onto it,
        // and yflip decides whether the patch is clipped to the wedge shape.
        final Bitmap scaledFrogBMP = Bitmap.createBitmap(panelWidth, frogHeight / memRatio,
                Bitmap.Config.ARGB_8888);
        drawSector(scaledFrogBMP, workingBmp, u0, v0, sectorAngle, frogWidth,
                frogHeight, yflip);


        //------ Get dim for KF
        final int kaleidoSize = frogWidth * 2 / memRatio;
        // The output is a square twice the patch width divided by memRatio, which for a square
        // input is about the source width. The whole source is drawn first at (0,0) and shows
        // wherever no wedge covers it.
        final Bitmap kaleidoBMP = Bitmap.createBitmap(kaleidoSize, kaleidoSize,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(kaleidoBMP);
        canvas.drawBitmap(workingBmp, 0, 0, null);

        // sidePanelRadius is panelWidth, so the copies turn around (panelWidth, panelWidth), the
        // middle of the kaleidoSize square up to integer rounding.
        drawRadialCopies(canvas, scaledFrogBMP, panelWidth, numSectors,
                rotationAngle, sectorOff, -0.40f);

        // Every intermediate bitmap is recycled before returning; only kaleidoBMP survives.
        scaledFrogBMP.recycle();
        System.gc();


        if (!workingBmp.isRecycled())
            workingBmp.recycle();
        if (sidePanelBMP != null && !sidePanelBMP.isRecycled())
            sidePanelBMP.recycle();
        return kaleidoBMP;
    }


    /**
     * Type 1 scales y by -1, turning the image upside down; type 2 scales x by -1, mirroring it
     * left to right; any other type returns null. The result is a new bitmap of the same size,
     * drawn with filtering.
     */
    public Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();

        switch (type) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;
            default:
                return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Hides the kaleidoscope container, mirrorView and the three tile panels, then shows
     * mirrorPanel when it is not null; a null argument leaves them all hidden. mirrorVisible only
     * records the flag.
     */
    private void setMirrorPanelVisible(boolean visible, View mirrorPanel) {
        mirrorVisible = visible;
        kaleidoparent.setVisibility(View.GONE);
        mirrorView.setVisibility(View.GONE);
        mirrorview1.setVisibility(View.GONE);
        mirrorview2.setVisibility(View.GONE);
        mirrorview3.setVisibility(View.GONE);

        if (mirrorPanel != null)
            mirrorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * In preset mode the index becomes presetIndex, otherwise selectedPosition; the filter pass
     * then reruns and updateImageRunnable draws from those fields. The mirrorMode parameter
     * shadows the field, which stays unchanged.
     */
    public void applyMirrorPreset(int mirrorMode, int index) {
        if (presetModeOn) {
            this.presetIndex = index;
        } else {
            this.selectedPosition = index;
        }
        new Thread(applyFilterRunnable).start();

    }


    //endKaledoscope code
    public void showOnlyCategory(View view) {

        // Hides all five category containers, then shows the given one, which must not be null.
        cont_category1.setVisibility(View.INVISIBLE);

        cont_category2.setVisibility(View.INVISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Flattens the editor into one bitmap. The background view's capture is the canvas, and the
     * mirror area, foreground frame, stickers and drawing are drawn onto it at (0,0) in that
     * order, so later layers cover earlier ones. Returns null when the background capture is
     * missing or empty. Layer captures are recycled; the returned bitmap belongs to the caller.
     */
    public Bitmap captureCollage() {
        Bitmap bg = null;
        Bitmap dynamic = null;

        Bitmap stalayer = null;
        Bitmap drawLayer = null;
        Bitmap fl_fore = null;
        bg = captureView(clg_bg);
        if (bg == null) {
            return null;
        } else {
            if (bg.getHeight() > 0 && bg.getWidth() > 0) {
                Canvas canvas = new Canvas(bg);
                dynamic = captureView(fl_dynamic);
                if (dynamic != null && dynamic.getHeight() > 0 && dynamic.getWidth() > 0) {
                    canvas.drawBitmap(dynamic, 0f, 0f, null);
                }

                stalayer = stickerView.createBitmap();
                drawLayer = captureView(mFreeDrawView);
                fl_fore = captureView(fl_foreground);
                if (fl_fore != null && fl_fore.getHeight() > 0 && fl_fore.getWidth() > 0) {
                    canvas.drawBitmap(fl_fore, 0f, 0f, null);
                }

                if (stalayer != null && stalayer.getHeight() > 0 && stalayer.getWidth() > 0) {
                    canvas.drawBitmap(stalayer, 0f, 0f, null);
                }
                if (drawLayer != null && drawLayer.getHeight() > 0 && drawLayer.getWidth() > 0) {
                    canvas.drawBitmap(drawLayer, 0f, 0f, null);
                }

                // With a watermark, the bitmap from addWatermark replaces bg and is the one
                // returned.
                if (!AppUtils.isPremium(getActivity()) && showWatermark) {
                    bg = BitmapUtils.addWatermark(getActivity(), bg, watermarkBitmap);
                }

                if (dynamic != null && !dynamic.isRecycled()) {
                    dynamic.recycle();
                }

                if (fl_fore != null && !fl_fore.isRecycled()) {
                    fl_fore.recycle();
                }

                if (stalayer != null && !stalayer.isRecycled()) {
                    stalayer.recycle();
                }
                if (drawLayer != null && !drawLayer.isRecycled()) {
                    drawLayer.recycle();
                }

                return bg;
            } else {
                return null;
            }

        }
    }

    /**
     * ButterKnife routes every listed id to one handler, so a new case in onToolClick also needs
     * its id added to this list.
     */
    @OnClick({R.id.btn_centre_align, R.id.btn_left_align, R.id.btn_right_align, R.id.c2_sub_tools, R.id.cont_collage, R.id.cv_add, R.id.cv_adjust, R.id.cv_aligment, R.id.cv_background, R.id.cv_bg_color, R.id.cv_bg_image, R.id.cv_bg_texture, R.id.cv_blend, R.id.cv_blur, R.id.cv_body, R.id.cv_border, R.id.cv_brush, R.id.cv_brush_size, R.id.cv_h_flip, R.id.ib_hide_text_tool, R.id.iv_draw_back, R.id.ib_sticker_close, R.id.ivWatermark, R.id.iv_bg_back, R.id.cont_category1, R.id.cont_category2, R.id.cont_category3, R.id.cv_crop, R.id.cv_delete, R.id.cv_draw, R.id.cv_draw_alpha, R.id.cv_draw_clear, R.id.cv_draw_color, R.id.cv_edit_adjust, R.id.cv_edit_crop, R.id.cv_edit_filter, R.id.cv_edit_text, R.id.cv_eraser, R.id.cv_filters, R.id.cv_fit, R.id.cv_font, R.id.cv_layout, R.id.cv_lightFX, R.id.cv_opacity, R.id.cv_preset, R.id.cv_rotate, R.id.cv_shadow_color, R.id.cv_sticker, R.id.cv_text, R.id.cv_text_color, R.id.cv_text_config, R.id.cv_text_opacity, R.id.cv_texture, R.id.cv_v_flip, R.id.iv_draw_redo, R.id.iv_draw_undo, R.id.iv_text_cancel, R.id.iv_text_done})
    void onClick(View view) {
        onToolClick(view);
    }

    /**
     * Turns off the border on every id in selectedViewIds, which this method leaves in place, and
     * returns to the main category with Done shown. Each stored id must still resolve to a
     * DraggableImageView in rootView.
     */
    public void resetSelection() {
        selectedViewId = 0;
        if (selectedViewIds != null && selectedViewIds.size() != 0) {
            for (int i = 0; i < selectedViewIds.size(); i++) {
                DraggableImageView draggableImageView = ((DraggableImageView) rootView.findViewById(selectedViewIds.get(i)));
                draggableImageView.setBorderEnabled(false);
                draggableImageView.invalidate();

            }


        }
        cont_category1.setVisibility(View.VISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneVisible(true);
        }
    }

    /**
     * Returns to the main category, closes the text editor container and clears the text field.
     * The sticker constraint is switched off and back on around hiding the editor.
     */
    public void hideSubPanels() {
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category1.setVisibility(View.VISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        stickerView.setConstrained(false);
        cont_text.setVisibility(View.GONE);
        stickerView.setConstrained(true);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneVisible(true);
        }
        textSelected.setText("");
    }

    /**
     * Clears the tint on all three align buttons, then tints the tapped one; selectedButton must
     * be an ImageButton.
     */
    private void highlightAlignButton(View selectedButton) {

        btn_right_align.setColorFilter(null);
        btn_centre_align.setColorFilter(null);
        btn_left_align.setColorFilter(null);
        ((ImageButton) selectedButton).setColorFilter(getResources().getColor(R.color.colorAccent));

    }

    /**
     * Focuses the text field and opens the keyboard; the action bar is hidden and the text
     * container shown.
     */
    public void showTextEditor() {
        textSelected.requestFocus();
        appUtils.showKeyboard(getActivity(), textSelected);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideActionBar();
        }
        cont_text.setVisibility(View.VISIBLE);
    }

    public void alignTextCenter() {
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        updateTextSticker("", TextEditMode.ALIGNMENT);
    }

    /**
     * ALIGN_NORMAL is the left side for left-to-right text. updateTextSticker applies the stored
     * alignment and gets an empty text argument.
     */
    public void alignTextLeft() {
        textAlignment = Layout.Alignment.ALIGN_NORMAL;
        updateTextSticker("", TextEditMode.ALIGNMENT);
    }

    /**
     * ALIGN_OPPOSITE is the right side for left-to-right text.
     */
    public void alignTextRight() {
        textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        updateTextSticker("", TextEditMode.ALIGNMENT);
    }

    /**
     * Opens the adjust screen for whichever image is chosen, with the loader showing meanwhile. A
     * drawable sticker from an image path goes with request 31; otherwise the selected slot's
     * image goes with request 26. When neither exists, the loader is hidden again.
     */
    private void openAdjustForSelection() {
        sub_tool_opacity.setVisibility(View.INVISIBLE);
        loading_indicator_view.setVisibility(View.VISIBLE);
        // The negated test is true only for a current DrawableSticker whose source is not
        // "sticker", that is, an image placed as a sticker.
        if (!(stickerView.getCurrentSticker() == null || !(stickerView.getCurrentSticker() instanceof DrawableSticker)
                || ((DrawableSticker) stickerView.getCurrentSticker()).getSource().equals("sticker"))) {
            openAdjustFragment(stickerView.getCurrentSticker().getSource(), 31);
            return;
        }
        ImageView child6 = (ImageView) rootView.findViewById(selectedViewId);
        if (child6 != null && child6.getTag(R.string.imageview_key) != null) {
            IconEntry item6 = (IconEntry) child6.getTag(R.string.imageview_key);
            openAdjustFragment(selectedImages.get(item6.getResId()).getLabel(), 26);
            return;
        }
        loading_indicator_view.setVisibility(View.INVISIBLE);
    }

    /**
     * One switch handles every bound id. Most image tools use selectedViewId to find the tapped
     * slot and its IconEntry tag, then open a sub-screen with that image's path and a request
     * code. The loader shown first is hidden when no image is found or in onResume.
     */
    private void onToolClick(View view) {
        switch (view.getId()) {
            // Back from drawing falls through to the text tool's hide button, so both run
            // handleBack.
            case R.id.iv_draw_back:


            case R.id.ib_hide_text_tool:
                handleBack();
                break;
            case R.id.cv_fit: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedChild = (ImageView) rootView.findViewById(selectedViewId);
                if (selectedChild != null && selectedChild.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) selectedChild.getTag(R.string.imageview_key);
                    openFitFragment(selectedImages.get(item.getResId()).getLabel(), 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_edit_filter:
                showOnlySubTool(sub_tool_4);
                break;
            case R.id.cv_edit_crop: {
                // Crops the first image, the mirror's source, into a new temp file with request
                // 32; setCroppedImage takes the result.
                File file = new File(selectedImages.get(0).getLabel());
                File destination = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
                startCrop(getActivity(), Uri.fromFile(file), Uri.fromFile(destination), 32);
                break;
            }
            case R.id.iv_bg_back:
                showOnlyCategory(cont_category1);
                break;
            case R.id.cv_add:
                // Opens the gallery picker for one image with request 28; this cast needs a
                // MainActivity host.
                loading_indicator_view.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 28);
                break;
            case R.id.cv_bg_image:
                // Both background tabs lose their tint while the gallery picker, request 27,
                // chooses a background image.
                iv_bg_color.setColorFilter(null);
                tv_bg_color.setTextColor(getResources().getColor(R.color.textPrimary));
                iv_bg_texture.setColorFilter(null);
                tv_bg_texture.setTextColor(getResources().getColor(R.color.textPrimary));
                loading_indicator_view.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 27);
                break;
            // A tap on the canvas or on the selection panel drops both the slot selection and the
            // sticker selection.
            case R.id.cont_collage:
            case R.id.cont_category2:
                resetSelection();
                stickerView.setHandlingSticker(null);
                hideSubPanels();
                break;
            case R.id.cont_category1:
            case R.id.cont_category3:
                stickerView.setHandlingSticker(null);
                hideSubPanels();
                break;
            case R.id.cv_crop:
                // A visible loader blocks a second crop from starting.
                if (loading_indicator_view.getVisibility() == View.VISIBLE) {
                    return;
                }
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                PrepareCropTask task = new PrepareCropTask();
                // The cast expects the current sticker to be a DrawableSticker; cv_crop is shown
                // only by showImageTools, which is opened for drawable stickers.
                task.execute(new Sticker[]{(DrawableSticker) stickerView.getCurrentSticker()});
                break;
            case R.id.cv_opacity:
                sub_tool_opacity.setVisibility(View.VISIBLE);
                break;

            // Uses the fragment's own startActivityForResult, so the result arrives in
            // onActivityResult below.
            case R.id.ivWatermark: {
                Intent premiumIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                premiumIntent.putExtra("fromActivity", "NoDialog");
                startActivityForResult(premiumIntent, REQUEST_PREMIUM);
                break;
            }
            case R.id.cv_preset:
                showOnlySubTool(sub_tool_5);

                break;
            case R.id.cv_layout:
                showOnlySubTool(sub_tool_1);

                break;
            case R.id.cv_background:
                showOnlySubTool(sub_tool_3);
                break;
            case R.id.cv_sticker:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideActionBar();
                }
                cont_stickers.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_text_done:
                appUtils.hideKeyboard(getActivity(), textSelected);

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }

                // Non-empty text edits the chosen sticker or adds a new one, depending on
                // textEditMode, and the text tools open on the font panel.
                if (!this.textSelected.getText().toString().equals("")) {

                    if (this.textEditMode == TextEditMode.EDIT_TEXT) {
                        updateTextSticker(this.textSelected.getText().toString(), TextEditMode.EDIT_TEXT);
                    } else {
                        addTextSticker(this.textSelected.getText().toString());
                    }

                    showOnlyTextTool(text_tool_font);
                    cont_category3.setVisibility(View.VISIBLE);
                    cont_category2.setVisibility(View.INVISIBLE);
                    cont_category1.setVisibility(View.INVISIBLE);
                } else {
                    // Empty text in edit mode is still passed to updateTextSticker; in new-sticker
                    // mode nothing is added.
                    if (this.textEditMode == TextEditMode.EDIT_TEXT) {
                        updateTextSticker(this.textSelected.getText().toString(), TextEditMode.EDIT_TEXT);
                    }

                }

                this.cont_text.setVisibility(View.GONE);
                highlightTextTool(cv_font);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneVisible(false);
                }
                break;
            case R.id.cv_draw_alpha:
                ll_brushAlpha.setVisibility(View.VISIBLE);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);

                break;
            case R.id.cv_brush_size:
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            // Clearing the drawing also closes any open brush panel.
            case R.id.cv_draw_clear:
                mFreeDrawView.clearCanvas();
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);

                break;
            // Clears the slot back to the placeholder and drops its entry. Slot tags reference the
            // list's own entries, so the renumbering in removeImage keeps their resIds in step.
            case R.id.cv_delete: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                DraggableImageView child = (DraggableImageView) rootView.findViewById(selectedViewId);
                if (child != null) {
                    IconEntry item = (IconEntry) child.getTag(R.string.imageview_key);
                    if (item != null) {
                        clearImageView(child);
                        resetSelection();
                        removeImage(item);
                    }
                }
                break;
            }

            case R.id.cv_bg_color:
                setBgTabSelected(true);
                rv_bg_color.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_bg_texture:
                setBgTabSelected(false);
                rv_bg_color.setVisibility(View.INVISIBLE);
                ll_bg.setVisibility(View.VISIBLE);

                break;

            case R.id.cv_filters: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                // Same choice as openAdjustForSelection: an image sticker gets request 30, the
                // selected slot's image request 25, and with neither the loader is hidden.
                if (!(stickerView.getCurrentSticker() == null || !(stickerView.getCurrentSticker() instanceof DrawableSticker)
                        || ((DrawableSticker) stickerView.getCurrentSticker()).getSource().equals("sticker"))) {
                    openFilterFragment(stickerView.getCurrentSticker().getSource(), 30);
                } else {
                    ImageView child2 = (ImageView) rootView.findViewById(selectedViewId);
                    if (child2 != null && child2.getTag(R.string.imageview_key) != null) {
                        IconEntry item2 = (IconEntry) child2.getTag(R.string.imageview_key);
                        openFilterFragment(selectedImages.get(item2.getResId()).getLabel(), 25);
                    } else {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
            case R.id.cv_body: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView child3 = (ImageView) rootView.findViewById(selectedViewId);
                if (child3 != null && child3.getTag(R.string.imageview_key) != null) {
                    IconEntry item3 = (IconEntry) child3.getTag(R.string.imageview_key);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Blend uses request 26, like the other slot tools.
            case R.id.cv_blend: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView child4 = (ImageView) rootView.findViewById(selectedViewId);
                if (child4 != null && child4.getTag(R.string.imageview_key) != null) {
                    IconEntry item4 = (IconEntry) child4.getTag(R.string.imageview_key);
                    openBlendFragment(selectedImages.get(item4.getResId()).getLabel(), 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_blur: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView child5 = (ImageView) rootView.findViewById(selectedViewId);
                if (child5 != null && child5.getTag(R.string.imageview_key) != null) {
                    IconEntry item5 = (IconEntry) child5.getTag(R.string.imageview_key);
                    openBlurFragment(selectedImages.get(item5.getResId()).getLabel(), 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_border:
                showOnlySubTool(sub_tool_2);
                break;

            case R.id.c2_sub_tools:
                resetSelection();
                break;

            case R.id.cv_adjust:
            case R.id.cv_edit_adjust:
                openAdjustForSelection();
                break;
            case R.id.cv_lightFX: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView child7 = (ImageView) rootView.findViewById(selectedViewId);
                if (child7 != null && child7.getTag(R.string.imageview_key) != null) {
                    IconEntry item7 = (IconEntry) child7.getTag(R.string.imageview_key);
                    openLightFxFragment(selectedImages.get(item7.getResId()).getLabel(), 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_eraser:
                // Brush mode off means erasing. The button for the other mode takes the tapped
                // one's place.
                mFreeDrawView.setBrushMode(false);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_brush:
                mFreeDrawView.setBrushMode(true);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_draw:
                // Drawing starts and the drawing category replaces the others; Done stays hidden
                // until back is pressed.
                mFreeDrawView.startDrawing();
                showOnlyCategory(cont_category5);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneVisible(false);
                }
                break;
            case R.id.iv_draw_undo:
                mFreeDrawView.undo();
                break;
            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                break;

            case R.id.cv_text_opacity:

                showOnlyTextTool(text_tool_opacity);
                highlightTextTool(view);
                break;
            case R.id.cv_text_config:

                showOnlyTextTool(text_tool_text_config);
                highlightTextTool(view);
                break;
            case R.id.cv_h_flip:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                // The flip and rotate tasks receive the selected slot id and write their result to
                // a new temp file.
                new FlipHorizontalTask().execute(new Integer[]{selectedViewId});
                break;

            case R.id.cv_v_flip:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new FlipVerticalTask().execute(new Integer[]{selectedViewId});
                break;
            case R.id.cv_rotate:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new RotateImageTask().execute(new Integer[]{selectedViewId});
                break;
            case R.id.cv_shadow_color:

                showOnlyTextTool(text_tool_shadow_color);
                highlightTextTool(view);
                break;

            case R.id.cv_texture:

                showOnlyTextTool(text_tool_textures);
                highlightTextTool(view);
                break;
            case R.id.cv_aligment:

                showOnlyTextTool(text_tool_alignment);
                highlightTextTool(view);
                break;
            case R.id.cv_font:

                showOnlyTextTool(text_tool_font);
                highlightTextTool(view);
                break;
            case R.id.cv_text_color:

                showOnlyTextTool(text_tool_color);
                highlightTextTool(view);
                break;
            case R.id.btn_centre_align:
                highlightAlignButton(view);
                alignTextCenter();
                break;
            case R.id.btn_right_align:
                highlightAlignButton(view);
                alignTextRight();
                break;
            case R.id.btn_left_align:
                highlightAlignButton(view);
                alignTextLeft();
                break;
            case R.id.cv_text:

                // New-sticker mode makes iv_text_done add a sticker instead of editing one.
                this.textEditMode = TextEditMode.NEW_STICKER;

                showTextEditor();
                break;
            case R.id.cv_edit_text: {

                // Only a text sticker can be edited; its text fills the field with the cursor at
                // the end.
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {

                    textSelected.setText(((TextSticker) sticker).getText());
                    textSelected.setSelection(((TextSticker) sticker).getText().length());
                    this.textEditMode = TextEditMode.EDIT_TEXT;
                    showTextEditor();

                }
                break;
            }
            case R.id.iv_text_cancel:
                // Cancel clears the field without touching any sticker and restores the action bar
                // and Done.
                textSelected.setText("");
                appUtils.hideKeyboard(getActivity(), textSelected);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }
                cont_text.setVisibility(View.GONE);
                if ((getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).setDoneVisible(true);
                }
                break;
            case R.id.ib_sticker_close:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }
                cont_stickers.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Opens the text category and shows exactly one of its seven tool panels.
     */
    public void showOnlyTextTool(View view) {
        showOnlyCategory(cont_category3);
        text_tool_font.setVisibility(View.INVISIBLE);
        text_tool_text_config.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);
        text_tool_color.setVisibility(View.INVISIBLE);
        text_tool_textures.setVisibility(View.INVISIBLE);
        text_tool_shadow_color.setVisibility(View.INVISIBLE);
        text_tool_opacity.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * First resets all seven text tool buttons: ImageView children lose their tint and TextView
     * children take textPrimary. Then, only when view is a RelativeLayout, its own ImageView and
     * TextView children take the accent colour; any other view type leaves everything reset.
     */
    public void highlightTextTool(View view) {

        ViewGroup group = null;
        for (int j = 0; j < 7; j++) {
            switch (j) {
                case 0:
                // j only runs from 0 to 6, so default shares case 0 and never runs on its own.
                default:
                    group = cv_font;
                    break;

                case 1:
                    group = cv_text_opacity;
                    break;
                case 2:
                    group = cv_aligment;
                    break;


                case 3:
                    group = cv_text_color;
                    break;


                case 4:
                    group = cv_texture;
                    break;


                case 5:
                    group = cv_shadow_color;
                    break;
                case 6:
                    // cv_text_config is found by id and must be a ViewGroup for the loop below.
                    group = (ViewGroup) rootView.findViewById(R.id.cv_text_config);
                    break;
            }


            // ImageView is tested before TextView; a child that is neither keeps its colours.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView) {
                    ImageView imageChild = (ImageView) group.getChildAt(i);
                    imageChild.setColorFilter(null);
                } else if (group.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) group.getChildAt(i);
                    textView.setTextColor(getResources().getColor(R.color.textPrimary));
                }
            }

        }


// now make the selected highlighted

        if (view instanceof RelativeLayout) {

            RelativeLayout layout = (RelativeLayout) view;


            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof ImageView) {
                    ImageView child = (ImageView) layout.getChildAt(i);
                    child.setColorFilter(getResources().getColor(R.color.colorAccent));
                } else if (layout.getChildAt(i) instanceof TextView) {
                    TextView child = (TextView) layout.getChildAt(i);
                    child.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        }


    }

    /**
     * Hides the five sub-tool panels and shows the given one; the opacity panel is separate and
     * left as it is.
     */
    public void showOnlySubTool(View view) {

        sub_tool_1.setVisibility(View.INVISIBLE);

        sub_tool_2.setVisibility(View.INVISIBLE);
        sub_tool_3.setVisibility(View.INVISIBLE);
        sub_tool_4.setVisibility(View.INVISIBLE);
        sub_tool_5.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Keeps the current sticker for onResume to reselect, removes slot borders and empty-slot
     * images so they stay out of the capture, then captures and saves in the background.
     */
    public void shareCollage() {
        try {
            // A null capture still reaches the task, which then shows the error toast.
            savedSticker = stickerView.getCurrentSticker();
            resetBorders();
            fl_collage.invalidate();

            new SaveCollageTask().execute(captureCollage());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the selection and borders, and blanks the image of every remembered slot that has no
     * tag, so empty placeholders are not captured. needsReset makes restoreDefaultPanels put the
     * placeholders back on the next onResume.
     */
    public void resetBorders() {
        selectedViewId = 0;
        needsReset = true;
        if (selectedViewIds != null && selectedViewIds.size() != 0) {
            for (int i = 0; i < selectedViewIds.size(); i++) {
                View view = rootView.findViewById(selectedViewIds.get(i));
                if (view instanceof DraggableImageView) {
                    DraggableImageView draggableImageView = (DraggableImageView) rootView.findViewById(selectedViewIds.get(i));
                    draggableImageView.setBorderEnabled(false);
                    Object drawableTag = draggableImageView.getTag(R.string.imageview_key);
                    if (drawableTag == null) {
                        draggableImageView.setImageResource(0);
                    }
                    draggableImageView.invalidate();
                }
            }

        }
    }

    /**
     * With only the main category visible and no overlay open, back offers the exit dialog when
     * the BaseActivity has one. Otherwise back closes whatever is open, stops drawing and returns
     * to the main category.
     */
    public void handleBack() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBar();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneVisible(true);
        }
        stickerView.setHandlingSticker(null);
        textSelected.setText("");

        if (cont_category1.getVisibility() == View.VISIBLE
                && cont_category2.getVisibility() != View.VISIBLE
                && cont_category3.getVisibility() != View.VISIBLE
                && cont_category5.getVisibility() != View.VISIBLE && cont_text.getVisibility() != View.VISIBLE && cont_stickers.getVisibility() != View.VISIBLE) {
            // This cast needs a BaseActivity host.
            if (((BaseActivity) getActivity()).exitDialog != null) {
                ((BaseActivity) getActivity()).showExitDialog();
            }
        } else {
            resetSelection();

            mFreeDrawView.stopDrawing();

            cont_category1.setVisibility(View.VISIBLE);
            cont_category2.setVisibility(View.INVISIBLE);
            cont_category5.setVisibility(View.INVISIBLE);
            cont_text.setVisibility(View.INVISIBLE);
            cont_stickers.setVisibility(View.INVISIBLE);
            showOnlyCategory(cont_category1);
        }

    }

    /**
     * Decodes the file at up to 1000x1000 with orientation applied, wraps a copy in a drawable and
     * recycles the decode; the path must decode to a bitmap.
     */
    public Drawable loadStickerDrawable(String path) {


        Bitmap loadBmp = BitmapUtils.getInstance().decodeScaledOriented(path, 1000, 1000);
        Drawable drawable = new BitmapDrawable(getResources(), loadBmp.copy(loadBmp.getConfig(), true));
        loadBmp.recycle();
        return drawable;
    }

    public void addStickerFromPath(String path) {
        DrawableSticker sticker = new DrawableSticker(loadStickerDrawable(path));
        // The path as source marks the sticker as an image, so onStickerSelected gives it the
        // image tools.
        sticker.setSource(path);
        stickerView.addSticker(sticker);

    }

    /**
     * currentDrawableSticker points at the newly added sticker afterwards, and the image tools
     * are opened for it.
     */
    public void addStickerFromImage(String path) {
        DrawableSticker sticker = new DrawableSticker(loadStickerDrawable(path));
        sticker.setSource(path);
        // The current sticker is removed before the new one is added, so the image is replaced
        // rather than duplicated.
        stickerView.remove(currentDrawableSticker);
        stickerView.addSticker(sticker, 1);
        currentDrawableSticker = sticker;
        showOnlyCategory(cont_category2);
        showImageTools();

    }

    /**
     * Swaps the drawable and source on the current sticker object and asks stickerView to replace
     * it. When no drawable sticker is chosen, nothing changes.
     */
    public void replaceStickerImage(String path) {

        if (currentDrawableSticker != null) {
            currentDrawableSticker.setDrawable(loadStickerDrawable(path));
            currentDrawableSticker.setSource(path);
            stickerView.replace(currentDrawableSticker);
            stickerView.invalidate();
        }
    }

    /**
     * Updates the selected slot's entry and reloads it with Glide, then reads the full image once
     * to set the canvas aspect to width/height. Example: 1200x800 gives 1.5. The selected view
     * must exist and carry a tag.
     */
    public void replaceImageFromPath(String path) {
        if (path != null) {
            ImageView child = (ImageView) rootView.findViewById(selectedViewId);


            IconEntry item = (IconEntry) child.getTag(R.string.imageview_key);
            selectedImages.get(item.getResId()).setLabel(path);

            child.setTag(R.string.imageview_key, selectedImages.get(item.getResId()));

            Glide.with(getActivity()).load(path).apply(glideOptions).into(child);

            Bitmap original = BitmapUtils.getInstance().loadOrientedBitmap(path);

            if (original != null && !original.isRecycled()) {
                // The float cast keeps the fraction; integer division would turn 1200/800 into 1.
                float ratio = (float) original.getWidth() / (float) original.getHeight();
                setCanvasAspect(ratio);
                fl_dynamic.requestLayout();
                original.recycle();
            }
        }

    }

    /**
     * Builds a new DraggableImageView that copies the old one's id, shape, custom path, radius,
     * overlap and border, tags it with iconEntry, wires touch and click, loads the image with
     * Glide and swaps it into the same ShapeContainer. A view with no parent is left as it is.
     */
    public void replaceImageView(IconEntry iconEntry, DraggableImageView newImageView, boolean addToBitmaps) {
        ShapeContainer parentView = (ShapeContainer) newImageView.getParent();
        if (parentView != null) {

            Matrix matrix = newImageView.getImageMatrix();

            final DraggableImageView imageView = new DraggableImageView(getActivity());


            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            // Reusing the id lets selectedViewId and selectedViewIds still find the slot after the
            // swap.
            imageView.setId(newImageView.getId());
            imageView.setShape(newImageView.getShape());
            imageView.setCustomPathData(newImageView.getCustomPathData().getPath(), newImageView.getCustomPathData().getWidth(), newImageView.getCustomPathData().getHeight());
            imageView.setRadius(newImageView.getRadius());
            imageView.setOverlap(newImageView.getOverlap());
            imageView.setBorderEnabled(newImageView.getBorderEnabled());

            imageView.setOnClickListener(itemClickListener);
            imageView.setBorderSize(newImageView.getBorderSize());
            imageView.setBorderColor(newImageView.getBorderColor());

            imageView.setTag(R.string.imageview_key, iconEntry);

            setupImageTouch(imageView);

            Glide.with(this).load(iconEntry.getLabel()).apply(glideOptions).into(imageView);
            parentView.removeView(newImageView);


            parentView.addView(imageView);
            parentView.invalidate();
        }

    }

    /**
     * Enables touch on a slot and makes a long press start a system drag with the view itself as
     * local state; DragAndDropListener handles the drop. CENTER_CROP is the scale type left in
     * place.
     */
    public void setupImageTouch(DraggableImageView imageView) {
        imageView.enableTouch();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnCustomLongClickListener(new DraggableImageView.LongClickListener() {

            @Override
            public void onLongClick(View v) {
                // The clip data is empty; the dragged view travels as local state instead.
                ClipData dragData = ClipData.newPlainText("", "");

                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                v.startDrag(dragData, myShadow, v, 0);
            }
        });

        imageView.setOnDragListener(new DragAndDropListener(getActivity(), glideOptions, DragAndDropListener.ContentType.IMAGE_DATA, 0.5f, 255f));
    }

    /**
     * Undoes setupImageTouch and shows the no_image placeholder. The null tag marks the slot as
     * empty, so itemClickListener opens the picker on its next tap.
     */
    public void clearImageView(DraggableImageView imageView) {

        imageView.disableTouch();
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.no_image);
        imageView.setOnCustomLongClickListener(null);
        imageView.setOnDragListener(null);
        imageView.setTag(R.string.imageview_key, null);
    }

    /**
     * Removes the entry at index iconEntry.getResId() and renumbers the rest so each resId equals
     * its index again. With ids 0, 1, 2, removing 1 leaves two entries renumbered 0 and 1.
     */
    public void removeImage(IconEntry iconEntry) {

        selectedImages.remove(iconEntry.getResId());
        for (int i = 0; i < selectedImages.size(); i++) {
            selectedImages.get(i).setResId(i);
        }

    }

    /**
     * Loads a path into the selected slot and enables touch and drag on it. Nothing happens when
     * no slot is selected or the view is not found.
     */
    public void setImageFromPath(String path) {
        path = path.trim();
        if (path != null) {
            if (selectedViewId != 0 && fl_dynamic != null) {
                DraggableImageView imageView = (DraggableImageView) rootView.findViewById(selectedViewId);

                if (imageView != null) {

                    Glide.with(getActivity()).load(path).apply(glideOptions).into(imageView);

                    // A slot that already has an entry keeps it, and only that entry's path
                    // changes.
                    if (imageView.getTag(R.string.imageview_key) != null && selectedImages != null && selectedImages.size() > 0) {
                        IconEntry item = (IconEntry) imageView.getTag(R.string.imageview_key);

                        selectedImages.get(item.getResId()).setLabel(path);
                        imageView.setTag(R.string.imageview_key, selectedImages.get(item.getResId()));
                    } else {
                        // An empty slot gets a new entry at the end. With two entries, the new one
                        // has resId 2 and sits at index 2, keeping resId equal to index.
                        int resId = selectedImages.size();
                        IconEntry newItem = new IconEntry(resId, path);
                        selectedImages.add(newItem);
                        imageView.setTag(R.string.imageview_key, selectedImages.get(resId));
                    }
                    setupImageTouch(imageView);

                }

            }
        }

    }

    /**
     * Runs when resetBorders has set needsReset: untagged slots get the no_image placeholder back
     * and the main category shows again. The flag is then cleared so later resumes skip this.
     */
    public void restoreDefaultPanels() {

        if (needsReset) {
            if (selectedViewIds != null && selectedViewIds.size() != 0) {
                for (int i = 0; i < selectedViewIds.size(); i++) {
                    View view = rootView.findViewById(selectedViewIds.get(i));
                    if (view instanceof DraggableImageView) {
                        DraggableImageView draggableImageView = (DraggableImageView) rootView.findViewById(selectedViewIds.get(i));
                        Object drawableTag = draggableImageView.getTag(R.string.imageview_key);
                        if (drawableTag == null) {
                            draggableImageView.setImageResource(R.drawable.no_image);
                        }
                    }
                }

            }
            if (cont_category1 != null)
                this.cont_category1.setVisibility(View.VISIBLE);

            if (cont_category2 != null)
                this.cont_category2.setVisibility(View.INVISIBLE);
            needsReset = false;
        }
    }

    /**
     * The background image fills clg_bg, which captureCollage uses as its base layer.
     */
    public void loadBgImage(String path) {
        Glide.with(getActivity()).load(path).apply(glideOptions).into(clg_bg);
    }

    /**
     * The crop of the first image (request 32, cv_edit_crop) becomes the mirror's new source; it
     * is decoded like the original in onCreate and filtered and drawn again.
     */
    public void setCroppedImage(String path) {
        // Decoded at half the screen width, like the original in onCreate.
        Bitmap cropped = BitmapUtils.getInstance().decodeScaledOriented(path, screenWidth / 2, screenWidth / 2);
        if (cropped != null) {
            selectedImages.get(0).setLabel(path);
            originalBitmap = cropped;
            new Thread(applyFilterRunnable).start();
        }
    }

    /**
     * Refreshes the layout, frame and filter lists; onActivityResult calls it after a purchase.
     */
    public void notifyAdapters() {
        if (mirrorOptionAdapter != null) {
            mirrorOptionAdapter.notifyDataSetChanged();
        }
        if (backgroundAdapter != null) {
            backgroundAdapter.notifyDataSetChanged();
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the bitmap to a new temp file, notifies the media scanner and returns the path, or
     * null when no file could be made. The flip and rotate tasks store this path in the slot's
     * entry.
     */
    @Override
    public String saveTempBitmap(Bitmap bitmap) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        if (file != null) {
            FileUtils.saveBitmap(file, bitmap);
            FileUtils.scanFile(getActivity(), file);
        }
        return file != null ? file.getPath() : null;
    }

    /**
     * Each open helper passes the image path and a fresh temp output path to a sub-screen that
     * MainActivity hosts under the given request code; the cast needs a MainActivity host.
     */
    public void openAdjustFragment(String path, int requestCode) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openSubActivityForResult(AdjustFrag.class.getName(), AdjustFrag.createArguments(path, file.getAbsolutePath()), requestCode);
    }

    public void openBlendFragment(String path, int requestCode) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openSubActivityForResult(BlendFragment.class.getName(), BlendFragment.createArguments(path, file.getAbsolutePath()), requestCode);
    }

    public void openBlurFragment(String path, int requestCode) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openSubActivityForResult(BlurFragment.class.getName(), BlurFragment.newArguments(path, file.getAbsolutePath()), requestCode);
    }

    /**
     * The filter screen gets only the input path, under SELECTED_IMAGES, and no temp output path.
     */
    public void openFilterFragment(String path, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_IMAGES", path);
        ((MainActivity) getActivity()).openSubActivityForResult(FilterFragment.class.getName(), bundle, requestCode);
    }

    public void openFitFragment(String path, int requestCode) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openSubActivityForResult(FitFragment.class.getName(), FitFragment.createArguments(path, file.getAbsolutePath()), requestCode);
    }

    public void openLightFxFragment(String path, int requestCode) {
        File file = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openSubActivityForResult(LightFXFragment.class.getName(), LightFXFragment.createArguments(path, file.getAbsolutePath()), requestCode);
    }

    private Handler workerHandler;
    private Handler uiHandler;
    private AppUtils appUtils;
    /**
     * Tile views of PromoMirrorView, read after setupMirror.
     */
    MirrorTile[] mirrorTiles;
    boolean showWatermark = true;
    boolean digitalCheck = false;
    PointHolder resourceManager;
    /**
     * Unfiltered source for every filter pass. It is shared with the filter thread and recycled
     * under filterLock.
     */
    Bitmap originalBitmap;
    /**
     * Latest filtered image, written by the filter thread and read on the UI thread by
     * updateImageRunnable and the tile layouts.
     */
    Bitmap mainBitmap;
    /**
     * Upside-down (horizontal field) and left-right (vertical field) copies of mainBitmap, rebuilt
     * after each non-preset filter pass.
     */
    Bitmap flippedVerticalBitmap, flippedHorizontalBitmap;
    /**
     * Preset thumbnails, one per presetItems entry, recycled in onDestroyView.
     */
    ArrayList<Bitmap> collageBitmaps;
    private RequestOptions glideOptions;
    /**
     * Kaleidoscope mode and flags set by preset taps and passed to KaleidoscopeView.
     */
    private int mirrorMode;
    boolean mirrorFlagA, mirrorFlagB, mirrorFlagC = false;
    boolean mirrorVisible = true;
    BitmapUtils imageProcessor;
    /**
     * Image entries; each entry's resId must equal its index, because slot tags look entries up by
     * resId.
     */
    private ArrayList<IconEntry> selectedImages = new ArrayList<>();
    private ArrayList<IconEntry> pendingImages = new ArrayList<>();
    int lastSelectedPreset = 0;
    int pendingIndex1 = 0, pendingIndex2 = 0, pendingIndex3 = 0, pendingIndex4 = 0;
    int selectedViewId;
    /**
     * Ids of slots that have been selected, used to clear their borders; itemClickListener adds
     * each id once.
     */
    ArrayList<Integer> selectedViewIds = new ArrayList<>();
    ArrayList<EffectSettings> mirrorItems;
    ArrayList<EffectSettings> presetItems;
    /**
     * True draws a kaleidoscope preset in updateImageRunnable, false a tile layout.
     */
    boolean presetModeOn = false;
    boolean frameSelected = false;
    boolean filterApplying = false;
    Bitmap watermarkBitmap = null;
    int previewWidth;
    int previewHeight;
    /**
     * Set by resetBorders before a capture and cleared by restoreDefaultPanels.
     */
    boolean needsReset;
    /**
     * Degrees passed to rotateBitmap on each rotate tap.
     */
    int rotationAngle = 90;
    /**
     * Last tapped frame or 3D position, kept so a premium result can apply it.
     */
    private int selectedFrame;
    /**
     * Tile layout position for showMirrorEffect; 0 means plain.
     */
    private int selectedPosition;
    String currentFilter = FilterConfigs.configs[0].getConfig();
    View rootView;
    private boolean busy;

    /**
     * Click handler for collage slots. A tagged slot becomes the selection, with its border on and
     * the slot tools shown. An untagged slot is remembered as selectedViewId and opens the picker
     * with request 24.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showFullImageTools();
            if (view.getTag(R.string.imageview_key) != null) {
                // a second tap on the selected image deselects it
                if (cont_category1.getVisibility() != View.VISIBLE && selectedViewId == view.getId()) {
                    resetSelection();
                } else {
                    selectedViewId = view.getId();
                    cont_category1.setVisibility(View.INVISIBLE);
                    cont_category2.setVisibility(View.VISIBLE);
                    // Only the new selection keeps a border; every other remembered slot's border
                    // is switched off first.
                    if (view instanceof DraggableImageView) {
                        if (selectedViewIds.size() != 0) {
                            for (int i = 0; i < selectedViewIds.size(); i++) {
                                DraggableImageView draggableImageView = (DraggableImageView) rootView.findViewById(selectedViewIds.get(i));
                                draggableImageView.setBorderEnabled(false);
                                draggableImageView.invalidate();
                            }
                        }
                        ((DraggableImageView) view).setBorderEnabled(true);
                        view.invalidate();
                        // Ids are kept unique, so the border loops visit each slot once.
                        if (!selectedViewIds.contains(view.getId())) selectedViewIds.add(view.getId());
                    }
                }
            } else {
                // The loader shows until onResume hides it after the picker returns.
                loading_indicator_view.setVisibility(View.VISIBLE);
                selectedViewId = view.getId();
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 24);
            }
        }
    };

    private Runnable resetBusyRunnable = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    /**
     * Delegates to BitmapUtils.viewToBitmap. captureCollage draws onto the background capture, so
     * that result must be mutable for its Canvas.
     */
    public Bitmap captureView(View viewToCapture) {
        return BitmapUtils.getInstance().viewToBitmap(viewToCapture);
    }

    /**
     * Pops this editor off the activity's back stack; onCreate uses it when the image fails to
     * decode.
     */
    public void goBackFromEditor() {
        this.getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Handles only REQUEST_PREMIUM results. value says how access was granted (watchAds or
     * purchase), and from names the feature that asked. The matching branch replays that feature
     * with the stored selectedPosition or selectedFrame. Both extras must be present, since equals
     * is called on them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREMIUM) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            String value = extras.getString("value");
            String from = extras.getString("from");
            if (value.equals("watchAds")) {
                if (from.equals("Watermark")) {
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                }
                if (from.equals("Mirror")) {
                    presetIndex = 0;
                    presetModeOn = false;
                    applyMirrorPreset(selectedPosition, selectedPosition);
                }
                if (from.equals("Frame")) {
                    frameSelected = false;
                    fl_foreground.setImageResource((Integer) BlendPresets.getFrameResIds().get(selectedFrame));
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                }
                if (from.equals("3D")) {
                    frameSelected = false;
                    fl_foreground.setImageResource((Integer) BlendPresets.get3dResIds().get(selectedFrame));
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                }
            }
            // A purchase counts only when isPremium now agrees; it also removes the watermark and
            // refreshes the lists.
            if (value.equals("purchase") && AppUtils.isPremium(getActivity())) {
                showWatermark = false;
                ivWatermark.setVisibility(View.GONE);
                notifyAdapters();
                if (from.equals("Mirror")) {
                    presetIndex = 0;
                    presetModeOn = false;
                    applyMirrorPreset(selectedPosition, selectedPosition);
                }
                if (from.equals("Frame")) {
                    frameSelected = false;
                    fl_foreground.setImageResource((Integer) BlendPresets.getFrameResIds().get(selectedFrame));
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                }
                if (from.equals("3D")) {
                    frameSelected = false;
                    fl_foreground.setImageResource((Integer) BlendPresets.get3dResIds().get(selectedFrame));
                    backgroundAdapter.setSelectedPosition(selectedFrame);
                }
            }
        }
    }

    /**
     * Frees the editor's bitmaps and the kaleidoscope view before the view goes away.
     */
    @Override
    public void onDestroyView() {

        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }

        if (flippedHorizontalBitmap != null && !flippedHorizontalBitmap.isRecycled()) {
            flippedHorizontalBitmap.recycle();
            flippedHorizontalBitmap = null;
        }
        if (flippedVerticalBitmap != null && !flippedVerticalBitmap.isRecycled()) {
            flippedVerticalBitmap.recycle();
            flippedVerticalBitmap = null;
        }

        // originalBitmap is recycled under filterLock, so a running pass finishes with it first,
        // and any later pass sees it null and stops.
        synchronized (filterLock) {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
        }
        if (kaleidoscope != null) {
            kaleidoscope.removeAllViews();
        }
        if (kaleidoView != null) {
            kaleidoView.release();
            kaleidoView = null;
        }
        // Thumbnails are recycled but the list is kept; onCreateView builds a new list.
        if (collageBitmaps != null && collageBitmaps.size() > 0) {
            for (Bitmap bitmap : collageBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        super.onDestroyView();
    }

    /**
     * On return from a picker or sub-screen, the loader is hidden, the sticker saved by
     * shareCollage is reselected, and resetBorders is undone if it ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideStopActions();
        }
        if (loading_indicator_view != null) {
            loading_indicator_view.setVisibility(View.GONE);
        }
        if (stickerView != null && savedSticker != null) {
            stickerView.setHandlingSticker(savedSticker);
            savedSticker = null;
        }
        // Restores placeholders and panels when a capture blanked them.
        restoreDefaultPanels();
    }

    /**
     * The watermark lives until the fragment itself is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watermarkBitmap != null) {
            watermarkBitmap.recycle();
        }
    }

    /**
     * Saves the flattened collage off the main thread and then opens the share screen with the
     * file path. A null, recycled or empty bitmap yields a null Uri and an error toast instead.
     */
    private class SaveCollageTask extends AsyncTask<Bitmap, Void, Uri> {
        BitmapUtils processor;

        @Override
        protected void onPreExecute() {
            this.processor = BitmapUtils.getInstance();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        protected Uri saveBitmapInBackground(Bitmap... bitmaps) {
            // All four checks must pass before anything is written.
            if (bitmaps[0] != null && !bitmaps[0].isRecycled() && bitmaps[0].getWidth() > 0 && bitmaps[0].getHeight() > 0) {
                File outputFile = FileUtils.getOutputFile(getActivity(), "MirrorPhotoCollage");
                // A copy is written, and the input is recycled after the media scan.
                this.processor.saveBitmap(outputFile, bitmaps[0].copy(bitmaps[0].getConfig(), true));
                this.processor.scanMediaFile(getActivity(), outputFile.getAbsolutePath());
                if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                    bitmaps[0].recycle();
                    bitmaps[0] = null;
                }
                return Uri.fromFile(outputFile);
            }
            return null;
        }

        @Override
        protected Uri doInBackground(Bitmap... bitmaps) {
            return saveBitmapInBackground(bitmaps);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(Uri fileUri) {
            onCollageSaved(fileUri);
        }

        protected void onCollageSaved(Uri fileUri) {
            if (getActivity() != null) {
                if (fileUri != null) {
                    // ShareActivityNew gets the file path under filenew; non-premium users also
                    // see an ad.
                    Intent intent = new Intent((BaseActivity) getActivity(), ShareActivityNew.class);
                    intent.putExtra("filenew", fileUri.getPath().toString());
                    startActivity(intent);
                    if (!AppUtils.isPremium((BaseActivity) getActivity())) {
                        ((BaseActivity) getActivity()).showAd();
                    }
                } else {
                    Toast.makeText(getActivity(), "Some error happens, try again to save.", Toast.LENGTH_SHORT).show();
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Flips a slot's image off the main thread: decode, flip, save and relabel run in
     * doInBackground, and the result shows in onPostExecute. The loader stays visible for the
     * whole run.
     */
    private class FlipHorizontalTask extends AsyncTask<Integer, Void, Boolean> {
        Bitmap flippedBitmap;
        ImageView targetView;
        IconEntry item;

        /**
         * Decodes the slot's file at up to 1000x1000, mirrors it and saves it to a temp file.
         * Changing the shared IconEntry's label means later edits read the flipped file. True only
         * when a flipped bitmap was made.
         */
        public Boolean flipHorizontalInBackground(final Integer... params) {
            targetView = (ImageView) rootView.findViewById(params[0]);
            if (targetView != null && targetView.getTag(R.string.imageview_key) != null) {
                item = (IconEntry) targetView.getTag(R.string.imageview_key);
                String imagePath = item.getLabel();
                final BitmapUtils imageProcessor = MagazineFragment.this.imageProcessor;
                flippedBitmap = imageProcessor.flipHorizontal(imageProcessor.decodeScaledOriented(imagePath, 1000, 1000));
                imagePath = MagazineFragment.this.saveTempBitmap(flippedBitmap);
                item.setLabel(imagePath);
            }
            return flippedBitmap != null;
        }

        public void onFlipProgress(Void... progress) {
        }

        /**
         * On success, Glide gets a copy of the flipped bitmap and the original is recycled. The
         * tag is set again to the same entry, whose label now points at the temp file.
         */
        public void onFlippedHorizontal(Boolean flippedrotated) {
            if (flippedrotated && targetView != null) {
                Glide.with(getActivity()).load(flippedBitmap.copy(flippedBitmap.getConfig(), true)).apply(glideOptions).into(targetView);
                flippedBitmap.recycle();
                targetView.setTag(R.string.imageview_key, item);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return this.flipHorizontalInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            this.onFlipProgress(progress);
        }

        @Override
        protected void onPostExecute(Boolean rotated) {
            this.onFlippedHorizontal(rotated);
        }
    }

    /**
     * Same steps as FlipHorizontalTask but through flipVertical; the result also replaces the
     * entry's path.
     */
    private class FlipVerticalTask extends AsyncTask<Integer, Void, Boolean> {
        Bitmap flippedBitmap;
        ImageView targetView;
        IconEntry item;

        public Boolean flipVerticalInBackground(final Integer... params) {
            targetView = (ImageView) rootView.findViewById(params[0]);
            if (targetView != null && targetView.getTag(R.string.imageview_key) != null) {
                item = (IconEntry) targetView.getTag(R.string.imageview_key);
                String imagePath = item.getLabel();
                final BitmapUtils imageProcessor = MagazineFragment.this.imageProcessor;
                flippedBitmap = imageProcessor.flipVertical(imageProcessor.decodeScaledOriented(imagePath, 1000, 1000));
                imagePath = MagazineFragment.this.saveTempBitmap(flippedBitmap);
                item.setLabel(imagePath);
            }
            return flippedBitmap != null;
        }

        public void onFlipProgress(Void... progress) {
        }

        public void onFlippedVertical(Boolean flippedrotated) {
            if (flippedrotated && targetView != null) {
                Glide.with(getActivity()).load(flippedBitmap.copy(flippedBitmap.getConfig(), true)).apply(glideOptions).into(targetView);
                flippedBitmap.recycle();
                targetView.setTag(R.string.imageview_key, item);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return this.flipVerticalInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            this.onFlipProgress(progress);
        }

        @Override
        protected void onPostExecute(Boolean rotated) {
            this.onFlippedVertical(rotated);
        }
    }

    /**
     * Turns a slot's image by rotationAngle (90) degrees per run and saves it to a temp file,
     * which becomes the entry's path.
     */
    private class RotateImageTask extends AsyncTask<Integer, Void, Boolean> {
        ImageView targetView;
        IconEntry item;
        String newPath;

        /**
         * Works on a copy of the decode and recycles both the decode and the rotated bitmap once
         * saved, so onRotated loads from newPath rather than from memory. Returns true in every
         * case; onRotated checks only that the view was found.
         */
        public Boolean rotateInBackground(final Integer... params) {
            targetView = (ImageView) rootView.findViewById(params[0]);
            if (targetView != null && targetView.getTag(R.string.imageview_key) != null) {
                item = (IconEntry) targetView.getTag(R.string.imageview_key);
                String imagePath = item.getLabel();
                final Bitmap rotatedBitmap = imageProcessor.decodeScaledOriented(imagePath, 1000, 1000);
                if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                    Bitmap tempBitmap = imageProcessor.rotateBitmap(rotatedBitmap.copy(rotatedBitmap.getConfig(), true), rotationAngle);
                    rotatedBitmap.recycle();
                    newPath = saveTempBitmap(tempBitmap);
                    tempBitmap.recycle();
                    item.setLabel(newPath);
                }
            }
            return true;
        }

        public void onRotateProgress(Void... progress) {
        }

        public void onRotated(Boolean rotated) {
            if (rotated && targetView != null) {
                Glide.with(getActivity()).load(newPath).apply(glideOptions).into((ImageView) targetView);
                targetView.invalidate();
                targetView.setTag(R.string.imageview_key, item);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return this.rotateInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            this.onRotateProgress(progress);
        }

        @Override
        protected void onPostExecute(Boolean rotated) {
            this.onRotated(rotated);
        }
    }
}
