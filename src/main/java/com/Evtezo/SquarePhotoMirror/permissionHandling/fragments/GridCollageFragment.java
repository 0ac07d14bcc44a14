/*
 * Runs the collage editing screen. Picked image paths become IconEntry items in selectedImages,
 * and the chosen SceneLayout is built inside fl_dynamic as ShapeContainer cells, each holding a
 * DraggableImageView. A cell is either placed absolutely in a FrameLayout or anchored through
 * ConstraintSet to guidelines that ResizeHandleView handles move. With exactly one picked image it
 * skips layouts, shows one ImageView at the photo's aspect ratio and opens FitFragment at once.
 * Bound clicks go through onClick to handleClick, which swaps tool panels by visibility and passes
 * the selected cell's path to sub-editors via MainActivity with request codes. Saving composes
 * background, cells, stickers, drawing and watermark into one bitmap, then writes it on a
 * background thread.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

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
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.TypedValue;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.PathParser;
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
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.DrawingView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;

import app.adapter.FrameAdapter;
import app.listener.FilterSelectListener;
import app.mirror.BlendPresets;
import app.mirror.IconEntry;
import app.mirror.ItemInfo;
import app.mirror.MirrorConfig;
import app.mirror.RatioFormat;
import app.mirror.SceneLayout;
import app.mirror.SocialFormat;
import app.mirror.SquareFormat;
import app.mirror.YouTubeFormat;
import com.bumptech.glide.request.RequestOptions;
import pager.DeviceUtils;
import pager.FragmentList;
import pager.OptionsPagerAdapter;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import app.touch.DragAndDropListener;
import touch.GuidelineTouchListeners;
import app.touch.RecyclerItemClickListener;
import app.imageutil.AnimationHelper;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.imageutil.ImageLayoutUtils;
import app.imageutil.PointHolder;
import views.DraggableImageView;
import views.ResizeHandleView;
import views.ShapeContainer;

public class GridCollageFragment extends StickerParentFragment {

    private Handler mainHandler;

    /**
     * Posts the delayed handle refresh that buildLayout schedules after attaching a constraint
     * layout. It is created in onCreate, so buildLayout must not run before onCreate has finished.
     */
    private Handler delayHandler;

    /**
     * Singleton config whose socialRatios list drives the option tabs: initOptionTabs creates one
     * CollageOptionItemFragment page for each entry, in list order.
     */
    MirrorConfig collageOptions;

    /**
     * SceneLayout list of the current format. selectLayoutCategory swaps it, and buildLayout and
     * setResizeViewsVisible index into it with selectedLayoutIndex. It is null until a category is
     * picked or the first layout pass runs, which is why that pass falls back to the square list.
     */
    ArrayList layoutList;

    ViewPager mainViewPager;

    /**
     * Index into BlendPresets.getBackgrounds() of the last tapped texture. The same index is
     * handed to the adapter so it can mark that row.
     */
    private int selectedBgIndex;
    FrameAdapter backgroundAdapter;

    @BindView(R.id.cv_collage_tool)
    LinearLayout cv_collage_tool;

    @BindView(R.id.cv_edit_tool)
    LinearLayout cv_edit_tool;

    @BindView(R.id.fl_collage)
    FrameLayout fl_collage;

    @BindView(R.id.clg_bg)
    ImageView clg_bg;

    @BindView(R.id.cont_collage)
    ConstraintLayout cont_collage;

    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;

    @BindView(R.id.ll_bg)
    RecyclerView ll_bg;

    @BindView(R.id.iv_bg_color)
    ImageView iv_bg_color;

    @BindView(R.id.iv_bg_texture)
    ImageView iv_bg_texture;

    @BindView(R.id.tv_bg_color)
    TextView tv_bg_color;

    @BindView(R.id.tv_bg_texture)
    TextView tv_bg_texture;

    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;

    OptionsPagerAdapter optionPagerAdapter;

    @BindView(R.id.cv_adjust)
    LinearLayout cv_adjust;

    @BindView(R.id.cv_h_flip)
    LinearLayout cv_h_flip;

    @BindView(R.id.cv_v_flip)
    LinearLayout cv_v_flip;

    @BindView(R.id.cv_rotate)
    LinearLayout cv_rotate;

    @BindView(R.id.cv_opacity)
    LinearLayout cv_opacity;

    @BindView(R.id.cv_delete)
    LinearLayout cv_delete;

    @BindView(R.id.cv_filters)
    LinearLayout cv_filters;

    @BindView(R.id.cv_crop)
    LinearLayout cv_crop;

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

    @BindView(R.id.fl_dynamic)
    FrameLayout fl_dynamic;

    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;

    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;

    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;

    @BindView(R.id.ll_brushAlpha)
    LinearLayout ll_brushAlpha;

    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;

    /**
     * Freehand drawing overlay. Brush size and paint colour are set through static DrawingView
     * calls, so the seek bar and the colour list reach it without using this reference.
     */
    @BindView(R.id.drawing)
    DrawingView mFreeDrawView;

    @BindView(R.id.sb_border_value)
    StartPointSeekBar sb_border_value;

    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;

    @BindView(R.id.sb_brush_alpha)
    StartPointSeekBar sb_brush_alpha;

    private boolean isClickDebounced;
    private AppUtils appUtils;

    @BindView(R.id.sub_tool_1)
    RelativeLayout sub_tool_1;

    @BindView(R.id.sub_tool_2)
    RelativeLayout sub_tool_2;

    @BindView(R.id.sub_tool_3)
    RelativeLayout sub_tool_3;

    @BindView(R.id.sub_tool_4)
    RelativeLayout sub_tool_4;

    /**
     * Ordered entries for the images in the collage. Each entry's resId is meant to equal its
     * index in this list. Cells keep a reference to their entry in the imageview_key tag, and
     * every tool looks the path up again with selectedImages.get(item.getResId()), so that index
     * must stay correct after any add or remove.
     */
    private ArrayList selectedImages = new ArrayList<>();
    BitmapUtils imageProcessor;

    @BindView(R.id.sub_tool_opacity)
    RelativeLayout sub_tool_opacity;

    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;

    /**
     * View id that the edit tools act on. It is 0 when nothing is selected in grid mode,
     * singleImageViewId in single-image mode, and otherwise the id of the tapped
     * DraggableImageView. The flip and rotate tasks and the editor launchers resolve it with
     * rootView.findViewById.
     */
    int selectedViewId;

    PointHolder helper;

    /**
     * Shared Glide options built in onCreate. They cap decoded size at 1000 by 1000 and set a
     * colour placeholder, and every image load in this class applies them, so cells, backgrounds
     * and flipped results all load at the same size limit.
     */
    private RequestOptions requestOptions;
    private AnimationHelper appSettings;
    /**
     * Ids of the ShapeContainers added by the last buildLayout. The border listener walks them to
     * re-pad each cell, and buildLayout clears the list before rebuilding so ids from an old
     * layout do not remain.
     */
    private ArrayList frameViewIds = new ArrayList<>();

    private int collagePosition;

    /**
     * Index in layoutList of the layout shown now. The delayed callback in buildLayout sets it,
     * and selectLayoutCategory sets it before building. A value of -1 makes setResizeViewsVisible
     * do nothing.
     */
    int selectedLayoutIndex = 0;
    /**
     * Border width in dp taken from sb_border_value. A value of 0 means not yet chosen, and
     * initBorderSeekBar replaces it with 0.5.
     */
    float borderProgress;

    View rootView;

    /**
     * On-screen pixel size of fl_collage, read once in the first global layout pass. resizeCollage
     * fits the aspect ratio into this box to work out how far to scale the collage for display.
     */
    int collageViewWidth;
    int collageViewHeight;
    /**
     * Logical pixel size of the collage: the aspect ratio fitted into a 1000 by 1000 box.
     * fl_collage is laid out at this size and then scaled to the screen. Frame positions, handle
     * offsets, background tiling and the watermark size are all computed in these units.
     */
    int collageWidth;
    int collageHeight;

    /**
     * Pixel padding for constraint-type containers, converted from borderProgress dp. These are
     * fields so that buildConstraintViews pads newly built cells with the border that is current
     * at that moment.
     */
    int paddingLeft = 0;
    int paddingRight = 0;
    int paddingTop = 0;
    int paddingBottom = 0;

    /**
     * Ids of every image cell in the current layout, or of the lone view in single-image mode.
     * Selection borders, placeholders and export cleanup loop over them, so stale ids must not
     * survive a rebuild.
     */
    ArrayList imageViewIds = new ArrayList<>();

    /**
     * True only when exactly one image path arrived in the fragment arguments. That switches the
     * screen to the edit tools and a single full-size ImageView.
     */
    boolean isSingleImageMode;
    /**
     * Fixed id given to the lone ImageView in single-image mode. deselectAll and clearSelection
     * reset selectedViewId to it rather than to 0, so edits keep targeting that view.
     */
    int singleImageViewId = 10000001;
    boolean isDirty = false;
    /**
     * Badge bitmap that resizeCollage sizes to collageWidth. renderCollageBitmap passes it to
     * BitmapUtils.addWatermark when the app is not premium and showWatermark is set.
     */
    Bitmap watermarkBitmap = null;
    boolean showWatermark = true;

    /**
     * Position of the last tapped option tab. It selects which page the scroll, refresh and
     * applySelection calls go to.
     */
    int selectedTabIndex = 0;
    /**
     * Degrees that RotateTask turns the selected cell's image on each tap.
     */
    int rotationAngle = 90;

    /**
     * Sends the brush bar's value to DrawingView's static brush size, truncating the float. For
     * example, 37.8 becomes 37. initBrushSize limits the bar to 5 through 150.
     */
    private StartPointSeekBar.OnSeekChangeListener brushSizeListener = new StartPointSeekBar.OnSeekChangeListener() {

        @Override
        public void onStartTrackingTouch(StartPointSeekBar bar, float progress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar bar, float progress) {
            DrawingView.setBrushSize((int) progress);
        }
    };

    private StartPointSeekBar.OnSeekChangeListener brushAlphaListener = new StartPointSeekBar.OnSeekChangeListener() {

        @Override
        public void onStartTrackingTouch(StartPointSeekBar bar, float progress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar bar, float progress) {

        }
    };

    /**
     * Re-pads every built cell while the border bar moves. Frame-type containers get per-side
     * margins from ItemInfo.Padding, computed from their own laid-out width and height.
     * Constraint-type containers get the same padding on all four sides. Every value is converted
     * from dp to pixels with the display density; for example, 2 dp becomes 6 px at density 3.
     */
    private StartPointSeekBar.OnSeekChangeListener borderListener = new StartPointSeekBar.OnSeekChangeListener() {

        @Override
        public void onStartTrackingTouch(StartPointSeekBar bar, float progress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar bar, float progress) {

            // Stored so that later builds and initBorderSeekBar start from the width the user
            // left.
            borderProgress = progress;

            if (frameViewIds.size() != 0) {
                for (int i = 0; i < frameViewIds.size(); i++) {

                    // The tag set when the container was built, frame or constraint, decides which
                    // padding rule applies below.
                    FrameLayout frameLayout = rootView.findViewById((Integer) frameViewIds.get(i));

                    if (frameLayout.getTag().equals("frame")) {
                        // Margins depend on each frame's width and height, so cells of different
                        // sizes get different padding for the same bar value.
                        ItemInfo.Padding padding = new ItemInfo.Padding(frameLayout.getLayoutParams().width, frameLayout.getLayoutParams().height, progress);

                        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                padding.getStartMargin(), getResources().getDisplayMetrics());

                        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                padding.getEndMargin(), getResources().getDisplayMetrics());

                        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                padding.getTopMargin(), getResources().getDisplayMetrics());

                        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                padding.getBottomMargin(), getResources().getDisplayMetrics());

                        frameLayout.setPadding(left, top, right, bottom);
                    }

                    // These values depend only on borderProgress. They are stored so that the next
                    // buildConstraintViews pads new containers with the same border as the ones
                    // updated here.
                    paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            borderProgress, getResources().getDisplayMetrics());

                    paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            borderProgress, getResources().getDisplayMetrics());

                    paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            borderProgress, getResources().getDisplayMetrics());

                    paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            borderProgress, getResources().getDisplayMetrics());

                    if (frameLayout.getTag().equals("constraint"))
                        frameLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                }
            }
        }
    };

    /**
     * Sets up the horizontal texture list. Tapping an item tiles that drawable over an area 300
     * pixels smaller than the collage on each axis and loads the result into clg_bg; a 1000 by 750
     * collage gives a 700 by 450 area. The adapter is then told which row to mark as selected.
     */
    private void initBackgroundList() {
        ll_bg.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter is reused when it already exists, so a recreated view shows the same
        // instance with its last selected position.
        if (backgroundAdapter == null)
            backgroundAdapter = new FrameAdapter(getActivity(), BlendPresets.getBackgrounds());

        ll_bg.setAdapter(backgroundAdapter);

        ll_bg.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), ll_bg, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedBgIndex = position;

                Drawable drawable = getResources().getDrawable((Integer) BlendPresets.getBackgrounds().get(selectedBgIndex));

                // The tile size is taken from collageWidth and collageHeight at tap time, so it
                // follows the current format's logical size.
                Glide.with(getActivity())
                        .load(ImageLayoutUtils.tileDrawable(drawable,
                                new Point(collageWidth - 300, collageHeight - 300))).apply(requestOptions)
                        .into(clg_bg);

                backgroundAdapter.setSelectedPosition(selectedBgIndex);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Binds the border bar with a range of 0 to maxBorderWidth dp and shows the stored
     * borderProgress. While borderProgress is still 0, it seeds 0.5 dp and all four padding
     * fields, so the first constraint build already has a thin border. At density 2, 0.5 dp gives
     * 1 px; at density 1 the int cast truncates 0.5 px to 0.
     */
    private void initBorderSeekBar(float maxBorderWidth) {
        sb_border_value.setOnSeekBarChangeListener(borderListener);
        sb_border_value.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_border_value.setRange(0, maxBorderWidth, 0.0f);
        // A border the user set to exactly 0 is also replaced by 0.5 the next time this runs, for
        // example on cv_border or a category change.
        if (borderProgress == 0) {

            borderProgress = 0.5f;
            paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0.5f, getResources().getDisplayMetrics());

            paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    borderProgress, getResources().getDisplayMetrics());

            paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    borderProgress, getResources().getDisplayMetrics());

            paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    borderProgress, getResources().getDisplayMetrics());

        }
        sb_border_value.setProgress(borderProgress);
    }

    /**
     * Leaves the drawing view in its stopped state until cv_draw calls startDrawing. It then binds
     * the alpha and size bars and fills a one-row horizontal colour list; tapping a colour sets
     * DrawingView's static paint colour.
     */
    private void initDrawTools() {
        mFreeDrawView.stopDrawing();
        initBrushAlpha();
        initBrushSize();
        rv_draw_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter colorListAdapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN, getResources().getIntArray(R.array.backgroundColors), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object object) {
                // The adapter passes the chosen colour back as a boxed Integer, which is unboxed
                // to an ARGB int here.
                int color = (int) object;
                DrawingView.setPaintColor(color);
            }
        });
        rv_draw_color.setAdapter(colorListAdapter);
    }

    /**
     * Inflates the BASIC tab strip into main_tab, creates one CollageOptionItemFragment page for
     * each socialRatios entry, and binds the pager to the strip. Tapping a tab scrolls that page
     * to the first layout with as many frames as there are images. The tab position is passed to
     * findLayoutIndex as its category, so tab order must follow the category numbers used there.
     */
    private void initOptionTabs(View rootView) {

        SmartTabLayout pagerTab;
        FragmentList pages;

        pager.TabLayoutStyle mode = getTabStyle();

        ViewGroup tabMode = rootView.findViewById(R.id.main_tab);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        tabMode.addView(inflater.inflate(mode.layoutResId, tabMode, false));

        mainViewPager = rootView.findViewById(R.id.main_viewpager);
        pagerTab = rootView.findViewById(R.id.viewpager_tab);
        pagerTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mode.setup(pagerTab);
        mode.prepare();
        pages = new FragmentList(getActivity());

        // Only the title of each entry is used here; the pages are created from the same fragment
        // class.
        for (BlendPresets category : collageOptions.socialRatios) {
            pages.add(DeviceUtils.create(category.getTitle(), CollageOptionItemFragment.class));
        }

        optionPagerAdapter = new OptionsPagerAdapter(getChildFragmentManager(), pages);
        mainViewPager.setAdapter(optionPagerAdapter);
        pagerTab.setViewPager(mainViewPager);
        mainViewPager.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        pagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                selectedTabIndex = position;

                // The page is checked for null and for its type before the scroll call.
                if (optionPagerAdapter.getPage(selectedTabIndex) != null) {
                    if (optionPagerAdapter.getPage(selectedTabIndex) instanceof CollageOptionItemFragment) {
                        ((CollageOptionItemFragment) optionPagerAdapter.getPage(selectedTabIndex)).scrollToItem(findLayoutIndex(position));
                    }
                }
            }

        });
    }

    /**
     * For every guideline, records which frames have an edge anchored to it. Frames whose vertical
     * edges touch it go into sourceColumnFrames/targetColumnFrames, and frames whose horizontal
     * edges touch it go into sourceFrames/targetFrames. The bounds fields hold the id an edge is anchored to,
     * with 0 meaning the parent, as in buildConstraintViews. Guideline ids must therefore never be
     * 0.
     */
    private void collectChildIds(SceneLayout scene) {
        // Handles one guideline per pass. Its four lists are rebuilt from scratch, so calling this
        // again for the same scene replaces the grouping rather than adding to it.
        for (int i = 0; i < scene.getGuidelines().size(); i++) {

            ArrayList<Integer> sourceFrames = new ArrayList<>();
            ArrayList<Integer> targetFrames = new ArrayList<>();
            ArrayList<Integer> sourceColumnFrames = new ArrayList<>();
            ArrayList<Integer> targetColumnFrames = new ArrayList<>();

            // Clearing the old lists also empties them for any code that still holds those list
            // objects, before the fresh lists are set at the end of the pass.
            if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getSourceFrames() != null) {
                ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getSourceFrames().clear();
            }

            if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getTargetFrames() != null) {
                ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getTargetFrames().clear();
            }

            if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getSourceColumnFrames() != null) {
                ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getSourceColumnFrames().clear();
            }

            if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getTargetColumnFrames() != null) {
                ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getTargetColumnFrames().clear();
            }


            ArrayList<ItemInfo> items = scene.getFrames();

            for (int j = 0; j < items.size(); j++) {

                // Bounds hold the id each edge is anchored to, and Insets hold the side of that
                // anchor, exactly as buildConstraintViews passes them to ConstraintSet.connect.
                // The side values 3, 4, 6 and 7 are the ConstraintSet constants TOP, BOTTOM, START
                // and END.
                ItemInfo.Bounds bounds = items.get(j).getBounds();
                ItemInfo.Insets insets = items.get(j).getInsets();

                // the guideline is attached to the frame's left side

                if (bounds.getOffsetX() != 0) {
                    if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getGuideId() == bounds.getOffsetX()) {

                        // A column frame is classed by the guideline side it anchors to, not by
                        // which of its own edges does it: anchoring to START makes it a source,
                        // and anchoring to END makes it a target. For guideline G, frame A with
                        // its right edge on G's START is a source, and frame B with its left edge
                        // on G's END is a target.
                        if (insets.getLeft() == 6) {
                            sourceColumnFrames.add(items.get(j).getItemId());
                        } else if (insets.getLeft() == 7) {
                            targetColumnFrames.add(items.get(j).getItemId());
                        }
                    }
                }

                // the guideline is attached to the frame's right side

                if (bounds.getExtentX() != 0) {
                    if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getGuideId() == bounds.getExtentX()) {

                        if (insets.getRight() == 7) {
                            targetColumnFrames.add(items.get(j).getItemId());
                        } else if (insets.getRight() == 6) {
                            sourceColumnFrames.add(items.get(j).getItemId());
                        }
                    }
                }

                // the guideline is attached to the frame's top side

                if (bounds.getOffsetY() != 0) {
                    // Rows follow the same rule. An edge anchored to the guideline's TOP side
                    // marks the frame as a source, and an edge anchored to its BOTTOM side marks
                    // it as a target, whichever of the frame's own edges it is.
                    if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getGuideId() == bounds.getOffsetY()) {
                        if (insets.getTop() == 4)
                            targetFrames.add(items.get(j).getItemId());
                        else if (insets.getTop() == 3) {
                            sourceFrames.add(items.get(j).getItemId());
                        }
                    }
                }

                // the guideline is attached to the frame's bottom side

                if (bounds.getExtentY() != 0) {
                    if (((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).getGuideId() == bounds.getExtentY()) {
                        if (insets.getBottom() == 3)
                            sourceFrames.add(items.get(j).getItemId());
                        else if (insets.getBottom() == 4) {
                            targetFrames.add(items.get(j).getItemId());
                        }
                    }
                }


            }

            ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).setTargetColumnFrames(targetColumnFrames);
            ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).setSourceColumnFrames(sourceColumnFrames);
            ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).setTargetFrames(targetFrames);
            ((SceneLayout.GuidelineSpec) scene.getGuidelines().get(i)).setSourceFrames(sourceFrames);
        }
    }

    /**
     * Moves and shows or hides the drag handles of layout layoutIndex. For each guideline whose
     * frame id resolves to a ShapeContainer, a vertical guideline's handle is centred on the
     * container's vertical midpoint and a horizontal one on its horizontal midpoint. The container
     * is then given the handle for its right or bottom edge. An index of -1, an index beyond
     * layoutList, or a layout without guidelines makes this a no-op.
     */
    public void setResizeViewsVisible(int layoutIndex, Boolean showResizeButtons) {
        if (layoutIndex != -1) {
            if (layoutList != null && layoutList.size() > layoutIndex) {
                if (((SceneLayout) layoutList.get(layoutIndex)).getGuidelines() != null && ((SceneLayout) layoutList.get(layoutIndex)).getGuidelines().size() != 0) {
                    for (int i = 0; i < ((SceneLayout) layoutList.get(layoutIndex)).getGuidelines().size(); i++) {

                        // The handle comes from the spec, where buildLayout stored it. This must
                        // therefore run after buildLayout for the same index, or the spec holds
                        // the handle of an earlier build.
                        ResizeHandleView resizeView = (ResizeHandleView) ((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(layoutIndex)).getGuidelines().get(i)).getConstraintRef();
                        int containerId = ((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(layoutIndex)).getGuidelines().get(i)).getFrameId();

                        if (rootView.findViewById(containerId) instanceof ShapeContainer) {

                            ShapeContainer container = (ShapeContainer) rootView.findViewById(containerId);

                            switch (((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(layoutIndex)).getGuidelines().get(i)).getOrientation()) {
                                case VERTICAL:
                                    if (container != null && resizeView != null) {
                                        // Worked example: a container at y 200 with height 400 and
                                        // a 60 px handle places the handle at 200 + 200 - 30 =
                                        // 370. The halves use integer division.
                                        resizeView.setY(container.getY() + container.getHeight() / 2 - resizeView.getHeight() / 2);
                                    }
                                    container.setResizeView_right(resizeView);
                                    break;
                                case HORIZONTAL:
                                    if (container != null && resizeView != null) {
                                        resizeView.setX(container.getX() + container.getWidth() / 2 - resizeView.getWidth() / 2);
                                    }
                                    container.setResizeView_bottom(resizeView);

                                    break;
                                default:
                                    break;
                            }
                            resizeView.invalidate();
                        }

                        // Visibility is set for every guideline of the layout, including ones
                        // whose frame id did not resolve to a ShapeContainer.
                        if (showResizeButtons) {
                            resizeView.setVisibility(View.VISIBLE);
                        } else {
                            resizeView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first layout in the category whose frame count equals the number of
     * chosen images. With 3 images it picks the first 3-frame layout. It returns 0 when none
     * matches or the category is unknown. Categories here map as 0 square, 1 story, 2
     * RatioFormat, 3 portrait, 4 cover, 5 YouTube.
     */
    private int findLayoutIndex(int category) {

        int pos = 0;

        ArrayList layouts = null;

        switch (category) {
            case 0:
                layouts = SquareFormat.squareLayouts;
                break;
            case 1:
                layouts = SocialFormat.storyLayouts;
                break;
            case 2:
                layouts = RatioFormat.layouts;
                break;
            case 3:
                layouts = SquareFormat.portraitLayouts;
                break;
            case 4:
                layouts = SocialFormat.coverLayouts;
                break;
            case 5:
                layouts = YouTubeFormat.layouts;
                break;
            default:
                layouts = null;
        }

        if (layouts != null) {
            for (int i = 0; i < layouts.size(); i++) {
                // Compares each layout's frame count with the current number of images. After
                // images are added or deleted, the same category can therefore return a different
                // index.
                if (((SceneLayout) layouts.get(i)).getFrames().size() == selectedImages.size()) {
                    pos = i;
                    break;
                }
            }
        }

        return pos;
    }

    /**
     * Looks the constant up by name, so if BASIC is renamed in the enum this throws
     * IllegalArgumentException at runtime instead of failing to compile.
     */
    private pager.TabLayoutStyle getTabStyle() {
        return pager.TabLayoutStyle.valueOf("BASIC");
    }

    /**
     * Handles every view id bound by the onClick annotation. Most branches only swap panels by
     * visibility. The panels are cont_category1 (main toolbar), cont_category2 (cell and
     * image-sticker tools), cont_category3 (text tools), cont_category4 (opened by cv_background)
     * and cont_category5 (drawing). Editor launches show loading_indicator_view and return early
     * once a sub-screen is opened.
     */
    private void handleClick(View view) {
        switch (view.getId()) {

            // Each align button first takes the accent highlight from the other two, then
            // re-applies the current text sticker with the new alignment.
            case R.id.btn_centre_align:
                highlightAlignButton(view);
                alignCenter();
                break;
            case R.id.btn_left_align:
                highlightAlignButton(view);
                alignLeft();
                break;
            case R.id.btn_right_align:
                highlightAlignButton(view);
                alignRight();
                break;

            case R.id.c2_sub_tools:
                deselectAll();
                break;

            // Tapping the empty main or text panel releases the sticker but keeps the selected
            // cell. cont_category2 and cont_collage below also call deselectAll.
            case R.id.cont_category1:
            case R.id.cont_category3: {
                stickerView.setHandlingSticker(null);
                showMainCategory();
            }
            break;

            case R.id.cont_category2:
            case R.id.cont_collage:
                deselectAll();
                stickerView.setHandlingSticker(null);
                showMainCategory();
                break;

            // Asks MainActivity to open its gallery picker. The loader shown first stays visible
            // until onResume hides it.
            case R.id.cv_add: {
                loading_indicator_view.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 28);
            }
            break;

            case R.id.cv_edit_adjust:
            case R.id.cv_adjust: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                // An image sticker takes priority over the selected cell. It is recognised as a
                // DrawableSticker whose source is not the literal sticker, and it is sent with
                // request code 31 instead of the cell code 26.
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker
                        && !((DrawableSticker) stickerView.getCurrentSticker()).getSource().equals("sticker")) {
                    openAdjustFragment(stickerView.getCurrentSticker().getSource(), 31);
                    return;
                }
                // The cell's tag only provides the index. The path itself is read from
                // selectedImages, where flips and rotations write their output files.
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    openAdjustFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    return;
                }
                // The loader is hidden again only when there was nothing to edit. Otherwise it
                // stays visible until onResume hides it.
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_aligment: {
                showTextTool(text_tool_alignment);
                highlightToolButton(view);
            }
            break;

            case R.id.cv_background: {
                showOnlyCategory(cont_category4);
            }
            break;

            case R.id.cv_bg_color: {
                highlightBgTab(true);
                rv_bg_color.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
            }
            break;

            // Picking a background image clears both background tab highlights and hides the
            // texture list. The loader waits for onResume, as with the other launches.
            case R.id.cv_bg_image: {
                iv_bg_color.setColorFilter(null);
                tv_bg_color.setTextColor(getResources().getColor(R.color.textPrimary));
                iv_bg_texture.setColorFilter(null);
                tv_bg_texture.setTextColor(getResources().getColor(R.color.textPrimary));
                loading_indicator_view.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 27);
            }
            break;

            case R.id.cv_bg_texture: {
                rv_bg_color.setVisibility(View.INVISIBLE);
                highlightBgTab(false);
                ll_bg.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.cv_blend: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    openBlendFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_blur: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    openBlurFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_body: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            // Shows the border sub-tool and rebinds the bar with a 30 dp maximum, narrower than
            // the 50 dp used at view creation and after a category change.
            case R.id.cv_border: {
                showSubTool(sub_tool_2);
                if (selectedLayoutIndex > -1)
                    initBorderSeekBar(30.0f);
            }
            break;

            // Brush and eraser each hide their own button and show the other one, so the visible
            // button always switches to the mode not in use. All three drawing sub-panels are
            // closed as well.
            case R.id.cv_brush: {
                mFreeDrawView.setBrushMode(true);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.cv_brush_size:
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;

            // Does nothing while the loader is showing, which keeps a second crop from starting
            // during the first. The inherited PrepareCropTask receives the current sticker.
            case R.id.cv_crop: {

                if (loading_indicator_view.getVisibility() != View.VISIBLE) {
                    sub_tool_opacity.setVisibility(View.INVISIBLE);
                    new StickerParentFragment.PrepareCropTask().execute(new Sticker[]{(DrawableSticker) stickerView.getCurrentSticker()});
                }
            }
            break;

            // Empties the selected cell, drops the selection, then removes its entry and renumbers
            // the rest. The entry is read before clearImageView wipes the tag.
            case R.id.cv_delete: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                DraggableImageView imageView = rootView.findViewById(selectedViewId);
                if (imageView != null) {
                    IconEntry item = (IconEntry) imageView.getTag(R.string.imageview_key);
                    if (item != null) {
                        // Renumbering changes the shared IconEntry objects themselves, so the tags
                        // on the remaining cells stay valid indexes into selectedImages.
                        clearImageView(imageView);
                        deselectAll();
                        removeImageItem(item);
                    }
                }
            }
            break;

            case R.id.cv_draw: {
                mFreeDrawView.startDrawing();
                showOnlyCategory(cont_category5);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneSaveVisible(false);
                }

            }
            break;

            case R.id.cv_draw_alpha: {
                ll_brushAlpha.setVisibility(View.VISIBLE);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_draw_clear: {
                mFreeDrawView.clearCanvas();
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                break;

            // Single-image crop uses the first image and writes to a fresh temp file, with 32 as
            // the code.
            case R.id.cv_edit_crop: {

                File cropFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

                startCrop(getActivity(),
                        Uri.fromFile(new File(((IconEntry) selectedImages.get(0)).getLabel())),
                        Uri.fromFile(cropFile), 32);

            }
            break;

            // Picks the input path and request code in one place: 30 for a non-sticker
            // DrawableSticker, 25 for the selected cell. If neither exists, it hides the loader
            // and stops without opening anything.
            case R.id.cv_edit_filter:
            case R.id.cv_filters: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                String filterPath;
                int requestCode;

                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker
                        && !((DrawableSticker) stickerView.getCurrentSticker()).getSource().equals("sticker")) {
                    filterPath = stickerView.getCurrentSticker().getSource();
                    requestCode = 30;
                } else {
                    ImageView editImageView = rootView.findViewById(selectedViewId);
                    if (editImageView == null || editImageView.getTag(R.string.imageview_key) == null) {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                        return;
                    }
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    filterPath = ((IconEntry) selectedImages.get(item.getResId())).getLabel();
                    requestCode = 25;
                }
                openFilterFragment(filterPath, requestCode);
            }
            break;

            // Loads the selected text sticker's text into the editor with the cursor at its end
            // and switches to EDIT_TEXT mode, so done updates this sticker instead of adding a new
            // one.
            case R.id.cv_edit_text: {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSelected.setText(textSticker.getText());
                    textSelected.setSelection(textSticker.getText().length());
                    textEditMode = StickerParentFragment.TextEditMode.EDIT_TEXT;
                    showTextEditor();
                }
            }
            break;

            case R.id.cv_eraser: {
                mFreeDrawView.setBrushMode(false);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_fit: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    openFitFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.cv_font: {
                showTextTool(text_tool_font);
                highlightToolButton(view);
            }
            break;

            // Passes the current selectedViewId to the task, which resolves it to a view, shows
            // the loader while it runs, and ignores empty cells. The rotate and vertical flip
            // branches work the same way.
            case R.id.cv_h_flip: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                FlipHorizontalTask task = new FlipHorizontalTask();
                task.execute(new Integer[]{selectedViewId});
            }
            break;

            case R.id.cv_layout: {
                showSubTool(sub_tool_1);
            }
            break;

            case R.id.cv_lightFX: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView editImageView = rootView.findViewById(selectedViewId);
                if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                    IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                    openLightFxFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    return;
                }
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }
            break;

            // Opacity is the only sub-tool this switch opens; each other image action hides
            // sub_tool_opacity first.
            case R.id.cv_opacity:
                sub_tool_opacity.setVisibility(View.VISIBLE);
                break;

            case R.id.cv_rotate: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                RotateTask task = new RotateTask();
                task.execute(new Integer[]{selectedViewId});
            }
            break;

            case R.id.cv_shadow_color: {
                showTextTool(text_tool_shadow_color);
                highlightToolButton(view);
            }
            break;

            // Hides the action bar while the sticker picker covers the screen; ib_sticker_close
            // shows it again.
            case R.id.cv_sticker:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideActionBar();
                }
                cont_stickers.setVisibility(View.VISIBLE);
                break;

            case R.id.cv_text:
                textEditMode = StickerParentFragment.TextEditMode.NEW_STICKER;
                showTextEditor();
                break;

            case R.id.cv_text_color: {
                showTextTool(text_tool_color);
                highlightToolButton(view);
            }
            break;

            case R.id.cv_text_config: {
                showTextTool(text_tool_text_config);
                highlightToolButton(view);
            }
            break;

            case R.id.cv_text_opacity: {
                showTextTool(text_tool_opacity);
                highlightToolButton(view);
            }
            break;

            case R.id.cv_texture: {
                showTextTool(text_tool_textures);
                highlightToolButton(view);
            }
            break;

            case R.id.cv_v_flip: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                FlipVerticalTask task = new FlipVerticalTask();
                task.execute(new Integer[]{selectedViewId});
            }
            break;

            case R.id.iv_draw_back:
            case R.id.ib_hide_text_tool: {
                handleBack();
            }
            break;

            case R.id.ib_sticker_close: {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }
                cont_stickers.setVisibility(View.GONE);
            }
            break;

            // Opens the purchase screen with code 2114; onActivityResult reads its value and from
            // extras.
            case R.id.ivWatermark: {
                Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "NoDialog");
                startActivityForResult(intent, 2114);
            }
            break;

            case R.id.iv_bg_back:
                showOnlyCategory(cont_category1);
                break;

            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                break;

            case R.id.iv_draw_undo:
                mFreeDrawView.undo();
                break;

            case R.id.iv_text_cancel: {
                textSelected.setText("");
                appUtils.hideKeyboard(getActivity(), textSelected);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }
                cont_text.setVisibility(View.GONE);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneSaveVisible(true);
                }
            }
            break;

            // Non-empty text either updates the current sticker or adds a new one, then opens the
            // font tool with the text panel in front and the save button hidden.
            case R.id.iv_text_done: {
                appUtils.hideKeyboard(getActivity(), textSelected);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showActionBar();
                }
                if (!textSelected.getText().toString().equals("")) {

                    if (textEditMode == StickerParentFragment.TextEditMode.EDIT_TEXT) {
                        updateTextSticker(textSelected.getText().toString(), StickerParentFragment.TextEditMode.EDIT_TEXT);
                    } else {
                        addTextSticker(textSelected.getText().toString());
                    }

                    showTextTool(text_tool_font);
                    cont_category3.setVisibility(View.VISIBLE);
                    cont_category2.setVisibility(View.INVISIBLE);
                    cont_category1.setVisibility(View.INVISIBLE);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setDoneSaveVisible(false);
                    }
                } else {
                    // In EDIT_TEXT mode an empty text is still passed to updateTextSticker. In
                    // NEW_STICKER mode it adds nothing.
                    if (textEditMode == StickerParentFragment.TextEditMode.EDIT_TEXT) {
                        updateTextSticker(textSelected.getText().toString(), StickerParentFragment.TextEditMode.EDIT_TEXT);
                    }
                }
                cont_text.setVisibility(View.GONE);
                highlightToolButton(cv_font);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Swaps a cell's image view for a new DraggableImageView that copies the old view's shape,
     * custom path, radius, overlap, border settings and click listener, then loads item's image
     * into it. Nothing happens if the old view has no parent.
     */
    public void replaceImageView(IconEntry item, DraggableImageView oldView, boolean scale) {

        ShapeContainer container = (ShapeContainer) oldView.getParent();
        if (container != null) {
            oldView.getImageMatrix();
            DraggableImageView imageView = new DraggableImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            // Keeping the old id lets imageViewIds, selectedViewId and later findViewById lookups
            // keep working after the swap.
            imageView.setId(oldView.getId());
            imageView.setShape(oldView.getShape());
            imageView.setCustomPathData(oldView.getCustomPathData().getPath(), oldView.getCustomPathData().getWidth(), oldView.getCustomPathData().getHeight());
            imageView.setRadius(oldView.getRadius());
            imageView.setOverlap(oldView.getOverlap());
            imageView.setBorderEnabled(oldView.getBorderEnabled());
            imageView.setOnClickListener(itemClickListener);
            imageView.setBorderSize(oldView.getBorderSize());
            imageView.setBorderColor(oldView.getBorderColor());
            imageView.setTag(R.string.imageview_key, item);
            setupImageViewListeners(imageView);

            Glide.with(this).load(item.getLabel())
                    .apply(requestOptions).into(imageView);

            // The old view is removed before the new one is added, so the container does not hold
            // two children with the same id at once.
            container.removeView(oldView);
            container.addView(imageView);

            container.invalidate();
        }

    }

    /**
     * Turns a cell into an empty slot: touch and drag off, placeholder image and no tag.
     * itemClickListener checks that missing tag to open the gallery instead of selecting the cell.
     */
    public void clearImageView(DraggableImageView item) {
        item.disableTouch();
        item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        item.setImageResource(R.drawable.no_image);
        item.setOnCustomLongClickListener(null);
        item.setOnDragListener(null);
        item.setTag(R.string.imageview_key, null);
    }

    /**
     * Removes the entry at item's resId index, then rewrites every remaining resId to its new
     * position. With entries 0, 1 and 2 and entry 1 removed, the old entry 2 becomes 1.
     */
    public void removeImageItem(IconEntry item) {
        selectedImages.remove(item.getResId());
        for (int i = 0; i < selectedImages.size(); i++) {
            ((IconEntry) selectedImages.get(i)).setResId(i);
        }
    }

    /**
     * Points the selected cell's entry at a new path, reloads the view and resizes the collage to
     * the new image's aspect ratio. The decoded bitmap is only read for width and height and then
     * recycled. A null path does nothing, and the selected view must carry a tag.
     */
    public void replaceSelectedImage(String imagePath) {
        if (imagePath != null) {
            ImageView view = rootView.findViewById(selectedViewId);
            IconEntry item = (IconEntry) view.getTag(R.string.imageview_key);
            ((IconEntry) selectedImages.get(item.getResId())).setLabel(imagePath);
            view.setTag(R.string.imageview_key, selectedImages.get(item.getResId()));
            Glide.with(getActivity()).load(imagePath).apply(requestOptions).into(view);
            Bitmap bitmap = BitmapUtils.getInstance().loadOrientedBitmap(imagePath);
            if (bitmap != null && !bitmap.isRecycled()) {
                // Worked example: a 4000 by 3000 photo gives a ratio of about 1.333, so the
                // collage is resized wider than tall.
                float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                resizeCollage(ratio);
                fl_dynamic.requestLayout();
                bitmap.recycle();
            }
        }
    }

    /**
     * Replaces the drawable and source in place when currentDrawableSticker is still the sticker
     * being handled. Otherwise the image is added as a new sticker.
     */
    public void updateStickerImage(String imagePath) {
        if (currentDrawableSticker != null && stickerView.getCurrentSticker() == currentDrawableSticker) {
            Drawable drawable = loadStickerDrawable(imagePath);
            currentDrawableSticker.setDrawable(drawable);
            currentDrawableSticker.setSource(imagePath);
            stickerView.replace(currentDrawableSticker);
            stickerView.invalidate();
        } else {
            addStickerImage(imagePath);
        }
    }

    /**
     * Replaces currentDrawableSticker with a new sticker built from imagePath, makes the new one
     * current, and shows the image tools for it.
     */
    public void replaceStickerImage(String imagePath) {
        Drawable drawable = loadStickerDrawable(imagePath);
        DrawableSticker drawableSticker = new DrawableSticker(drawable);
        drawableSticker.setSource(imagePath);
        stickerView.remove(currentDrawableSticker);
        stickerView.addSticker(drawableSticker, 1);
        currentDrawableSticker = drawableSticker;
        showOnlyCategory(cont_category2);
        showImageTools();
    }

    /**
     * Writes a picked image into the selected cell and does nothing while selectedViewId is 0. In
     * single-image mode it updates the existing entry and resizes the collage to the photo's
     * ratio. In grid mode a tagged cell has its entry's path replaced, while an empty cell gets a
     * new entry appended, and the cell is then made draggable.
     */
    public void setImageFromPath(String imagePath) {
        String path = imagePath.trim();
        if (path != null && selectedViewId != 0 && fl_dynamic != null) {
            if (isSingleImageMode) {
                ImageView view = rootView.findViewById(selectedViewId);
                IconEntry item = (IconEntry) view.getTag(R.string.imageview_key);
                ((IconEntry) selectedImages.get(item.getResId())).setLabel(path);
                view.setTag(R.string.imageview_key, selectedImages.get(item.getResId()));
                Glide.with(getActivity()).load(path).apply(requestOptions).into(view);
                // The oriented bitmap is decoded only to read its width-to-height ratio.
                Bitmap bitmap = BitmapUtils.getInstance().loadOrientedBitmap(imagePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    resizeCollage(ratio);
                    bitmap.recycle();
                }
            } else {
                DraggableImageView view = rootView.findViewById(selectedViewId);
                if (view != null) {
                    Glide.with(getActivity()).load(path).apply(requestOptions).into(view);
                    IconEntry item = null;
                    if (view.getTag(R.string.imageview_key) != null && selectedImages != null && selectedImages.size() > 0) {
                        item = (IconEntry) view.getTag(R.string.imageview_key);
                        ((IconEntry) selectedImages.get(item.getResId())).setLabel(path);
                        view.setTag(R.string.imageview_key, selectedImages.get(item.getResId()));
                    } else {
                        // Appending at index size gives the new entry a resId equal to its list
                        // position, which removeImageItem and every lookup rely on.
                        int pos = selectedImages.size();
                        item = new IconEntry(pos, path);
                        selectedImages.add(item);
                        view.setTag(R.string.imageview_key, selectedImages.get(pos));
                    }
                    setupImageViewListeners(view);
                }
            }
        }
    }


    /**
     * Handles taps on cells. An empty cell records its id and opens the gallery picker. A filled
     * cell is selected when the main toolbar is showing or it is not the current selection: the
     * accent border moves to it alone and the handles appear. Tapping the already selected cell
     * while its tools are showing deselects it.
     */
    public android.view.View.OnClickListener itemClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Switches to the cell tool set first, even for an empty cell, so the panel is ready
            // once the picked image arrives.
            showTouchTools();
            if (view.getTag(R.string.imageview_key) == null) {
                loading_indicator_view.setVisibility(View.VISIBLE);
                selectedViewId = view.getId();
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 24);
            } else {
                // Recording selectedViewId first matters because setImageFromPath and every edit
                // tool look the cell up by this id.
                if (cont_category1.getVisibility() == View.VISIBLE || selectedViewId != view.getId()) {
                    selectedViewId = view.getId();
                    cont_category1.setVisibility(View.INVISIBLE);
                    cont_category2.setVisibility(View.VISIBLE);
                    setResizeViewsVisible(selectedLayoutIndex, true);
                    if (view instanceof DraggableImageView) {
                        if (imageViewIds.size() != 0) {
                            for (int i = 0; i < imageViewIds.size(); i++) {
                                DraggableImageView draggableImageView = rootView.findViewById((Integer) imageViewIds.get(i));
                                draggableImageView.setBorderEnabled(false);
                                draggableImageView.invalidate();
                            }
                        }
                        ((DraggableImageView) view).setBorderEnabled(true);
                        view.invalidate();
                    }
                } else {
                    deselectAll();
                }
            }
        }
    };

    /**
     * Gives fl_collage a logical size equal to ratio fitted into 1000 by 1000, then scales it so
     * it appears at ratio fitted into the measured view size. collageViewWidth and
     * collageViewHeight must already be measured, which is why the first call happens inside the
     * global layout listener.
     */
    public void resizeCollage(float ratio) {
        float viewRatio;
        Point prevDimention = ImageLayoutUtils.scaleToFit(ratio, new Point(collageViewWidth, collageViewHeight));
        Point newDimention = ImageLayoutUtils.scaleToFit(ratio, new Point(1000, 1000));
        collageWidth = newDimention.x;
        collageHeight = newDimention.y;
        fl_collage.getLayoutParams().height = collageHeight;
        fl_collage.getLayoutParams().width = collageWidth;
        // Each axis is scaled by on-screen size over logical size. For example, a logical 1000 by
        // 750 shown at 720 by 540 gives 0.72 on both axes.
        viewRatio = (float) prevDimention.x / (float) newDimention.x;
        fl_collage.setScaleX(viewRatio);
        viewRatio = (float) prevDimention.y / (float) newDimention.y;
        fl_collage.setScaleY(viewRatio);
        fl_collage.requestLayout();
        // The badge is rebuilt for the new collageWidth but kept GONE on screen; it is only drawn
        // into the exported bitmap.
        if (!AppUtils.isPremium(getActivity()) && showWatermark) {
            float scaleFactor = 1.0f;
            watermarkBitmap = BitmapUtils.createAppBadge(getActivity(), collageWidth, scaleFactor);
            ivWatermark.setImageBitmap(watermarkBitmap);
            ivWatermark.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the one-row horizontal colour list for backgrounds from the backgroundColors array
     * resource.
     */
    public void initBgColorList() {
        rv_bg_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter colorListAdapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN, getResources().getIntArray(R.array.backgroundColors), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object dataModel) {
                int color = (int) dataModel;
                // The image is cleared first because a texture or picked background image would
                // otherwise cover the new colour.
                clg_bg.setImageBitmap(null);
                clg_bg.setBackgroundColor(color);
            }
        });
        rv_bg_color.setAdapter(colorListAdapter);
    }

    /**
     * In single-image mode the lone view stays selected. In grid mode the selection becomes 0, the
     * handles hide and every cell border is turned off. In both cases the main toolbar returns and
     * the save button is shown.
     */
    public void deselectAll() {
        if (isSingleImageMode) {
            selectedViewId = singleImageViewId;
        } else {
            selectedViewId = 0;
            setResizeViewsVisible(selectedLayoutIndex, false);
            if (imageViewIds != null && imageViewIds.size() != 0) {
                for (int i = 0; i < imageViewIds.size(); i++) {
                    DraggableImageView view = rootView.findViewById((Integer) imageViewIds.get(i));
                    view.setBorderEnabled(false);
                    view.invalidate();
                }
            }
        }
        cont_category1.setVisibility(View.VISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneSaveVisible(true);
        }
    }

    /**
     * Writes the bitmap to a new temp file, asks the media scanner to index it, and returns its
     * path, or null when no file could be created. The flip and rotate tasks call this on their
     * background thread and store the returned path in the cell's entry.
     */
    @Override
    public String saveTempBitmap(Bitmap bitmap) {
        File imageFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        if (imageFile != null) {
            FileUtils.saveBitmap(imageFile, bitmap);
            FileUtils.scanFile(getActivity(), imageFile);
        }
        return imageFile != null ? imageFile.getPath() : null;
    }

    /**
     * Brush alpha ranges from 40 to 255 and starts fully opaque.
     */
    public void initBrushAlpha() {
        sb_brush_alpha.setOnSeekBarChangeListener(brushAlphaListener);
        sb_brush_alpha.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_alpha.setRange(40, 255, 0.0f);
        sb_brush_alpha.setProgress(255);
    }

    /**
     * Brush size ranges from 5 to 150 and starts at the smallest size.
     */
    public void initBrushSize() {
        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_size.setRange(5, 150, 0.0f);
        sb_brush_size.setProgress(5);
    }

    /**
     * Builds FRAME-type layouts by absolute placement. Each item's getPosition gives the design
     * size its numbers are measured in, so widthRatio and heightRatio scale design units to
     * collage pixels. getScaleX and getScaleY become the width and height, and getRotation and
     * getAlpha become the x and y offsets. For example, collageWidth 1000, position.x 500 and
     * getScaleX 240 give widthRatio 2 and a width of 480.
     */
    public void buildFrameViews(FrameLayout layout, ArrayList<ItemInfo> itemList) {

        for (int i = 0; i < itemList.size(); i++) {

            int id = itemList.get(i).getItemId();

            float widthRatio = (float) collageWidth / itemList.get(i).getPosition().x;
            float heightRatio = (float) collageHeight / itemList.get(i).getPosition().y;
            int width = Math.round(itemList.get(i).getScaleX() * widthRatio);
            int height = Math.round(itemList.get(i).getScaleY() * heightRatio);
            float offsetX = itemList.get(i).getRotation() * widthRatio;
            float offsetY = itemList.get(i).getAlpha() * heightRatio;

            ShapeContainer container = new ShapeContainer(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            container.setTag("frame");
            container.setLayoutParams(params);
            container.setId(id);
            container.setX(offsetX);
            container.setY(offsetY);
            container.setBackgroundResource(R.color.transparent);

            ItemInfo.Padding padding = new ItemInfo.Padding(width, height, borderProgress);

            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    padding.getStartMargin(), getResources().getDisplayMetrics());

            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    padding.getEndMargin(), getResources().getDisplayMetrics());

            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    padding.getTopMargin(), getResources().getDisplayMetrics());

            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    padding.getBottomMargin(), getResources().getDisplayMetrics());

            container.setPadding(left, top, right, bottom);


            ArrayList<ItemInfo.ViewItem> children = itemList.get(i).getItems();

            for (int j = 0; j < children.size(); j++) {

                // Only IMAGE_VIEW children create views. The container is attached to the layout
                // and its id recorded only inside this branch.
                if (children.get(j).getViewType() == ItemInfo.ViewType.IMAGE_VIEW) {
                    DraggableImageView imageView = new DraggableImageView(getActivity());

                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params1.gravity = Gravity.CENTER;

                    imageView.setLayoutParams(params1);
                    imageView.setId(children.get(j).getViewId());

                    int resourceId = children.get(j).getResourceId();

                    imageView.setShape(resourceId);
                    imageView.setBackgroundResource(R.color.transparent);

                    if (children.get(j).getLabel() != null && !children.get(j).getLabel().isEmpty()) {
                        // The custom path is given in design units. Dividing by the ratio recovers
                        // the design size, for example 480 / 2 = 240.
                        imageView.setCustomPathData(PathParser.createPathFromPathData(children.get(j).getLabel()), width / widthRatio, height / heightRatio);
                    }
                    imageView.setBorderSize(30);
                    imageView.setBorderColor(getResources().getColor(R.color.colorAccent));

                    // Images are matched to frames by order: frame i shows entry i. Frames beyond
                    // the image count start empty.
                    if (selectedImages.size() != 0 && i < selectedImages.size() && selectedImages.get(i) != null
                            && ((IconEntry) selectedImages.get(i)).getLabel() != null) {
                        Glide.with(getActivity()).load(((IconEntry) selectedImages.get(i)).getLabel())
                                .apply(requestOptions).into(imageView);
                        imageView.setTag(R.string.imageview_key, selectedImages.get(i));
                        setupImageViewListeners(imageView);
                    } else {
                        clearImageView(imageView);
                    }

                    imageView.setOnClickListener(itemClickListener);

                    container.addView(imageView);
                    imageViewIds.add(imageView.getId());
                    layout.addView(container);
                    frameViewIds.add(container.getId());
                }
            }
        }
    }

    /**
     * Builds CONSTRAINT-type cells. Each container connects its four edges to the parent where the
     * bound is 0, and otherwise to the guideline id stored in the bound, using the Insets value as
     * the side of that anchor. The current padding fields give the border.
     */
    public void buildConstraintViews(ConstraintLayout constraintLayout, ConstraintSet constraintSet, ArrayList<ItemInfo> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            ArrayList<ItemInfo.ViewItem> children = itemList.get(i).getItems();
            int id = itemList.get(i).getItemId();
            ItemInfo.Bounds bounds = itemList.get(i).getBounds();
            ItemInfo.Insets insets = itemList.get(i).getInsets();
            ShapeContainer container = new ShapeContainer(getActivity());
            container.setLayoutParams(new ConstraintLayout.LayoutParams(0, 0));
            container.setId(id);
            container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            container.setTag("constraint");
            for (int j = 0; j < children.size(); j++) {
                if (children.get(j).getViewType() == ItemInfo.ViewType.IMAGE_VIEW) {
                    DraggableImageView imageView = new DraggableImageView(getActivity());

                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params1.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params1);
                    imageView.setId(children.get(j).getViewId());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBorderSize(30);
                    imageView.setBorderColor(getResources().getColor(R.color.colorAccent));

                    if (selectedImages.size() != 0 && i < selectedImages.size() && selectedImages.get(i) != null
                            && ((IconEntry) selectedImages.get(i)).getLabel() != null) {
                        Glide.with(getActivity()).load(((IconEntry) selectedImages.get(i)).getLabel())
                                .apply(requestOptions).into(imageView);
                        imageView.setTag(R.string.imageview_key, selectedImages.get(i));
                        setupImageViewListeners(imageView);
                    } else {
                        clearImageView(imageView);
                    }

                    imageView.setOnClickListener(itemClickListener);

                    container.addView(imageView);
                    imageViewIds.add(imageView.getId());
                    constraintLayout.addView(container);
                    frameViewIds.add(container.getId());
                }
            }

            // Connections are only recorded in constraintSet here; buildLayout applies the set
            // once all guidelines and cells are children.
            constraintSet.connect(container.getId(), ConstraintSet.START, bounds.getOffsetX() == 0 ? ConstraintSet.PARENT_ID : bounds.getOffsetX(), insets.getLeft(), 0);

            constraintSet.connect(container.getId(), ConstraintSet.TOP, bounds.getOffsetY() == 0 ? ConstraintSet.PARENT_ID : bounds.getOffsetY(), insets.getTop(), 0);

            constraintSet.connect(container.getId(), ConstraintSet.BOTTOM, bounds.getExtentY() == 0 ? ConstraintSet.PARENT_ID : bounds.getExtentY(), insets.getBottom(), 0);

            constraintSet.connect(container.getId(), ConstraintSet.END, bounds.getExtentX() == 0 ? ConstraintSet.PARENT_ID : bounds.getExtentX(), insets.getRight(), 0);

            // A size of 0 is MATCH_CONSTRAINT, so each cell's size comes entirely from its four
            // connections and matches the 0 by 0 layout params set above.
            constraintSet.constrainWidth(container.getId(), 0);
            constraintSet.constrainHeight(container.getId(), 0);

        }
    }

    /**
     * Adds one Guideline per spec at its percent position and stores the view back into the spec.
     * The guideline id is also the value that frame bounds use to anchor to it.
     */
    public void buildGuidelines(ConstraintLayout constraintLayout, ConstraintSet constraintSet, ArrayList<SceneLayout.GuidelineSpec> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            int id = itemList.get(i).getGuideId();
            Guideline guideline = new Guideline(getActivity());
            guideline.setId(id);
            // The tag holds the spec's frame id, the container that setResizeViewsVisible
            // positions this guideline's handle against.
            guideline.setTag(itemList.get(i).getFrameId());
            constraintLayout.addView(guideline);
            constraintSet.setGuidelinePercent(id, itemList.get(i).getPercent());

            switch (itemList.get(i).getOrientation()) {
                case VERTICAL:
                    // Orientation 1 and 0 are ConstraintSet.VERTICAL and ConstraintSet.HORIZONTAL.
                    constraintSet.create(id, 1);
                    break;
                case HORIZONTAL:
                    constraintSet.create(id, 0);
                    break;
                default:
                    break;
            }
            itemList.get(i).setGuideline(guideline);
        }
    }

    /**
     * Makes a filled cell interactive: touch on, CENTER_CROP scaling, a long press that starts a
     * platform drag, and a drop handler for image data. clearImageView removes the long-press and
     * drag listeners again.
     */
    public void setupImageViewListeners(DraggableImageView imageView) {

        imageView.enableTouch();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setOnCustomLongClickListener(new DraggableImageView.LongClickListener() {
            @Override
            public void onLongClick(View view) {
                String tag = "";
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The clip data is empty; the dragged view is passed as the drag's local state.
                view.startDrag(ClipData.newPlainText(tag, ""), shadowBuilder, view, 0);
            }
        });
        imageView.setOnDragListener(new DragAndDropListener(getActivity(), requestOptions, DragAndDropListener.ContentType.IMAGE_DATA, 0.5f, 255.0f));
    }

    /**
     * Creates a temp file and passes its absolute path with the input path to the sub-screen
     * opened through MainActivity. openBlendFragment, openBlurFragment, openFitFragment and
     * openLightFxFragment use the same steps.
     */
    public void openAdjustFragment(String imagePath, int requestCode) {
        File tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

        ((MainActivity) getActivity()).openSubActivityForResult(AdjustFrag.class.getName(),
                AdjustFrag.createArguments(imagePath, tempFile.getAbsolutePath()), requestCode);
    }

    public void openBlendFragment(String imagePath, int requestCode) {
        File tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

        ((MainActivity) getActivity()).openSubActivityForResult(BlendFragment.class.getName(),
                BlendFragment.createArguments(imagePath, tempFile.getAbsolutePath()), requestCode);
    }

    public void openBlurFragment(String imagePath, int requestCode) {
        File tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

        ((MainActivity) getActivity()).openSubActivityForResult(BlurFragment.class.getName(),
                BlurFragment.newArguments(imagePath, tempFile.getAbsolutePath()), requestCode);
    }

    /**
     * Unlike the other launchers, this passes only the input path, under the SELECTED_IMAGES key,
     * and creates no temp file.
     */
    public void openFilterFragment(String imagePath, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("SELECTED_IMAGES", imagePath);
        ((MainActivity) getActivity()).openSubActivityForResult(FilterFragment.class.getName(), extras, requestCode);
    }

    public void openFitFragment(String imagePath, int requestCode) {
        File tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

        ((MainActivity) getActivity()).openSubActivityForResult(FitFragment.class.getName(),
                FitFragment.createArguments(imagePath, tempFile.getAbsolutePath()), requestCode);
    }

    public void openLightFxFragment(String imagePath, int requestCode) {
        File tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");

        ((MainActivity) getActivity()).openSubActivityForResult(LightFXFragment.class.getName(),
                LightFXFragment.createArguments(imagePath, tempFile.getAbsolutePath()), requestCode);
    }

    /**
     * Loads a picked background image into clg_bg, replacing any texture image, with the shared
     * 1000 by 1000 cap.
     */
    public void loadBackgroundImage(String imagePath) {
        Glide.with(getActivity()).load(imagePath).apply(requestOptions).into(clg_bg);
    }

    /**
     * Adding a sticker or tapping empty sticker space returns to the main toolbar. A single or
     * double tap on a sticker selects it through onStickerSelected. The remaining callbacks are
     * empty.
     */
    public void setupStickerListener() {
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                showMainCategory();
            }

            @Override
            public void onStickerBlankTouched() {
                showMainCategory();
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
     * Adds a new sticker and stores the file path as its source, which is what later marks it as
     * an image sticker rather than a panel sticker.
     */
    public void addStickerImage(String imagePath) {
        Drawable drawable = loadStickerDrawable(imagePath);
        DrawableSticker drawableSticker = new DrawableSticker(drawable);
        drawableSticker.setSource(imagePath);
        stickerView.addSticker(drawableSticker);
    }

    /**
     * Rebuilds fl_dynamic from layout position, clearing both id lists first. For CONSTRAINT
     * layouts it adds guidelines, groups frames per guideline, adds cells, applies the set, then
     * adds one hidden ResizeHandleView per created guideline. FRAME layouts get absolutely placed
     * cells and no handles. Both kinds replace fl_dynamic's click handler with one that deselects.
     */
    public void buildLayout(int position) {

        fl_dynamic.removeAllViews();
        fl_dynamic.setBackgroundResource(R.color.transparent);

        imageViewIds.clear();
        frameViewIds.clear();

        if (((SceneLayout) layoutList.get(position)).getLayoutType() == SceneLayout.LayoutType.CONSTRAINT) {
            ConstraintLayout constraintLayout = new ConstraintLayout(getActivity());
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning an empty layout gives a blank set that buildGuidelines and
            // buildConstraintViews then fill.
            constraintSet.clone(constraintLayout);

            if (((SceneLayout) layoutList.get(position)).getGuidelines() != null && ((SceneLayout) layoutList.get(position)).getGuidelines().size() != 0) {
                buildGuidelines(constraintLayout, constraintSet, ((SceneLayout) layoutList.get(position)).getGuidelines());

                // Grouping is redone on every build because the same SceneLayout objects from the
                // static lists are reused across builds.
                collectChildIds(((SceneLayout) layoutList.get(position)));
            }
            if (((SceneLayout) layoutList.get(position)).getFrames() != null) {
                buildConstraintViews(constraintLayout, constraintSet, ((SceneLayout) layoutList.get(position)).getFrames());
            }
            // The set is applied only after every guideline and container is a child, so all ids
            // it references exist in the layout.
            constraintSet.applyTo(constraintLayout);

            for (int i = 0; i < ((SceneLayout) layoutList.get(position)).getGuidelines().size(); i++) {

                ResizeHandleView resizeHandleView = new ResizeHandleView(getActivity());

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.resize_selector),
                        getResources().getDimensionPixelOffset(R.dimen.resize_selector));

                resizeHandleView.setBackgroundResource(R.drawable.ic_resize_selector);
                resizeHandleView.setLayoutParams(params);

                GuidelineTouchListeners listeners = new GuidelineTouchListeners(((SceneLayout) layoutList.get(position)).getGuidelines());

                // Handles are created only for specs whose Guideline view buildGuidelines stored.
                if (((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(position)).getGuidelines().get(i)).getGuideline() != null) {
                    resizeHandleView.setTag(((SceneLayout) layoutList.get(position)).getGuidelines().get(i));
                    constraintLayout.addView(resizeHandleView);
                    ((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(position)).getGuidelines().get(i)).setConstraintRef(resizeHandleView);
                    resizeHandleView.setVisibility(View.GONE);

                    float percent = ((ConstraintLayout.LayoutParams) ((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(
                            position)).getGuidelines().get(i)).getGuideline().getLayoutParams()).guidePercent;

                    switch (((SceneLayout.GuidelineSpec) ((SceneLayout) layoutList.get(position)).getGuidelines().get(i)).getOrientation()) {
                        case VERTICAL:
                            // Centres the handle on the guideline. For example, collageWidth 1000,
                            // percent 0.5 and a 60 px handle give x = 500 - 30 = 470.
                            resizeHandleView.setX(collageWidth * percent - getResources().getDimensionPixelOffset(R.dimen.resize_selector) / 2);

                            resizeHandleView.setOnTouchListener(listeners.verticalTouchListener);
                            break;
                        case HORIZONTAL:
                            resizeHandleView.setOnTouchListener(listeners.horizontalTouchListener);

                            // The same centring applies on the y axis, using collageHeight.
                            resizeHandleView.setY(collageHeight * percent - getResources().getDimensionPixelOffset(R.dimen.resize_selector) / 2);
                            break;
                        default:
                            break;
                    }
                }
            }
            fl_dynamic.addView(constraintLayout);
            // setResizeViewsVisible reads container positions and sizes, which are only valid
            // after layout, so the call is posted 500 ms later. It also commits position as
            // selectedLayoutIndex at that moment.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setResizeViewsVisible((selectedLayoutIndex = position), false);

                }
            }, 500);

            // Tapping empty collage space hides the handles and clears the cell selection.
            fl_dynamic.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResizeViewsVisible(selectedLayoutIndex, false);
                    deselectAll();

                }
            });
        } else if (((SceneLayout) layoutList.get(position)).getLayoutType() == SceneLayout.LayoutType.FRAME) {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundResource(R.color.transparent);
            if (((SceneLayout) layoutList.get(position)).getFrames() != null) {
                buildFrameViews(frameLayout, ((SceneLayout) layoutList.get(position)).getFrames());
            }
            fl_dynamic.addView(frameLayout);

            // FRAME layouts have no handles, so a tap on empty space only deselects.
            fl_dynamic.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deselectAll();

                }
            });
        }

    }

    /**
     * Resets panels and cell selection, syncs both opacity bars to the sticker, then opens the
     * tools that fit its kind. Drawable stickers show cont_category2 and text stickers show
     * cont_category3 with the save button hidden. A null sticker only resets the panels.
     */
    public void onStickerSelected(Sticker sticker) {
        showMainCategory();
        deselectAll();
        if (sticker != null) {
            sb_drawable_opacity.setProgress(sticker.getOpacity());
            sb_text_opacity.setProgress(sticker.getOpacity());

            if (sticker instanceof DrawableSticker) {
                currentDrawableSticker = (DrawableSticker) sticker;
                cont_category2.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
                // A source equal to the literal sticker gets the reduced sticker tool set. Any
                // other source, such as the file path addStickerImage stores, gets the image
                // tools.
                if (sticker.getSource().equals("sticker")) {
                    showStickerTools();
                } else {
                    showImageTools();
                }
            } else if (sticker instanceof TextSticker) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDoneSaveVisible(false);
                }
                cont_category3.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void alignCenter() {
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        updateTextSticker("", StickerParentFragment.TextEditMode.ALIGNMENT);
    }

    /**
     * Asks the current option page to refresh its adapter; onActivityResult calls this after a
     * purchase.
     */
    public void refreshOptionFragment() {
        if (optionPagerAdapter.getPage(selectedTabIndex) != null) {
            if (optionPagerAdapter.getPage(selectedTabIndex) instanceof CollageOptionItemFragment) {
                ((CollageOptionItemFragment) optionPagerAdapter.getPage(selectedTabIndex)).refreshAdapter();
            }
        }
    }

    public void alignLeft() {
        textAlignment = Layout.Alignment.ALIGN_NORMAL;
        updateTextSticker("", StickerParentFragment.TextEditMode.ALIGNMENT);
    }

    /**
     * Focuses the text field, opens the keyboard and hides the action bar while the text editor is
     * shown.
     */
    public void showTextEditor() {
        textSelected.requestFocus();
        appUtils.showKeyboard(getActivity(), textSelected);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideActionBar();
        }
        cont_text.setVisibility(View.VISIBLE);
    }

    /**
     * Only code 2114 is handled here, and null data returns early. A watchAds result from
     * Watermark hides the watermark, and one from Collage calls applySelection on the current
     * option page. A purchase result does the same only if AppUtils.isPremium now reports true,
     * and it also refreshes the page and hides the watermark whatever the source.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2114) {
            if (data == null) {
                return;
            }
            Bundle args = data.getExtras();
            String value = args.getString("value");
            String source = args.getString("from");

            if (value.equals("watchAds")) {
                if (source.equals("Watermark")) {
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                }
                if (source.equals("Collage")) {
                    if (optionPagerAdapter.getPage(selectedTabIndex) != null) {
                        if (optionPagerAdapter.getPage(selectedTabIndex) instanceof CollageOptionItemFragment) {
                            ((CollageOptionItemFragment) optionPagerAdapter.getPage(selectedTabIndex)).applySelection();
                        }
                    }
                }

            }
            if (value.equals("purchase")) {
                if (AppUtils.isPremium(getActivity())) {
                    refreshOptionFragment();
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                    if (source.equals("Collage")) {
                        if (optionPagerAdapter.getPage(selectedTabIndex) != null) {
                            if (optionPagerAdapter.getPage(selectedTabIndex) instanceof CollageOptionItemFragment) {
                                ((CollageOptionItemFragment) optionPagerAdapter.getPage(selectedTabIndex)).applySelection();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the highlight from all three align buttons before tinting the tapped one, so exactly
     * one is highlighted; view must be an ImageButton.
     */
    private void highlightAlignButton(View view) {
        btn_right_align.setColorFilter(null);
        btn_centre_align.setColorFilter(null);
        btn_left_align.setColorFilter(null);
        ((ImageButton) view).setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    public void alignRight() {
        textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        updateTextSticker("", StickerParentFragment.TextEditMode.ALIGNMENT);
    }

    /**
     * Tool set for an image sticker: adjust, crop, filters and opacity. Flips, rotate and delete
     * are hidden because those branches act on the cell in selectedViewId.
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

    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * ButterKnife routes every listed id here. A new tool needs its id in this list as well as a
     * case in handleClick.
     */
    @OnClick({R.id.c2_sub_tools, R.id.cont_category1, R.id.cont_category3, R.id.iv_text_cancel,
            R.id.iv_text_done, R.id.cv_sticker, R.id.cv_draw, R.id.cv_text, R.id.ib_sticker_close,
            R.id.iv_bg_back, R.id.cv_add, R.id.cv_edit_crop, R.id.cv_crop, R.id.btn_right_align,
            R.id.btn_left_align, R.id.btn_centre_align, R.id.cv_lightFX, R.id.cont_collage,
            R.id.cv_bg_image, R.id.cv_bg_color, R.id.cv_bg_texture, R.id.cv_blend, R.id.cv_body,
            R.id.cv_fit, R.id.cv_blur, R.id.cv_edit_text, R.id.ib_hide_text_tool, R.id.cv_opacity,
            R.id.iv_draw_undo, R.id.iv_draw_redo, R.id.cv_draw_alpha, R.id.cv_brush_size,
            R.id.cv_draw_color, R.id.cv_brush, R.id.cv_eraser, R.id.iv_draw_back, R.id.cv_draw_clear,
            R.id.cv_font, R.id.cv_text_config, R.id.cv_aligment, R.id.cv_text_color,
            R.id.cv_shadow_color, R.id.cv_text_opacity, R.id.cv_texture, R.id.cv_adjust,
            R.id.cv_edit_adjust, R.id.cv_edit_filter, R.id.cv_layout, R.id.cv_background,
            R.id.cv_border, R.id.cont_category2, R.id.cv_filters, R.id.cv_v_flip, R.id.cv_h_flip,
            R.id.cv_rotate, R.id.cv_delete, R.id.ivWatermark})
    void onClick(View view) {
        handleClick(view);
    }

    /**
     * Returns to the main toolbar, closes the text editor, shows the save button and clears any
     * typed text.
     */
    public void showMainCategory() {
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category1.setVisibility(View.VISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        stickerView.setConstrained(false);
        cont_text.setVisibility(View.GONE);
        stickerView.setConstrained(true);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneSaveVisible(true);
        }
        textSelected.setText("");
    }

    /**
     * Tool set for a panel sticker: only opacity stays visible.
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
     * Tool set for a grid cell: adjust, filters, flips, rotate and delete. Crop is hidden because
     * its branch acts on the current sticker.
     */
    public void showTouchTools() {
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
     * Composes the export in layer order: background capture, then each ShapeContainer at its x
     * and y or the lone ImageView at the origin, then stickers, then freehand drawing, then the
     * watermark. The background capture sets the output size and coordinate space. It returns null
     * when that capture is missing or empty, and each intermediate capture is recycled after
     * drawing.
     */
    public Bitmap renderCollageBitmap() {
        Bitmap bitmap = captureView(clg_bg);

        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            Bitmap fgOverlap = null;
            View oneView = fl_dynamic.getChildAt(0);

            // Grid layouts put a FrameLayout or ConstraintLayout into fl_dynamic, while
            // single-image mode puts an ImageView there, so both shapes are handled.
            if (oneView instanceof ViewGroup) {
                ViewGroup layoutGroup = (ViewGroup) fl_dynamic.getChildAt(0);
                for (int i = 0; i < layoutGroup.getChildCount(); i++) {
                    if (layoutGroup.getChildAt(i) instanceof ShapeContainer) {
                        ShapeContainer oView = (ShapeContainer) layoutGroup.getChildAt(i);
                        fgOverlap = captureView(oView);
                        if (fgOverlap != null && fgOverlap.getWidth() > 0 && fgOverlap.getHeight() > 0) {
                            // Captures do not include a container's position, so its x and y place
                            // it. Guidelines and handles are skipped because only ShapeContainer
                            // children are drawn.
                            canvas.drawBitmap(fgOverlap, oView.getX(), oView.getY(), null);
                        }

                        if (fgOverlap != null && !fgOverlap.isRecycled())
                            fgOverlap.recycle();
                    }
                }
            } else if (oneView instanceof ImageView) {
                ImageView oneImg = (ImageView) fl_dynamic.getChildAt(0);
                fgOverlap = captureView(oneImg);
                if (fgOverlap != null && fgOverlap.getWidth() > 0 && fgOverlap.getHeight() > 0) {
                    canvas.drawBitmap(fgOverlap, 0, 0, null);
                }

                if (fgOverlap != null && !fgOverlap.isRecycled())
                    fgOverlap.recycle();
            }

            Bitmap canvas3 = stickerView.createBitmap();
            Bitmap canvas4 = captureView(mFreeDrawView);

            if (canvas3 != null && canvas3.getWidth() > 0 && canvas3.getHeight() > 0) {
                canvas.drawBitmap(canvas3, 0, 0, null);
            }

            if (canvas4 != null && canvas4.getWidth() > 0 && canvas4.getHeight() > 0) {
                canvas.drawBitmap(canvas4, 0, 0, null);
            }

            if (!AppUtils.isPremium(getActivity()) && showWatermark) {
                bitmap = BitmapUtils.addWatermark(getActivity(), bitmap, watermarkBitmap);
            }

            if (canvas3 != null && !canvas3.isRecycled())
                canvas3.recycle();

            if (canvas4 != null && !canvas4.isRecycled())
                canvas4.recycle();
            return bitmap;
        }
        return null;

    }

    /**
     * Hides all five panels, then shows the one passed in.
     */
    public void showOnlyCategory(View view) {
        cont_category1.setVisibility(View.INVISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the four sub-tools, then shows the one passed in.
     */
    public void showSubTool(View view) {
        sub_tool_1.setVisibility(View.INVISIBLE);
        sub_tool_2.setVisibility(View.INVISIBLE);
        sub_tool_3.setVisibility(View.INVISIBLE);
        sub_tool_4.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the text panel forward and shows exactly one of its seven sub-tools.
     */
    public void showTextTool(View view) {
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

    public Bitmap captureView(View view) {
        return BitmapUtils.getInstance().viewToBitmap(view);
    }

    /**
     * Decodes the file with orientation applied and scaled for a 1000 by 1000 request, then wraps
     * a mutable copy in a drawable for the sticker.
     */
    public Drawable loadStickerDrawable(String filePath) {
        int reqWidth = 1000;
        int reqHeight = 1000;
        Bitmap bitmap = BitmapUtils.getInstance().decodeScaledOriented(filePath, reqWidth, reqHeight);
        // The drawable owns the copy, so recycling the decoded original right after does not
        // affect the sticker.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap.copy(bitmap.getConfig(), true));
        bitmap.recycle();
        return drawable;
    }

    /**
     * Passing true highlights the colour tab and false the texture tab; the other tab is reset to
     * the primary text colour.
     */
    public void highlightBgTab(boolean highlight) {
        if (highlight) {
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
     * Resets all seven text-tool buttons, then highlights the tapped one. A new button needs its
     * own case and a higher loop bound.
     */
    public void highlightToolButton(View view) {
        ViewGroup viewGroup = null;
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    viewGroup = cv_font;
                    break;

                case 1:
                    viewGroup = cv_text_opacity;
                    break;

                case 2:
                    viewGroup = cv_aligment;
                    break;

                case 3:
                    viewGroup = cv_text_color;
                    break;

                case 4:
                    viewGroup = cv_texture;
                    break;

                case 5:
                    viewGroup = cv_shadow_color;
                    break;

                case 6:
                    viewGroup = rootView.findViewById(R.id.cv_text_config);
                    break;

                default:
                    viewGroup = cv_font;
                    break;
            }
            for (int c = 0; c < viewGroup.getChildCount(); c++) {
                if (viewGroup.getChildAt(c) instanceof ImageView) {
                    ((ImageView) viewGroup.getChildAt(c)).setColorFilter(null);
                } else if (viewGroup.getChildAt(c) instanceof TextView) {
                    ((TextView) viewGroup.getChildAt(c)).setTextColor(getResources().getColor(R.color.textPrimary));
                }
            }

        }
        // Only a RelativeLayout gets the accent; each button passed from handleClick is expected
        // to be one.
        if (view instanceof RelativeLayout) {
            ViewGroup baseLayout = (RelativeLayout) view;
            for (int j = 0; j < baseLayout.getChildCount(); j++) {
                if (baseLayout.getChildAt(j) instanceof ImageView) {
                    ((ImageView) baseLayout.getChildAt(j)).setColorFilter(getResources().getColor(R.color.colorAccent));
                } else if (baseLayout.getChildAt(j) instanceof TextView) {
                    ((TextView) baseLayout.getChildAt(j)).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        }
    }

    /**
     * Reads the collage position and the picked paths from the arguments, numbering entries 0 to
     * n-1 so each resId matches its list index, and decides single-image mode from the count. It
     * also creates the shared Glide options, handlers and singletons. getArguments must not be
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collagePosition = getArguments().getInt("pos");
        ArrayList<String> tmpArray = getArguments().getStringArrayList("SELECTED_IMAGES");
        if (tmpArray != null && tmpArray.size() > 0) {
            for (int i = 0; i < tmpArray.size(); i++) {
                IconEntry item = new IconEntry(i, tmpArray.get(i));
                selectedImages.add(item);
            }
        }
        // Exactly one path means single-image mode; zero or several paths build a grid.
        isSingleImageMode = selectedImages != null && selectedImages.size() == 1;
        appUtils = AppUtils.getInstance();
        mainHandler = new Handler();
        RequestOptions options = new RequestOptions();
        requestOptions = (RequestOptions) ((RequestOptions) options.override(1000, 1000)).placeholder(R.color.tumblr_red);
        appSettings = AnimationHelper.getInstance();
        delayHandler = new Handler();
        imageProcessor = BitmapUtils.getInstance();
        collageOptions = MirrorConfig.getInstance();
        // Show watermark logic
        if (!AppUtils.isPremium(getActivity())) {
            showWatermark = true;
        } else {
            showWatermark = false;
        }
        showWatermark = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views and initialises every panel, then defers building the collage to the first
        // layout pass of fl_collage, when its on-screen size is known.
        final View rootView = inflater.inflate(R.layout.fragment_collage, container, false);
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBar();
            ((MainActivity) getActivity()).setTitleText(getResources().getString(R.string.collage_title));
            ((MainActivity) getActivity()).setDoneSaveVisible(true);
        }
        helper = new PointHolder();
        initBgColorList();
        initBackgroundList();
        initOptionTabs(rootView);
        initBorderSeekBar(50.0f);
        setupTextTools();
        setupTabs(rootView);
        setupDrawableOpacity();
        setupStickerListener();


        fl_collage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that setup runs only on the first layout pass, even though
                // global layout fires repeatedly.
                fl_collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                collageViewHeight = fl_collage.getHeight();
                collageViewWidth = fl_collage.getWidth();
                if (isSingleImageMode) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setTitleText(getResources().getString(R.string.edit_image));
                    }
                    cv_collage_tool.setVisibility(View.GONE);
                    cv_edit_tool.setVisibility(View.VISIBLE);
                    // The single image is decoded here only for its ratio. If decoding fails, no
                    // view is built, selectedViewId stays unchanged and the lookup below finds no
                    // view to open.
                    Bitmap bitmap = BitmapUtils.getInstance().loadOrientedBitmap(((IconEntry) selectedImages.get(0)).getLabel());
                    if (bitmap != null) {
                        fl_dynamic.removeAllViews();
                        fl_dynamic.setBackgroundResource(R.color.transparent);
                        selectedViewId = singleImageViewId;
                        ImageView imageView = new ImageView(getActivity());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(params);
                        imageView.setId(singleImageViewId);
                        imageView.setBackgroundResource(R.color.transparent);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        if (selectedImages.size() != 0 && selectedImages.size() > 0 && selectedImages.get(0) != null
                                && ((IconEntry) selectedImages.get(0)).getLabel() != null) {
                            Glide.with(getActivity()).load(((IconEntry) selectedImages.get(0)).getLabel())
                                    .apply(requestOptions).into(imageView);
                            imageView.setTag(R.string.imageview_key, selectedImages.get(0));
                        }

                        imageViewIds.add(imageView.getId());

                        fl_dynamic.addView(imageView);
                        resizeCollage((float) bitmap.getWidth() / (float) bitmap.getHeight());
                        fl_dynamic.requestLayout();
                        bitmap.recycle();
                    }
                    sub_tool_opacity.setVisibility(View.INVISIBLE);
                    loading_indicator_view.setVisibility(View.VISIBLE);
                    // Single-image mode goes straight into FitFragment with request code 26 for
                    // the one image.
                    ImageView editImageView = rootView.findViewById(selectedViewId);
                    if (editImageView != null && editImageView.getTag(R.string.imageview_key) != null) {
                        IconEntry item = (IconEntry) editImageView.getTag(R.string.imageview_key);
                        openFitFragment(((IconEntry) selectedImages.get(item.getResId())).getLabel(), 26);
                    } else {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    cv_collage_tool.setVisibility(View.VISIBLE);
                    cv_edit_tool.setVisibility(View.GONE);

                    //resize collage to square
                    resizeCollage(1.0f);

                    // Waits for fl_dynamic's next layout so cells are built against the resized
                    // square collage. A layoutList kept from an earlier view is rebuilt at
                    // selectedLayoutIndex. Otherwise the square list is chosen and the first
                    // layout whose frame count matches the images is built.
                    fl_dynamic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            fl_dynamic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (layoutList == null || layoutList.size() == 0) {
                                layoutList = SquareFormat.squareLayouts;
                                if (layoutList != null && layoutList.size() > selectedLayoutIndex) {
                                    selectedLayoutIndex = findLayoutIndex(0);
                                    buildLayout(selectedLayoutIndex);
                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).pendingMode2 = selectedLayoutIndex;
                                    }
                                    showSubTool(sub_tool_1);
                                }
                            } else {
                                buildLayout(selectedLayoutIndex);
                            }
                        }
                    });
                }
            }
        });

        showOnlyCategory(cont_category1);
        setupStickerIcons();
        initDrawTools();
        return rootView;
    }

    /**
     * Switches to a format category, using the same numbering as findLayoutIndex. It resizes the
     * collage to that format's width-to-height ratio and builds layout position. An unknown
     * category keeps the current layoutList and uses ratio 1. The border bar is then rebound with
     * a 50 dp maximum.
     */
    public void selectLayoutCategory(int category, int position) {
        float ratio = 1.0f;
        switch (category) {
            case 0:
                layoutList = SquareFormat.squareLayouts;
                break;
            case 1:
                ratio = 0.56333f;
                layoutList = SocialFormat.storyLayouts;
                break;
            case 2:
                ratio = 1.3333f;
                layoutList = RatioFormat.layouts;
                break;
            case 3:
                ratio = 0.75f;
                layoutList = SquareFormat.portraitLayouts;
                break;
            case 4:
                ratio = 1.9047619f;
                layoutList = SocialFormat.coverLayouts;
                break;
            case 5:
                ratio = 1.7751479f;
                layoutList = YouTubeFormat.layouts;
                break;
            default:
                break;
        }
        // The resize runs before the build so that buildFrameViews, buildConstraintViews and
        // handle placement see the new collageWidth and collageHeight.
        resizeCollage(ratio);

        // Set before building, so a FRAME build or the immediate handle lookups already use the
        // new index.
        selectedLayoutIndex = position;

        if (layoutList != null && layoutList.size() > selectedLayoutIndex) {
            buildLayout(selectedLayoutIndex);
        }
        initBorderSeekBar(50.0f);

        fl_dynamic.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the action bar and save button, releases any handled sticker and clears typed text.
     * If only the main toolbar is showing, it asks the activity to show its exit dialog when one
     * exists. Otherwise it stops drawing, closes the text and sticker overlays and returns to the
     * main toolbar.
     */
    public void handleBack() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActionBar();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDoneSaveVisible(true);
        }
        stickerView.setHandlingSticker(null);
        textSelected.setText("");
        // Back counts as leaving the screen only when the main toolbar is the only panel showing
        // and no overlay is open.
        if (cont_category1.getVisibility() == View.VISIBLE && cont_category2.getVisibility() != View.VISIBLE && cont_category3.getVisibility() != View.VISIBLE
                && cont_category5.getVisibility() != View.VISIBLE
                && cont_text.getVisibility() != View.VISIBLE && cont_stickers.getVisibility() != View.VISIBLE) {
            if (((BaseActivity) getActivity()).exitDialog != null) {
                ((BaseActivity) getActivity()).showExitDialog();
            }
        } else {
            deselectAll();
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
     * Hides the loader that editor launches left visible, restores the sticker selection that
     * saveCollage stored, and undoes clearSelection's export state through resetEditPanels.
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

        if (stickerView != null) {
            if (savedSticker != null) {
                stickerView.setHandlingSticker(savedSticker);
                savedSticker = null;
            }
        }
        resetEditPanels();
    }

    /**
     * Runs only after clearSelection has set isOptionPanelOpen. It puts back the placeholder on
     * empty cells, hides the handles and returns to the main toolbar. It then clears the flag so
     * later resumes skip this work.
     */
    public void resetEditPanels() {
        if (isOptionPanelOpen) {
            setResizeViewsVisible(selectedLayoutIndex, false);
            if (imageViewIds != null && imageViewIds.size() != 0) {
                for (int i = 0; i < imageViewIds.size(); i++) {
                    if (rootView.findViewById((Integer) imageViewIds.get(i)) instanceof DraggableImageView) {
                        DraggableImageView imageView = rootView.findViewById((Integer) imageViewIds.get(i));
                        if (imageView.getTag(R.string.imageview_key) == null) {
                            imageView.setImageResource(R.drawable.no_image);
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
            isOptionPanelOpen = false;
        }
    }

    /**
     * Set by clearSelection before an export and cleared by resetEditPanels.
     */
    boolean isOptionPanelOpen;

    private Runnable resetBusyRunnable = new Runnable() {
        @Override
        public void run() {
            isClickDebounced = false;
        }
    };

    /**
     * Flips the selected cell's image on a background thread. It decodes at up to 1000 by 1000,
     * flips, saves to a temp file and points the cell's IconEntry at that file, so later edits and
     * exports use the flipped copy. On the main thread it shows a copy of the result, recycles the
     * original and re-tags the view. The fields carry state from doInBackground to onPostExecute.
     */
    private class FlipVerticalTask extends AsyncTask {
        ImageView targetView;
        IconEntry imageItem;
        Bitmap resultBitmap;
        Handler handler;

        protected Boolean flipVerticalInBackground(Integer... position) {
            targetView = rootView.findViewById(position[0]);
            if (targetView != null) {
                if (targetView.getTag(R.string.imageview_key) != null) {
                    imageItem = (IconEntry) targetView.getTag(R.string.imageview_key);
                    String inputPath = imageItem.getLabel();
                    resultBitmap = imageProcessor.flipVertical(imageProcessor.decodeScaledOriented(inputPath, 1000, 1000));
                    String outputPath = saveTempBitmap(resultBitmap);
                    imageItem.setLabel(outputPath);
                }
            }
            // False for an empty or missing cell, or when decoding and flipping produced nothing.
            return resultBitmap != null;
        }

        protected void onFlipVerticalComplete(Boolean flipped) {
            // The fragment may already be detached when the task finishes.
            if (getActivity() == null)
                return;

            if (flipped && targetView != null) {
                // Glide gets a copy because the original bitmap is recycled two lines later.
                Glide.with(getActivity()).load(resultBitmap.copy(resultBitmap.getConfig(), true))
                        .apply(requestOptions).into(targetView);

                targetView.invalidate();
                resultBitmap.recycle();
                targetView.setTag(R.string.imageview_key, imageItem);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        protected void onFlipVerticalProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return flipVerticalInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFlipVerticalComplete((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onFlipVerticalProgress((Void[]) values);
        }
    }

    /**
     * Same steps as FlipVerticalTask, with a horizontal flip.
     */
    private class FlipHorizontalTask extends AsyncTask {
        ImageView targetView;
        IconEntry imageItem;
        Bitmap resultBitmap;
        Handler handler;

        protected Boolean flipHorizontalInBackground(Integer... position) {
            targetView = rootView.findViewById(position[0]);
            if (targetView != null) {
                if (targetView.getTag(R.string.imageview_key) != null) {
                    imageItem = (IconEntry) targetView.getTag(R.string.imageview_key);
                    String inputPath = imageItem.getLabel();
                    resultBitmap = imageProcessor.flipHorizontal(imageProcessor.decodeScaledOriented(inputPath, 1000, 1000));
                    String outputPath = saveTempBitmap(resultBitmap);
                    imageItem.setLabel(outputPath);
                }
            }
            return resultBitmap != null;
        }

        protected void onFlipHorizontalComplete(Boolean flipped) {
            if (getActivity() == null)
                return;

            if (flipped && targetView != null) {
                Glide.with(getActivity()).load(resultBitmap.copy(resultBitmap.getConfig(), true))
                        .apply(requestOptions).into(targetView);

                targetView.invalidate();
                resultBitmap.recycle();
                targetView.setTag(R.string.imageview_key, imageItem);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        protected void onFlipHorizontalProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return flipHorizontalInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFlipHorizontalComplete((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onFlipHorizontalProgress((Void[]) values);
        }
    }

    /**
     * Rotates the selected cell's image by rotationAngle and saves it to a temp file. Unlike the
     * flips, it loads the saved file path into the view, so no bitmap is passed from the
     * background step.
     */
    private class RotateTask extends AsyncTask {
        ImageView targetView;
        IconEntry imageItem;
        String outputPath;
        Handler handler;

        protected Boolean rotateInBackground(Integer... position) {
            targetView = rootView.findViewById(position[0]);
            if (targetView != null) {
                if (targetView.getTag(R.string.imageview_key) != null) {
                    imageItem = (IconEntry) targetView.getTag(R.string.imageview_key);
                    String inputPath = imageItem.getLabel();
                    Bitmap bitmap = imageProcessor.decodeScaledOriented(inputPath, 1000, 1000);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Rotates a mutable copy and recycles the decoded bitmap. The rotated
                        // bitmap is recycled right after saving, so only outputPath reaches the
                        // main thread.
                        Bitmap work = imageProcessor.rotateBitmap(bitmap.copy(bitmap.getConfig(), true), rotationAngle);
                        bitmap.recycle();
                        outputPath = saveTempBitmap(work);
                        work.recycle();
                        imageItem.setLabel(outputPath);
                    }
                }
            }
            return Boolean.TRUE;
        }

        protected void onRotateComplete(Boolean rotated) {
            if (getActivity() == null)
                return;

            if (rotated && targetView != null) {
                Glide.with(getActivity()).load(outputPath).apply(requestOptions).into(targetView);

                targetView.invalidate();
                targetView.setTag(R.string.imageview_key, imageItem);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        protected void onRotateProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return rotateInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRotateComplete((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            handler = new Handler();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onRotateProgress((Void[]) values);
        }
    }

    /**
     * Saves the composed bitmap to a new output file, registers it with the media scanner and
     * opens ShareActivityNew with the file's path. A null, recycled or empty bitmap shows an error
     * toast instead. The task's own BitmapUtils reference is set in onPreExecute before
     * doInBackground uses it.
     */
    private class ShareCollageTask extends AsyncTask {
        BitmapUtils imageProcessor;

        protected Uri saveBitmapToFile(Bitmap... tmpBitmap) {
            Bitmap bitmap = tmpBitmap[0];
            Uri fileUri = null;
            if (bitmap != null && !bitmap.isRecycled() && tmpBitmap[0].getWidth() > 0 && tmpBitmap[0].getHeight() > 0) {
                File outputFile = FileUtils.getOutputFile(getActivity(), "MirrorPhotoCollage");
                // A copy is saved and the passed bitmap is recycled afterwards, so the caller's
                // bitmap is unusable once the task has run.
                imageProcessor.saveBitmap(outputFile, tmpBitmap[0].copy(tmpBitmap[0].getConfig(), true));
                imageProcessor.scanMediaFile(getActivity(), outputFile.getAbsolutePath());
                tmpBitmap[0].recycle();
                fileUri = Uri.fromFile(outputFile);
            }
            return fileUri;
        }

        protected void openShareScreen(Uri fileUri) {
            if (getActivity() == null)
                return;

            if (fileUri != null) {
                Intent shareIntent = new Intent((BaseActivity) getActivity(), ShareActivityNew.class);
                shareIntent.putExtra("filenew", fileUri.getPath().toString());
                startActivity(shareIntent);
                // Non-premium users also trigger the activity's onSaveFinished after the share
                // screen starts.
                if (!AppUtils.isPremium((BaseActivity) getActivity())) {
                    ((BaseActivity) getActivity()).onSaveFinished();
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        protected void onSaveProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveBitmapToFile((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            openShareScreen((Uri) result);
        }

        @Override
        protected void onPreExecute() {
            imageProcessor = BitmapUtils.getInstance();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onSaveProgress((Void[]) values);
        }
    }

    /**
     * Hides borders, handles and empty-cell placeholders before rendering so they do not appear in
     * the export. Rendering happens on the main thread; only the file writing runs in the task.
     */
    public void saveCollage() {
        // onResume restores this sticker selection afterwards.
        savedSticker = stickerView.getCurrentSticker();
        clearSelection();
        fl_collage.invalidate();
        ShareCollageTask task = new ShareCollageTask();
        task.execute(new Bitmap[]{renderCollageBitmap()});
    }

    /**
     * Prepares cells for capture. In grid mode it clears the selection, hides the handles, turns
     * off borders and removes the placeholder image from unfilled cells. It also sets
     * isOptionPanelOpen so that onResume restores the editing state.
     */
    public void clearSelection() {
        if (isSingleImageMode) {
            selectedViewId = singleImageViewId;
        } else {
            selectedViewId = 0;

            isOptionPanelOpen = true;
            setResizeViewsVisible(selectedLayoutIndex, false);
            if (imageViewIds != null && imageViewIds.size() != 0) {
                for (int i = 0; i < imageViewIds.size(); i++) {
                    if (rootView.findViewById((Integer) imageViewIds.get(i)) instanceof DraggableImageView) {
                        DraggableImageView imageView = rootView.findViewById((Integer) imageViewIds.get(i));
                        imageView.setBorderEnabled(false);
                        // Empty cells lose their placeholder so it is not exported;
                        // resetEditPanels puts it back.
                        if (imageView.getTag(R.string.imageview_key) == null) {
                            imageView.setImageResource(0);
                        }
                        imageView.invalidate();
                    }
                }
            }
        }
    }
}
