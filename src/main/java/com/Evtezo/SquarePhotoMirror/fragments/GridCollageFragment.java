/*
 * Builds and edits a photo collage: preset grids whose image cells are placed either by
 * ConstraintLayout guidelines with draggable resize handles or at absolute scaled positions, plus
 * a background, stickers, text stickers, freehand drawing and a watermark, all flattened into one
 * bitmap for sharing. Setup begins in p0 and onCreateView, and a one-shot global layout listener
 * waits for fl_collage to be measured before it opens single-image edit mode or builds the grid.
 * Tapping a cell stores its view id in selectedViewId, and the tool buttons, the flip and rotate
 * tasks and the editor fragments use that id to find the CollageImage tagged on the view. The
 * selectedImages list, addressed through CollageImage.getIndex(), is the shared record of which
 * file backs each cell. Saving calls prepareForCapture before captureCollage, and K0 later calls
 * resetBorderState to undo it.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.TypedValue;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivity;
import com.Evtezo.SquarePhotoMirror.adapters.BackgroundAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.callbacks.ItemSelectListener;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.BorderImageView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.DrawingView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.FrameContainer;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.ResizeHandle;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.listeners.DragListener;
import com.Evtezo.SquarePhotoMirror.listeners.RecyclerTouchListener;
import com.Evtezo.SquarePhotoMirror.listeners.ResizeTouchHandler;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.models.CollageCategory;
import com.Evtezo.SquarePhotoMirror.models.CollageImage;
import com.Evtezo.SquarePhotoMirror.models.Layout2;
import com.Evtezo.SquarePhotoMirror.models.LayoutCell;
import com.Evtezo.SquarePhotoMirror.models.LayoutPresetsLandscape;
import com.Evtezo.SquarePhotoMirror.models.LayoutPresetsPortrait;
import com.Evtezo.SquarePhotoMirror.models.LayoutPresetsSquare;
import com.Evtezo.SquarePhotoMirror.models.LayoutPresetsWide;
import com.Evtezo.SquarePhotoMirror.utils.AnimationHelper;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.Evtezo.SquarePhotoMirror.utils.AspectUtils;
import com.Evtezo.SquarePhotoMirror.utils.BitmapManager;
import com.Evtezo.SquarePhotoMirror.utils.FileUtils;
import com.Evtezo.SquarePhotoMirror.utils.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.smarttablayout.SmartTabLayout;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;

/**
 * Fields such as stickerView, selectedSticker, lastSticker, textSelected, cont_text, cont_stickers
 * and the text_tool_* panels are used here but not declared here, so they come from
 * StickerParentFragment.
 */
public class GridCollageFragment extends StickerParentFragment {
    @BindView(R.id.cont_collage)
    ConstraintLayout cont_collage;

    /**
     * Canvas container. resizeCanvas gives it the fixed logical canvas size and then scales it
     * down to fit the screen, so everything inside is laid out in canvas pixels.
     */
    @BindView(R.id.fl_collage)
    FrameLayout fl_collage;

    /**
     * Holds exactly one child at a time: the generated ConstraintLayout or FrameLayout in grid
     * mode, or the single ImageView in edit mode. captureCollage looks at child 0 to decide which
     * kind it has.
     */
    @BindView(R.id.fl_dynamic)
    FrameLayout fl_dynamic;

    /**
     * Bottom layer of the output. captureCollage starts from a capture of this view and paints
     * every other layer onto that bitmap.
     */
    @BindView(R.id.clg_bg)
    ImageView clg_bg;

    /**
     * Horizontal list of background textures. The cv_bg_texture and cv_bg_color buttons switch
     * between it and rv_bg_color.
     */
    @BindView(R.id.ll_bg)
    RecyclerView ll_bg;

    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;

    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;

    @BindView(R.id.iv_bg_color)
    ImageView iv_bg_color;

    @BindView(R.id.tv_bg_color)
    TextView tv_bg_color;

    @BindView(R.id.iv_bg_texture)
    ImageView iv_bg_texture;

    @BindView(R.id.tv_bg_texture)
    TextView tv_bg_texture;

    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;

    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;

    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;

    @BindView(R.id.ll_brushAlpha)
    LinearLayout ll_brushAlpha;

    /**
     * Five tool panels that take the same place on screen. showCategory keeps exactly one visible:
     * panel 1 holds the main tools, 2 the image or sticker tools, 3 the text tools, 4 the
     * background tools and 5 the drawing tools.
     */
    @BindView(R.id.cont_category1)
    ConstraintLayout cont_category1;

    @BindView(R.id.cont_category2)
    ConstraintLayout cont_category2;

    @BindView(R.id.cont_category3)
    ConstraintLayout cont_category3;

    @BindView(R.id.cont_category4)
    ConstraintLayout cont_category4;

    @BindView(R.id.cont_category5)
    ConstraintLayout cont_category5;

    @BindView(R.id.cv_edit_tool)
    LinearLayout cv_edit_tool;

    @BindView(R.id.cv_collage_tool)
    LinearLayout cv_collage_tool;

    /**
     * Sub-panels of the main tools. showSubTool keeps one visible; cv_layout opens sub_tool_1 and
     * cv_border opens sub_tool_2.
     */
    @BindView(R.id.sub_tool_1)
    RelativeLayout sub_tool_1;

    @BindView(R.id.sub_tool_2)
    RelativeLayout sub_tool_2;

    @BindView(R.id.sub_tool_3)
    RelativeLayout sub_tool_3;

    @BindView(R.id.sub_tool_4)
    RelativeLayout sub_tool_4;

    @BindView(R.id.sb_brush_alpha)
    StartPointSeekBar sb_brush_alpha;

    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;

    @BindView(R.id.sb_border_value)
    StartPointSeekBar sb_border_value;

    @BindView(R.id.cv_adjust)
    LinearLayout cv_adjust;

    @BindView(R.id.cv_crop)
    LinearLayout cv_crop;

    @BindView(R.id.cv_filters)
    LinearLayout cv_filters;

    @BindView(R.id.cv_h_flip)
    LinearLayout cv_h_flip;

    @BindView(R.id.cv_v_flip)
    LinearLayout cv_v_flip;

    @BindView(R.id.cv_rotate)
    LinearLayout cv_rotate;

    @BindView(R.id.cv_delete)
    LinearLayout cv_delete;

    @BindView(R.id.cv_opacity)
    LinearLayout cv_opacity;

    /**
     * Opacity slider panel. Nearly every tool that starts other work hides it first, so it does
     * not stay open over a different selection.
     */
    @BindView(R.id.sub_tool_opacity)
    RelativeLayout sub_tool_opacity;

    /**
     * Busy overlay. It is shown before pickers, editor fragments and background tasks, hidden by
     * those tasks when they finish, and hidden again in K0.
     */
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;

    @BindView(R.id.drawing)
    DrawingView mFreeDrawView;

    /**
     * Watermark preview laid over the canvas for non-premium users. Tapping it opens the purchase
     * screen with request code 2114.
     */
    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;

    BackgroundAdapter backgroundAdapter;

    /**
     * Pager of layout categories created in setupTabs. Each page is a CollageOptionItemFragment.
     */
    ViewPager mainViewPager;

    /**
     * Set back to false by resetBusyRunnable.
     */
    private boolean isBusy;

    private int fragmentPosition;

    private Handler handler;

    private AnimationHelper appSettings;

    BitmapManager bitmapProcessor;
    private AppUtils appUtils;
    private Handler mainHandler;

    /**
     * Shared Glide request options that cap decoding at 1000x1000 pixels, the same box
     * resizeCanvas uses for the logical canvas. The same instance is handed to each DragListener.
     */
    private RequestOptions glideOptions;

    private int selectedBackgroundIndex;

    /**
     * Backing list of picked images. Each CollageImage keeps its own index, and code looks items
     * up by that index, so removeImage renumbers the list to keep index and position equal. Cell i
     * of a layout shows element i.
     */
    private ArrayList<CollageImage> selectedImages = new ArrayList<>();

    /**
     * View ids of the cell containers in the current layout, rebuilt by buildLayout.
     * borderSizeListener walks them to re-pad every cell.
     */
    private ArrayList<Integer> frameIds = new ArrayList<>();

    /**
     * Border width in dp. A value of 0 means not yet initialised, which setupBorderSeekBar
     * replaces with 0.5.
     */
    float borderSize;

    /**
     * True when exactly one image was passed in. In that case the fragment edits that image
     * instead of building a grid, and clearSelection keeps the image selected.
     */
    boolean isSingleImageMode;

    com.example.smarttablayout.i.c.b_2 tabPagerAdapter;

    /**
     * Preset list currently in use. It is null until the first grid build or applyLayoutPreset
     * assigns one of the LayoutPresets* lists.
     */
    ArrayList<Layout2> layouts;

    /**
     * Index into layouts of the preset being shown. The delayed runnable in buildLayout also
     * writes it.
     */
    int currentLayoutIndex = 0;

    LayoutHelper layoutHelper;

    View rootView;

    /**
     * Pixel padding applied to constraint-based cells. These fields are derived from borderSize
     * through dp conversion.
     */
    int paddingLeft = 0;
    int paddingRight = 0;
    int paddingTop = 0;
    int paddingBottom = 0;
    /**
     * Measured size of fl_collage on screen, taken in the first global layout callback.
     * resizeCanvas fits the canvas into it.
     */
    int containerWidth;
    int containerHeight;

    /**
     * Logical canvas size in pixels, fitted into a 1000x1000 box by resizeCanvas. Cell geometry,
     * handle positions and background sizes are all computed in these units.
     */
    int canvasWidth;
    int canvasHeight;

    /**
     * View ids of every image cell built for the current layout, or the single edit image.
     * Selection and capture code walk this list.
     */
    ArrayList<Integer> cellViewIds = new ArrayList<>();

    CollageCatalog collageCatalog;

    /**
     * Fixed view id given to the single edit ImageView, so selectedViewId can point at it.
     */
    int editImageId = 10000001;

    /**
     * Set by prepareForCapture and cleared by resetBorderState, so the capture clean-up is undone
     * once.
     */
    boolean borderEditActive;

    /**
     * View id of the selected cell. In grid mode 0 means nothing is selected, and setImageFromPath
     * ignores a 0 id.
     */
    int selectedViewId;

    boolean hasWatermark = false;

    Bitmap watermarkBitmap = null;

    /**
     * Starts true. p0 clears it for premium users, and onActivityResult clears it after a watched
     * ad or a purchase.
     */
    boolean showWatermark = true;

    /**
     * Position of the tab last tapped. It chooses which page onActivityResult and
     * refreshCollageOption talk to.
     */
    int selectedTabPosition = 0;

    /**
     * Degrees applied by each RotateImageTask run, so four taps bring an image back to its
     * starting orientation.
     */
    int rotationAngle = 90;

    /**
     * Click handler for every image cell. It toggles selection of filled cells and opens the image
     * picker for empty ones.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The image tool set is shown before any branch so panel 2 offers image tools rather
            // than sticker tools.
            showImageTools();
            // A cell counts as filled when it carries a CollageImage tag; clearImageView removes
            // the tag to mark a cell empty.
            if (view.getTag(R.string.imageview_key) != null) {
                // Tapping the cell that is already selected while the main tools are hidden
                // deselects it, which makes a second tap a toggle.
                if (cont_category1.getVisibility() != View.VISIBLE && selectedViewId == view.getId()) {
                    clearSelection();
                } else {
                    selectedViewId = view.getId();
                    cont_category1.setVisibility(View.INVISIBLE);
                    cont_category2.setVisibility(View.VISIBLE);
                    // Resize handles become visible whenever a cell is selected.
                    updateResizeHandles(currentLayoutIndex, Boolean.TRUE);
                    if (view instanceof BorderImageView) {
                        if (cellViewIds.size() != 0) {
                            // All cell borders are switched off first, so only the tapped cell
                            // ends up highlighted.
                            for (int i = 0; i < cellViewIds.size(); i++) {
                                BorderImageView cell = (BorderImageView) rootView.findViewById(cellViewIds.get(i));
                                cell.setBorderEnabled(false);
                                cell.invalidate();
                            }
                        }
                        ((BorderImageView) view).setBorderEnabled(true);
                        view.invalidate();
                    }
                }
            } else {
                // Empty cell: pick an image for it
                loading_indicator_view.setVisibility(View.VISIBLE);
                // The id is stored before the picker opens so setImageFromPath, which handles the
                // result for request code 24, knows which cell to fill.
                selectedViewId = view.getId();
                ((MainActivity) i()).openImagePicker("Grid Collage", 1, 24);
            }
        }
    };

    /**
     * Public no-argument constructor, which the Android framework needs in order to recreate the
     * fragment.
     */
    public GridCollageFragment() {
    }

    @Override
    public void p0(Bundle savedInstanceState) {

        // Reads the "pos" int and the "SELECTED_IMAGES" path list from the Bundle that o()
        // returns, and turns the paths into CollageImage records.
        super.p0(savedInstanceState);
        fragmentPosition = o().getInt("pos");

        ArrayList<String> selectedPaths = o().getStringArrayList("SELECTED_IMAGES");

        // Each path becomes a CollageImage whose index equals its list position, so lookups
        // through getIndex() reach the same element.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                CollageImage image = new CollageImage(i, selectedPaths.get(i));
                selectedImages.add(image);
            }
        }
        // One image means single-image edit mode. Zero images or two or more mean grid mode with
        // that many filled cells.
        if (selectedImages != null && selectedImages.size() == 1) {
            isSingleImageMode = true;
        } else {
            isSingleImageMode = false;
        }

        appUtils = AppUtils.getInstance();

        handler = new Handler();
        // The override keeps decoded images within 1000x1000, the same box as the logical canvas.
        glideOptions = new RequestOptions()
                .override(1000, 1000)
                .Y(R.color.tumblr_red);
        appSettings = AnimationHelper.getInstance();
        mainHandler = new Handler();
        bitmapProcessor = BitmapManager.getInstance();

        collageCatalog = CollageCatalog.getInstance();

        // Users who are not premium start with the watermark enabled; resizeCanvas then builds its
        // bitmap.
        if(!AppUtils.isPremium(i())){
            showWatermark = true;
        }
        else{
            showWatermark = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collage, container, false);

        // ButterKnife must bind the views before any @BindView field is touched by the setup calls
        // below.
        ButterKnife.bind(this, view);

        rootView = view;

        if (i() instanceof MainActivity) {
            ((MainActivity) i()).showToolbar();
            ((MainActivity) i()).setToolbarTitle(getResources().getString(R.string.collage_title));
            ((MainActivity) i()).setToolbarActionsVisible(true);
        }

        layoutHelper = new LayoutHelper();

        // Background lists, tabs and the border bar are set up before the canvas is measured.
        // setupTabs relies on collageCatalog, which p0 assigned.
        setupBackgroundColors();
        setupBackgroundList();
        setupTabs(view);
        // The first call seeds borderSize to 0.5 dp and fills the padding fields that constraint
        // cells use.
        setupBorderSeekBar(50f);

        setupTextTools();
        bindStickerViews(view);
        setupStickers();

        setupStickerListener();

        // fl_collage has no size until its first layout pass, so the canvas is sized inside this
        // callback. The listener removes itself so the body runs once.
        fl_collage.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Before API 16 the removal method is removeGlobalOnLayoutListener; it was
                        // renamed later.
                        if (Build.VERSION.SDK_INT < 16) {
                            fl_collage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            fl_collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        containerHeight = fl_collage.getHeight();
                        containerWidth = fl_collage.getWidth();

                        if (isSingleImageMode) {
                            if (i() instanceof MainActivity) {
                                ((MainActivity) i()).setToolbarTitle(getResources().getString(R.string.edit_image));
                            }

                            cv_collage_tool.setVisibility(View.GONE);
                            cv_edit_tool.setVisibility(View.VISIBLE);

                            // The bitmap is decoded only to read its aspect ratio and is recycled
                            // afterwards. Glide loads the copy that is displayed.
                            String path = selectedImages.get(0).getPath();
                            Bitmap bitmap = BitmapManager.getInstance().loadBitmap(path);

                            if (bitmap != null) {
                                fl_dynamic.removeAllViews();
                                fl_dynamic.setBackgroundResource(R.color.transparent);
                                selectedViewId = editImageId;
                                ImageView imageView = new ImageView(i());
                                FrameLayout.LayoutParams imgParams =
                                        new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                // A gravity of 17 equals Gravity.CENTER, which is CENTER_VERTICAL
                                // (16) combined with CENTER_HORIZONTAL (1).
                                imgParams.gravity = 17;
                                imageView.setLayoutParams(imgParams);

                                imageView.setId(editImageId);
                                imageView.setBackgroundResource(R.color.transparent);

                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                if (selectedImages.size() != 0 && selectedImages.size() > 0 && selectedImages.get(0) != null && selectedImages.get(0).getPath() != null) {
                                    Glide.with(i())
                                            .load(selectedImages.get(0).getPath())
                                            .apply(glideOptions)
                                            .into(imageView);

                                    imageView.setTag(R.string.imageview_key, selectedImages.get(0));
                                }

                                // Registering the edit image in cellViewIds lets the selection and
                                // capture loops reach it as well.
                                cellViewIds.add(imageView.getId());

                                fl_dynamic.addView(imageView);

                                // The canvas takes the photo's shape. For example, a 4000x3000
                                // photo gives 1.333, so the canvas becomes wider than tall.
                                float imageAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                                resizeCanvas(imageAspectRatio);

                                fl_dynamic.requestLayout();

                                bitmap.recycle();
                            }
                            sub_tool_opacity.setVisibility(View.INVISIBLE);
                            loading_indicator_view.setVisibility(View.VISIBLE);

                            // Single-image mode goes straight into FitFragment for the image, with
                            // request code 26. If the view or its tag is missing, the spinner is
                            // hidden instead.
                            ImageView imageView = (ImageView) rootView.findViewById(selectedViewId);
                            if (imageView != null && imageView.getTag(R.string.imageview_key) != null) {
                                CollageImage selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);
                                openFitFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                            } else {
                                loading_indicator_view.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            // Grid mode shows the collage toolbar and starts on a square canvas.
                            cv_collage_tool.setVisibility(View.VISIBLE);
                            cv_edit_tool.setVisibility(View.GONE);

                            resizeCanvas(1f);

                            // A second one-shot listener waits until fl_dynamic has laid out at
                            // the resized canvas before the cells are built.
                            fl_dynamic.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            if (Build.VERSION.SDK_INT < 16) {
                                                fl_dynamic.getViewTreeObserver()
                                                        .removeGlobalOnLayoutListener(this);
                                            } else {
                                                fl_dynamic.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(this);
                                            }

                                            // On the first build, the square presets are used and
                                            // the first preset whose cell count matches the number
                                            // of images is picked. Later builds reuse the current
                                            // list and index.
                                            if (layouts == null || layouts.size() == 0) {
                                                layouts = LayoutPresetsSquare.RATIO_1_1;
                                                if (layouts != null && layouts.size() > currentLayoutIndex) {
                                                    // Tab position 0 maps to the square 1:1 preset list
                                                    // inside findPresetIndex.
                                                    currentLayoutIndex = findPresetIndex(0);
                                                    buildLayout(currentLayoutIndex);

                                                    if (i() instanceof MainActivity) {
                                                        ((MainActivity) i()).selectedLayoutIndex = currentLayoutIndex;
                                                    }
                                                    showSubTool(sub_tool_1);

                                                }
                                            } else {
                                                buildLayout(currentLayoutIndex);
                                            }
                                        }
                                    });
                        }
                    }
                });

        // The main tool panel is shown first.
        showCategory(cont_category1);

        setupOpacityControls();
        setupDrawColors();

        // Fires the "on_collage_click" event for Firebase In-App Messaging.
        FirebaseInAppMessaging.getInstance().triggerEvent("on_collage_click");

        return view;
    }

    @Override
    public void K0() {
        // Restores the toolbar and hides the spinner. It reselects the sticker that saveCollage
        // stored in lastSticker by passing it to stickerView.D, clears lastSticker, and undoes
        // prepareForCapture through resetBorderState.
        super.K0();
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).updateToolbar();
        }
        if (loading_indicator_view != null) {
            loading_indicator_view.setVisibility(View.GONE);
        }
        // Restore the sticker that was selected before saving
        if (stickerView != null && lastSticker != null) {
            stickerView.D(lastSticker);
            lastSticker = null;
        }
        resetBorderState();
    }

    /**
     * Maps a tab position to its preset list and returns the index of the first preset whose cell
     * count equals selectedImages.size(). For example, with 3 images and presets holding 2, 3 and
     * 3 cells, it returns 1. It returns 0 when nothing matches or the position is outside 0–5.
     */
    private int findPresetIndex(int selectedTabPosition) {
        ArrayList<Layout2> selectedLayout = null;
        if (selectedTabPosition == 0) {
            selectedLayout = LayoutPresetsSquare.RATIO_1_1;
        } else if (selectedTabPosition == 1) {
            selectedLayout = LayoutPresetsLandscape.RATIO_4_3;
        } else if (selectedTabPosition == 2) {
            selectedLayout = LayoutPresetsSquare.RATIO_3_4;
        } else if (selectedTabPosition == 3) {
            selectedLayout = LayoutPresetsPortrait.RATIO_9_16;
        } else if (selectedTabPosition == 4) {
            selectedLayout = LayoutPresetsPortrait.RATIO_40_21;
        } else if (selectedTabPosition == 5) {
            selectedLayout = LayoutPresetsWide.RATIO_16_9;
        }
        int index = 0;
        if (selectedLayout != null) {

            for (int i = 0; i < selectedLayout.size(); i++) {
                if (selectedLayout.get(i).getCells().size() == selectedImages.size()) {
                    index = i;

                    return index;
                }
            }
        }
        return index;
    }

    /**
     * Swaps a cell's image view for a fresh BorderImageView holding the given image. The new view
     * copies the old view's id, shape, custom path, radius, overlap and border settings, so
     * cellViewIds and selectedViewId stay valid after the swap.
     */
    public void replaceImageView(CollageImage image, BorderImageView currentImageView, boolean firstEmptySpot) {

        FrameContainer currentParent = (FrameContainer) currentImageView.getParent();

        if (currentParent != null) {

            currentImageView.getImageMatrix();

            BorderImageView newFrameCell = new BorderImageView(i());
            FrameLayout.LayoutParams imgParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            imgParams.gravity = 17;
            newFrameCell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            newFrameCell.setLayoutParams(imgParams);

            newFrameCell.setId(currentImageView.getId());

            newFrameCell.setShape(currentImageView.getShape());

            newFrameCell.setCustomPath(currentImageView.getCustomPathData().getPath(), currentImageView.getCustomPathData().getWidth(), currentImageView.getCustomPathData().getHeight());

            newFrameCell.setRadius(currentImageView.getRadius());
            newFrameCell.setOverlap(currentImageView.getOverlap());

            newFrameCell.setBorderEnabled(currentImageView.getBorderEnabled());

            newFrameCell.setOnClickListener(itemClickListener);
            newFrameCell.setBorderSize(currentImageView.getBorderSize());
            newFrameCell.setBorderColor(currentImageView.getBorderColor());
            newFrameCell.setTag(R.string.imageview_key, image);

            // The new cell receives the gesture, long-press drag and drop handlers that filled
            // cells use.
            setupImageViewInteractions(newFrameCell);

            Glide.with(this)
                    .load(image.getPath())
                    .apply(glideOptions)
                    .into(newFrameCell);

            // The old view is removed before the new one is added, so the container never holds
            // two views with the same id.
            currentParent.removeView(currentImageView);

            currentParent.addView(newFrameCell);

            currentParent.invalidate();
        }
    }

    /**
     * Turns a cell back into an empty placeholder. It stops gestures and drag and drop and clears
     * the CollageImage tag, which makes the next tap open the image picker.
     */
    public void clearImageView(BorderImageView imageView) {
        imageView.disableGestures();
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.no_image);
        imageView.setOnCustomLongClickListener(null);
        imageView.setOnDragListener(null);

        imageView.setTag(R.string.imageview_key, null);
    }

    /**
     * Flattens the collage into one bitmap. Layers are painted onto the background capture in this
     * order: cells at their own offsets, or the single image at 0,0, then the sticker layer, then
     * the drawing, then the watermark. It returns null when the background capture is missing or
     * empty, and recycles every intermediate bitmap after use.
     */
    public Bitmap captureCollage() {

        Bitmap bitmap = captureView(clg_bg);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

            Canvas canvas = new Canvas(bitmap);

            View dynamicItem = fl_dynamic.getChildAt(0);
            // In grid mode child 0 is the generated layout. Only its FrameContainer children, the
            // cells, are painted, at their X and Y inside that layout; guidelines and resize
            // handles are skipped.
            if (dynamicItem instanceof ViewGroup) {
                ViewGroup dynamicItemWrapper = (ViewGroup) fl_dynamic.getChildAt(0);
                for (int i = 0; i < dynamicItemWrapper.getChildCount(); i++) {
                    if (dynamicItemWrapper.getChildAt(i) instanceof FrameContainer) {
                        FrameLayout templateFrame = (FrameContainer) dynamicItemWrapper.getChildAt(i);

                        Bitmap frameBitmap = captureView(templateFrame);
                        if (frameBitmap != null && frameBitmap.getWidth() > 0 && frameBitmap.getHeight() > 0) {
                            canvas.drawBitmap(frameBitmap, templateFrame.getX(), templateFrame.getY(), null);
                        }
                        if (frameBitmap != null && !frameBitmap.isRecycled()) {
                            frameBitmap.recycle();
                        }
                    }
                }
            } else if (dynamicItem instanceof ImageView) {
                Bitmap dynamicImageView = captureView((ImageView) fl_dynamic.getChildAt(0));
                if (dynamicImageView != null && dynamicImageView.getWidth() > 0 && dynamicImageView.getHeight() > 0) {
                    canvas.drawBitmap(dynamicImageView, 0, 0, null);
                }
                if (dynamicImageView != null && !dynamicImageView.isRecycled()) {
                    dynamicImageView.recycle();
                }
            }

            // Stickers and the freehand drawing are drawn on top of the cells
            Bitmap stickerLayer = stickerView.n();
            // The sticker layer comes from stickerView.n() and the drawing from a view capture.
            // Both are drawn at 0,0 because their views cover the same area as the background.
            Bitmap drawings = captureView(mFreeDrawView);

            if (stickerLayer != null && stickerLayer.getWidth() > 0 && stickerLayer.getHeight() > 0) {
                canvas.drawBitmap(stickerLayer, 0, 0, null);
            }
            if (drawings != null && drawings.getWidth() > 0 && drawings.getHeight() > 0) {
                canvas.drawBitmap(drawings, 0, 0, null);
            }

            // The watermark is added only when the user is not premium and showWatermark is still
            // set. addWatermark returns the bitmap that is then returned.
            if(!AppUtils.isPremium(i()) && showWatermark){
                bitmap = BitmapManager.addWatermark(i(),bitmap,watermarkBitmap);
            }

            if (stickerLayer != null && !stickerLayer.isRecycled()) {
                stickerLayer.recycle();
            }
            if (drawings != null && !drawings.isRecycled()) {
                drawings.recycle();
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Gives the selected DrawableSticker a drawable decoded from content, passes content to the
     * sticker's z and the sticker to stickerView.A, and redraws. It does nothing when no sticker
     * is selected.
     */
    public void updateSticker(String content) {
        if (selectedSticker != null) {
            selectedSticker.setDrawable(createStickerDrawable(content));
            selectedSticker.z(content);
            stickerView.A(selectedSticker);
            stickerView.invalidate();
        }

    }

    /**
     * Builds a DrawableSticker from content, passes the old selected sticker to stickerView.y and
     * the new one to stickerView.d, then makes the new one selectedSticker and shows the sticker
     * tools.
     */
    public void replaceSticker(String content) {
        DrawableSticker sticker = new DrawableSticker(createStickerDrawable(content));
        sticker.z(content);

        stickerView.y(selectedSticker);
        stickerView.d(sticker, 1);

        selectedSticker = sticker;
        showCategory(cont_category2);
        showStickerTools();
    }

    /**
     * Decodes the file within a 1000x1000 box and wraps a mutable copy in a BitmapDrawable, so the
     * source bitmap can be recycled right away.
     */
    public Drawable createStickerDrawable(String path) {
        Bitmap bitmap = BitmapManager.getInstance().loadScaledBitmap(path, 1000, 1000);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap.copy(bitmap.getConfig(), true));
        bitmap.recycle();
        return drawable;
    }

    /**
     * Creates a DrawableSticker from the file, passes the path to the sticker's z and hands the
     * sticker to stickerView.a.
     */
    public void addStickerFromPath(String path) {
        DrawableSticker sticker = new DrawableSticker(createStickerDrawable(path));
        sticker.z(path);
        stickerView.a(sticker);

    }

    /**
     * Handles a picked image for the selected view. Single-image mode replaces the image and
     * resizes the canvas to the new photo's shape. Grid mode reuses the cell's CollageImage if it
     * has one, and otherwise appends a new one.
     */
    public void setImageFromPath(String path) {
        String trimmedPath = path.trim();
        // Without a selected view id there is no target, so the result is dropped.
        if (trimmedPath == null || selectedViewId == 0 || fl_dynamic == null) {
            return;
        }
        if (isSingleImageMode) {
            ImageView imageView = (ImageView) rootView.findViewById(selectedViewId);

            CollageImage mainSelected = (CollageImage) imageView.getTag(R.string.imageview_key);
            selectedImages.get(mainSelected.getIndex()).setPath(trimmedPath);
            imageView.setTag(R.string.imageview_key, selectedImages.get(mainSelected.getIndex()));
            Glide.with(i())
                    .load(trimmedPath)
                    .apply(glideOptions)
                    .into(imageView);

            // The file is decoded only to read its width and height for the aspect ratio.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                float imageAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                resizeCanvas(imageAspectRatio);
            }

        } else {
            BorderImageView imageView = (BorderImageView) rootView.findViewById(selectedViewId);
            ArrayList<CollageImage> imagePaths;
            int position;
            if (imageView != null) {
                Glide.with(i())
                        .load(trimmedPath)
                        .apply(glideOptions)
                        .into(imageView);

                // A filled cell keeps its CollageImage and only the path changes, so its index
                // still matches its list position.
                if (imageView.getTag(R.string.imageview_key) != null && selectedImages != null && selectedImages.size() > 0) {
                    CollageImage mainSelected = (CollageImage) imageView.getTag(R.string.imageview_key);
                    selectedImages.get(mainSelected.getIndex()).setPath(trimmedPath);
                    imagePaths = selectedImages;
                    position = mainSelected.getIndex();
                } else {
                    // An empty cell gets a new CollageImage at the end of the list. For example,
                    // with two images already picked, the third cell's image gets index 2.
                    position = selectedImages.size();
                    CollageImage image = new CollageImage(position, trimmedPath);
                    selectedImages.add(image);
                    imagePaths = selectedImages;
                }
                imageView.setTag(R.string.imageview_key, imagePaths.get(position));
                // The newly filled cell receives the same gesture and drag handlers as cells built
                // with an image.
                setupImageViewInteractions(imageView);
            }
        }
    }


    /**
     * Undoes prepareForCapture, and runs only when borderEditActive says a capture clean-up is
     * pending. It hides the handles, puts the no_image placeholder back on empty cells and returns
     * to the main tools.
     */
    public void resetBorderState() {
        if (borderEditActive) {
            updateResizeHandles(currentLayoutIndex, Boolean.FALSE);
            if (cellViewIds != null && cellViewIds.size() != 0) {
                for (int i = 0; i < cellViewIds.size(); i++) {
                    if (rootView.findViewById(cellViewIds.get(i)) instanceof BorderImageView) {
                        BorderImageView cell = (BorderImageView) rootView.findViewById(cellViewIds.get(i));
                        if (cell.getTag(R.string.imageview_key) == null) {
                            cell.setImageResource(R.drawable.no_image);
                        }
                    }

                }

            }

            if (cont_category1 != null) {
                cont_category1.setVisibility(View.VISIBLE);
            }
            if (cont_category2 != null) {
                cont_category2.setVisibility(View.INVISIBLE);
            }

            borderEditActive = false;
        }
    }

    /**
     * Switches the accent colour between the Color and Texture tabs of the background panel. true
     * highlights Color and false highlights Texture.
     */
    public void highlightBackgroundTab(boolean showColorSelected) {
        if (showColorSelected) {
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

    @OnClick({R.id.c2_sub_tools,
            R.id.cont_category1,
            R.id.cont_category3,
            R.id.iv_text_cancel,
            R.id.iv_text_done,
            R.id.cv_sticker,
            R.id.cv_draw,
            R.id.cv_text,
            R.id.ib_sticker_close,
            R.id.iv_bg_back,
            R.id.cv_add,
            R.id.cv_edit_crop,
            R.id.cv_crop,
            R.id.btn_right_align,
            R.id.btn_left_align,
            R.id.btn_centre_align,
            R.id.cv_lightFX,
            R.id.cont_collage,
            R.id.cv_bg_image,
            R.id.cv_bg_color,
            R.id.cv_bg_texture,
            R.id.cv_blend,
            R.id.cv_body,
            R.id.cv_fit,
            R.id.cv_blur,
            R.id.cv_edit_text,
            R.id.ib_hide_text_tool,
            R.id.cv_opacity,
            R.id.iv_draw_undo,
            R.id.iv_draw_redo,
            R.id.cv_draw_alpha,
            R.id.cv_brush_size,
            R.id.cv_draw_color,
            R.id.cv_brush,
            R.id.cv_eraser,
            R.id.iv_draw_back,
            R.id.cv_draw_clear,
            R.id.cv_font,
            R.id.cv_text_config,
            R.id.cv_aligment,
            R.id.cv_text_color,
            R.id.cv_shadow_color,
            R.id.cv_text_opacity,
            R.id.cv_texture,
            R.id.cv_adjust,
            R.id.cv_edit_adjust,
            R.id.cv_edit_filter,
            R.id.cv_layout,
            R.id.cv_background,
            R.id.cv_border,
            R.id.cont_category2,
            R.id.cv_filters,
            R.id.cv_v_flip,
            R.id.cv_h_flip,
            R.id.cv_rotate,
            R.id.cv_delete,
            R.id.ivWatermark})
    void onClick(View view) {

        // One ButterKnife handler serves every listed button. Most branches return directly. The
        // branches that break fall through to the code after the switch, which deselects the
        // sticker and returns to the main tools.
        switch (view.getId()) {
            case R.id.btn_centre_align:

                highlightAlignmentButton(view);
                alignTextCenter();
                return;

            case R.id.btn_left_align:

                highlightAlignmentButton(view);
                alignTextLeft();
                return;

            case R.id.btn_right_align:

                highlightAlignmentButton(view);
                alignTextRight();
                return;

            case R.id.c2_sub_tools:
                clearSelection();
                return;

            // Taps on panels 1 and 3 keep the cell selection but still deselect any sticker below.
            case R.id.cont_category1:
            case R.id.cont_category3:
                break;

            // A tap on panel 2 or on the collage background clears the cell selection and then
            // also deselects the sticker below.
            case R.id.cont_category2:
            case R.id.cont_collage:
                clearSelection();
                break;

            // Request code 28 marks an image picked through the add button.
            case R.id.cv_add:
                loading_indicator_view.setVisibility(View.VISIBLE);
                ((MainActivity) i()).openImagePicker("Grid Collage", 1, 28);
                return;

            case R.id.cv_adjust:
            // A selected DrawableSticker whose q() is not "sticker" goes to the adjust screen with
            // code 31. Otherwise the selected cell's image goes with code 26. With neither, the
            // spinner is hidden again.
            case R.id.cv_edit_adjust: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);

                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker
                        && !((DrawableSticker) stickerView.getCurrentSticker()).q().equals("sticker")) {
                    openAdjustFragment(stickerView.getCurrentSticker().q(), 31);
                    return;
                }

                ImageView adImage = (ImageView) rootView.findViewById(selectedViewId);
                if (adImage != null && adImage.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) adImage.getTag(R.string.imageview_key);
                    openAdjustFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            case R.id.cv_aligment:

                showTextTool(text_tool_alignment);
                highlightTextTool(view);
                return;

            case R.id.cv_background:
                showCategory(cont_category4);
                return;

            case R.id.cv_bg_color:
                highlightBackgroundTab(true);
                rv_bg_color.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                return;

            // Both background tabs lose their highlight, and the picker opens with request code 27
            // to choose a background photo.
            case R.id.cv_bg_image:
                iv_bg_color.setColorFilter(null);
                tv_bg_color.setTextColor(getResources().getColor(R.color.textPrimary));
                iv_bg_texture.setColorFilter(null);
                tv_bg_texture.setTextColor(getResources().getColor(R.color.textPrimary));
                loading_indicator_view.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                ((MainActivity) i()).openImagePicker("Grid Collage", 1, 27);
                return;

            case R.id.cv_bg_texture:
                highlightBackgroundTab(false);
                rv_bg_color.setVisibility(View.INVISIBLE);
                ll_bg.setVisibility(View.VISIBLE);
                return;

            case R.id.cv_blend: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView blendImage = (ImageView) rootView.findViewById(selectedViewId);
                if (blendImage != null && blendImage.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) blendImage.getTag(R.string.imageview_key);
                    openBlendFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            case R.id.cv_blur: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) rootView.findViewById(selectedViewId);
                if (imageView != null && imageView.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);
                    openBlurFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            case R.id.cv_body: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView bodyImageView = (ImageView) rootView.findViewById(selectedViewId);
                if (bodyImageView != null && bodyImageView.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) bodyImageView.getTag(R.string.imageview_key);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            // The border slider reopens with a maximum of 30, while first setup and
            // applyLayoutPreset use 50. The current borderSize is kept.
            case R.id.cv_border:
                showSubTool(sub_tool_2);
                if (currentLayoutIndex > -1) {
                    setupBorderSeekBar(30f);
                }
                return;

            // The brush and eraser buttons swap places, so the one on screen always offers the
            // other mode.
            case R.id.cv_brush:
                mFreeDrawView.setBrushEnabled(true);

                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
                return;

            case R.id.cv_brush_size:

                ll_brushAlpha.setVisibility(View.INVISIBLE);
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                return;

            // Skipped while the spinner is visible, so a second tap cannot start another crop of
            // the current sticker with CropStickerTask.
            case R.id.cv_crop:
                if (loading_indicator_view.getVisibility() != View.VISIBLE) {
                    sub_tool_opacity.setVisibility(View.INVISIBLE);
                    new StickerParentFragment.CropStickerTask()
                            .execute(new Sticker[]{(DrawableSticker) stickerView.getCurrentSticker()});
                }
                return;

            // Deleting turns the cell back into a placeholder, clears the selection and removes
            // the image from selectedImages, which renumbers the later images.
            case R.id.cv_delete: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                BorderImageView imageView2 = (BorderImageView) rootView.findViewById(selectedViewId);
                if (imageView2 != null) {
                    CollageImage collageImage = (CollageImage) imageView2.getTag(R.string.imageview_key);
                    if (collageImage != null) {
                        clearImageView(imageView2);
                        clearSelection();
                        removeImage(collageImage);
                    }
                }
                return;
            }

            // Drawing input is turned on only here; setupDrawColors and handleBackPressed turn it
            // off.
            case R.id.cv_draw:
                mFreeDrawView.enableDrawing();
                showCategory(cont_category5);
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).setToolbarActionsVisible(false);
                }
                return;

            case R.id.cv_draw_alpha:
                ll_brushAlpha.setVisibility(View.VISIBLE);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                return;

            case R.id.cv_draw_clear:
                mFreeDrawView.clearDrawing();

                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                return;

            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                return;

            // Crops the first image, the one used in single-image mode, into a new temp file. The
            // result comes back with request code 32.
            case R.id.cv_edit_crop: {

                File inputFile = new File(selectedImages.get(0).getPath());
                File outputFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");

                startCrop(
                        i(),
                        Uri.fromFile(inputFile),
                        Uri.fromFile(outputFile),
                        32);
                return;
            }

            // A selected DrawableSticker whose q() is not "sticker" is filtered with code 30.
            // Otherwise the selected cell's image is filtered with code 25.
            case R.id.cv_edit_filter:
            case R.id.cv_filters: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                String imagePath;
                int requestCode;
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker
                        && !((DrawableSticker) stickerView.getCurrentSticker()).q().equals("sticker")) {
                    imagePath = stickerView.getCurrentSticker().q();
                    requestCode = 30;
                } else {
                    ImageView filterImageView = (ImageView) rootView.findViewById(selectedViewId);
                    if (filterImageView == null || filterImageView.getTag(R.string.imageview_key) == null) {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                        return;
                    }
                    CollageImage selectedImage = (CollageImage) filterImageView.getTag(R.string.imageview_key);
                    imagePath = selectedImages.get(selectedImage.getIndex()).getPath();
                    requestCode = 25;
                }
                openFilterFragment(imagePath, requestCode);
                return;
            }

            // Puts the selected text sticker's current text into the editor with the cursor at the
            // end and switches to EDIT_TEXT, so Done updates it instead of adding a new sticker.
            case R.id.cv_edit_text: {

                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    textSelected.setText(((TextSticker) currentSticker).y());
                    textSelected.setSelection(((TextSticker) currentSticker).y().length());
                    textEditMode = StickerParentFragment.EditMode.EDIT_TEXT;

                    showTextEditor();
                }
                return;
            }

            case R.id.cv_eraser:
                mFreeDrawView.setBrushEnabled(false);

                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
                return;

            case R.id.cv_fit: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView fitImage = (ImageView) rootView.findViewById(selectedViewId);
                if (fitImage != null && fitImage.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) fitImage.getTag(R.string.imageview_key);
                    openFitFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            case R.id.cv_font:

                showTextTool(text_tool_font);
                highlightTextTool(view);
                return;

            // Flips and rotations work on the selected view id in an AsyncTask, which shows and
            // hides the spinner itself.
            case R.id.cv_h_flip:

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new FlipHorizontalTask().execute(selectedViewId);
                return;

            case R.id.cv_layout:

                showSubTool(sub_tool_1);
                return;

            case R.id.cv_lightFX: {

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView lightFxImageView = (ImageView) rootView.findViewById(selectedViewId);
                if (lightFxImageView != null && lightFxImageView.getTag(R.string.imageview_key) != null) {
                    CollageImage selectedImage = (CollageImage) lightFxImageView.getTag(R.string.imageview_key);
                    openLightFxFragment(selectedImages.get(selectedImage.getIndex()).getPath(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
                return;
            }

            case R.id.cv_opacity:

                sub_tool_opacity.setVisibility(View.VISIBLE);
                return;

            case R.id.cv_rotate:

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new RotateImageTask().execute(selectedViewId);
                return;

            case R.id.cv_shadow_color:

                showTextTool(text_tool_shadow_color);
                highlightTextTool(view);
                return;

            case R.id.cv_sticker:

                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).hideToolbar();
                }
                cont_stickers.setVisibility(View.VISIBLE);
                return;

            case R.id.cv_text:

                textEditMode = StickerParentFragment.EditMode.NEW_STICKER;

                showTextEditor();
                return;

            case R.id.cv_text_color:

                showTextTool(text_tool_color);
                highlightTextTool(view);
                return;

            case R.id.cv_text_config:

                showTextTool(text_tool_text_config);
                highlightTextTool(view);
                return;

            case R.id.cv_text_opacity:

                showTextTool(text_tool_opacity);
                highlightTextTool(view);
                return;

            case R.id.cv_texture:

                showTextTool(text_tool_textures);
                highlightTextTool(view);
                return;

            case R.id.cv_v_flip:

                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new FlipVerticalTask().execute(selectedViewId);
                return;

            case R.id.ib_hide_text_tool:
            case R.id.iv_draw_back:
                handleBackPressed();
                return;

            case R.id.ib_sticker_close:
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).showToolbar();
                }
                cont_stickers.setVisibility(View.GONE);
                return;

            // Opens the purchase screen with code 2114. onActivityResult removes the watermark if
            // an ad was watched or a purchase went through.
            case R.id.ivWatermark: {

                Intent intent = new Intent(i(), PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "Watermark");
                startActivityForResult(intent, 2114);
                return;
            }

            case R.id.iv_bg_back:
                showCategory(cont_category1);
                return;

            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                return;

            case R.id.iv_draw_undo:
                mFreeDrawView.undo();
                return;

            // Cancel clears the typed text, hides the keyboard and restores the toolbar and its
            // actions.
            case R.id.iv_text_cancel:
                textSelected.setText("");
                appUtils.hideKeyboard(i(), textSelected);
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).showToolbar();
                }

                cont_text.setVisibility(View.GONE);
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).setToolbarActionsVisible(true);
                }
                return;

            // A non-empty text is added or updated according to textEditMode, and the text panel
            // opens on the font tool. Empty text still reaches updateTextSticker when an existing
            // sticker is being edited.
            case R.id.iv_text_done:

                appUtils.hideKeyboard(i(), textSelected);
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).showToolbar();
                }

                if (!textSelected.getText().toString().equals("")) {

                    if (textEditMode == StickerParentFragment.EditMode.EDIT_TEXT) {
                        updateTextSticker(textSelected.getText().toString(), StickerParentFragment.EditMode.EDIT_TEXT);
                    } else {
                        addTextSticker(textSelected.getText().toString());
                    }
                    showTextTool(text_tool_font);
                    cont_category3.setVisibility(View.VISIBLE);
                    cont_category2.setVisibility(View.INVISIBLE);
                    cont_category1.setVisibility(View.INVISIBLE);
                } else {
                    if (textEditMode == StickerParentFragment.EditMode.EDIT_TEXT) {
                        updateTextSticker(textSelected.getText().toString(), StickerParentFragment.EditMode.EDIT_TEXT);
                    }

                }
                cont_text.setVisibility(View.GONE);
                highlightTextTool(cv_font);
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).setToolbarActionsVisible(false);
                }
                return;

            default:
                return;
        }

        // Tapping an empty area deselects the sticker and goes back to the main tools
        stickerView.D(null);
        resetToMainTools();
    }

    /**
     * Clears the accent from all three alignment buttons, then tints the pressed one, so exactly
     * one shows as active.
     */
    private void highlightAlignmentButton(View view) {
        btn_right_align.setColorFilter(null);
        btn_centre_align.setColorFilter(null);
        btn_left_align.setColorFilter(null);

        ImageButton b = (ImageButton) view;
        b.setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Fills the texture list. A tap renders the chosen drawable into a bitmap of (canvasWidth -
     * 300) by (canvasHeight - 300), for example 700x700 on a 1000x1000 canvas, and loads it into
     * the background.
     */
    private void setupBackgroundList() {
        ll_bg.setLayoutManager(new LinearLayoutManager(i(), LinearLayoutManager.HORIZONTAL, false));

        if (backgroundAdapter == null) {
            backgroundAdapter = new BackgroundAdapter(i(), CollageCategory.getBackgrounds());
        }

        ll_bg.setAdapter(backgroundAdapter);

        // Item taps come through RecyclerTouchListener rather than the adapter; long presses are
        // ignored.
        ll_bg.j(new RecyclerTouchListener(
                i(),
                ll_bg,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedBackgroundIndex = position;
                        Drawable bg = getResources().getDrawable(CollageCategory.getBackgrounds()
                                .get(selectedBackgroundIndex));

                        Glide.with(i())
                                .load(AspectUtils.drawableToBitmap(bg, new Point(canvasWidth - 300, canvasHeight - 300)))
                                .apply(glideOptions)
                                .into(clg_bg);

                        backgroundAdapter.setSelectedItem(selectedBackgroundIndex);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    /**
     * Sets the slider range to 0..maxValue. The first call, when borderSize is 0, seeds 0.5 dp and
     * the matching pixel padding. For example, a density of 2.0 gives 1 px, while a density of 1.5
     * gives 0.75, which truncates to 0 px.
     */
    private void setupBorderSeekBar(float maxValue) {
        sb_border_value.setOnSeekBarChangeListener(borderSizeListener);
        sb_border_value.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_border_value.setRange(0, maxValue, 0);
        if (borderSize == 0) {
            borderSize = 0.5f;
            paddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
            paddingTop = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
            paddingRight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
            paddingBottom = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
        }
        sb_border_value.setProgress(borderSize);
    }

    /**
     * Builds one pager tab per CollageCategory in collageCatalog, each backed by a
     * CollageOptionItemFragment. A tab tap records the position and passes that page
     * findPresetIndex(position) as the layout to preselect.
     */
    private void setupTabs(View view) {
        com.example.smarttablayout.a type = getTabLayoutType();
        final ViewGroup mainTab = (ViewGroup) view.findViewById(R.id.main_tab);
        mainTab.addView(LayoutInflater.from(i()).inflate(type.F, mainTab, false));

        mainViewPager = (ViewPager) view.findViewById(R.id.main_viewpager);

        SmartTabLayout pagerTabs = (SmartTabLayout) view.findViewById(R.id.viewpager_tab);
        pagerTabs.setBackgroundColor(ContextCompat.getColor(i(), R.color.colorPrimary));
        type.d(pagerTabs);
        type.o();

        com.example.smarttablayout.i.c.c_2 items = new com.example.smarttablayout.i.c.c_2(i());
        for (CollageCategory collageCategory : collageCatalog.categories) {
            items.add(
                    com.example.smarttablayout.i.c.a.g(
                            collageCategory.getTitle(),
                            CollageOptionItemFragment.class));
        }
        tabPagerAdapter = new com.example.smarttablayout.i.c.b_2(p(), items);
        mainViewPager.setAdapter(tabPagerAdapter);

        pagerTabs.setViewPager(mainViewPager);
        mainViewPager.setBackgroundColor(ContextCompat.getColor(i(), R.color.white));
        pagerTabs.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectedTabPosition = position;
                // The page is read from tabPagerAdapter.s(position), and the type check keeps the
                // cast from failing when that returns null or another type.
                if (tabPagerAdapter.s(position) != null && tabPagerAdapter.s(position) instanceof CollageOptionItemFragment) {
                    ((CollageOptionItemFragment) tabPagerAdapter.s(position)).setSelectedLayout(findPresetIndex(position));

                }
            }
        });
    }

    /**
     * Looks up the BASIC constant by name. Enum.valueOf throws IllegalArgumentException if no
     * constant has that name.
     */
    private com.example.smarttablayout.a getTabLayoutType() {
        return com.example.smarttablayout.a.valueOf("BASIC");
    }

    /**
     * Applies an edited file from an editor screen to the selected view. It stores the new path in
     * the matching CollageImage, reloads the view and resizes the canvas to the file's aspect
     * ratio. A null path does nothing.
     */
    public void replaceImage(String inputFilePath) {

        if (inputFilePath != null) {
            ImageView imageView = (ImageView) rootView.findViewById(selectedViewId);

            CollageImage selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);

            selectedImages.get(selectedImage.getIndex()).setPath(inputFilePath);
            imageView.setTag(R.string.imageview_key, selectedImages.get(selectedImage.getIndex()));
            Glide.with(i())
                    .load(inputFilePath)
                    .apply(glideOptions)
                    .into(imageView);

            // The bitmap is decoded only for its dimensions and recycled as soon as the ratio is
            // known.
            Bitmap bitmap = BitmapManager.getInstance().loadBitmap(inputFilePath);
            if (bitmap != null && !bitmap.isRecycled()) {
                float imageAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                resizeCanvas(imageAspectRatio);

                fl_dynamic.requestLayout();

                bitmap.recycle();
            }
        }

    }

    /**
     * Removes the image at its stored index and renumbers the rest so each index equals its
     * position again. For example, removing index 1 from [0,1,2] leaves the former index 2 at
     * index 1.
     */
    public void removeImage(CollageImage image) {

        selectedImages.remove(image.getIndex());

        for (int i = 0; i < selectedImages.size(); i++) {

            selectedImages.get(i).setIndex(i);
        }
    }

    /**
     * Flips the image in the given view horizontally off the UI thread. It decodes within a
     * 1000x1000 box, saves the flipped result to a temp file and points the CollageImage at that
     * file, so later edits start from the flipped version.
     */
    private class FlipHorizontalTask extends AsyncTask<Integer, Void, Boolean> {
        ImageView imageView;
        CollageImage selectedImage;
        Bitmap bitmap;
        Handler handler;

        @Override
        protected Boolean doInBackground(Integer... params) {

            imageView = (ImageView) rootView.findViewById(params[0]);
            if (imageView != null && imageView.getTag(R.string.imageview_key) != null) {
                selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);
                String mainImagePath = selectedImage.getPath();
                bitmap = bitmapProcessor.flipHorizontal(bitmapProcessor.loadScaledBitmap(mainImagePath, 1000, 1000));
                String output = saveTempBitmap(bitmap);
                selectedImage.setPath(output);
            }
            // Returns true on every path; onPostExecute checks imageView to tell whether any work
            // was done.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // If i() returns null, the UI is no longer reachable and the result is dropped.
            if (i() == null) return;

            if (result && imageView != null) {
                // Glide receives a copy, so the task's bitmap can be recycled right after.
                Glide.with(i())
                        .load(bitmap.copy(bitmap.getConfig(), true))
                        .apply(glideOptions)
                        .into(imageView);
                imageView.invalidate();
                bitmap.recycle();
                imageView.setTag(R.string.imageview_key, selectedImage);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as FlipHorizontalTask, but the image is flipped vertically.
     */
    private class FlipVerticalTask extends AsyncTask<Integer, Void, Boolean> {
        ImageView imageView;
        CollageImage selectedImage;
        Bitmap bitmap;
        Handler handler;

        @Override
        protected Boolean doInBackground(Integer... params) {

            imageView = (ImageView) rootView.findViewById(params[0]);
            if (imageView != null && imageView.getTag(R.string.imageview_key) != null) {
                selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);
                String mainImagePath = selectedImage.getPath();
                bitmap = bitmapProcessor.flipVertical(bitmapProcessor.loadScaledBitmap(mainImagePath, 1000, 1000));
                String output = saveTempBitmap(bitmap);
                selectedImage.setPath(output);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (i() == null) return;

            if (result && imageView != null) {
                Glide.with(i())
                        .load(bitmap.copy(bitmap.getConfig(), true))
                        .apply(glideOptions)
                        .into(imageView);
                imageView.invalidate();
                bitmap.recycle();
                imageView.setTag(R.string.imageview_key, selectedImage);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotates the selected image by rotationAngle off the UI thread, writes the result to a temp
     * file and updates the CollageImage path. Both intermediate bitmaps are recycled there, so
     * onPostExecute reloads from the saved file path instead of from memory.
     */
    private class RotateImageTask extends AsyncTask<Integer, Void, Boolean> {
        ImageView imageView;
        CollageImage selectedImage;
        String output;
        Handler handler;

        @Override
        protected Boolean doInBackground(Integer... params) {

            imageView = (ImageView) rootView.findViewById(params[0]);
            if (imageView != null && imageView.getTag(R.string.imageview_key) != null) {
                selectedImage = (CollageImage) imageView.getTag(R.string.imageview_key);
                String mainImagePath = selectedImage.getPath();
                Bitmap bitmap = bitmapProcessor.loadScaledBitmap(mainImagePath, 1000, 1000);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap bitmap2 = bitmapProcessor.rotate(bitmap.copy(bitmap.getConfig(), true), rotationAngle);
                    bitmap.recycle();
                    output = saveTempBitmap(bitmap2);
                    bitmap2.recycle();

                    selectedImage.setPath(output);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (i() == null) return;

            if (result && imageView != null) {
                Glide.with(i())
                        .load(output)
                        .apply(glideOptions)
                        .into(imageView);
                imageView.invalidate();
                imageView.setTag(R.string.imageview_key, selectedImage);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the contents of fl_dynamic with the preset at layoutIndex and rebuilds cellViewIds
     * and frameIds from scratch. CONSTRAINT presets get guidelines, anchor groups, cells and one
     * hidden ResizeHandle per guideline. FRAME presets get absolutely placed cells and no handles.
     */
    public void buildLayout(final int layoutIndex) {

        fl_dynamic.removeAllViews();
        fl_dynamic.setBackgroundResource(R.color.transparent);

        cellViewIds.clear();
        frameIds.clear();

        if (layouts.get(layoutIndex).getType() == Layout2.LayoutType.CONSTRAINT) {

            ConstraintLayout clg_layout = new ConstraintLayout(i());

            ConstraintSet layoutSet = new ConstraintSet();
            // The ConstraintSet starts from the new layout through layoutSet.g; guidelines and
            // cell connections are added to it and then passed back through layoutSet.c.
            layoutSet.g(clg_layout);
            if (layouts.get(layoutIndex).getGuidelines() != null && layouts.get(layoutIndex).getGuidelines().size() != 0) {
                addGuidelines(clg_layout, layoutSet, layouts.get(layoutIndex).getGuidelines());
                // Anchor groups are rebuilt whenever guidelines exist, so they follow the preset
                // being built.
                groupCellsByAnchor(layouts.get(layoutIndex));
            }
            if (layouts.get(layoutIndex).getCells() != null) {
                addConstraintCells(clg_layout, layoutSet, layouts.get(layoutIndex).getCells());
            }

            layoutSet.c(clg_layout);

            // One resize handle per guideline
            for (int i = 0; i < layouts.get(layoutIndex).getGuidelines().size(); i++) {
                ResizeHandle imageView = new ResizeHandle(i());

                ConstraintLayout.LayoutParams lparams =
                        new ConstraintLayout.LayoutParams(
                                getResources().getDimensionPixelOffset(R.dimen.resize_selector),
                                getResources().getDimensionPixelOffset(R.dimen.resize_selector));
                imageView.setBackgroundResource(R.drawable.ic_resize_selector);
                imageView.setLayoutParams(lparams);

                ResizeTouchHandler cellTouchHandler = new ResizeTouchHandler(layouts.get(layoutIndex).getGuidelines());

                // A handle is attached only if addGuidelines stored a Guideline on the slot. Its
                // tag and the slot's resizeHandle link the slot and the handle both ways.
                if (layouts.get(layoutIndex).getGuidelines().get(i).getGuideline() != null) {
                    imageView.setTag(layouts.get(layoutIndex).getGuidelines().get(i));
                    clg_layout.addView(imageView);
                    layouts.get(layoutIndex).getGuidelines().get(i).setResizeHandle(imageView);

                    imageView.setVisibility(View.GONE);

                    lparams =
                            (ConstraintLayout.LayoutParams)
                                    layouts
                                            .get(layoutIndex)
                                            .getGuidelines()
                                            .get(i)
                                            .getGuideline()
                                            .getLayoutParams();
                    // gpercent is read from field c of the guideline's layout params and
                    // multiplied by the canvas size. For example, a value of 0.5 on a 1000 px wide
                    // canvas with a 48 px handle puts the handle at x = 500 - 24 = 476.
                    float gpercent = lparams.c;

                    switch (layouts.get(layoutIndex).getGuidelines().get(i).getOrientation()) {
                        case VERTICAL:

                            imageView.setX(
                                    (canvasWidth * gpercent)
                                            - (getResources().getDimensionPixelOffset(
                                            R.dimen.resize_selector)
                                            / 2));

                            imageView.setOnTouchListener(cellTouchHandler.verticalTouchListener);
                            break;

                        case HORIZONTAL:

                            imageView.setOnTouchListener(cellTouchHandler.horizontalTouchListener);
                            imageView.setY(
                                    canvasHeight * gpercent
                                            - getResources().getDimensionPixelOffset(
                                            R.dimen.resize_selector)
                                            / 2);

                            break;

                        default:
                            break;
                    }

                }

            }

            fl_dynamic.addView(clg_layout);

            // After 500 ms the cells have real sizes, so the handles can be centred on them. The
            // runnable also stores layoutIndex as currentLayoutIndex.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    updateResizeHandles(currentLayoutIndex = layoutIndex, Boolean.FALSE);
                }
            }, 500);

            // Tapping the area outside the cells hides the handles and clears the selection.
            fl_dynamic.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateResizeHandles(currentLayoutIndex, Boolean.FALSE);
                            clearSelection();
                        }
                    });
        } else if (layouts.get(layoutIndex).getType() == Layout2.LayoutType.FRAME) {

            FrameLayout mainFrameLayout = new FrameLayout(i());

            mainFrameLayout.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            mainFrameLayout.setBackgroundResource(R.color.transparent);

            if (layouts.get(layoutIndex).getCells() != null) {
                addFrameCells(mainFrameLayout, layouts.get(layoutIndex).getCells());
            }

            fl_dynamic.addView(mainFrameLayout);

            fl_dynamic.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearSelection();
                        }
                    });
        }
    }

    /**
     * Places each cell at its base-size geometry scaled to the canvas. For example, base 600x600
     * on a 1000x750 canvas gives xRatio 1.667 and yRatio 1.25, so a cell at x=300, w=300, h=600
     * becomes x=500, w=500, h=750. Image slots in cell i show selectedImages element i, and cells
     * beyond the list become empty placeholders.
     */
    public void addFrameCells(FrameLayout mainFrameLayout, ArrayList<LayoutCell> cells) {
        for (int i = 0; i < cells.size(); i++) {
            int childViewId = cells.get(i).getId();

            // Cell geometry is defined for a base size and scaled to the canvas
            float xRatio = (float) canvasWidth / cells.get(i).getBaseSize().x;
            float yRatio = (float) canvasHeight / cells.get(i).getBaseSize().y;
            int w = Math.round((cells.get(i).getWidth() * xRatio));
            int h = Math.round((cells.get(i).getHeight() * yRatio));
            float sx = (cells.get(i).getX() * xRatio);
            float sy = (cells.get(i).getY() * yRatio);

            FrameLayout cellFrame = new FrameContainer(i());
            FrameLayout.LayoutParams lparams =
                    new FrameLayout.LayoutParams(w, h);
            // The "frame" tag tells borderSizeListener to compute this cell's padding from its
            // size instead of using the shared padding fields.
            cellFrame.setTag("frame");
            cellFrame.setLayoutParams(lparams);
            cellFrame.setId(childViewId);
            cellFrame.setX(sx);
            cellFrame.setY(sy);
            cellFrame.setBackgroundResource(R.color.transparent);

            // Padding values come from CellSize for the pixel size and border width, then go
            // through dp conversion.
            LayoutCell.CellSize newFrameSize = new LayoutCell.CellSize(w, h, borderSize);

            int cellPaddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, newFrameSize.getLeft(), getResources().getDisplayMetrics());
            int cellPaddingRight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, newFrameSize.getRight(), getResources().getDisplayMetrics());

            cellFrame.setPadding(cellPaddingLeft,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, newFrameSize.getTop(), getResources().getDisplayMetrics()),
                    cellPaddingRight,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, newFrameSize.getBottom(), getResources().getDisplayMetrics()));

            ArrayList<LayoutCell.CellSpec> slotList = cells.get(i).getItems();
            for (int j = 0; j < slotList.size(); j++) {
                if (slotList.get(j).getType() == LayoutCell.CellType.IMAGE_VIEW) {

                    BorderImageView cellImage = new BorderImageView(i());

                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = 17;

                    cellImage.setLayoutParams(lp);
                    cellImage.setId(slotList.get(j).getId());
                    cellImage.setShape(slotList.get(j).getShape());
                    cellImage.setBackgroundResource(R.color.transparent);

                    // The custom path keeps base-size units, so its reference size is w / xRatio
                    // by h / yRatio, about 300x600 in the example above.
                    if (slotList.get(j).getPathData() != null && !slotList.get(j).getPathData().isEmpty()) {
                        cellImage.setCustomPath(c.h.e.c_2.e(slotList.get(j).getPathData()), w / xRatio, h / yRatio);
                    }

                    cellImage.setBorderSize(30);
                    cellImage.setBorderColor(getResources().getColor(R.color.colorAccent));

                    if (selectedImages.size() != 0 && i < selectedImages.size() && selectedImages.get(i) != null && selectedImages.get(i).getPath() != null) {
                        Glide.with(i())
                                .load(selectedImages.get(i).getPath())
                                .apply(glideOptions)
                                .into(cellImage);
                        cellImage.setTag(R.string.imageview_key, selectedImages.get(i));
                        setupImageViewInteractions(cellImage);
                    } else {
                        clearImageView(cellImage);
                    }

                    cellImage.setOnClickListener(itemClickListener);
                    cellFrame.addView(cellImage);

                    cellViewIds.add(cellImage.getId());

                    // The cell container is attached and recorded in frameIds only once, even if
                    // it holds several image slots.
                    if (cellFrame.getParent() == null) {
                        mainFrameLayout.addView(cellFrame);
                        frameIds.add(cellFrame.getId());
                    }
                }
            }
        }
    }

    /**
     * Creates a match-constraint FrameContainer for each cell (size 0,0), fills its image slots
     * from selectedImages in cell order, and connects its start, top, bottom and end sides to the
     * anchors the preset names.
     */
    public void addConstraintCells(
            ConstraintLayout mainLayout,
            ConstraintSet clg_layoutSet,
            ArrayList<LayoutCell> layout) {
        for (int i = 0; i < layout.size(); i++) {
            ArrayList<LayoutCell.CellSpec> allSlots = layout.get(i).getItems();
            int childViewId = layout.get(i).getId();

            LayoutCell.CellAnchorIds cellAnchorId = layout.get(i).getAnchorIds();

            LayoutCell.CellAnchorModes cellAnchorModes = layout.get(i).getAnchorModes();
            //Include the FrameContainer for different view groups made up of multiple slots.
            FrameLayout mainFrameLayout = new FrameContainer(i());
            mainFrameLayout.setLayoutParams(
                    new ConstraintLayout.LayoutParams(0, 0));
            mainFrameLayout.setId(childViewId);
            // Constraint cells share the padding fields, which borderSizeListener keeps in step
            // with the border slider.
            mainFrameLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            mainFrameLayout.setTag("constraint");

            for (int j = 0; j < allSlots.size(); j++) {
                if (allSlots.get(j).getType() == LayoutCell.CellType.IMAGE_VIEW) {

                    BorderImageView cellImage = new BorderImageView(i());

                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = 17;
                    cellImage.setLayoutParams(lp);
                    cellImage.setId(allSlots.get(j).getId());
                    cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cellImage.setBorderSize(30);
                    cellImage.setBorderColor(getResources().getColor(R.color.colorAccent));

                    if (selectedImages.size() != 0 && i < selectedImages.size() && selectedImages.get(i) != null && selectedImages.get(i).getPath() != null) {
                        Glide.with(i())
                                .load(selectedImages.get(i).getPath())
                                .apply(glideOptions)
                                .into(cellImage);
                        cellImage.setTag(R.string.imageview_key, selectedImages.get(i));
                        setupImageViewInteractions(cellImage);
                    } else {
                        clearImageView(cellImage);
                    }

                    cellImage.setOnClickListener(itemClickListener);
                    mainFrameLayout.addView(cellImage);

                    cellViewIds.add(cellImage.getId());

                    if (mainFrameLayout.getParent() == null) {
                        mainLayout.addView(mainFrameLayout);

                        frameIds.add(mainFrameLayout.getId());
                    }
                }
            }

            // Side codes 6, 3, 4 and 7 are ConstraintSet.START, TOP, BOTTOM and END. An anchor id
            // of 0 equals ConstraintSet.PARENT_ID, so such sides attach to the parent.
            clg_layoutSet.connect(
                    mainFrameLayout.getId(),
                    6,
                    cellAnchorId.getStart() == 0 ? 0 : cellAnchorId.getStart(),
                    cellAnchorModes.getStart(),
                    0);
            clg_layoutSet.connect(
                    mainFrameLayout.getId(),
                    3,
                    cellAnchorId.getTop() == 0 ? 0 : cellAnchorId.getTop(),
                    cellAnchorModes.getTop(),
                    0);
            clg_layoutSet.connect(
                    mainFrameLayout.getId(),
                    4,
                    cellAnchorId.getBottom() == 0 ? 0 : cellAnchorId.getBottom(),
                    cellAnchorModes.getBottom(),
                    0);
            clg_layoutSet.connect(
                    mainFrameLayout.getId(),
                    7,
                    cellAnchorId.getEnd() == 0 ? 0 : cellAnchorId.getEnd(),
                    cellAnchorModes.getEnd(),
                    0);
            clg_layoutSet.l(mainFrameLayout.getId(), 0);
            clg_layoutSet.k(mainFrameLayout.getId(), 0);
        }
    }

    /**
     * Switches to an aspect ratio and its preset list, resizes the canvas first so the cells scale
     * to the new size, then builds presetIndex if it is in range. Indexes 0 to 5 select 1:1, 9:16,
     * 4:3, 3:4, 40:21 and 16:9, and any other index keeps a ratio of 1 and leaves the current list
     * in place.
     */
    public void applyLayoutPreset(int layoutIndex, int presetIndex) {
        float aspectRatio = 1f;

        if (layoutIndex == 0) {
            aspectRatio = 1f;
            layouts = LayoutPresetsSquare.RATIO_1_1;
        } else if (layoutIndex == 1) {
            aspectRatio = 0.56333f;
            layouts = LayoutPresetsPortrait.RATIO_9_16;
        } else if (layoutIndex == 2) {
            aspectRatio = 1.3333f;
            layouts = LayoutPresetsLandscape.RATIO_4_3;
        } else if (layoutIndex == 3) {
            aspectRatio = 0.75f;
            layouts = LayoutPresetsSquare.RATIO_3_4;
        } else if (layoutIndex == 4) {
            aspectRatio = 1.9047619f;
            layouts = LayoutPresetsPortrait.RATIO_40_21;
        } else if (layoutIndex == 5) {
            aspectRatio = 1.7751479f;
            layouts = LayoutPresetsWide.RATIO_16_9;
        }
        resizeCanvas(aspectRatio);
        currentLayoutIndex = presetIndex;
        if (layouts != null && layouts.size() > currentLayoutIndex) {
            buildLayout(currentLayoutIndex);
        }
        // The border slider returns to a maximum of 50 after each preset change.
        setupBorderSeekBar(50f);
        fl_dynamic.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all five tool panels and shows the one passed in.
     */
    public void showCategory(View sub) {
        cont_category1.setVisibility(View.INVISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);

        sub.setVisibility(View.VISIBLE);
    }

    public void showSubTool(View sub) {

        sub_tool_1.setVisibility(View.INVISIBLE);
        sub_tool_2.setVisibility(View.INVISIBLE);
        sub_tool_3.setVisibility(View.INVISIBLE);
        sub_tool_4.setVisibility(View.INVISIBLE);

        sub.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the text panel and shows only the requested text sub-tool.
     */
    public void showTextTool(View sub) {
        showCategory(cont_category3);
        text_tool_font.setVisibility(View.INVISIBLE);
        text_tool_text_config.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);
        text_tool_color.setVisibility(View.INVISIBLE);
        text_tool_textures.setVisibility(View.INVISIBLE);
        text_tool_shadow_color.setVisibility(View.INVISIBLE);
        text_tool_opacity.setVisibility(View.INVISIBLE);

        sub.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the seven text tool buttons to their plain colours, then tints the icons and labels
     * inside sub with the accent colour. If cv_text_config is not a RelativeLayout, index 6 falls
     * back to cv_font.
     */
    public void highlightTextTool(View sub) {

        for (int i = 0; i < 7; i++) {
            RelativeLayout currentLayout = cv_font;
            if (i == 0) {
                currentLayout = cv_font;
            } else if (i == 1) {
                currentLayout = cv_text_opacity;
            } else if (i == 2) {
                currentLayout = cv_aligment;
            } else if (i == 3) {
                currentLayout = cv_text_color;
            } else if (i == 4) {
                currentLayout = cv_texture;
            } else if (i == 5) {
                currentLayout = cv_shadow_color;
            } else if (i == 6 && rootView.findViewById(R.id.cv_text_config) instanceof RelativeLayout) {
                currentLayout = (RelativeLayout) rootView.findViewById(R.id.cv_text_config);
            }

            for (int j = 0; j < currentLayout.getChildCount(); j++) {

                if (currentLayout.getChildAt(j) instanceof ImageView) {
                    ImageView buttonView = (ImageView) currentLayout.getChildAt(j);
                    buttonView.setColorFilter(null);
                } else if (currentLayout.getChildAt(j) instanceof TextView) {
                    TextView buttonView = (TextView) currentLayout.getChildAt(j);
                    buttonView.setTextColor(getResources().getColor(R.color.textPrimary));
                }
            }
        }

        if (sub instanceof RelativeLayout) {

            RelativeLayout htlayout = (RelativeLayout) sub;

            for (int i = 0; i < htlayout.getChildCount(); i++) {

                if (htlayout.getChildAt(i) instanceof ImageView) {
                    ImageView buttonView = (ImageView) htlayout.getChildAt(i);
                    buttonView.setColorFilter(getResources().getColor(R.color.colorAccent));
                } else if (htlayout.getChildAt(i) instanceof TextView) {
                    TextView buttonView = (TextView) htlayout.getChildAt(i);
                    buttonView.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        }
    }

    /**
     * The alpha slider runs from 40 to 255 and starts fully opaque at 255.
     */
    public void setupBrushAlpha() {
        sb_brush_alpha.setOnSeekBarChangeListener(brushAlphaListener);
        sb_brush_alpha.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_alpha.setRange(40, 255, 0);
        sb_brush_alpha.setProgress(255);
    }

    /**
     * The brush size slider runs from 5 to 150 and starts at the thinnest size.
     */
    public void setupBrushSize() {
        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_size.setRange(5, 150, 0);
        sb_brush_size.setProgress(5);
    }

    /**
     * Drawing input starts off, and the drawing colours share the backgroundColors palette with
     * the background colour list.
     */
    private void setupDrawColors() {
        mFreeDrawView.disableDrawing();
        setupBrushAlpha();
        setupBrushSize();

        rv_draw_color.setLayoutManager(new GridLayoutManager(i(), 1, LinearLayoutManager.HORIZONTAL, false));
        ItemSelectListener m_drawColorlistener = new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                int selectedColor = (Integer) item;
                mFreeDrawView.setPaintColor(selectedColor);
            }
        };
        ColorsListAdapter m_drawcolorsListAdapter = new ColorsListAdapter(i(), ColorsListAdapter.ColorShape.CIRCLE_WITH_MARGIN
                , getResources().getIntArray(R.array.backgroundColors), m_drawColorlistener);
        rv_draw_color.setAdapter(m_drawcolorsListAdapter);

    }

    /**
     * Computes two fits of the target ratio: one inside the measured container, for display, and
     * one inside 1000x1000, the logical canvas. fl_collage is laid out at the logical size and
     * scaled by display over logical on each axis, so the output size does not depend on the
     * screen. For example, a 1000x750 canvas shown at 800x600 is scaled by 0.8.
     */
    public void resizeCanvas(float targetAspectRatio) {

        Point containerBounds = AspectUtils
                .getScaledSize(targetAspectRatio, new Point(containerWidth, containerHeight));
        Point newCanvas = AspectUtils
                .getScaledSize(targetAspectRatio, new Point(1000, 1000));
        canvasWidth = newCanvas.x;
        canvasHeight = newCanvas.y;

        fl_collage.getLayoutParams().height = canvasHeight;
        fl_collage.getLayoutParams().width = canvasWidth;

        // The canvas is laid out at a fixed size and scaled down to fit the container
        float scaleX =
                (float) containerBounds.x / (float) newCanvas.x;
        float scaleY =
                (float) containerBounds.y / (float) newCanvas.y;

        fl_collage.setScaleX(scaleX);
        fl_collage.setScaleY(scaleY);

        fl_collage.requestLayout();

        // The watermark bitmap is rebuilt at the new canvas width, so the preview and
        // captureCollage use the current size.
        if(!AppUtils.isPremium(i()) && showWatermark){
            watermarkBitmap = BitmapManager.createWatermark(i(),canvasWidth,1.0f);
            ivWatermark.setImageBitmap(watermarkBitmap);
            ivWatermark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picking a colour clears any background image so that the colour is what shows.
     */
    public void setupBackgroundColors() {
        rv_bg_color.setLayoutManager(new GridLayoutManager(i(), 1, LinearLayoutManager.HORIZONTAL, false));

        ItemSelectListener m_bgColorListener = new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                int selectedColor = (Integer) item;

                clg_bg.setImageBitmap(null);
                clg_bg.setBackgroundColor(selectedColor);
            }
        };
        ColorsListAdapter m_bgColorsListAdapter = new ColorsListAdapter(i(), ColorsListAdapter.ColorShape.CIRCLE_WITH_MARGIN
                , getResources().getIntArray(R.array.backgroundColors), m_bgColorListener);
        rv_bg_color.setAdapter(m_bgColorsListAdapter);

    }

    /**
     * Adds a Guideline view for each slot, using the slot's id and tagging it with the slot's cell
     * id. The slot's percent goes to layoutSet.u, and 1 for VERTICAL or 0 for HORIZONTAL (the
     * values of ConstraintSet.VERTICAL and HORIZONTAL) goes to layoutSet.n. The Guideline is
     * stored back on the slot, where buildLayout reads its layout params.
     */
    public void addGuidelines(
            ConstraintLayout mainLayout,
            ConstraintSet layoutSet,
            ArrayList<Layout2.LayoutSlot> guidelines) {
        for (int i = 0; i < guidelines.size(); i++) {
            int gid = guidelines.get(i).getId();
            Guideline guideline = new Guideline(i());
            guideline.setId(gid);
            guideline.setTag(guidelines.get(i).getCellId());
            mainLayout.addView(guideline);
            layoutSet.u(gid, guidelines.get(i).getPercent());
            switch (guidelines.get(i).getOrientation()) {
                case VERTICAL:
                    layoutSet.n(gid, 1);
                    break;
                case HORIZONTAL:
                    layoutSet.n(gid, 0);
                    break;
                default:
                    break;
            }
            guidelines.get(i).setGuideline(guideline);
        }
    }

    // Collects, for every guideline, the ids of the cells attached to it on each side.
    private void groupCellsByAnchor(Layout2 layout) {
        // Old lists are cleared and replaced with new ones, so grouping again after a rebuild
        // leaves no ids from an earlier build.
        for (int j = 0; j < layout.getGuidelines().size(); j++) {

            ArrayList<Integer> topAnchoredList = new ArrayList<>();
            ArrayList<Integer> bottomAnchoredList = new ArrayList<>();
            ArrayList<Integer> startAnchoredList = new ArrayList<>();
            ArrayList<Integer> endAnchoredList = new ArrayList<>();

            if (layout.getGuidelines().get(j).getTopAnchoredCells() != null) {
                layout.getGuidelines().get(j).getTopAnchoredCells().clear();
            }

            if (layout.getGuidelines().get(j).getBottomAnchoredCells() != null) {
                layout.getGuidelines().get(j).getBottomAnchoredCells().clear();
            }

            if (layout.getGuidelines().get(j).getStartAnchoredCells() != null) {
                layout.getGuidelines().get(j).getStartAnchoredCells().clear();
            }

            if (layout.getGuidelines().get(j).getEndAnchoredCells() != null) {
                layout.getGuidelines().get(j).getEndAnchoredCells().clear();
            }

            ArrayList<LayoutCell> cells = layout.getCells();

            for (int i = 0; i < cells.size(); i++) {
                LayoutCell.CellAnchorIds cellAnchor = cells.get(i).getAnchorIds();
                LayoutCell.CellAnchorModes cellAnchorMode = cells.get(i).getAnchorModes();

                // A side joins a list by the mode of its connection, not by which side of the cell
                // it is. For example, with a vertical guideline g, a left cell whose end meets g
                // in START mode goes to the start list, and a right cell whose start meets g in
                // END mode goes to the end list.
                if (cellAnchor.getStart() != 0 && layout.getGuidelines().get(j).getId() == cellAnchor.getStart()) {
                    if (cellAnchorMode.getStart() == ConstraintSet.START) {
                        startAnchoredList.add(cells.get(i).getId());
                    } else if (cellAnchorMode.getStart() == ConstraintSet.END) {
                        endAnchoredList.add(cells.get(i).getId());
                    }
                }
                if (cellAnchor.getEnd() != 0 && layout.getGuidelines().get(j).getId() == cellAnchor.getEnd()) {
                    if (cellAnchorMode.getEnd() == ConstraintSet.END) {
                        endAnchoredList.add(cells.get(i).getId());
                    } else if (cellAnchorMode.getEnd() == ConstraintSet.START) {
                        startAnchoredList.add(cells.get(i).getId());
                    }
                }
                if (cellAnchor.getTop() != 0 && layout.getGuidelines().get(j).getId() == cellAnchor.getTop()) {
                    if (cellAnchorMode.getTop() == ConstraintSet.BOTTOM) {
                        bottomAnchoredList.add(cells.get(i).getId());
                    } else if (cellAnchorMode.getTop() == ConstraintSet.TOP) {
                        topAnchoredList.add(cells.get(i).getId());
                    }
                }
                if (cellAnchor.getBottom() != 0 && layout.getGuidelines().get(j).getId() == cellAnchor.getBottom()) {
                    if (cellAnchorMode.getBottom() == ConstraintSet.TOP) {
                        topAnchoredList.add(cells.get(i).getId());
                    } else if (cellAnchorMode.getBottom() == ConstraintSet.BOTTOM) {
                        bottomAnchoredList.add(cells.get(i).getId());
                    }
                }
            }

            layout.getGuidelines().get(j).setEndAnchoredCells(endAnchoredList);
            layout.getGuidelines().get(j).setStartAnchoredCells(startAnchoredList);
            layout.getGuidelines().get(j).setBottomAnchoredCells(bottomAnchoredList);
            layout.getGuidelines().get(j).setTopAnchoredCells(topAnchoredList);
        }
    }

    /**
     * Centres each guideline's handle on its cell: vertical handles at y = cell y + height/2 -
     * handle height/2, horizontal ones at the matching x. The handle is registered on the cell,
     * then every handle is shown or hidden. For example, a cell at y=0 with height 750 and a 48 px
     * handle gives y = 375 - 24 = 351.
     */
    public void updateResizeHandles(int layoutIndex, Boolean showAll) {
        if (layoutIndex != -1 && layouts != null && layouts.size() > layoutIndex) {

            if (layouts.get(layoutIndex).getGuidelines() != null
                    && layouts.get(layoutIndex).getGuidelines().size() != 0) {

                for (int i = 0; i < layouts.get(layoutIndex).getGuidelines().size(); i++) {

                    ResizeHandle resizeHandle = layouts.get(layoutIndex).getGuidelines().get(i).getResizeHandle();
                    int cellId = layouts.get(layoutIndex).getGuidelines().get(i).getCellId();
                    FrameContainer cellFrame;
                    if (rootView.findViewById(cellId) instanceof FrameContainer) {
                        cellFrame = (FrameContainer) rootView.findViewById(cellId);

                        switch (layouts.get(layoutIndex).getGuidelines().get(i).getOrientation()) {
                            case VERTICAL:

                                if (cellFrame != null && resizeHandle != null) {
                                    resizeHandle.setY(
                                            cellFrame.getY()
                                                    + (cellFrame.getHeight() / 2)
                                                    - (resizeHandle.getHeight() / 2));
                                }
                                cellFrame.setResizeView_right(resizeHandle);
                                break;

                            case HORIZONTAL:

                                if (cellFrame != null && resizeHandle != null) {
                                    resizeHandle.setX(
                                            cellFrame.getX()
                                                    + (cellFrame.getWidth() / 2)
                                                    - (resizeHandle.getWidth() / 2));
                                }

                                cellFrame.setResizeView_bottom(resizeHandle);
                                break;

                            default:
                                break;
                        }

                        // Handles whose cell view is not found are not moved, but their visibility
                        // below is still set.
                        resizeHandle.invalidate();
                    }

                    if (showAll) {
                        resizeHandle.setVisibility(View.VISIBLE);
                    } else {
                        resizeHandle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private StartPointSeekBar.ProgressListener brushSizeListener = new StartPointSeekBar.ProgressListener() {

        @Override
        public void onStartTracking(StartPointSeekBar seekBar, float progress) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {

            // The slider sends a float, and the brush size is truncated to whole pixels.
            mFreeDrawView.setBrushSize((int) progress);
        }
    };

    private StartPointSeekBar.ProgressListener brushAlphaListener = new StartPointSeekBar.ProgressListener() {

        @Override
        public void onStartTracking(StartPointSeekBar seekBar, float progress) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {

        }
    };

    /**
     * Applies a new border width to every cell of the current layout. "frame" cells get padding
     * scaled to their own size through CellSize; "constraint" cells get the same padding on all
     * sides. For example, 10 dp at a density of 2.0 gives 20 px per side.
     */
    private StartPointSeekBar.ProgressListener borderSizeListener = new StartPointSeekBar.ProgressListener() {
        @Override
        public void onStartTracking(StartPointSeekBar seekBar, float progress) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {
            // borderSize is stored even when no frames exist, so the next buildLayout uses it for
            // frame cells.
            borderSize = progress;
            if (frameIds.size() != 0) {

                for (int i = 0; i < frameIds.size(); i++) {
                    FrameLayout frame = (FrameLayout) rootView.findViewById(frameIds.get(i));

                    if (frame.getTag().equals("frame")) {
                        LayoutCell.CellSize frameSize = new LayoutCell.CellSize(
                                frame.getLayoutParams().width, frame.getLayoutParams().height, progress);

                        int framePaddingLeft = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, frameSize.getLeft(), getResources().getDisplayMetrics());
                        int framePaddingRight = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, frameSize.getRight(), getResources().getDisplayMetrics());

                        frame.setPadding(framePaddingLeft,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, frameSize.getTop(), getResources().getDisplayMetrics()),
                                framePaddingRight,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, frameSize.getBottom(), getResources().getDisplayMetrics()));
                    }


                    // The shared padding fields are recomputed here and are also used by
                    // constraint cells built later.
                    paddingLeft = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
                    paddingTop = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
                    paddingRight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());
                    paddingBottom = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, borderSize, getResources().getDisplayMetrics());

                    if (frame.getTag().equals("constraint")) {
                        frame.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                }
            }
        }
    };

    /**
     * Makes a filled cell interactive: gestures are enabled, the image is centre-cropped, a long
     * press starts a drag with the view itself as local state, and the DragListener handles drops
     * so images can be swapped between cells.
     */
    public void setupImageViewInteractions(BorderImageView imageView) {
        imageView.enableGestures();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Long press starts dragging the image so it can be swapped with another cell
        imageView.setOnCustomLongClickListener(
                new BorderImageView.LongClickListener() {
                    @Override
                    public void onLongClick(View v) {
                        v.startDrag(
                                ClipData.newPlainText("", ""),
                                new View.DragShadowBuilder(v),
                                v,
                                0);
                    }
                });
        imageView.setOnDragListener(
                new DragListener(
                        i(),
                        glideOptions,
                        DragListener.DragMode.IMAGE_DATA,
                        .5f,
                        255));
    }

    public void setupStickerListener() {
        // Of the nine callbacks, b and f return to the main tools, h and i pass the sticker to
        // onStickerSelected, and the rest do nothing.
        stickerView.F(new StickerView.OnStickerOperationListener() {
            @Override
            public void a(Sticker sticker) {
            }

            @Override
            public void b() {
                resetToMainTools();
            }

            @Override
            public void c(Sticker sticker) {
            }

            @Override
            public void d(Sticker sticker) {
            }

            @Override
            public void e(Sticker sticker) {
            }

            @Override
            public void f(Sticker sticker) {
                resetToMainTools();
            }

            @Override
            public void g(Sticker sticker) {
            }

            @Override
            public void h(Sticker sticker) {
                onStickerSelected(sticker);
            }

            @Override
            public void i(Sticker sticker) {
                onStickerSelected(sticker);
            }
        });
    }

    /**
     * The editor screens share one pattern: a new temp file path is prepared for the result and
     * the screen is opened through MainActivity with the caller's request code.
     */
    public void openBlurFragment(String bitmap, int requestCode) {

        File tempFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        ((MainActivity) i()).openFragment(BlurFragment.class.getName(), BlurFragment.createArguments(bitmap, tempFile.getAbsolutePath()), requestCode);
    }

    public void openBlendFragment(String bitmap, int requestCode) {

        File tempFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        ((MainActivity) i()).openFragment(BlendFragment.class.getName(), BlendFragment.createArguments(bitmap, tempFile.getAbsolutePath()), requestCode);
    }

    public void openAdjustFragment(String bitmap, int requestCode) {

        File tempFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        ((MainActivity) i()).openFragment(AdjustFrag.class.getName(), AdjustFrag.createArguments(bitmap, tempFile.getAbsolutePath()), requestCode);
    }

    public void openLightFxFragment(String bitmap, int requestCode) {

        File tempFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        ((MainActivity) i()).openFragment(LightFXFragment.class.getName(), LightFXFragment.createArguments(bitmap, tempFile.getAbsolutePath()), requestCode);
    }

    public void openFitFragment(String bitmap, int requestCode) {

        File tempFile = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        ((MainActivity) i()).openFragment(FitFragment.class.getName(), FitFragment.createArguments(bitmap, tempFile.getAbsolutePath()), requestCode);
    }

    /**
     * Filters take the image path under "SELECTED_IMAGES" and get no temp output path.
     */
    public void openFilterFragment(String bitmap, int requestCode) {

        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_IMAGES", bitmap);
        ((MainActivity) i()).openFragment(FilterFragment.class.getName(), bundle, requestCode);
    }

    /**
     * All layer captures in captureCollage go through BitmapManager.
     */
    public Bitmap captureView(View root) {
        return BitmapManager.getInstance().captureView(root);
    }

    /**
     * Handles results from the purchase screen, code 2114. "watchAds" removes the watermark when
     * it came from the watermark button and unlocks the current layout page when it came from
     * "Collage". "purchase" acts only if the user is now premium. A result without data is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2114) {

            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            String returnValue = bundle.getString("value");
            String from = bundle.getString("from");
            if (returnValue.equals("watchAds")) {
                if (from.equals("Watermark")) {
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                }
                if (from.equals("Collage")) {
                    if (tabPagerAdapter.s(selectedTabPosition) != null && tabPagerAdapter.s(selectedTabPosition) instanceof CollageOptionItemFragment) {
                        ((CollageOptionItemFragment) tabPagerAdapter.s(selectedTabPosition)).unlockItems();

                    }

                }
            }
            if (returnValue.equals("purchase")) {
                if (AppUtils.isPremium(i())) {

                    refreshCollageOption();
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);

                    if (from.equals("Collage")) {
                        if (tabPagerAdapter.s(selectedTabPosition) != null && tabPagerAdapter.s(selectedTabPosition) instanceof CollageOptionItemFragment) {
                            ((CollageOptionItemFragment) tabPagerAdapter.s(selectedTabPosition)).unlockItems();

                        }

                    }

                }
            }
        }

    }

    /**
     * Asks the current layout page, if it is a CollageOptionItemFragment, to redraw its items.
     */
    public void refreshCollageOption() {
        if (tabPagerAdapter.s(selectedTabPosition) != null && tabPagerAdapter.s(selectedTabPosition) instanceof CollageOptionItemFragment) {
            ((CollageOptionItemFragment) tabPagerAdapter.s(selectedTabPosition)).refreshItems();

        }
    }

    private Runnable resetBusyRunnable =new Runnable() {
        @Override
        public void run() {
            isBusy=false;
        }
    };

    /**
     * Writes the captured collage to a new output file off the UI thread and opens ShareActivity
     * with its path under "filenew". Non-premium users also get an interstitial ad. A null or
     * empty bitmap produces an error Toast instead.
     */
    private class ShareCollageTask extends AsyncTask<Bitmap, Void, Uri> {
        BitmapManager processor;

        @Override
        protected Uri doInBackground(Bitmap... params) {

            if (params[0] != null && !params[0].isRecycled() && params[0].getWidth() > 0 && params[0].getHeight() > 0) {
                File file = FileUtils.getOutputFile(i(), "MirrorPhotoCollage");
                // A copy is saved and the input bitmap is recycled once the file is written.
                processor.saveBitmap(file, params[0].copy(params[0].getConfig(), true));
                processor.scanFile(i(), file.getAbsolutePath());
                params[0].recycle();

                return Uri.fromFile(file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Uri result) {
            if (i() == null) return;

            if (result != null) {
                Intent intent = new Intent((BaseActivity) i(), ShareActivity.class);
                intent.putExtra("filenew", result.getPath().toString());
                startActivity(intent);

                if (!AppUtils.isPremium((BaseActivity) i())) {
                    ((BaseActivity) i()).showInterstitialAd();
                }
            } else {
                Toast.makeText(i(), i().getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPreExecute() {
            // processor is set here on the UI thread; AsyncTask runs onPreExecute before
            // doInBackground, so the field is ready when it is used.
            processor = BitmapManager.getInstance();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a picked photo as the collage background with the shared Glide options.
     */
    public void setBackgroundImage(String path) {
        Glide.with(i())
                .load(path)
                .apply(glideOptions)
                .into(clg_bg);

    }

    @Override
    public String saveTempBitmap(Bitmap bitmap) {
        File file = FileUtils.getTempFile(i(), "MirrorPhotoCollage/.temp");
        if (file != null) {
            FileUtils.saveBitmap(file, bitmap);
            FileUtils.scanFile(i(), file);
        }
        return (file != null) ? file.getPath() : null;
    }

    /**
     * Text alignment is stored in textAlignment and applied through ALIGNMENT mode; the empty
     * string is passed because ALIGNMENT mode is used to change alignment, not text.
     */
    public void alignTextCenter() {
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    public void alignTextLeft() {
        // ALIGN_NORMAL is left-aligned in left-to-right text, and ALIGN_OPPOSITE is right-aligned.
        textAlignment = Layout.Alignment.ALIGN_NORMAL;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    public void alignTextRight() {
        textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    /**
     * Focuses the text field, opens the keyboard and hides the toolbar while the editor overlay is
     * up.
     */
    public void showTextEditor() {
        textSelected.requestFocus();
        appUtils.showKeyboard(i(), textSelected);
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).hideToolbar();
        }
        cont_text.setVisibility(View.VISIBLE);
    }

    /**
     * Tool set for stickers whose q() is "sticker": only the opacity control remains.
     */
    public void showOpacityOnlyTools() {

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
     * Tool set for photo stickers: adjust, crop, filters and opacity. Flip, rotate and delete are
     * hidden because they act on cells.
     */
    public void showStickerTools() {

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

    public void popBackStack() {
        i().getSupportFragmentManager().U0();

    }

    /**
     * Tool set for cells: adjust, filters, flips, rotate and delete. Crop and opacity are hidden
     * because they act on stickers.
     */
    public void showImageTools() {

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
     * Shows the main tools, hides the other panels and the text editor, calls stickerView.C with
     * false and then true, restores the toolbar actions and clears the pending text.
     */
    public void resetToMainTools() {
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category1.setVisibility(View.VISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        stickerView.C(false);
        cont_text.setVisibility(View.GONE);
        stickerView.C(true);
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).setToolbarActionsVisible(true);
        }
        textSelected.setText("");
    }

    /**
     * In single-image mode the edit image stays selected so the tools keep a target. In grid mode
     * the selection, handles and cell borders are cleared.
     */
    public void clearSelection() {
        if (isSingleImageMode) {
            selectedViewId = editImageId;
        } else {
            selectedViewId = 0;
            updateResizeHandles(currentLayoutIndex, Boolean.FALSE);
            if (cellViewIds != null && cellViewIds.size() != 0) {
                for (int i = 0; i < cellViewIds.size(); i++) {
                    BorderImageView cell = (BorderImageView) rootView.findViewById(cellViewIds.get(i));
                    cell.setBorderEnabled(false);
                    cell.invalidate();
                }
            }
        }
        cont_category1.setVisibility(View.VISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).setToolbarActionsVisible(true);
        }
    }

    /**
     * Saves in a fixed order: the current sticker is remembered for K0 to reselect, selection
     * marks and placeholders are removed, the canvas is redrawn, and the collage is captured on
     * the UI thread before the file is written in the background.
     */
    public void saveCollage() {
        lastSticker = stickerView.getCurrentSticker();
        prepareForCapture();
        fl_collage.invalidate();
        new ShareCollageTask().execute(captureCollage());
    }

    /**
     * Back returns from any open panel, editor or sticker picker to the main tools. Only when the
     * main tools are the sole thing showing does it finish through finishWithAd, and only if an
     * interstitial ad is loaded.
     */
    public void handleBackPressed() {
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).showToolbar();
        }
        if (i() instanceof MainActivity) {
            ((MainActivity) i()).setToolbarActionsVisible(true);
        }
        stickerView.D(null);
        textSelected.setText("");
        if (cont_category1.getVisibility() == View.VISIBLE && cont_category2.getVisibility() != View.VISIBLE
                && cont_category3.getVisibility() != View.VISIBLE && cont_category5.getVisibility() != View.VISIBLE
                && cont_text.getVisibility() != View.VISIBLE && cont_stickers.getVisibility() != View.VISIBLE) {
            if (((BaseActivity) i()).interstitialAd != null) {
                ((BaseActivity) i()).finishWithAd();
            }
        } else {
            clearSelection();
            mFreeDrawView.disableDrawing();
            cont_category1.setVisibility(View.VISIBLE);
            cont_category2.setVisibility(View.INVISIBLE);
            cont_category5.setVisibility(View.INVISIBLE);
            cont_text.setVisibility(View.INVISIBLE);
            cont_stickers.setVisibility(View.INVISIBLE);
            showCategory(cont_category1);
        }
    }

    /**
     * Returns to a clean state, copies the sticker's f() value to both opacity sliders, then opens
     * the tools for the sticker's kind: panel 2 for DrawableSticker and panel 3 for TextSticker.
     */
    public void onStickerSelected(Sticker sticker) {
        resetToMainTools();
        clearSelection();
        if (sticker != null) {
            sb_drawable_opacity.setProgress(sticker.f());
            sb_text_opacity.setProgress(sticker.f());
            if (sticker instanceof DrawableSticker) {
                selectedSticker = (DrawableSticker) sticker;
                cont_category2.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
                if (sticker.q().equals("sticker")) {
                    showOpacityOnlyTools();
                } else {
                    showStickerTools();
                }
            } else if (sticker instanceof TextSticker) {
                if (i() instanceof MainActivity) {
                    ((MainActivity) i()).setToolbarActionsVisible(false);
                }
                cont_category3.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Hides selection borders, resize handles and empty-cell placeholders before the collage is captured
    public void prepareForCapture() {
        // Single-image mode keeps its one view selected and needs no other clean-up.
        if (isSingleImageMode) {
            selectedViewId = editImageId;
        } else {
            selectedViewId = 0;
            // The flag tells resetBorderState, called from K0, that there is work to undo.
            borderEditActive = true;
            updateResizeHandles(currentLayoutIndex, Boolean.FALSE);
            if (cellViewIds != null && cellViewIds.size() != 0) {
                for (int i = 0; i < cellViewIds.size(); i++) {
                    if (rootView.findViewById(cellViewIds.get(i)) instanceof BorderImageView) {
                        BorderImageView cell = (BorderImageView) rootView.findViewById(cellViewIds.get(i));
                        cell.setBorderEnabled(false);
                        if (cell.getTag(R.string.imageview_key) == null) {
                            // Empty cells lose their no_image placeholder so it does not appear in
                            // the exported collage; resetBorderState puts it back.
                            cell.setImageResource(0);
                        }
                        cell.invalidate();
                    }
                }
            }
        }
    }

}
