/*
 * Connects a MagazineFragment to the views of its inflated layout, and later lets go of them. The
 * constructor first lets the parent binding take its views. It then finds each of this fragment's
 * views in source by id, checks its type and stores it in the matching fragment field. Last, it
 * fetches every view listed in CLICK_IDS and gives it a listener that hands taps to the fragment.
 * unbind undoes this in reverse: it clears the fragment fields, removes the listeners kept in
 * clickViews, then lets the parent clear its own. The target field links the two and makes unbind
 * a one-time call.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.DrawingView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.PromoMirrorView;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.TouchImageView;

/**
 * Binds the mirror editor's views on top of the sticker and text views bound by the parent
 * binding, and sends every tool tap to MagazineFragment.onClick. A missing id or a wrong view type
 * throws IllegalStateException.
 */
public class MagazineFragment_ViewBinding extends StickerParentFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; while it is non-null the binding is live, and
   * unbind reads it as the sign that it has not yet run.
   */
  private MagazineFragment target;

  /** The views given a click listener, in the order of the ids in CLICK_IDS. */
  private final View[] clickViews;

  /**
   * Both the listener loop in the constructor and the removal loop in unbind read this array, so
   * adding an id here is enough for its view to send taps to onClick and to lose the listener on
   * unbind. Some ids, such as cont_collage, cv_adjust and ivWatermark, are also bound to fields
   * below; the same view then serves as both a field and a tap target.
   */
  private static final int[] CLICK_IDS = {
      R.id.btn_centre_align, R.id.btn_left_align, R.id.btn_right_align, R.id.c2_sub_tools,
      R.id.cont_collage, R.id.cv_add, R.id.cv_adjust, R.id.cv_aligment, R.id.cv_background,
      R.id.cv_bg_color, R.id.cv_bg_image, R.id.cv_bg_texture, R.id.cv_blend, R.id.cv_blur,
      R.id.cv_body, R.id.cv_border, R.id.cv_brush, R.id.cv_brush_size, R.id.cv_h_flip,
      R.id.ib_hide_text_tool, R.id.iv_draw_back, R.id.ib_sticker_close, R.id.ivWatermark,
      R.id.iv_bg_back, R.id.cont_category1, R.id.cont_category2, R.id.cont_category3, R.id.cv_crop,
      R.id.cv_delete, R.id.cv_draw, R.id.cv_draw_alpha, R.id.cv_draw_clear, R.id.cv_draw_color,
      R.id.cv_edit_adjust, R.id.cv_edit_crop, R.id.cv_edit_filter, R.id.cv_edit_text,
      R.id.cv_eraser, R.id.cv_filters, R.id.cv_fit, R.id.cv_font, R.id.cv_layout, R.id.cv_lightFX,
      R.id.cv_opacity, R.id.cv_preset, R.id.cv_rotate, R.id.cv_shadow_color, R.id.cv_sticker,
      R.id.cv_text, R.id.cv_text_color, R.id.cv_text_config, R.id.cv_text_opacity, R.id.cv_texture,
      R.id.cv_v_flip, R.id.iv_draw_redo, R.id.iv_draw_undo, R.id.iv_text_cancel, R.id.iv_text_done
  };

  /**
   * source is the root of the inflated layout. Every lookup is required, so a missing id or a view
   * of another type throws from the middle of this constructor. Fields assigned up to that point
   * stay set, and no click listener has been attached yet, because the listener loop runs last.
   */
  public MagazineFragment_ViewBinding(final MagazineFragment target, View source) {
    // The parent's sticker and text views are bound before any of this class's views, so they are
    // already in place when the lookups below run.
    super(target, source);

    // unbind works from this field; without it, the first unbind would throw as if the bindings
    // were already cleared.
    this.target = target;

    // The quoted text only names the field in the exception message. This field is filled from the
    // id promo, so field names and id names need not match.
    target.mirrorView = Utils.findRequiredViewAsType(source, R.id.promo, "field 'mirrorView'", PromoMirrorView.class);
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);
    // Each of these TouchImageView fields is looked up under the id of the same name; the layout
    // must hold every one of them, since a single missing id aborts the binding.
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", TouchImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TouchImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TouchImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", TouchImageView.class);
    target.left4 = Utils.findRequiredViewAsType(source, R.id.left4, "field 'left4'", TouchImageView.class);
    target.right4 = Utils.findRequiredViewAsType(source, R.id.right4, "field 'right4'", TouchImageView.class);
    target.right41 = Utils.findRequiredViewAsType(source, R.id.right41, "field 'right41'", TouchImageView.class);
    target.middle3 = Utils.findRequiredViewAsType(source, R.id.middle3, "field 'middle3'", TouchImageView.class);
    target.middle4 = Utils.findRequiredViewAsType(source, R.id.middle4, "field 'middle4'", TouchImageView.class);
    target.left3 = Utils.findRequiredViewAsType(source, R.id.left3, "field 'left3'", TouchImageView.class);
    target.right3 = Utils.findRequiredViewAsType(source, R.id.right3, "field 'right3'", TouchImageView.class);
    target.bottom411 = Utils.findRequiredViewAsType(source, R.id.bottom411, "field 'bottom411'", TouchImageView.class);
    target.bottom42 = Utils.findRequiredViewAsType(source, R.id.bottom42, "field 'bottom42'", TouchImageView.class);
    target.bottom43 = Utils.findRequiredViewAsType(source, R.id.bottom43, "field 'bottom43'", TouchImageView.class);
    target.bottom44 = Utils.findRequiredViewAsType(source, R.id.bottom44, "field 'bottom44'", TouchImageView.class);
    target.bottom1 = Utils.findRequiredViewAsType(source, R.id.bottom1, "field 'bottom1'", TouchImageView.class);
    target.bottom2 = Utils.findRequiredViewAsType(source, R.id.bottom2, "field 'bottom2'", TouchImageView.class);
    target.bottom3 = Utils.findRequiredViewAsType(source, R.id.bottom3, "field 'bottom3'", TouchImageView.class);
    target.top41 = Utils.findRequiredViewAsType(source, R.id.top41, "field 'top41'", TouchImageView.class);
    target.top42 = Utils.findRequiredViewAsType(source, R.id.top42, "field 'top42'", TouchImageView.class);
    target.top43 = Utils.findRequiredViewAsType(source, R.id.top43, "field 'top43'", TouchImageView.class);
    target.top44 = Utils.findRequiredViewAsType(source, R.id.top44, "field 'top44'", TouchImageView.class);
    target.top1 = Utils.findRequiredViewAsType(source, R.id.top1, "field 'top1'", TouchImageView.class);
    target.top2 = Utils.findRequiredViewAsType(source, R.id.top2, "field 'top2'", TouchImageView.class);
    target.top3 = Utils.findRequiredViewAsType(source, R.id.top3, "field 'top3'", TouchImageView.class);
    target.loading_indicator_view = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'loading_indicator_view'", RelativeLayout.class);
    // cont_collage is also listed in CLICK_IDS, so this view is fetched again in the listener loop
    // and gets the onClick listener too.
    target.cont_collage = Utils.findRequiredViewAsType(source, R.id.cont_collage, "field 'cont_collage'", ConstraintLayout.class);
    target.cv_background = Utils.findRequiredViewAsType(source, R.id.cv_background, "field 'cv_background'", LinearLayout.class);
    target.cv_filters = Utils.findRequiredViewAsType(source, R.id.cv_filters, "field 'cv_filters'", LinearLayout.class);
    target.cv_eraser = Utils.findRequiredViewAsType(source, R.id.cv_eraser, "field 'cv_eraser'", LinearLayout.class);
    target.cv_brush = Utils.findRequiredViewAsType(source, R.id.cv_brush, "field 'cv_brush'", LinearLayout.class);
    target.fl_foreground = Utils.findRequiredViewAsType(source, R.id.fl_foreground, "field 'fl_foreground'", ImageView.class);
    target.cv_adjust = Utils.findRequiredViewAsType(source, R.id.cv_adjust, "field 'cv_adjust'", LinearLayout.class);
    target.cv_crop = Utils.findRequiredViewAsType(source, R.id.cv_crop, "field 'cv_crop'", LinearLayout.class);
    target.cv_opacity = Utils.findRequiredViewAsType(source, R.id.cv_opacity, "field 'cv_opacity'", LinearLayout.class);
    target.cv_v_flip = Utils.findRequiredViewAsType(source, R.id.cv_v_flip, "field 'cv_v_flip'", LinearLayout.class);
    target.cv_h_flip = Utils.findRequiredViewAsType(source, R.id.cv_h_flip, "field 'cv_h_flip'", LinearLayout.class);
    target.cv_rotate = Utils.findRequiredViewAsType(source, R.id.cv_rotate, "field 'cv_rotate'", LinearLayout.class);
    target.cv_delete = Utils.findRequiredViewAsType(source, R.id.cv_delete, "field 'cv_delete'", LinearLayout.class);
    target.sub_tool_1 = Utils.findRequiredViewAsType(source, R.id.sub_tool_1, "field 'sub_tool_1'", RelativeLayout.class);
    target.sub_tool_2 = Utils.findRequiredViewAsType(source, R.id.sub_tool_2, "field 'sub_tool_2'", RelativeLayout.class);
    target.sub_tool_3 = Utils.findRequiredViewAsType(source, R.id.sub_tool_3, "field 'sub_tool_3'", RelativeLayout.class);
    target.sub_tool_4 = Utils.findRequiredViewAsType(source, R.id.sub_tool_4, "field 'sub_tool_4'", RelativeLayout.class);
    target.sub_tool_5 = Utils.findRequiredViewAsType(source, R.id.sub_tool_5, "field 'sub_tool_5'", RelativeLayout.class);
    target.sub_tool_opacity = Utils.findRequiredViewAsType(source, R.id.sub_tool_opacity, "field 'sub_tool_opacity'", RelativeLayout.class);
    target.filterrecycle = Utils.findRequiredViewAsType(source, R.id.filterrecycle, "field 'filterrecycle'", RecyclerView.class);
    target.rv_bg_color = Utils.findRequiredViewAsType(source, R.id.rv_bg_color, "field 'rv_bg_color'", RecyclerView.class);
    target.kaleidoparent = Utils.findRequiredViewAsType(source, R.id.kaleidoparent, "field 'kaleidoparent'", FrameLayout.class);
    // Bound without a type, so the field takes the view as a plain View and any view class under
    // this id is accepted; only a missing id fails.
    target.mirrorview1 = Utils.findRequiredView(source, R.id.mirrorview1, "field 'mirrorview1'");
    target.mirrorview2 = Utils.findRequiredView(source, R.id.mirrorview2, "field 'mirrorview2'");
    target.mirrorview3 = Utils.findRequiredView(source, R.id.mirrorview3, "field 'mirrorview3'");
    target.framerecycle = Utils.findRequiredViewAsType(source, R.id.framerecycle, "field 'framerecycle'", RecyclerView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", RecyclerView.class);
    target.ll_brushSize = Utils.findRequiredViewAsType(source, R.id.ll_brushSize, "field 'll_brushSize'", LinearLayout.class);
    target.ll_brushAlpha = Utils.findRequiredViewAsType(source, R.id.ll_brushAlpha, "field 'll_brushAlpha'", LinearLayout.class);
    // The drawing surface comes from the id drawing, not from an id named after the field.
    target.mFreeDrawView = Utils.findRequiredViewAsType(source, R.id.drawing, "field 'mFreeDrawView'", DrawingView.class);
    target.presetrecycle = Utils.findRequiredViewAsType(source, R.id.presetrecycle, "field 'presetrecycle'", RecyclerView.class);
    target.rv_draw_color = Utils.findRequiredViewAsType(source, R.id.rv_draw_color, "field 'rv_draw_color'", RecyclerView.class);
    target.frame_button = Utils.findRequiredViewAsType(source, R.id.frame_button, "field 'frame_button'", AppCompatTextView.class);
    target.fl_collage = Utils.findRequiredViewAsType(source, R.id.fl_collage, "field 'fl_collage'", FrameLayout.class);
    target.clg_bg = Utils.findRequiredViewAsType(source, R.id.clg_bg, "field 'clg_bg'", ImageView.class);
    target.fl_dynamic = Utils.findRequiredViewAsType(source, R.id.fl_dynamic, "field 'fl_dynamic'", RelativeLayout.class);
    target.kalBackImage = Utils.findRequiredViewAsType(source, R.id.kalBackImage, "field 'kalBackImage'", ImageView.class);
    target.iv_bg_color = Utils.findRequiredViewAsType(source, R.id.iv_bg_color, "field 'iv_bg_color'", ImageView.class);
    target.iv_bg_texture = Utils.findRequiredViewAsType(source, R.id.iv_bg_texture, "field 'iv_bg_texture'", ImageView.class);
    target.tv_bg_color = Utils.findRequiredViewAsType(source, R.id.tv_bg_color, "field 'tv_bg_color'", TextView.class);
    target.tv_bg_texture = Utils.findRequiredViewAsType(source, R.id.tv_bg_texture, "field 'tv_bg_texture'", TextView.class);
    target.sb_brush_size = Utils.findRequiredViewAsType(source, R.id.sb_brush_size, "field 'sb_brush_size'", StartPointSeekBar.class);
    target.sb_brush_alpha = Utils.findRequiredViewAsType(source, R.id.sb_brush_alpha, "field 'sb_brush_alpha'", StartPointSeekBar.class);
    target.sb_border_value = Utils.findRequiredViewAsType(source, R.id.sb_border_value, "field 'sb_border_value'", StartPointSeekBar.class);
    target.cv_collage_tool = Utils.findRequiredViewAsType(source, R.id.cv_collage_tool, "field 'cv_collage_tool'", LinearLayout.class);
    // Categories 1 to 3 are also in CLICK_IDS and so send taps to onClick; categories 4 and 5 are
    // bound only as fields and get no listener here.
    target.cont_category1 = Utils.findRequiredViewAsType(source, R.id.cont_category1, "field 'cont_category1'", ConstraintLayout.class);
    target.cont_category2 = Utils.findRequiredViewAsType(source, R.id.cont_category2, "field 'cont_category2'", ConstraintLayout.class);
    target.cv_edit_tool = Utils.findRequiredViewAsType(source, R.id.cv_edit_tool, "field 'cv_edit_tool'", LinearLayout.class);
    target.kaleidoscope = Utils.findRequiredViewAsType(source, R.id.kaleidoscope, "field 'kaleidoscope'", FrameLayout.class);
    target.cont_category3 = Utils.findRequiredViewAsType(source, R.id.cont_category3, "field 'cont_category3'", ConstraintLayout.class);
    target.cont_category4 = Utils.findRequiredViewAsType(source, R.id.cont_category4, "field 'cont_category4'", ConstraintLayout.class);
    target.cont_category5 = Utils.findRequiredViewAsType(source, R.id.cont_category5, "field 'cont_category5'", ConstraintLayout.class);

    // Sized from CLICK_IDS, so slot i holds the view of CLICK_IDS[i]; unbind later walks this
    // array to detach the listeners.
    clickViews = new View[CLICK_IDS.length];
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // A missing id throws here, naming onClick as the binding that needed it; listeners already
      // attached to earlier ids in the loop stay attached.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      // Each view gets its own listener object. Butter Knife's debouncing listener drops clicks
      // that arrive before the previous click's re-enable has run on the main thread, across all
      // such listeners, so a fast double tap reaches onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls the constructor's final parameter rather than this.target, so this call would
          // still reach the fragment after unbind; unbind removes the listeners to stop that. The
          // tapped view is passed on, so onClick receives the view whose id came from CLICK_IDS.
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * May run at most once; afterwards the fragment holds no view references from this binding or
   * from its parent.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared at once, while the fields below are still
    // reached through the copy.
    MagazineFragment target = this.target;
    // A second call finds null here and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no references into this
    // view hierarchy; a field added to the constructor needs a matching line here.
    target.mirrorView = null;
    target.ivWatermark = null;
    target.left = null;
    target.right = null;
    target.top = null;
    target.bottom = null;
    target.left4 = null;
    target.right4 = null;
    target.right41 = null;
    target.middle3 = null;
    target.middle4 = null;
    target.left3 = null;
    target.right3 = null;
    target.bottom411 = null;
    target.bottom42 = null;
    target.bottom43 = null;
    target.bottom44 = null;
    target.bottom1 = null;
    target.bottom2 = null;
    target.bottom3 = null;
    target.top41 = null;
    target.top42 = null;
    target.top43 = null;
    target.top44 = null;
    target.top1 = null;
    target.top2 = null;
    target.top3 = null;
    target.loading_indicator_view = null;
    target.cont_collage = null;
    target.cv_background = null;
    target.cv_filters = null;
    target.cv_eraser = null;
    target.cv_brush = null;
    target.fl_foreground = null;
    target.cv_adjust = null;
    target.cv_crop = null;
    target.cv_opacity = null;
    target.cv_v_flip = null;
    target.cv_h_flip = null;
    target.cv_rotate = null;
    target.cv_delete = null;
    target.sub_tool_1 = null;
    target.sub_tool_2 = null;
    target.sub_tool_3 = null;
    target.sub_tool_4 = null;
    target.sub_tool_5 = null;
    target.sub_tool_opacity = null;
    target.filterrecycle = null;
    target.rv_bg_color = null;
    target.kaleidoparent = null;
    target.mirrorview1 = null;
    target.mirrorview2 = null;
    target.mirrorview3 = null;
    target.framerecycle = null;
    target.ll_bg = null;
    target.ll_brushSize = null;
    target.ll_brushAlpha = null;
    target.mFreeDrawView = null;
    target.presetrecycle = null;
    target.rv_draw_color = null;
    target.frame_button = null;
    target.fl_collage = null;
    target.clg_bg = null;
    target.fl_dynamic = null;
    target.kalBackImage = null;
    target.iv_bg_color = null;
    target.iv_bg_texture = null;
    target.tv_bg_color = null;
    target.tv_bg_texture = null;
    target.sb_brush_size = null;
    target.sb_brush_alpha = null;
    target.sb_border_value = null;
    target.cv_collage_tool = null;
    target.cont_category1 = null;
    target.cont_category2 = null;
    target.cv_edit_tool = null;
    target.kaleidoscope = null;
    target.cont_category3 = null;
    target.cont_category4 = null;
    target.cont_category5 = null;

    // Detaching the listeners stops taps on these views from reaching the fragment. clickViews
    // itself is not emptied, so the binding still holds these views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }

    // The parent is cleared last, the reverse of the constructor, where it was bound first.
    super.unbind();
  }
}
