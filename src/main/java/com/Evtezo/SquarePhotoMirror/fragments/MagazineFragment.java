package com.Evtezo.SquarePhotoMirror.fragments;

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
import android.os.Build;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivity;
import com.Evtezo.SquarePhotoMirror.adapters.BackgroundAdapter1;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.FilterAdapterNew;
import com.Evtezo.SquarePhotoMirror.adapters.MagazineOptionItemAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.PresetAdapter;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.BorderImageView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.DrawingView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.FrameContainer;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.MirrorRegion;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.PromoMirrorView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.TouchImageView;
import com.Evtezo.SquarePhotoMirror.filters.FilterEffect;
import com.Evtezo.SquarePhotoMirror.kaleidoscope.KaleidoscopeView;
import com.Evtezo.SquarePhotoMirror.listeners.ItemSelectListener;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.models.CollageCategory;
import com.Evtezo.SquarePhotoMirror.models.CollageImage;
import com.Evtezo.SquarePhotoMirror.models.MirrorItem;
import com.Evtezo.SquarePhotoMirror.touch.DragListener;
import com.Evtezo.SquarePhotoMirror.touch.RecyclerTouchListener;
import com.Evtezo.SquarePhotoMirror.utils.AnimationHelper;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.Evtezo.SquarePhotoMirror.utils.AspectUtils;
import com.Evtezo.SquarePhotoMirror.utils.BitmapManager;
import com.Evtezo.SquarePhotoMirror.utils.FileUtils;
import com.Evtezo.SquarePhotoMirror.utils.LayoutHelper;
import com.Evtezo.SquarePhotoMirror.utils.SampleUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;

public class MagazineFragment extends StickerParentFragment {

    @BindView(R.id.frame_button)
    AppCompatTextView frame_button;
    /**
     * Set by clearBorderSelection just before a save capture and cleared by restoreToolPanels in
     * onResume, which uses it to put the empty-slot placeholders and the main category back only
     * after a save has blanked them.
     */
    boolean borderSelectionActive;
    @BindView(R.id.framerecycle)
    RecyclerView framerecycle;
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
    @BindView(R.id.clg_bg)
    ImageView clg_bg;
    @BindView(R.id.fl_foreground)
    ImageView fl_foreground;
    @BindView(R.id.cont_collage)
    ConstraintLayout cont_collage;
    @BindView(R.id.fl_collage)
    FrameLayout fl_collage;
    @BindView(R.id.cv_adjust)
    LinearLayout cv_adjust;
    @BindView(R.id.cv_background)
    LinearLayout cv_background;
    @BindView(R.id.cv_collage_tool)
    LinearLayout cv_collage_tool;
    @BindView(R.id.cv_crop)
    LinearLayout cv_crop;
    @BindView(R.id.cv_delete)
    LinearLayout cv_delete;
    @BindView(R.id.cv_filters)
    LinearLayout cv_filters;
    @BindView(R.id.cv_h_flip)
    LinearLayout cv_h_flip;
    @BindView(R.id.cv_opacity)
    LinearLayout cv_opacity;
    @BindView(R.id.cv_rotate)
    LinearLayout cv_rotate;
    @BindView(R.id.cv_v_flip)
    LinearLayout cv_v_flip;
    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;
    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;
    @BindView(R.id.cv_edit_tool)
    LinearLayout cv_edit_tool;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;
    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;
    @BindView(R.id.ll_brushAlpha)
    LinearLayout ll_brushAlpha;
    @BindView(R.id.filterrecycle)
    RecyclerView filterrecycle;
    @BindView(R.id.ll_bg)
    RecyclerView ll_bg;
    @BindView(R.id.drawing)
    DrawingView mFreeDrawView;
    @BindView(R.id.iv_bg_color)
    ImageView iv_bg_color;
    @BindView(R.id.tv_bg_color)
    TextView tv_bg_color;
    @BindView(R.id.iv_bg_texture)
    ImageView iv_bg_texture;
    @BindView(R.id.tv_bg_texture)
    TextView tv_bg_texture;
    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;
    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;
    @BindView(R.id.sb_border_value)
    StartPointSeekBar sb_border_value;
    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;
    @BindView(R.id.sb_brush_alpha)
    StartPointSeekBar sb_brush_alpha;
    @BindView(R.id.promo)
    PromoMirrorView mirrorView;
    @BindView(R.id.left)
    TouchImageView left;
    @BindView(R.id.right)
    TouchImageView right;
    @BindView(R.id.top)
    TouchImageView top;
    @BindView(R.id.bottom)
    TouchImageView bottom;
    @BindView(R.id.kaleidoscope)
    FrameLayout kaleidoscope;
    @BindView(R.id.kaleidoparent)
    FrameLayout kaleidoparent;
    @BindView(R.id.kalBackImage)
    ImageView kalBackImage;
    @BindView(R.id.mirrorview1)
    View mirrorview1;
    @BindView(R.id.mirrorview2)
    View mirrorview2;
    @BindView(R.id.mirrorview3)
    View mirrorview3;
    @BindView(R.id.top2)
    TouchImageView top2;
    @BindView(R.id.bottom2)
    TouchImageView bottom2;
    @BindView(R.id.left3)
    TouchImageView left3;
    @BindView(R.id.middle3)
    TouchImageView middle3;
    @BindView(R.id.right3)
    TouchImageView right3;
    @BindView(R.id.top1)
    TouchImageView top1;
    @BindView(R.id.bottom1)
    TouchImageView bottom1;
    @BindView(R.id.top3)
    TouchImageView top3;
    @BindView(R.id.right41)
    TouchImageView right41;
    @BindView(R.id.left4)
    TouchImageView left4;
    @BindView(R.id.middle4)
    TouchImageView middle4;
    @BindView(R.id.right4)
    TouchImageView right4;
    @BindView(R.id.bottom43)
    TouchImageView bottom43;
    @BindView(R.id.bottom44)
    TouchImageView bottom44;
    @BindView(R.id.top41)
    TouchImageView top41;
    @BindView(R.id.top43)
    TouchImageView top43;
    @BindView(R.id.bottom411)
    TouchImageView bottom411;
    @BindView(R.id.top42)
    TouchImageView top42;
    @BindView(R.id.top44)
    TouchImageView top44;
    @BindView(R.id.bottom3)
    TouchImageView bottom3;
    @BindView(R.id.bottom42)
    TouchImageView bottom42;
    @BindView(R.id.presetrecycle)
    RecyclerView presetrecycle;
    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;
    /**
     * Rebuilt by applyTask on each kaleidoscope pass; the previous instance is released and
     * removed from its container first, and onDestroyView releases the last one.
     */
    KaleidoscopeView kaleidoscopeView;

    /**
     * Images in collage order, where each CollageImage's index is expected to equal its list
     * position; tools read paths with selectedImages.get(item.getIndex()), so removeImage
     * renumbers after every removal.
     */
    private ArrayList<CollageImage> selectedImages = new ArrayList<>();
    private ArrayList<Integer> tempIds = new ArrayList<>();
    private AnimationHelper cacheManager;
    private RequestOptions glideOptions;
    View rootView;
    private boolean clickLocked;
    /**
     * Unfiltered base image kept from onCreate. Each filter pass reads it under the fragment lock
     * and writes the result to sourceBitmap, so filters never stack on an already filtered image.
     */
    Bitmap copyBitmap;
    ArrayList<MirrorItem> mirrorItems;
    ArrayList<MirrorItem> presetItems;
    private Handler handler, delayHandler;
    int lastMirrorCount = 0;
    int spareCounterA = 0, spareCounterB = 0, spareCounterC = 0, spareCounterD = 0;
    BitmapManager bitmapManager;
    /**
     * Ids of every BorderImageView that has been selected, each stored once; deselection and
     * border clearing walk this whole list, so every id must still resolve to a BorderImageView in
     * rootView.
     */
    ArrayList<Integer> selectedViewIds = new ArrayList<>();
    BackgroundAdapter1 backgroundAdapter;
    FilterAdapterNew filterAdapter;
    MagazineOptionItemAdapter mirrorAdapter;
    PresetAdapter presetAdapter;
    /**
     * Id of the tapped collage slot, or 0 for none. Tools look the view up by this id, and
     * setImageAtSelection fills this slot when the picker returns.
     */
    int selectedViewId;
    int baseViewId = 10000001;
    /**
     * Holds the flag last passed to setActiveView; it is true only when showMirrorMode made the
     * PromoMirrorView the visible surface.
     */
    boolean mirrorVisible = true;
    /**
     * flipFlagA, flipFlagB and flipFlagC are set per preset in setupPresets and passed to the
     * KaleidoscopeView constructor after the side count, in the order flipFlagC, flipFlagA,
     * flipFlagB.
     */
    boolean flipFlagA;
    boolean flipFlagB;
    /**
     * Display width in pixels, read in onCreate. It sizes the six-column grids (cells of
     * screenWidth / 6), the preset strip (screenWidth / 3), the decode bounds, the Glide override
     * and the square kaleidoscope view.
     */
    int screenWidth;
    /**
     * Preset thumbnails: entry 0 is a plain copy of the scaled source and entry i is built by
     * createKaleidoscopeBitmap from preset item i. All are recycled in onDestroyView.
     */
    ArrayList<Bitmap> presetBitmaps;
    /**
     * sourceBitmap is the current filtered image shown by every mode; the two flipped copies come
     * from it and are rebuilt on every non-kaleidoscope pass so mirror layouts match the active
     * filter.
     */
    Bitmap sourceBitmap, flippedVerticalBitmap, flippedHorizontalBitmap, watermarkBitmap = null;
    private AppUtils keyboardHelper;
    /**
     * True while a watermark is applied for non-premium users; the showWatermarkIs argument, an ad
     * reward for Watermark, or a purchase switches it off.
     */
    boolean showWatermark = true;
    /**
     * Measured size of fl_collage from the first layout pass; resizeCollage fits each aspect ratio
     * inside this area, so it must be set before resizeCollage runs.
     */
    int collageWidth;
    int collageHeight;
    /**
     * Final pixel size given to fl_collage by resizeCollage; the watermark bitmap is built for
     * scaledWidth.
     */
    int scaledWidth;
    int scaledHeight;
    LayoutHelper layoutHelper;
    /**
     * Frame position last tapped, stored even when a premium check blocks it, so onActivityResult
     * can apply that same frame once it is unlocked.
     */
    private int frameIndex;
    CollageCatalog collageCatalog;
    private StartPointSeekBar.ProgressListener brushSizeListener = new StartPointSeekBar.ProgressListener() {
        @Override
        public void onTouchStarted(StartPointSeekBar lrsb, final float progress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar lrsb, final float progress) {
            // The seek bar value is truncated to an int and passed to DrawingView, e.g. 42.7
            // becomes 42, inside the 5 to 150 range set in setupBrushSizeSeekBar.
            DrawingView.setBrushSize((int) progress);
        }
    };
    private StartPointSeekBar.ProgressListener brushAlphaListener = new StartPointSeekBar.ProgressListener() {
        @Override
        public void onTouchStarted(StartPointSeekBar lrsb, final float progress) {
        }

        @Override
        public void onProgressChanged(StartPointSeekBar lrsb, final float progress) {
        }
    };
    /**
     * Config string given to the native filter. It starts as the first entry of
     * FilterEffect.EFFECTS and is replaced on every filter pick before filterTask reads it.
     */
    String currentFilter = FilterEffect.EFFECTS[0].getConfig();
    /**
     * Taken from the mirror view right after initMirror in the layout callback in onCreateView.
     */
    MirrorRegion[] mirrorRegions;
    RecyclerView mirrorRecycler;
    @BindView(R.id.fl_dynamic)
    RelativeLayout fl_dynamic;
    boolean hasForeground = false;
    /**
     * Read from the datacheck argument in onCreate; in onCreateView it selects the 3D frame list
     * instead of the plain frame list.
     */
    boolean dataCheckPassed = false;
    /**
     * Selects applyTask's branch and the index applyMirrorSelection writes: preset picks set it
     * true, mirror picks set it false, and the first pass after layout runs with it true.
     */
    boolean kaleidoscopeMode = false;
    boolean filterPending = false;
    /**
     * Side count for the next KaleidoscopeView; setupPresets sets it to the preset index plus one
     * for presets 1 to 11.
     */
    private int kaleidoSides;
    /**
     * Current mirror layout, 0 to 20 as handled by applyMirrorMode; a preset pick resets it to 0.
     */
    private int mirrorIndex;
    /**
     * Current kaleidoscope preset; a mirror pick resets it to 0, and 0 makes applyTask show only
     * the plain image.
     */
    private int presetIndex;

    //To Apply Filter on Pic and flip and call Kaleidoscope or Mirror accordingly
    private Runnable filterTask = new Runnable() {

        // Runs on its own thread, started by each filter, mirror or preset choice; it exits
        // quietly once the fragment is detached or copyBitmap has been released.
        public void run() {
            if (getActivity() == null) {
                return;
            }
            // Passes run one at a time, each with the latest filter, so the last shown is the
            // current choice.
            synchronized (MagazineFragment.this) {
                // onDestroyView recycles copyBitmap under this same lock, so the check here sees
                // either a live bitmap or null and never filters a recycled one.
                if (copyBitmap == null || copyBitmap.isRecycled()) return;
                sourceBitmap = applyFilter(copyBitmap, currentFilter);
            }
            // applyTask changes views, so it is posted to the UI thread; a fragment detached
            // during filtering skips it.
            if (getActivity() != null) getActivity().runOnUiThread(applyTask);
        }
    };

    /**
     * Shows the freshly filtered sourceBitmap in the active mode. It must run on the UI thread
     * after filterTask has set sourceBitmap; a null sourceBitmap ends it at once.
     */
    private Runnable applyTask = new Runnable() {
        public void run() {
            if (getActivity() == null) {
                return;
            }
            if (sourceBitmap == null) {
                return;
            }

            if (kaleidoscopeMode) {
                // The plain filtered image sits behind the kaleidoscope and remains the only
                // picture when preset 0 is active.
                kalBackImage.setImageBitmap(sourceBitmap);
                // The old view is removed and released before a new one is made, so at most one
                // KaleidoscopeView is alive at a time.
                kaleidoscope.removeAllViews();
                if (kaleidoscopeView != null) {
                    kaleidoscopeView.release();
                    kaleidoscopeView = null;
                }
                setActiveView(false, kaleidoparent);
                // Preset 0 ends here with only kalBackImage showing; the first pass from the
                // layout callback in onCreateView runs with presetIndex 0 and stops at this line.
                if (presetIndex == 0) return;
                kaleidoscopeView = new KaleidoscopeView(getActivity(), sourceBitmap, kaleidoSides, flipFlagC, flipFlagA, flipFlagB);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The view is a screenWidth square, e.g. 1080 by 1080 on a 1080 pixel wide screen,
                // centred in its frame.
                params.height = params.width = screenWidth;
                params.gravity = Gravity.CENTER;
                kaleidoscope.addView(kaleidoscopeView, params);
                updateLayerType(true);
            } else {
                // Flipped copies are remade from the new filtered image, since applyMirrorMode
                // fills several cells with them.
                flippedVerticalBitmap = flipBitmap(sourceBitmap, 1);
                flippedHorizontalBitmap = flipBitmap(sourceBitmap, 2);
                mirrorView.setBitmap(sourceBitmap);
                // This Handler is created inside applyTask on the UI thread, so applyMirrorMode
                // runs 200 ms later on the main looper with the current mirrorIndex.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyMirrorMode(mirrorIndex);
                    }
                }, 200);
            }
        }
    };
    boolean flipFlagC = false;
    /**
     * Degrees passed to rotateBitmap by RotateTask; each rotate press turns the slot's image by 90
     * more.
     */
    int kaleidoAngle = 90;
    //Click listener
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Click handler given to collage slots by replaceImageView. A slot tagged with a
        // CollageImage toggles its selection and border; an untagged slot opens the image picker
        // so it can be filled.
        @Override
        public void onClick(View view) {
            // The slot tool row is switched in for every slot tap, before any selection logic.
            showMirrorTools();
            if (view.getTag(R.string.imageview_key) != null) {
                // A second tap on the selected slot deselects it, but only while the main category
                // is hidden, that is while slot tools are open; with the main category showing,
                // the tap selects again.
                if (cont_category1.getVisibility() != View.VISIBLE) {
                    if (selectedViewId == view.getId()) {
                        deselectImageView();
                        return;
                    }
                }
                selectedViewId = view.getId();
                cont_category1.setVisibility(View.INVISIBLE);
                cont_category2.setVisibility(View.VISIBLE);
                if (view instanceof BorderImageView) {
                    if (selectedViewIds.size() != 0) {
                        // Borders on every earlier selected view are switched off first, so only
                        // the tapped slot shows a border.
                        for (int i = 0; i < selectedViewIds.size(); i++) {
                            BorderImageView borderImageView = rootView.findViewById(selectedViewIds.get(i));
                            borderImageView.setBorderEnabled(false);
                            borderImageView.invalidate();
                        }
                    }
                    ((BorderImageView) view).setBorderEnabled(true);
                    view.invalidate();
                    // The list only grows and keeps one entry per id, so later deselection reaches
                    // every view ever highlighted.
                    if (!selectedViewIds.contains(view.getId())) selectedViewIds.add(view.getId());
                }
            } else {
                // The overlay stays up until onResume hides it on return; request code 24 is used,
                // and selectedViewId marks the slot that setImageAtSelection fills.
                loading_indicator_view.setVisibility(View.VISIBLE);
                selectedViewId = view.getId();
                ((MainActivity) getActivity()).openImagePicker("Grid Collage", 1, 24);
            }
        }
    };
    private Runnable unlockClickTask = new Runnable() {
        @Override
        public void run() {
            clickLocked = false;
        }
    };

    //Private Methods
    private synchronized void drawRadialBitmaps(final Canvas c,
                                                final Bitmap b,
                                                final int canvasCenter,
                                                final int sides,
                                                final float sweepAngle,
                                                final int p1, final float p2) {
        // Stamps the slice sides times around the centre, once as drawn and once mirrored by
        // scale(1, -1) across the rotated x-axis, so the result holds 2 * sides copies. Being
        // synchronized on the fragment, it shares its lock with filterTask and onDestroyView.
        Bitmap tempBitmap = b;
        final Paint p = new Paint();
        p.setAntiAlias(true);
        float theta = 0;
        for (int i = 0; i < sides; i++) {
            c.save();
            // canvasCenter is used for both axes; createKaleidoscopeBitmap passes the slice width,
            // which is about half the side of its square output.
            c.translate(canvasCenter, canvasCenter);
            c.rotate(theta);
            c.drawBitmap(tempBitmap, p1, p2, p);
            // The flip comes after the first draw and inside the save/restore pair, so it mirrors
            // only the second copy and never carries into the next turn.
            c.scale(1, -1);
            c.drawBitmap(tempBitmap, p1, p2, p);
            c.restore();

            // With 4 sides and a sweep of 90 the turns are at 0, 90, 180 and 270 degrees, which
            // together cover 360.
            theta += sweepAngle;
        }
    }

    /**
     * Shows the PromoMirrorView in mode index and hides the four single-image views;
     * applyMirrorMode maps its indices 1 to 8 onto modes 0 to 7 here.
     */
    private void showMirrorMode(int index) {
        setActiveView(true, mirrorView);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        mirrorView.setCurrentModeIndex(index);
        mirrorView.invalidate();
        // The refresh is deferred 400 ms through refreshMirrorView.
        refreshMirrorView();
    }

    /**
     * Hides all five display surfaces and then shows v, so exactly one is visible; a null v leaves
     * all of them hidden. mvv is kept in mirrorVisible.
     */
    private void setActiveView(boolean mvv, View v) {
        mirrorVisible = mvv;
        kaleidoparent.setVisibility(View.GONE);
        mirrorView.setVisibility(View.GONE);
        mirrorview1.setVisibility(View.GONE);
        mirrorview2.setVisibility(View.GONE);
        mirrorview3.setVisibility(View.GONE);
        if (v != null) v.setVisibility(View.VISIBLE);
    }//To show background frames

    /**
     * Fills the frame grid, six columns of cells one sixth of the screen wide. Position 0 removes
     * the foreground overlay; any other position draws that frame in fl_foreground unless a
     * premium check sends the user to the purchase screen.
     */
    private void setupBackgroundFrames() {
        frame_button.setText(getActivity().getResources().getString(R.string.frame));
        framerecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // The adapter is built only once, so the thumbnail list it holds comes from whichever
        // frame setup ran first.
        if (backgroundAdapter == null)
            backgroundAdapter = new BackgroundAdapter1(getActivity(), screenWidth / 6, CollageCategory.getFrameThumbnails());
        framerecycle.setAdapter(backgroundAdapter);
        framerecycle.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), framerecycle, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stored before the premium check so the same frame can be applied by
                // onActivityResult after an unlock.
                frameIndex = position;
                if (frameIndex == 0) {
                    fl_foreground.setImageBitmap(null);
                    backgroundAdapter.setSelectedPosition(frameIndex);
                    hasForeground = false;
                } else {
                    // Frames 3, 6, 9 and above 13 are premium
                    if ((position == 3 || position == 6 || position == 9 || position > 13) && !AppUtils.isPremium(getActivity())) {
                        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "Frame");
                        intent.putExtra("path", "");
                        // onActivityResult looks for a from value of Frame to re-apply frameIndex
                        // from the plain frame list.
                        getActivity().startActivityForResult(intent, 2114);

                    } else {
                        hasForeground = false;
                        fl_foreground.setImageResource((Integer) CollageCategory.getFrames().get(frameIndex));
                        backgroundAdapter.setSelectedPosition(frameIndex);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    //To show 3D background frames
    private void setup3DFrames() {
        // Same flow as setupBackgroundFrames, but with the 3D thumbnail and frame lists and 3D as
        // the purchase origin; onCreateView calls exactly one of the two, chosen by
        // dataCheckPassed.
        frame_button.setText("3D");
        framerecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        if (backgroundAdapter == null)
            backgroundAdapter = new BackgroundAdapter1(getActivity(), screenWidth / 6, CollageCategory.get3DThumbnails());
        framerecycle.setAdapter(backgroundAdapter);
        framerecycle.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), framerecycle, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                frameIndex = position;
                if (frameIndex == 0) {
                    fl_foreground.setImageBitmap(null);
                    backgroundAdapter.setSelectedPosition(frameIndex);
                    hasForeground = false;
                } else {
                    // Same premium positions as in the plain frame list.
                    if ((position == 3 || position == 6 || position == 9 || position > 13) && !AppUtils.isPremium(getActivity())) {
                        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "3D");
                        intent.putExtra("path", "");
                        getActivity().startActivityForResult(intent, 2114);

                    } else {
                        hasForeground = false;
                        fl_foreground.setImageResource((Integer) CollageCategory.get3DFrames().get(frameIndex));
                        backgroundAdapter.setSelectedPosition(frameIndex);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Drawing stays off until cv_draw enables it. Brush colour and size are set through static
     * DrawingView methods rather than through mFreeDrawView.
     */
    private void setupDrawTools() {
        mFreeDrawView.disableDrawing();
        setupBrushAlphaSeekBar();
        setupBrushSizeSeekBar();
        // One-row horizontal grid, so the colour swatches scroll sideways.
        rv_draw_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter adapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ColorShape.CIRCLE_WITH_MARGIN, getResources().getIntArray(R.array.backgroundColors), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object position) {
                // The selected value is used directly as an ARGB colour.
                int color = (int) position;
                DrawingView.setPaintColor(color);
            }
        });
        rv_draw_color.setAdapter(adapter);
    }

    /**
     * Each filter pick stores the effect's config and starts a new thread running filterTask;
     * quick successive picks each start a thread, and filterTask's lock runs them one after
     * another.
     */
    private void setupFilters() {
        filterrecycle.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // Built once and reused on later calls.
        if (filterAdapter == null)
            filterAdapter = new FilterAdapterNew(getActivity(), screenWidth / 6, new ItemSelectListener() {
                @Override
                public void onItemSelected(Object index) {
                    currentFilter = FilterEffect.EFFECTS[(int) index].getConfig();
                    filterPending = false;
                    new Thread(filterTask).start();
                }
            });

        filterrecycle.setAdapter(filterAdapter);
    }

    /**
     * Mirror grid. A premium item for a non-premium user opens the purchase screen and is applied
     * later in onActivityResult; otherwise kaleidoscope mode is left, presetIndex reset, and a
     * filter pass started whose applyTask ends in applyMirrorMode(mirrorIndex).
     */
    private void setupMirrorOptions(View v) {
        mirrorRecycler = v.findViewById(R.id.mirrorRecycle);
        mirrorRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mirrorAdapter = new MagazineOptionItemAdapter(getActivity(), screenWidth / 6, mirrorItems, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object index) {
                // Set before the premium check so the same mirror can be applied after an unlock.
                mirrorIndex = (int) index;
                if (mirrorItems.get(mirrorIndex).isPremium() && !AppUtils.isPremium(getActivity())) {
                    Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                    intent.putExtra("fromActivity", "Mirror");
                    intent.putExtra("path", "");
                    getActivity().startActivityForResult(intent, 2114);
                } else {

                    presetIndex = 0;
                    kaleidoscopeMode = false;
                    applyMirrorSelection(mirrorIndex, mirrorIndex);
                }
            }
        });
        mirrorRecycler.setAdapter(mirrorAdapter);
    }

    /**
     * Horizontal snapping strip of preset thumbnails one third of the screen wide. A pick enters
     * kaleidoscope mode with mirrorIndex reset to 0, sets the side count and three flags for that
     * preset, and starts a filter pass.
     */
    private void setupPresets(View v) {
        SnapHelper snapHelper = new androidx.recyclerview.widget.h_2();
        // SnapHelper refuses to attach to a RecyclerView that already has a fling listener, so any
        // earlier one is cleared first.
        presetrecycle.setOnFlingListener(null);
        presetrecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(presetrecycle);
        presetAdapter = new PresetAdapter(getActivity(), presetBitmaps, screenWidth / 3, presetItems, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object index) {
                presetIndex = (int) index;
                mirrorIndex = 0;
                kaleidoscopeMode = true;
                switch (presetIndex) {
                    // Preset 0 falls through and takes preset 1's values, but applyTask stops
                    // before building a kaleidoscope while presetIndex is 0, so only the plain
                    // image shows.
                    case 0:

                    case 1:
                        kaleidoSides = 2;
                        flipFlagC = false;
                        flipFlagA = false;
                        flipFlagB = false;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 2:
                        kaleidoSides = 3;
                        flipFlagC = true;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 3:
                        kaleidoSides = 4;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 4:
                        kaleidoSides = 5;
                        flipFlagC = true;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 5:
                        kaleidoSides = 6;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = false;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 6:
                        kaleidoSides = 7;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 7:
                        kaleidoSides = 8;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 8:
                        kaleidoSides = 9;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = false;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 9:
                        kaleidoSides = 10;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = false;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 10:
                        kaleidoSides = 11;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    case 11:
                        kaleidoSides = 12;
                        flipFlagC = false;
                        flipFlagA = true;
                        flipFlagB = true;
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                    // Presets above 11 keep the side count and flags of the previous pick and only
                    // start a new pass.
                    default:
                        applyMirrorSelection(presetIndex, presetIndex);
                        break;
                }
            }
        });
        presetrecycle.setAdapter(presetAdapter);
    }

    /**
     * Clears the tint on the three alignment buttons and tints the tapped one with the accent
     * colour; view must be an ImageButton.
     */
    private void highlightAlignButton(View view) {
        btn_right_align.setColorFilter(null);
        btn_centre_align.setColorFilter(null);
        btn_left_align.setColorFilter(null);
        ((ImageButton) view).setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Posts mirrorView.refresh() 400 ms later on the calling thread's looper; every caller here
     * runs on the UI thread.
     */
    private void refreshMirrorView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mirrorView.refresh();
            }
        }, 400);
    }

    /**
     * Runs the native multi-effect filter on b with the given config and an intensity of 1.0;
     * filterTask calls it off the UI thread with copyBitmap as input.
     */
    private Bitmap applyFilter(Bitmap b, String filterSpecialConfig) {
        return CGENativeLibrary.filterImage_MultipleEffects(b, filterSpecialConfig, 1.0f);
    }

    /**
     * Returns the int part of -1 / tan(pi / sides), lowered by 1 for the listed side counts and by
     * 2 for 25 sides. Examples: 4 sides gives -1 / 1 = -1; 6 sides gives -1.732, cast to -1; 3
     * sides gives -0.577, cast toward zero to 0, and since 3 is listed the result is -1.
     */
    private static int computeSliceOffset(final int sides) {
        double val = (-1 / Math.tan(Math.PI / sides));
        int result = (int) val;
        final int[] MIN_OFFSET_3 = {3, 5, 9, 14, 15, 19, 20, 21, 22, 24};
        for (int i : MIN_OFFSET_3) {
            if (sides == i) {
                return result - 1;
            }
        }
        if (sides == 25) return result - 2;
        return result;
    }

    /**
     * Returns at once before Honeycomb. Otherwise a false isBlack switches the kaleidoscope view
     * to a software layer, while true leaves its layer type as it is; with false, kaleidoscopeView
     * must not be null.
     */
    private void updateLayerType(boolean isBlack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (!isBlack) {
            kaleidoscopeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Paints one wedge into pieceBitmap: the rad by chord rectangle of part at (ov, sh) is
     * stretched over the whole slice. When reflect is true the drawing is clipped to a pie wedge
     * of sweep degrees starting at the origin; otherwise the full rectangle is kept.
     */
    private void drawMirrorSlice(Bitmap pieceBitmap,
                                 Bitmap part, int ov, int sh, float sweep, int rad, int chord, boolean reflect) {
        final Paint p = new Paint();
        p.setAntiAlias(true);
        final int width = pieceBitmap.getWidth();
        final int height = pieceBitmap.getHeight();
        Canvas c = new Canvas(pieceBitmap);
        c.save();
        Path path = new Path();
        // The path starts at the top-left corner, arcs from 0 to sweep degrees and closes back to
        // it, forming the wedge; with 4 sides the sweep is 45 degrees.
        path.moveTo(0, 0);
        final float left = width * -1;
        final float right = (float) width;
        final float width2 = width;
        // The oval is centred on the origin with a radius equal to the slice width, so the arc
        // starts at (width, 0).
        RectF rf = new RectF(left, left, right, right);
        path.arcTo(rf, 0, sweep);
        path.close();
        if (reflect) c.clipPath(path);
        c.drawBitmap(part, new Rect(ov, sh, ov + rad, sh + chord), new RectF(0, 0, width2, (float) height), p);
    }

    /**
     * Builds a kaleidoscope picture from a random patch of bitmap: a wedge is sized from sides,
     * filled from that patch, then stamped around the centre of a square output over a copy of the
     * input. The input is only copied, so the caller keeps ownership of bitmap; the returned
     * bitmap belongs to the caller.
     */
    public Bitmap createKaleidoscopeBitmap(Bitmap bitmap, int sides, boolean cleanSides, boolean venetian) {
        final Bitmap oB = bitmap.copy(bitmap.getConfig(), true);

        // Each wedge spans 180 / sides degrees and each rotation step twice that, e.g. 45 and 90
        // for 4 sides, so sides steps make one full turn.
        final float adjSweep = 180f / sides;
        final float inSweep = (adjSweep * 2f);

        final int chords2 = computeSliceOffset(sides);

        final int width1 = oB.getWidth();
        final int height0 = oB.getHeight();

        // The wedge is half the input width long and width * sin(pi / sides) high; a 250 wide
        // input with 4 sides gives width 125 and height round(125 * 0.7071) = 88.
        int width = width1 / 2;
        final double adjTheta = Math.PI / (double) sides;
        int height = (int) Math.round(width * Math.sin(adjTheta));
        // When the input is too short for that height, the height becomes half the input height
        // and the width follows from it: 400 by 100 with 2 sides first gives height 200, which
        // exceeds 100, so height becomes 50 and width round(50 / 1) = 50.
        if (height > height0) {
            height = height0 / 2;
            width = (int) Math.round(height / Math.sin(adjTheta));
        }

        final int xPixels = 100;
        // Patch positions are chosen on a grid scaled so the wedge is 100 pixels wide; for width
        // 125 the scale is 0.8 and chords is round(88 * 0.8) = 70.
        final float scaleA = (float) xPixels / width;
        final int chords = Math.round(height * scaleA);

        Bitmap texelStrip = Bitmap.createBitmap(xPixels, chords, Bitmap.Config.ARGB_8888);
        // The patch origin is random within the scaled room left over and is mapped back to source
        // pixels: for a 250 by 250 input, maxWidth is 200 - 100 = 100 and maxHeight 200 - 70 =
        // 130, so ov lies in [0, 125) and sh in [0, 162.5).
        final double d1 = Math.random();
        final double maxWidth = ((int) (width1 * scaleA)) - xPixels;
        final double d2 = Math.random();
        final double maxHeight = ((int) (height0 * scaleA)) - chords;
        //randomize orientation
        final double ov = (d1 * maxWidth) / scaleA;
        final double sh = (d2 * maxHeight) / scaleA;

        oB.hasAlpha();
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // The sample size from SampleUtils divides both the slice and the output; with a value of
        // 1 the example above gives a 125 by 88 slice and a 250 by 250 output.
        final int reduce = SampleUtils.getSampleSize();
        final int sliceWidth = width / reduce;
        Bitmap slice = Bitmap.createBitmap(sliceWidth, height / reduce, Bitmap.Config.ARGB_8888);

        drawMirrorSlice(slice, oB, (int) ov, (int) sh, adjSweep, width, height, venetian);

        //newBmp is where replicated slice will go:
        final int size = width * 2 / reduce;
        Bitmap newBmp = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(newBmp);
        // The whole input copy is drawn first as the backdrop, cut to the square output, and the
        // stamped slices cover it.
        canvas.drawBitmap(oB, 0, 0, null);

        // computeSliceOffset(sides) becomes the x offset of every stamped slice and -0.4 its y
        // offset, in the rotated frame centred at sliceWidth.
        drawRadialBitmaps(canvas, slice, sliceWidth, sides, inSweep, chords2, -0.4f);
        // Only newBmp leaves the method, so the slice and the input copy are recycled here.
        slice.recycle();

        System.gc();
        // Recycle the source bitmap
        if (!oB.isRecycled()) oB.recycle();
        if (texelStrip != null && !texelStrip.isRecycled()) texelStrip.recycle();
        return newBmp;
    }

    /**
     * Leaves only the opacity tool in the edit row; onStickerSelected uses this for drawable
     * stickers whose q() equals "sticker".
     */
    public void showOpacityTools() {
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
     * Returns a mirrored copy of the input: flipType 1 flips top to bottom, 2 flips left to right,
     * and any other value returns null without touching the input.
     */
    public Bitmap flipBitmap(Bitmap inputBitmap, int flipType) {
        Matrix m = new Matrix();
        if (flipType == 1) m.preScale(1, -1);//Vertical=1
        else if (flipType == 2) m.preScale(-1, 1);//Horizontal=2
        else return null;

        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), m, true);
    }

    //To save Collage
    public Bitmap captureCollage() {
        // Flattens the screen onto the background capture in this order: dynamic layer, foreground
        // frame, stickers, free drawing, so later layers cover earlier ones; the watermark comes
        // last for non-premium users. Returns null when the background capture is null or has zero
        // size, and recycles every other layer capture before returning.
        Bitmap bitmap = captureView(clg_bg);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            Canvas canvas = new Canvas(bitmap);
            Bitmap bitmapDynamicView = captureView(fl_dynamic);
            if (bitmapDynamicView != null) {
                if (bitmapDynamicView.getHeight() > 0 && bitmapDynamicView.getWidth() > 0) {
                    canvas.drawBitmap(bitmapDynamicView, 0, 0, null);
                }
            }
            // All remaining layers are captured before any is drawn; each is skipped if null or of
            // zero width or height.
            Bitmap stickerBitmap = stickerView.n();
            Bitmap freeDrawBitmap = captureView(mFreeDrawView);
            Bitmap bitmapForegroundView = captureView(fl_foreground);
            if (bitmapForegroundView != null) {
                if (bitmapForegroundView.getHeight() > 0 && bitmapForegroundView.getWidth() > 0) {
                    canvas.drawBitmap(bitmapForegroundView, 0, 0, null);
                }
            }
            if (stickerBitmap != null) {
                if (stickerBitmap.getHeight() > 0 && stickerBitmap.getWidth() > 0) {
                    canvas.drawBitmap(stickerBitmap, 0, 0, null);
                }
            }
            if (freeDrawBitmap != null) {
                if (freeDrawBitmap.getHeight() > 0 && freeDrawBitmap.getWidth() > 0) {
                    canvas.drawBitmap(freeDrawBitmap, 0, 0, null);
                }
            }
            // The result of addWatermark replaces bitmap, so the returned image is whatever that
            // call hands back.
            if (!AppUtils.isPremium(getActivity()) && showWatermark) {
                bitmap = BitmapManager.addWatermark(
                        getActivity(),
                        bitmap, watermarkBitmap);
            }
            if (bitmapDynamicView != null && !bitmapDynamicView.isRecycled()) {
                bitmapDynamicView.recycle();
            }
            if (bitmapForegroundView != null && !bitmapForegroundView.isRecycled()) {
                bitmapForegroundView.recycle();
            }
            if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                stickerBitmap.recycle();
            }
            if (freeDrawBitmap != null && !freeDrawBitmap.isRecycled()) {
                freeDrawBitmap.recycle();
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public Bitmap captureView(View view) {
        return BitmapManager.getInstance().captureView(view);
    }

    /**
     * Decodes path within 1000 by 1000 bounds and wraps a mutable copy in a BitmapDrawable,
     * recycling the decoded original. The decode result is used without a null check, so path must
     * name an image that decodes.
     */
    public Drawable loadDrawable(String path) {
        Bitmap b = BitmapManager.getInstance().decodeSampledBitmap(path, 1000, 1000);
        Drawable d = new BitmapDrawable(getResources(), b.copy(b.getConfig(), true));
        b.recycle();
        return d;
    }

    //Update category according to the tool selected
    public void resetCategories() {
        // Returns the bottom bar to the main category, hides the text editor, shows the save
        // button and empties the text field; onStickerSelected and several click cases call it
        // before opening a specific panel.
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category1.setVisibility(View.VISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        stickerView.C(false);
        cont_text.setVisibility(View.GONE);
        stickerView.C(true);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setSaveButtonVisible(true);
        }
        textSelected.setText("");
    }

    /**
     * Clears the slot selection: selectedViewId goes to 0, every view in selectedViewIds loses its
     * border, and the main category comes back. Each recorded id must still resolve to a
     * BorderImageView in rootView.
     */
    public void deselectImageView() {
        selectedViewId = 0;
        if (selectedViewIds != null && selectedViewIds.size() != 0) {
            for (int i = 0; i < selectedViewIds.size(); i++) {
                BorderImageView borderImageView = rootView.findViewById(selectedViewIds.get(i));
                borderImageView.setBorderEnabled(false);
                borderImageView.invalidate();
            }
        }
        cont_category1.setVisibility(View.VISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setSaveButtonVisible(true);
    }

    /**
     * Order matters here: the current sticker is kept for onResume, borders and empty-slot
     * placeholders are cleared so they stay out of the picture, and captureCollage runs on the UI
     * thread while its argument is evaluated; only the file write happens in the background.
     */
    public void saveCollage() {
        savedSticker = stickerView.getCurrentSticker();
        clearBorderSelection();
        fl_collage.invalidate();
        new SaveCollageTask().execute(captureCollage());
    }

    /**
     * Back first closes whatever is open (a hidden main category, categories 2, 3 or 5, the text
     * editor or the sticker panel) and returns to the main category. Only when none of those apply
     * does it ask the activity to exit, and only if the activity has a backHandler.
     */
    public void handleBack() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showTopBar();
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setSaveButtonVisible(true);
        stickerView.D(null);
        textSelected.setText("");
        if (cont_category1.getVisibility() != View.VISIBLE ||
                cont_category2.getVisibility() == View.VISIBLE
                || cont_category3.getVisibility() == View.VISIBLE ||
                cont_category5.getVisibility() == View.VISIBLE
                || cont_text.getVisibility() == View.VISIBLE ||
                cont_stickers.getVisibility() == View.VISIBLE
        ) {
            deselectImageView();
            mFreeDrawView.disableDrawing();
            cont_category1.setVisibility(View.VISIBLE);
            cont_category2.setVisibility(View.INVISIBLE);
            cont_category5.setVisibility(View.INVISIBLE);
            cont_text.setVisibility(View.INVISIBLE);
            cont_stickers.setVisibility(View.INVISIBLE);
            showCategory(cont_category1);
        } else {
            if (((BaseActivity) getActivity()).backHandler != null) {
                ((BaseActivity) getActivity()).handleExit();
            }
        }
    }

    /**
     * Also runs on return from pickers, editing fragments and the share screen: it hides the
     * overlay those actions left on, hands the sticker kept by saveCollage back to stickerView
     * once, and lets restoreToolPanels undo the clearing done before a save.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshToolbar();
        }
        if (loading_indicator_view != null) {
            loading_indicator_view.setVisibility(View.GONE);
        }
        if (stickerView != null && savedSticker != null) {
            stickerView.D(savedSticker);
            savedSticker = null;
        }
        restoreToolPanels();
    }

    /**
     * Resets panels and slot selection, then opens the panel for the sticker's type: drawable
     * stickers get the edit row in category 2, text stickers the text tools in category 3 with
     * saving hidden. A null sticker leaves the main category showing; both opacity seek bars are
     * set from the sticker.
     */
    public void onStickerSelected(Sticker sticker) {
        resetCategories();
        deselectImageView();
        if (sticker != null) {
            sb_drawable_opacity.setProgress(sticker.f());
            sb_text_opacity.setProgress(sticker.f());
            if (sticker instanceof DrawableSticker) {
                currentDrawableSticker = (DrawableSticker) sticker;

                cont_category2.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
                // A drawable sticker whose q() equals "sticker" gets only the opacity tool; any
                // other drawable sticker gets adjust, crop, filters and opacity.
                if (sticker.q().equals("sticker"))
                    showOpacityTools();
                else
                    showEditTools();

            } else if (sticker instanceof TextSticker) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).setSaveButtonVisible(false);
                cont_category3.setVisibility(View.VISIBLE);
                cont_category1.setVisibility(View.INVISIBLE);
            }
        }
    }

    //To disable the border of every image view
    public void clearBorderSelection() {
        // Prepares the slots for capture: the selection is dropped, borders are turned off, and
        // any slot without a tagged image is blanked so its placeholder is not saved.
        // borderSelectionActive tells restoreToolPanels to put the placeholders back later.
        selectedViewId = 0;
        borderSelectionActive = true;
        if (selectedViewIds != null && selectedViewIds.size() != 0) {
            for (int i = 0; i < selectedViewIds.size(); i++) {

                // Ids whose view is no longer a BorderImageView are skipped.
                if (rootView.findViewById(selectedViewIds.get(i)) instanceof BorderImageView) {
                    BorderImageView imageView = rootView.findViewById(selectedViewIds.get(i));
                    imageView.setBorderEnabled(false);
                    if (imageView.getTag(R.string.imageview_key) == null) {
                        imageView.setImageResource(0);
                    }
                    imageView.invalidate();
                }
            }
        }
    }

    /**
     * Swaps oldImageView for a new BorderImageView copying its id, shape, custom path, radius,
     * overlap and border settings, tags it with sourceImage and loads that image's path. Keeping
     * the id means selectedViewId and selectedViewIds still find the slot. Nothing happens without
     * a parent; the parent must be a FrameContainer.
     */
    public void replaceImageView(CollageImage sourceImage, BorderImageView oldImageView, boolean s) {
        FrameContainer parent = (FrameContainer) oldImageView.getParent();
        if (parent != null) {
            oldImageView.getImageMatrix();
            BorderImageView imageView = new BorderImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageView.setId(oldImageView.getId());
            imageView.setShape(oldImageView.getShape());
            imageView.setCustomPath(oldImageView.getCustomPathData().getPathData(), oldImageView.getCustomPathData().getPathHeight(), oldImageView.getCustomPathData().getPathWidth());
            imageView.setRadius(oldImageView.getRadius());
            imageView.setOverlap(oldImageView.getOverlap());
            imageView.setBorderEnabled(oldImageView.getBorderEnabled());
            imageView.setOnClickListener(itemClickListener);
            imageView.setBorderSize(oldImageView.getBorderSize());
            imageView.setBorderColor(oldImageView.getBorderColor());
            imageView.setTag(R.string.imageview_key, sourceImage);
            setupImageView(imageView);
            Glide.with(this)
                    .load(sourceImage.getPath())
                    .apply(glideOptions)
                    .into(imageView);
            parent.removeView(oldImageView);
            parent.addView(imageView);
            parent.invalidate();

        }
    }

    /**
     * Returns a slot to its empty state: touch reset, placeholder image, no long press or drag,
     * and no tag. With the tag gone, itemClickListener treats the next tap as a request to pick a
     * new image.
     */
    public void resetImageView(BorderImageView imageView) {
        imageView.resetTouch();
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.no_image);
        imageView.setOnCustomLongClickListener(null);
        imageView.setOnDragListener(null);
        imageView.setTag(R.string.imageview_key, null);

    }

    /**
     * Drops the image from selectedImages and renumbers the remaining entries 0 to n-1. Slots
     * tagged through setImageAtSelection or updateSelectedImage hold these same instances, so
     * their tags see the new indices; three images with one removed end with indices 0 and 1.
     */
    public void removeImage(CollageImage imageToDelete) {
        selectedImages.remove(imageToDelete.getIndex());
        for (int i = 0; i < selectedImages.size(); i++) {
            selectedImages.get(i).setIndex(i);
        }
    }

    /**
     * Replaces the selected slot's image with path, keeping its CollageImage and index, then
     * decodes the file to read its aspect ratio and resizes the collage, e.g. 1200 by 800 gives
     * 1.5. The selected view must carry a CollageImage tag; a null path does nothing.
     */
    public void updateSelectedImage(String path) {
        if (path != null) {
            ImageView selectedView = rootView.findViewById(selectedViewId);
            CollageImage imageItem = (CollageImage) selectedView.getTag(R.string.imageview_key);
            selectedImages.get(imageItem.getIndex()).setPath(path);
            selectedView.setTag(R.string.imageview_key, selectedImages.get(imageItem.getIndex()));
            Glide.with(getActivity())
                    .load(path)
                    .apply(glideOptions)
                    .into(selectedView);

            Bitmap b = BitmapManager.getInstance().decodeBitmap(path);
            if (b != null && !b.isRecycled()) {
                float aspectRatio = (float) b.getWidth() / b.getHeight();
                resizeCollage(aspectRatio);
                fl_dynamic.requestLayout();
                b.recycle();
            }
        }
    }

    /**
     * Puts the image at path into the current drawable sticker and redraws stickerView; with no
     * current drawable sticker nothing happens.
     */
    public void updateStickerImage(String path) {

        if (currentDrawableSticker != null) {
            currentDrawableSticker.setDrawable(loadDrawable(path));
            currentDrawableSticker.z(path);
            stickerView.A(currentDrawableSticker);
            stickerView.invalidate();
        }
    }

    /**
     * Writes b to a new file under MirrorPhotoCollage/.temp, adds it to the gallery and returns
     * its path, or null when no file could be created. The flip and rotate tasks call it from
     * their background threads.
     */
    @Override
    public String saveTempBitmap(Bitmap b) {
        File f = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        if (f != null) {
            FileUtils.writeBitmap(f, b);
            FileUtils.addToGallery(getActivity(), f);
        }
        return f != null ? f.getPath() : null;
    }

    /**
     * Builds a drawable sticker from path, puts it into stickerView in place of
     * currentDrawableSticker, makes it the current one and reopens the edit row.
     */
    public void replaceSticker(String path) {
        DrawableSticker sticker = new DrawableSticker(loadDrawable(path));
        sticker.z(path);
        stickerView.y(currentDrawableSticker);
        stickerView.d(sticker, 1);
        currentDrawableSticker = sticker;
        showCategory(cont_category2);
        showEditTools();
    }

    /**
     * Loads path into the selected slot. A slot already tagged with an image keeps its
     * CollageImage and only gets the new path; an empty slot gets a new CollageImage appended with
     * index equal to the list size, e.g. 2 when two images exist. Either way the slot is tagged
     * and made draggable; with no selected slot nothing happens.
     */
    public void setImageAtSelection(String path) {
        String path1 = path.trim();
        if (path1 != null && selectedViewId != 0 && fl_dynamic != null) {
            BorderImageView imageView = rootView.findViewById(selectedViewId);
            if (imageView != null) {
                Glide.with(getActivity())
                        .load(path1)
                        .apply(glideOptions)
                        .into(imageView);
                int i;
                if (imageView.getTag(R.string.imageview_key) != null && selectedImages != null && selectedImages.size() > 0) {
                    CollageImage ci = (CollageImage) imageView.getTag(R.string.imageview_key);
                    selectedImages.get(ci.getIndex()).setPath(path1);
                    i = ci.getIndex();
                } else {
                    i = selectedImages.size();
                    CollageImage image = new CollageImage(i, path1);
                    selectedImages.add(image);
                }
                imageView.setTag(R.string.imageview_key, selectedImages.get(i));
                setupImageView(imageView);
            }
        }
    }

    /**
     * Undoes clearBorderSelection after a save: empty slots get the placeholder back and the main
     * category returns. Without a prior save borderSelectionActive is false and nothing changes.
     */
    public void restoreToolPanels() {
        if (borderSelectionActive) {
            if (selectedViewIds != null && selectedViewIds.size() != 0) {
                for (int i = 0; i < selectedViewIds.size(); i++) {
                    if (rootView.findViewById(selectedViewIds.get(i)) instanceof BorderImageView) {
                        BorderImageView imageView = rootView.findViewById(selectedViewIds.get(i));
                        if (imageView.getTag(R.string.imageview_key) == null) {
                            imageView.setImageResource(R.drawable.no_image);
                        }
                    }
                }
            }
            if (cont_category1 != null) cont_category1.setVisibility(View.VISIBLE);
            if (cont_category2 != null) cont_category2.setVisibility(View.INVISIBLE);
            borderSelectionActive = false;
        }
    }

    /**
     * Handles the purchase screen under request code 2114. A watchAds result unlocks only the
     * pending item named by from; a purchase result is acted on only if the user is now premium,
     * and then it also removes the watermark and rebinds the adapters before applying the pending
     * mirror or frame. Missing data returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2114) {
            if (data == null) return;
            Bundle extras = data.getExtras();
            String value = extras.getString("value");
            String from = extras.getString("from");
            // Ad reward: Watermark hides the watermark, while Mirror, Frame and 3D apply the
            // mirrorIndex or frameIndex stored when the item was tapped.
            if (value.equals("watchAds")) {
                if (from.equals("Watermark")) {
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                }
                if (from.equals("Mirror")) {

                    presetIndex = 0;
                    kaleidoscopeMode = false;
                    applyMirrorSelection(mirrorIndex, mirrorIndex);
                }
                if (from.equals("Frame")) {
                    hasForeground = false;
                    fl_foreground.setImageResource((Integer) CollageCategory.getFrames().get(frameIndex));
                    backgroundAdapter.setSelectedPosition(frameIndex);
                }
                if (from.equals("3D")) {
                    hasForeground = false;
                    fl_foreground.setImageResource((Integer) CollageCategory.get3DFrames().get(frameIndex));
                    backgroundAdapter.setSelectedPosition(frameIndex);
                }
            }
            if (value.equals("purchase")) {
                if (AppUtils.isPremium(getActivity())) {
                    showWatermark = false;
                    ivWatermark.setVisibility(View.GONE);
                    notifyAllAdapters();
                    if (from.equals("Mirror")) {
                        presetIndex = 0;
                        kaleidoscopeMode = false;
                        applyMirrorSelection(mirrorIndex, mirrorIndex);
                    }
                    if (from.equals("Frame")) {

                        hasForeground = false;
                        fl_foreground.setImageResource((Integer) CollageCategory.getFrames().get(frameIndex));
                        backgroundAdapter.setSelectedPosition(frameIndex);
                    }
                    if (from.equals("3D")) {
                        hasForeground = false;
                        fl_foreground.setImageResource((Integer) CollageCategory.get3DFrames().get(frameIndex));
                        backgroundAdapter.setSelectedPosition(frameIndex);
                    }
                }
            }
        }
    }

    //To set background colors of the tabs
    public void setBackgroundTabSelected(boolean showColor) {
        // Tints the colour tab or the texture tab with the accent colour and the other with the
        // normal text colour; true selects the colour tab.
        if (showColor) {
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
     * Hides all five bottom categories and shows v, so exactly one is visible.
     */
    public void showCategory(View v) {
        cont_category1.setVisibility(View.INVISIBLE);
        cont_category2.setVisibility(View.INVISIBLE);
        cont_category3.setVisibility(View.INVISIBLE);
        cont_category4.setVisibility(View.INVISIBLE);
        cont_category5.setVisibility(View.INVISIBLE);
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Alpha runs from 40 to 255 and starts at 255.
     */
    public void setupBrushAlphaSeekBar() {
        sb_brush_alpha.setOnSeekBarChangeListener(brushAlphaListener);
        sb_brush_alpha.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_alpha.setRange(40, 255, 0);
        sb_brush_alpha.setProgress(255);
    }

    /**
     * Brush size runs from 5 to 150 and starts at 5; brushSizeListener passes each change to
     * DrawingView.
     */
    public void setupBrushSizeSeekBar() {
        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_size.setRange(5, 150, 0);
        sb_brush_size.setProgress(5);
    }

    /**
     * Fits aspectRatio into the measured collage area and into a screenWidth square, then sizes
     * fl_collage. Since scaledWidth is finalWidth * (origWidth / finalWidth), it equals the fitted
     * collage width up to float rounding, and the int cast truncates, so a product of 999.9999
     * gives 999. Must run after the first layout has set collageWidth and collageHeight.
     */
    public void resizeCollage(float aspectRatio) {

        Point collageSize = new Point(collageWidth, collageHeight);
        collageSize = AspectUtils.fitToAspectRatio(aspectRatio, collageSize);
        Point finalSize = new Point(screenWidth, screenWidth);
        finalSize = AspectUtils.fitToAspectRatio(aspectRatio, finalSize);

        float origWidth = collageSize.x;
        float origHeight = collageSize.y;
        int finalWidth = finalSize.x;
        int finalHeight = finalSize.y;

        float widthRatio = origWidth / finalWidth;
        float heightRatio = origHeight / finalHeight;

        scaledWidth = (int) (finalWidth * widthRatio);
        scaledHeight = (int) (finalHeight * heightRatio);

        fl_collage.getLayoutParams().height = scaledHeight;
        fl_collage.getLayoutParams().width = scaledWidth;

        fl_collage.requestLayout();

        if (!AppUtils.isPremium(getActivity()) && showWatermark) {
            watermarkBitmap = BitmapManager.createWatermark(
                    getActivity(),
                    scaledWidth, 1.0f);
            ivWatermark.setImageBitmap(watermarkBitmap);
            ivWatermark.setVisibility(View.VISIBLE);
        }
    }


    //To set background colors
    public void setupBackgroundColors() {
        // A colour pick clears any background image first, so the plain colour shows instead of a
        // picture set by loadBackground.
        rv_bg_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter adapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ColorShape.CIRCLE_WITH_MARGIN, getResources().getIntArray(R.array.backgroundColors), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object position) {
                int color = (int) position;
                clg_bg.setImageBitmap(null);
                clg_bg.setBackgroundColor(color);
            }
        });
        rv_bg_color.setAdapter(adapter);
    }

    /**
     * Rebinds the mirror, frame and filter grids, e.g. after a purchase changes premium state;
     * adapters not yet built are skipped.
     */
    public void notifyAllAdapters() {
        if (mirrorAdapter != null)
            mirrorAdapter.notifyDataSetChanged();
        if (backgroundAdapter != null)
            backgroundAdapter.notifyDataSetChanged();
        if (filterAdapter != null)
            filterAdapter.notifyDataSetChanged();
    }

    /**
     * Stores filter as presetIndex in kaleidoscope mode or as mirrorIndex otherwise, then starts a
     * filter pass whose applyTask shows the result. Callers set kaleidoscopeMode first, since it
     * picks both the field written here and applyTask's branch.
     */
    public void applyMirrorSelection(int index, int filter) {
        if (kaleidoscopeMode) presetIndex = filter;
        else
            mirrorIndex = filter;
        new Thread(filterTask).start();
    }

    /**
     * Shows one of the five sub-tool panels and hides the others.
     */
    public void showSubTool(View v) {
        sub_tool_1.setVisibility(View.INVISIBLE);
        sub_tool_2.setVisibility(View.INVISIBLE);
        sub_tool_3.setVisibility(View.INVISIBLE);
        sub_tool_4.setVisibility(View.INVISIBLE);
        sub_tool_5.setVisibility(View.INVISIBLE);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the text category and shows only panel v among the seven text tool panels.
     */
    public void showTextTool(View v) {
        showCategory(cont_category3);
        text_tool_font.setVisibility(View.INVISIBLE);
        text_tool_text_config.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);
        text_tool_color.setVisibility(View.INVISIBLE);
        text_tool_textures.setVisibility(View.INVISIBLE);
        text_tool_shadow_color.setVisibility(View.INVISIBLE);
        text_tool_opacity.setVisibility(View.INVISIBLE);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Makes a slot interactive: touch handling on, CENTER_CROP as the final scale type, a long
     * press starting a drag with the view itself as local state, and DragListener handling drops.
     * Called whenever a slot gets a tagged image.
     */
    public void setupImageView(BorderImageView imageView) {

        imageView.initTouch();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnCustomLongClickListener(new BorderImageView.LongClickListener() {
            @Override
            public void onLongClick(View view) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
            }
        });
        imageView.setOnDragListener(new DragListener(getActivity(), glideOptions, DragListener.DragMode.IMAGE_DATA, 0.5f, 255f));
    }

    /**
     * Resets the icons and labels of all seven text tool buttons, then tints the children of v
     * with the accent colour if v is a RelativeLayout; index 0 keeps cv_font from the initial
     * assignment.
     */
    public void highlightToolColors(View v) {
        for (int i = 0; i < 7; i++) {
            RelativeLayout rl = cv_font;
            switch (i) {
                case 1:
                    rl = cv_text_opacity;
                    break;
                case 2:
                    rl = cv_aligment;
                    break;
                case 3:
                    rl = cv_text_color;
                    break;
                case 4:
                    rl = cv_texture;
                    break;
                case 5:
                    rl = cv_shadow_color;
                    break;
                case 6:
                    rl = cv_text_config;
                    break;
            }
            for (int j = 0; j < rl.getChildCount(); j++) {
                if (rl.getChildAt(j) instanceof ImageView) {
                    ((ImageView) (rl.getChildAt(j))).setColorFilter(null);
                } else if (rl.getChildAt(j) instanceof TextView) {
                    ((TextView) (rl.getChildAt(j))).setTextColor(getResources().getColor(R.color.textPrimary));
                }
            }
        }
        if (v instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) v;
            for (int j = 0; j < layout.getChildCount(); j++) {
                if (layout.getChildAt(j) instanceof ImageView) {
                    ((ImageView) (layout.getChildAt(j))).setColorFilter(getResources().getColor(R.color.colorAccent));
                } else if (layout.getChildAt(j) instanceof TextView) {
                    ((TextView) (layout.getChildAt(j))).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        }
    }

    /**
     * Every listed view is routed to handleToolClick, which dispatches on view.getId().
     */
    @OnClick({2131361996, 2131362048, 2131362050, 2131362371, 2131362372, 2131362114, 2131362089, 2131362115,
            2131362262, 2131362335, 2131362072, 2131362095, 2131362087, 2131361976, 2131361967, 2131361949, 2131362107,
            2131362053, 2131362077, 2131362076, 2131362078, 2131362079, 2131362081, 2131362101, 2131362080, 2131362097,
            2131362258, 2131362109, 2131362354, 2131362353, 2131362090, 2131362084, 2131362092, 2131362083, 2131362099,
            2131362350, 2131362091, 2131362102, 2131362117, 2131362074, 2131362116, 2131362112, 2131362118, 2131362119,
            2131362073, 2131362094, 2131362096, 2131362106, 2131362075, 2131362082, 2131362110, 2131362049, 2131362100,
            2131362120, 2131362104, 2131362111, 2131362088, 2131362332})
    void onClick(View view) {
        handleToolClick(view);
    }

    /**
     * Loads the first selected image before any view exists: screen metrics, the CollageImage list
     * from SELECTED_IMAGES, Glide options capped at screen size, then the decode. SELECTED_IMAGES
     * must hold at least one path. A failed decode shows an error toast and pops the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mirrorIndex = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        ArrayList<String> paths = getArguments().getStringArrayList("SELECTED_IMAGES");
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                CollageImage image = new CollageImage(i, paths.get(i));
                selectedImages.add(image);
            }
        }
        keyboardHelper = AppUtils.getInstance();
        delayHandler = new Handler();
        glideOptions = new RequestOptions().override(screenWidth, heightPixels).placeholder(R.color.tumblr_red);
        cacheManager = AnimationHelper.getInstance();
        handler = new Handler();
        bitmapManager = BitmapManager.getInstance();
        collageCatalog = CollageCatalog.getInstance();
        new BitmapFactory.Options().inSampleSize = 1;
        // Bounds of screenWidth / 2 both ways are passed, e.g. 540 on a 1080 pixel wide screen.
        Bitmap bitmap = BitmapManager.getInstance().decodeSampledBitmap(selectedImages.get(0).getPath(), screenWidth / 2, screenWidth / 2);
        sourceBitmap = bitmap;
        if (bitmap != null && bitmap.getWidth() > 0 && sourceBitmap.getHeight() > 0) {
            // Very tall images are cropped to at most twice their width
            if (sourceBitmap.getHeight() >= sourceBitmap.getWidth() * 2) {
                // A 500 by 1200 image qualifies, since 1200 is at least 1000, and is cut from the
                // top to 500 by 900 (2 * 500 - 100).
                Bitmap cropped = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getWidth() * 2 - 100);
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                // The crop is copied into a mutable bitmap before the temporary crop is recycled.
                sourceBitmap = cropped.copy(cropped.getConfig(), true);
                if (!cropped.isRecycled()) {
                    cropped.recycle();
                }
            }
            // copyBitmap keeps the unfiltered image that every later filter pass starts from.
            copyBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            flippedVerticalBitmap = flipBitmap(sourceBitmap, 1);
            flippedHorizontalBitmap = flipBitmap(sourceBitmap, 2);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();
            closeFragment();
        }
        dataCheckPassed = getArguments().getBoolean("datacheck", false);
    }

    /**
     * Loads an image into the collage background view through Glide with the screen-sized options.
     */
    public void loadBackground(String path) {
        Glide.with(getActivity())
                .load(path)
                .apply(glideOptions)
                .into(clg_bg);
    }

    /**
     * Creates a temp output file and opens AdjustFrag with the input and output paths under
     * requestCode; the blend, blur, fit and light-effect openers follow the same pattern with
     * their own fragments.
     */
    public void openAdjustFragment(String path, int requestCode) {
        File outputFile = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openFragment(AdjustFrag.class.getName(), AdjustFrag.newArguments(path, outputFile.getAbsolutePath()), requestCode);
    }

    public void addStickerFromImage(String path) {
        DrawableSticker sticker = new DrawableSticker(loadDrawable(path));
        sticker.z(path);
        stickerView.a(sticker);
    }

    public void openBlendFragment(String path, int requestCode) {
        File outputFile = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openFragment(BlendFragment.class.getName(), BlendFragment.newArguments(path, outputFile.getAbsolutePath()), requestCode);
    }

    /**
     * The three align methods set textAlignment and re-apply it to the current text sticker in
     * ALIGNMENT mode with an empty text argument.
     */
    public void alignCenter() {
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    public void openBlurFragment(String path, int requestCode) {
        File outputFile = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openFragment(BlurFragment.class.getName(), BlurFragment.newArguments(path, outputFile.getAbsolutePath()), requestCode);
    }

    public void alignLeft() {
        textAlignment = Layout.Alignment.ALIGN_NORMAL;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    //Start Fragments
    public void openFilterFragment(String path, int requestCode) {

        // Unlike the other openers no output file is made; the single path goes under the
        // SELECTED_IMAGES key.
        Bundle b = new Bundle();
        b.putString("SELECTED_IMAGES", path);
        ((MainActivity) getActivity())
                .openFragment(FilterFragment.class.getName(), b, requestCode);
    }

    public void alignRight() {
        textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        updateTextSticker("", StickerParentFragment.EditMode.ALIGNMENT);
    }

    public void openFitFragment(String path, int requestCode) {
        File outputFile = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openFragment(FitFragment.class.getName(), FitFragment.newArguments(path, outputFile.getAbsolutePath()), requestCode);
    }

    /**
     * Builds the UI in a fixed order: bind views, set up the top bar, decide on the watermark, set
     * up the panels, build preset thumbnails from sourceBitmap, then register a one-shot layout
     * listener that sizes the collage and starts the first filter pass. sourceBitmap must already
     * exist from onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mirror, container, false);
        ButterKnife.bind(this, view);

        rootView = view;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTopBar();
            ((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.mirror));
            ((MainActivity) getActivity()).setSaveButtonVisible(true);
        }

        // The showWatermarkIs argument can switch the watermark off even for non-premium users.
        if (!AppUtils.isPremium(getActivity())) {
            showWatermark = true;
        } else {
            showWatermark = false;
        }
        if (!getArguments().getBoolean("showWatermarkIs", true)) {
            showWatermark = false;
            ivWatermark.setVisibility(View.GONE);
        }

        layoutHelper = new LayoutHelper();
        setupBackgroundColors();
        if (dataCheckPassed) setup3DFrames();
        else setupBackgroundFrames();
        setupFilters();

        mirrorItems = collageCatalog.mirrorItems;
        presetItems = collageCatalog.presetItems;
        // One scaled copy feeds every preset thumbnail and is recycled afterwards; entry 0 is a
        // plain copy and each later entry is a kaleidoscope using preset item i's side count and
        // settings.
        final Bitmap tempBitmap = bitmapManager.scaleBitmap(sourceBitmap, 250, 250, true);
        presetBitmaps = new ArrayList<>();
        presetBitmaps.add(tempBitmap.copy(tempBitmap.getConfig(), true));
        for (int i = 1; i < presetItems.size(); i++) {
            presetBitmaps.add(createKaleidoscopeBitmap(tempBitmap, presetItems.get(i).getSides(), presetItems.get(i).isCleanSides(), presetItems.get(i).isVenetian()));
        }
        if (!tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        setupMirrorOptions(view);
        setupPresets(view);
        setupTextPanel();
        setupBorderTools(view);
        setupBackgroundPanel();
        setupStickerListener();
        // Runs once after fl_collage is laid out, since resizeCollage needs its size; each
        // listener removes itself first so later layouts do not repeat the setup.
        fl_collage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            //noinspection deprecation
                            fl_collage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            fl_collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        collageHeight = fl_collage.getHeight();
                        collageWidth = fl_collage.getWidth();
                        cv_collage_tool.setVisibility(View.VISIBLE);
                        cv_edit_tool.setVisibility(View.GONE);
                        // A 1 to 1 ratio makes the collage square at first.
                        resizeCollage(1f);
                        ViewTreeObserver vto = fl_dynamic.getViewTreeObserver();
                        fl_dynamic.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            //noinspection deprecation
                                            fl_dynamic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        } else {
                                            fl_dynamic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                        // With a non-empty mirror list the preset panel, sub tool
                                        // 5, is opened and the activity is told the current mirror
                                        // index.
                                        if (mirrorItems != null) {
                                            if (mirrorItems.size() > lastMirrorCount) {
                                                lastMirrorCount = mirrorIndex;
                                                if (getActivity() instanceof MainActivity) {
                                                    ((MainActivity) getActivity()).currentMirrorIndex = lastMirrorCount;
                                                }
                                                showSubTool(sub_tool_5);
                                            }
                                        }
                                        mirrorview1.setVisibility(View.GONE);
                                        mirrorview2.setVisibility(View.GONE);
                                        mirrorview3.setVisibility(View.GONE);
                                        left.setVisibility(View.GONE);
                                        right.setVisibility(View.GONE);
                                        top.setVisibility(View.GONE);
                                        bottom.setVisibility(View.GONE);
                                        left.setImageBitmap(sourceBitmap);
                                        right.setImageBitmap(flippedHorizontalBitmap);
                                        mirrorView.setVisibility(View.VISIBLE);
                                        // The mirror view is primed with the unfiltered source at
                                        // screen width before the first pass.
                                        mirrorView.initMirror(sourceBitmap, screenWidth);
                                        mirrorRegions = mirrorView.mirrorRegions;
                                        mirrorView.setCurrentModeIndex(0);
                                        mirrorIndex = 0;
                                        presetIndex = 0;
                                        // The first pass runs in kaleidoscope mode with preset 0,
                                        // so applyTask only shows the plain image and stops.
                                        kaleidoscopeMode = true;
                                        new Thread(filterTask).start();
                                    }
                                });
                    }
                });
        showCategory(cont_category1);
        setupStickerPanel();
        setupDrawTools();
        return view;
    }

    public void openLightFxFragment(String path, int requestCode) {
        File outputFile = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        ((MainActivity) getActivity()).openFragment(LightFXFragment.class.getName(), LightFXFragment.newArguments(path, outputFile.getAbsolutePath()), requestCode);
    }

    /**
     * Routes stickerView callbacks: b and f reset the panels, h and i pass the sticker to
     * onStickerSelected, and the others do nothing.
     */
    public void setupStickerListener() {
        stickerView.F(new StickerView.c_2() {
            @Override
            public void a(Sticker sticker) {
            }

            @Override
            public void b() {
                resetCategories();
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
                resetCategories();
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
     * Recycles every bitmap the fragment owns before the views go. copyBitmap is recycled under
     * the fragment lock, so a running filterTask finds it either live or null; the kaleidoscope
     * view is removed and released and each preset thumbnail is recycled.
     */
    @Override
    public void onDestroyView() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (flippedVerticalBitmap != null && !flippedVerticalBitmap.isRecycled()) {
            flippedVerticalBitmap.recycle();
            flippedVerticalBitmap = null;
        }
        if (flippedHorizontalBitmap != null && !flippedHorizontalBitmap.isRecycled()) {
            flippedHorizontalBitmap.recycle();
            flippedHorizontalBitmap = null;
        }
        synchronized (this) {
            if (copyBitmap != null && !copyBitmap.isRecycled()) {
                copyBitmap.recycle();
                copyBitmap = null;
            }
        }
        if (kaleidoscope != null) {
            kaleidoscope.removeAllViews();
        }
        if (kaleidoscopeView != null) {
            kaleidoscopeView.release();
            kaleidoscopeView = null;
        }
        if (presetBitmaps != null && presetBitmaps.size() > 0) {
            for (Bitmap bmp : presetBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        super.onDestroyView();
    }

    /**
     * The watermark is recycled here rather than in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watermarkBitmap != null) {
            watermarkBitmap.recycle();
        }
    }

    /**
     * Edit row for drawable stickers: adjust, crop, filters and opacity shown; flips, rotate and
     * delete gone; the opacity slider closed.
     */
    public void showEditTools() {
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
     * Edit row for collage slots: adjust, filters, flips, rotate and delete shown; crop and
     * opacity gone; the opacity slider closed.
     */
    public void showMirrorTools() {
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
     * Pops the host activity's fragment back stack; onCreate uses it when the first image cannot
     * be decoded.
     */
    public void closeFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Focuses the text field, opens the keyboard, hides the top bar and shows the editor. editMode
     * must be set before the call, since iv_text_done reads it to choose between adding and
     * updating.
     */
    public void showTextEditor() {
        textSelected.requestFocus();
        keyboardHelper.showKeyboard(getActivity(), textSelected);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideTopBar();
        }
        cont_text.setVisibility(View.VISIBLE);

    }

    /**
     * Maps a mirror index to a surface: 0 shows the plain image, 1 to 8 use PromoMirrorView modes
     * 0 to 7, 9 to 14 use the cells of mirrorview2 and 15 to 20 the cells of mirrorview3, filled
     * with sourceBitmap and its flipped copies. Any other index changes nothing. Runs on the UI
     * thread from applyTask.
     */
    void applyMirrorMode(int index) {
        // Index 0 tears down any kaleidoscope view and shows kalBackImage alone.
        if (index == 0) {
            kalBackImage.setImageBitmap(sourceBitmap);
            kaleidoscope.removeAllViews();
            if (kaleidoscopeView != null) {
                kaleidoscopeView.release();
                kaleidoscopeView = null;
            }
            setActiveView(false, kaleidoparent);
        } else if (index == 1) {
            showMirrorMode(0);
        } else if (index == 2) {
            showMirrorMode(1);
        } else if (index == 3) {
            showMirrorMode(2);
        } else if (index == 4) {
            showMirrorMode(3);
        } else if (index == 5) {
            showMirrorMode(4);
        } else if (index == 6) {
            showMirrorMode(5);
        } else if (index == 7) {
            showMirrorMode(6);
        } else if (index == 8) {
            showMirrorMode(7);
        } else if (index == 9) {
            // 9: the row cells are hidden and left3, middle3 and right3 all show the original.
            setActiveView(false, mirrorview2);
            top1.setVisibility(View.INVISIBLE);
            top2.setVisibility(View.INVISIBLE);
            top3.setVisibility(View.INVISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            left3.setImageBitmap(sourceBitmap);
            middle3.setImageBitmap(sourceBitmap);
            right3.setImageBitmap(sourceBitmap);
            left3.setZoom(0.99f);
            middle3.setZoom(0.99f);
            right3.setZoom(0.99f);
            left3.setVisibility(View.VISIBLE);
            right3.setVisibility(View.VISIBLE);
            middle3.setVisibility(View.VISIBLE);
        } else if (index == 10) {
            // 10: middle3 shows the left-right flipped copy between two originals.
            setActiveView(false, mirrorview2);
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
            left3.setImageBitmap(sourceBitmap);
            middle3.setImageBitmap(flippedHorizontalBitmap);
            right3.setImageBitmap(sourceBitmap);
        } else if (index == 11) {
            // 11: left3 and right3 show the left-right flipped copy, middle3 the original.
            setActiveView(false, mirrorview2);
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
            left3.setImageBitmap(flippedHorizontalBitmap);
            middle3.setImageBitmap(sourceBitmap);
            right3.setImageBitmap(flippedHorizontalBitmap);
        } else if (index == 12) {
            // 12: middle3 shows the top-bottom flipped copy between two originals.
            setActiveView(false, mirrorview2);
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
            left3.setImageBitmap(sourceBitmap);
            middle3.setImageBitmap(flippedVerticalBitmap);
            right3.setImageBitmap(sourceBitmap);
        } else if (index == 13) {
            // 13: the three single cells are hidden; top1 to top3 show the original and bottom1 to
            // bottom3 the top-bottom flipped copy.
            setActiveView(false, mirrorview2);
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            top1.setImageBitmap(sourceBitmap);
            top2.setImageBitmap(sourceBitmap);
            top3.setImageBitmap(sourceBitmap);
            bottom1.setImageBitmap(flippedVerticalBitmap);
            bottom2.setImageBitmap(flippedVerticalBitmap);
            bottom3.setImageBitmap(flippedVerticalBitmap);
            top1.setZoom(0.99f);
            top2.setZoom(0.99f);
            top3.setZoom(0.99f);
            bottom1.setZoom(0.99f);
            bottom2.setZoom(0.99f);
            bottom3.setZoom(0.99f);
        } else if (index == 14) {
            // 14: as 13 with the original and the flipped copy swapped between the rows.
            setActiveView(false, mirrorview2);
            top1.setVisibility(View.VISIBLE);
            top2.setVisibility(View.VISIBLE);
            top3.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            left3.setVisibility(View.INVISIBLE);
            right3.setVisibility(View.INVISIBLE);
            middle3.setVisibility(View.INVISIBLE);
            bottom1.setImageBitmap(sourceBitmap);
            bottom2.setImageBitmap(sourceBitmap);
            bottom3.setImageBitmap(sourceBitmap);
            top1.setImageBitmap(flippedVerticalBitmap);
            top2.setImageBitmap(flippedVerticalBitmap);
            top3.setImageBitmap(flippedVerticalBitmap);
            top1.setZoom(0.99f);
            top2.setZoom(0.99f);
            top3.setZoom(0.99f);
            bottom1.setZoom(0.99f);
            bottom2.setZoom(0.99f);
            bottom3.setZoom(0.99f);
        } else if (index == 15) {
            // 15: the top and bottom cells are gone; left4, middle4, right4 and right41 all show
            // the original.
            setActiveView(false, mirrorview3);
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
            left4.setImageBitmap(sourceBitmap);
            middle4.setImageBitmap(sourceBitmap);
            right4.setImageBitmap(sourceBitmap);
            right41.setImageBitmap(sourceBitmap);
            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (index == 16) {
            // 16: left4 and right4 show the original, middle4 and right41 the left-right flipped
            // copy.
            setActiveView(false, mirrorview3);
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
            left4.setImageBitmap(sourceBitmap);
            middle4.setImageBitmap(flippedHorizontalBitmap);
            right4.setImageBitmap(sourceBitmap);
            right41.setImageBitmap(flippedHorizontalBitmap);
            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (index == 17) {
            // 17: as 16 with the original and the flipped copy swapped.
            setActiveView(false, mirrorview3);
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
            left4.setImageBitmap(flippedHorizontalBitmap);
            middle4.setImageBitmap(sourceBitmap);
            right4.setImageBitmap(flippedHorizontalBitmap);
            right41.setImageBitmap(sourceBitmap);
            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (index == 18) {
            // 18: as 16 but with the top-bottom flipped copy in middle4 and right41.
            setActiveView(false, mirrorview3);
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
            left4.setImageBitmap(sourceBitmap);
            middle4.setImageBitmap(flippedVerticalBitmap);
            right4.setImageBitmap(sourceBitmap);
            right41.setImageBitmap(flippedVerticalBitmap);
            left4.setZoom(0.99f);
            middle4.setZoom(0.99f);
            right4.setZoom(0.99f);
            right41.setZoom(0.99f);
        } else if (index == 19) {
            // 19: the four single cells are gone; the four top cells show the original and the
            // four bottom cells the top-bottom flipped copy.
            setActiveView(false, mirrorview3);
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
            top41.setImageBitmap(sourceBitmap);
            top42.setImageBitmap(sourceBitmap);
            top43.setImageBitmap(sourceBitmap);
            top44.setImageBitmap(sourceBitmap);
            bottom411.setImageBitmap(flippedVerticalBitmap);
            bottom42.setImageBitmap(flippedVerticalBitmap);
            bottom43.setImageBitmap(flippedVerticalBitmap);
            bottom44.setImageBitmap(flippedVerticalBitmap);
            top41.setZoom(0.99f);
            top42.setZoom(0.99f);
            top43.setZoom(0.99f);
            top44.setZoom(0.99f);
            bottom411.setZoom(0.99f);
            bottom42.setZoom(0.99f);
            bottom43.setZoom(0.99f);
            bottom44.setZoom(0.99f);
        } else if (index == 20) {
            // 20: as 19 with the rows swapped.
            setActiveView(false, mirrorview3);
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
            bottom411.setImageBitmap(sourceBitmap);
            bottom42.setImageBitmap(sourceBitmap);
            bottom43.setImageBitmap(sourceBitmap);
            bottom44.setImageBitmap(sourceBitmap);
            top41.setImageBitmap(flippedVerticalBitmap);
            top42.setImageBitmap(flippedVerticalBitmap);
            top43.setImageBitmap(flippedVerticalBitmap);
            top44.setImageBitmap(flippedVerticalBitmap);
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
     * Dispatches every bound click by view id. Tools that open a picker or another fragment turn
     * the loading overlay on first; they hide it themselves when no slot or sticker applies, and
     * otherwise onResume hides it on return.
     */
    private void handleToolClick(View view) {
        switch (view.getId()) {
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
                deselectImageView();
                break;
            // A tap on cont_collage or cont_category2 clears both the slot and the sticker
            // selection.
            case R.id.cont_collage:
            case R.id.cont_category2:
                deselectImageView();
                stickerView.D(null);
                resetCategories();
                break;
            case R.id.cont_category1:
            case R.id.cont_category3:
                stickerView.D(null);
                resetCategories();
                break;
            // Opens the picker with request code 28; onResume hides the overlay on return.
            case R.id.cv_add:
                loading_indicator_view.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).openImagePicker("Grid Collage", 1, 28);
                break;
            case R.id.cv_adjust:
            case R.id.cv_edit_adjust: {
                // A drawable sticker other than a plain "sticker" is adjusted from the path its
                // q() returns, with code 31; otherwise the selected slot's image is adjusted with
                // code 26. With neither, the overlay is hidden again.
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker && !((DrawableSticker) stickerView.getCurrentSticker()).q().equals("sticker")) {

                    String path_sticker = stickerView.getCurrentSticker().q();

                    openAdjustFragment(path_sticker, 31);
                } else {

                    ImageView selectedView = rootView.findViewById(selectedViewId);

                    if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                        CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                        String path = selectedImages.get(item.getIndex()).getPath();

                        openAdjustFragment(path, 26);
                    } else {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                    }

                }
                break;
            }
            case R.id.cv_aligment:
                showTextTool(text_tool_alignment);
                highlightToolColors(view);
                break;
            case R.id.cv_background:
                showSubTool(sub_tool_3);
                break;
            case R.id.cv_bg_color:
                setBackgroundTabSelected(true);
                rv_bg_color.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                break;
            // Both background tabs lose their highlight while the picker, code 27, is open.
            case R.id.cv_bg_image:
                iv_bg_color.setColorFilter(null);
                tv_bg_color.setTextColor(getResources().getColor(R.color.textPrimary));
                iv_bg_texture.setColorFilter(null);
                tv_bg_texture.setTextColor(getResources().getColor(R.color.textPrimary));
                loading_indicator_view.setVisibility(View.VISIBLE);
                ll_bg.setVisibility(View.INVISIBLE);
                ((MainActivity) getActivity()).openImagePicker("Grid Collage", 1, 27);
                break;
            case R.id.cv_bg_texture:
                setBackgroundTabSelected(false);
                rv_bg_color.setVisibility(View.INVISIBLE);
                ll_bg.setVisibility(View.VISIBLE);
                break;
            // Blend, blur, fit and light effects each open their editor on the selected slot's
            // image with code 26, or hide the overlay again when no tagged slot is selected.
            case R.id.cv_blend: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedView = rootView.findViewById(selectedViewId);

                if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                    CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                    String path = selectedImages.get(item.getIndex()).getPath();

                    openBlendFragment(path, 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_blur: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedView = rootView.findViewById(selectedViewId);

                if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                    CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                    String path = selectedImages.get(item.getIndex()).getPath();

                    openBlurFragment(path, 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_body: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedView = rootView.findViewById(selectedViewId);

                if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                    CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_border: {
                showSubTool(sub_tool_2);
                final int lastCount = lastMirrorCount;
                break;
            }
            // Brush and eraser swap visibility, so only the button for the other mode is showing.
            case R.id.cv_brush:
                mFreeDrawView.setBrushMode(true);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_brush_size:
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_h_flip:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                // Flip, rotate and similar tasks take selectedViewId and look the view up
                // themselves.
                new FlipHorizontalTask().execute(selectedViewId);
                break;
            case R.id.ib_hide_text_tool:
            case R.id.iv_draw_back:
                handleBack();
                break;
            case R.id.ib_sticker_close:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showTopBar();
                }
                cont_stickers.setVisibility(View.GONE);
                break;
            // Unlike the frame and mirror checks, this starts the purchase screen from the
            // fragment itself.
            case R.id.ivWatermark: {
                Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "Watermark");
                startActivityForResult(intent, 2114);
                break;
            }
            case R.id.iv_bg_back:
                showCategory(cont_category1);
                break;
            case R.id.cv_crop:
                // Skipped while the overlay is up, so a second crop cannot start during one in
                // progress; the current sticker is cast to DrawableSticker.
                if (loading_indicator_view.getVisibility() != View.VISIBLE) {
                    sub_tool_opacity.setVisibility(View.INVISIBLE);
                    new StickerParentFragment.CropStickerTask().execute((DrawableSticker) stickerView.getCurrentSticker());
                }
                break;
            // Delete empties the slot, clears the selection and renumbers the remaining images, in
            // that order.
            case R.id.cv_delete: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                BorderImageView imageView = rootView.findViewById(selectedViewId);
                if (imageView != null) {
                    CollageImage imageItem = (CollageImage) imageView.getTag(R.string.imageview_key);
                    if (imageItem != null) {
                        resetImageView(imageView);
                        deselectImageView();
                        removeImage(imageItem);
                    }
                }
                break;
            }
            // Drawing mode opens category 5 and hides saving until the user leaves it.
            case R.id.cv_draw:
                mFreeDrawView.enableDrawing();
                showCategory(cont_category5);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setSaveButtonVisible(false);
                }
                break;
            case R.id.cv_draw_alpha:
                ll_brushAlpha.setVisibility(View.VISIBLE);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_draw_clear:
                mFreeDrawView.clear();
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_edit_crop: {
                // Crop always works on the first selected image, and its result comes back under
                // code 32.
                File inputFile = new File(selectedImages.get(0).getPath());
                File outputFile1 = FileUtils.createTempFile(getActivity(), "MirrorPhotoCollage/.temp");
                startCrop(
                        getActivity(),
                        Uri.fromFile(inputFile)
                        , Uri.fromFile(outputFile1)
                        , 32);

                break;
            }
            case R.id.cv_edit_filter:
                showSubTool(sub_tool_4);
                break;
            // The editor is filled with the sticker's text and the cursor placed at its end;
            // EDIT_TEXT makes iv_text_done update this sticker instead of adding one.
            case R.id.cv_edit_text: {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSelected.setText(textSticker.getText());
                    textSelected.setSelection(textSticker.getText().length());
                    editMode = EditMode.EDIT_TEXT;
                    showTextEditor();
                }
                break;
            }
            case R.id.cv_eraser:
                mFreeDrawView.setBrushMode(false);
                ll_brushSize.setVisibility(View.INVISIBLE);
                ll_brushAlpha.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_filters: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);

                // Same sticker-or-slot choice as adjust, with codes 30 and 25.
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker && !((DrawableSticker) stickerView.getCurrentSticker()).q().equals("sticker")) {

                    String path_sticker = stickerView.getCurrentSticker().q();

                    openFilterFragment(path_sticker, 30);
                } else {
                    ImageView selectedView = rootView.findViewById(selectedViewId);

                    if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                        CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                        String path = selectedImages.get(item.getIndex()).getPath();

                        openFilterFragment(path, 25);
                    } else {
                        loading_indicator_view.setVisibility(View.INVISIBLE);
                    }

                }
                break;
            }
            case R.id.cv_fit: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedView = rootView.findViewById(selectedViewId);

                if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                    CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                    String path = selectedImages.get(item.getIndex()).getPath();

                    openFitFragment(path, 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_font:
                showTextTool(text_tool_font);
                highlightToolColors(view);
                break;
            case R.id.cv_layout:
                showSubTool(sub_tool_1);
                break;
            case R.id.cv_lightFX: {
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                loading_indicator_view.setVisibility(View.VISIBLE);
                ImageView selectedView = rootView.findViewById(selectedViewId);

                if (selectedView != null && selectedView.getTag(R.string.imageview_key) != null) {
                    CollageImage item = (CollageImage) selectedView.getTag(R.string.imageview_key);

                    String path = selectedImages.get(item.getIndex()).getPath();

                    openLightFxFragment(path, 26);
                } else {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.cv_opacity:
                sub_tool_opacity.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_preset:
                showSubTool(sub_tool_5);
                break;
            case R.id.cv_rotate:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                // Each press turns the image by kaleidoAngle degrees.
                new RotateTask().execute(selectedViewId);
                break;
            case R.id.cv_shadow_color:
                showTextTool(text_tool_shadow_color);
                highlightToolColors(view);
                break;
            case R.id.cv_sticker:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideTopBar();
                }
                cont_stickers.setVisibility(View.VISIBLE);
                break;
            // NEW_STICKER makes iv_text_done add a new sticker.
            case R.id.cv_text:
                editMode = EditMode.NEW_STICKER;
                showTextEditor();
                break;
            case R.id.cv_text_color:
                showTextTool(text_tool_color);
                highlightToolColors(view);
                break;
            case R.id.cv_text_config:
                showTextTool(text_tool_text_config);
                highlightToolColors(view);

                break;
            case R.id.cv_text_opacity:
                showTextTool(text_tool_opacity);
                highlightToolColors(view);

                break;
            case R.id.cv_texture:
                showTextTool(text_tool_textures);
                highlightToolColors(view);
                break;
            case R.id.cv_v_flip:
                sub_tool_opacity.setVisibility(View.INVISIBLE);
                new FlipVerticalTask().execute(selectedViewId);
                break;
            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                break;
            case R.id.iv_draw_undo:
                mFreeDrawView.undo();
                break;
            case R.id.iv_text_cancel:
                textSelected.setText("");
                keyboardHelper.hideKeyboard(getActivity(), textSelected);
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showTopBar();

                cont_text.setVisibility(View.GONE);
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).setSaveButtonVisible(true);
                break;
            // Non-empty text adds or updates a sticker and opens the text tools; empty text in
            // edit mode still goes to updateTextSticker. In every case the editor closes, the font
            // tool is highlighted and saving is hidden.
            case R.id.iv_text_done:
                keyboardHelper.hideKeyboard(getActivity(), textSelected);
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showTopBar();
                if (!textSelected.getText().toString().equals("")) {
                    if (editMode == EditMode.EDIT_TEXT) {
                        updateTextSticker(textSelected.getText().toString(), EditMode.EDIT_TEXT);
                    } else {
                        addTextSticker(textSelected.getText().toString());
                    }
                    showTextTool(text_tool_font);
                    cont_category3.setVisibility(View.VISIBLE);
                    cont_category2.setVisibility(View.INVISIBLE);
                    cont_category1.setVisibility(View.INVISIBLE);

                } else if (editMode == EditMode.EDIT_TEXT) {
                    updateTextSticker(textSelected.getText().toString(), EditMode.EDIT_TEXT);
                }
                cont_text.setVisibility(View.GONE);
                highlightToolColors(cv_font);
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).setSaveButtonVisible(false);
                break;
            default:
                break;
        }

    }

    /**
     * Flips the image of the slot with the given id top to bottom: the background step decodes
     * within 1000 by 1000, flips, saves a temp file and points the slot's CollageImage at it; the
     * UI step shows the flipped bitmap and restores the tag. doInBackground always returns true.
     */
    private class FlipVerticalTask extends AsyncTask<Integer, Void, Boolean> {

        ImageView currentImageView;
        CollageImage ci;
        Bitmap b;

        @Override
        protected Boolean doInBackground(Integer... params) {

            currentImageView = (ImageView) rootView.findViewById(params[0]);
            if (currentImageView != null && currentImageView.getTag(R.string.imageview_key) != null) {
                ci = (CollageImage) currentImageView.getTag(R.string.imageview_key);

                String path = ci.getPath();

                b = bitmapManager.flipVertical(bitmapManager.decodeSampledBitmap(path, 1000, 1000));

                String newPath = saveTempBitmap(b);

                ci.setPath(newPath);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... item) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result && currentImageView != null) {
                // Glide is handed a separate copy, so b can be recycled on the next statement.
                Glide.with(getActivity())
                        .load(b.copy(b.getConfig(), true))
                        .apply(glideOptions)
                        .into(currentImageView);
                b.recycle();
                currentImageView.setTag(R.string.imageview_key, ci);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {

            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotates the slot's image by kaleidoAngle, saves it to a temp file and reloads the view from
     * that file. When the decode fails, the CollageImage path is left unchanged.
     */
    private class RotateTask extends AsyncTask<Integer, Void, Boolean> {

        ImageView currentImageView;
        CollageImage ci;
        String newPath;

        @Override
        protected Boolean doInBackground(Integer... params) {

            currentImageView = (ImageView) rootView.findViewById(params[0]);
            if (currentImageView != null && currentImageView.getTag(R.string.imageview_key) != null) {
                ci = (CollageImage) currentImageView.getTag(R.string.imageview_key);

                String path = ci.getPath();

                Bitmap b = bitmapManager.decodeSampledBitmap(path, 1000, 1000);
                if (b != null && !b.isRecycled()) {
                    // A mutable copy is rotated so the decoded bitmap can be recycled at once; the
                    // rotated bitmap is recycled after it has been saved.
                    Bitmap rotated = bitmapManager.rotateBitmap(b.copy(b.getConfig(), true), kaleidoAngle);

                    b.recycle();

                    newPath = saveTempBitmap(rotated);

                    rotated.recycle();
                    ci.setPath(newPath);
                }
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... item) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result && currentImageView != null) {
                Glide.with(getActivity())
                        .load(newPath)
                        .apply(glideOptions)
                        .into(currentImageView);
                currentImageView.invalidate();
                currentImageView.setTag(R.string.imageview_key, ci);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {

            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as FlipVerticalTask, but the image is flipped left to right.
     */
    private class FlipHorizontalTask extends AsyncTask<Integer, Void, Boolean> {

        Bitmap b;
        ImageView currentImageView;
        CollageImage ci;
        @Override
        protected Boolean doInBackground(Integer... params) {

            currentImageView = (ImageView) rootView.findViewById(params[0]);
            if (currentImageView != null && currentImageView.getTag(R.string.imageview_key) != null) {
                ci = (CollageImage) currentImageView.getTag(R.string.imageview_key);

                String path = ci.getPath();

                b = bitmapManager.flipHorizontal(bitmapManager.decodeSampledBitmap(path, 1000, 1000));

                String newPath = saveTempBitmap(b);

                ci.setPath(newPath);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... item) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result && currentImageView != null) {

                Glide.with(getActivity())
                        .load(b.copy(b.getConfig(), true))
                        .apply(glideOptions)
                        .into(currentImageView);

                b.recycle();
                currentImageView.setTag(R.string.imageview_key, ci);
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onPreExecute() {

            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the flattened collage to a new file under MirrorPhotoCollage, adds it to the gallery
     * and opens the share screen with its path. A null, recycled or zero-sized bitmap gives a null
     * result and an error toast; the input bitmap is recycled after a copy has been saved.
     */
    private class SaveCollageTask extends AsyncTask<Bitmap, Void, Uri> {

        BitmapManager bitmapManager;

        @Override
        protected Uri doInBackground(Bitmap... params) {
            if (params[0] != null && !params[0].isRecycled() && params[0].getWidth() > 0 && params[0].getHeight() > 0) {
                File outputFile = FileUtils.createOutputFile(getActivity(), "MirrorPhotoCollage");
                bitmapManager.saveBitmap(outputFile, params[0].copy(params[0].getConfig(), true));
                bitmapManager.addToGallery(getActivity(), outputFile.getAbsolutePath());
                if (params[0] != null && !params[0].isRecycled()) {
                    params[0].recycle();
                    params[0] = null;
                }
                Uri filepath = Uri.fromFile(outputFile);
                return filepath;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... item) {
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // A detached fragment drops the result.
            if (getActivity() == null)
                return;
            if (uri != null) {
                Intent intent = new Intent((BaseActivity) getActivity(), ShareActivity.class);
                intent.putExtra("filenew", uri.getPath().toString());
                startActivity(intent);
                // Non-premium users also trigger the activity's onImageSaved.
                if (!AppUtils.isPremium((BaseActivity) getActivity())) {
                    ((BaseActivity) getActivity()).onImageSaved();
                }
            } else {
                Toast.makeText(getActivity(), "Some error happens, try again to save.", Toast.LENGTH_SHORT).show();
            }
            loading_indicator_view.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            // The manager is fetched on the UI thread before doInBackground uses it.
            bitmapManager = BitmapManager.getInstance();
            loading_indicator_view.setVisibility(View.VISIBLE);
        }
    }

}
