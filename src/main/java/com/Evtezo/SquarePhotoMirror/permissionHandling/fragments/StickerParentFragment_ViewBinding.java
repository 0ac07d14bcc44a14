/*
 * Connects the fragment's view fields to views found by id in an inflated layout, and later
 * disconnects them. The constructor resolves each id with Utils.findRequiredViewAsType, which
 * throws when a view is missing or has a different type. unbind sets every field the constructor
 * assigned back to null, and it may run only once.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;

public class StickerParentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null marks the bindings as already cleared.
   */
  private StickerParentFragment fragment;

  /**
   * source must be a layout that contains every id below; one missing view stops binding with an
   * exception. The order of assignments does not matter.
   */
  public StickerParentFragment_ViewBinding(StickerParentFragment target, View source) {
    this.fragment = target;

    // The description string only names the field in the error message if the lookup fails.
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.cont_stickers = Utils.findRequiredViewAsType(source, R.id.cont_stickers, "field 'cont_stickers'", ViewGroup.class);
    target.cont_text = Utils.findRequiredViewAsType(source, R.id.cont_text, "field 'cont_text'", LinearLayout.class);
    target.sb_text_opacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sb_text_opacity'", StartPointSeekBar.class);
    target.sb_drawable_opacity = Utils.findRequiredViewAsType(source, R.id.sb_drawable_opacity, "field 'sb_drawable_opacity'", StartPointSeekBar.class);
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
    target.loading_indicator_view = Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'loading_indicator_view'", RelativeLayout.class);
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'rvFonts'", RecyclerView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColors, "field 'rvColors'", RecyclerView.class);
    target.rvShadowColors = Utils.findRequiredViewAsType(source, R.id.rvShadowColors, "field 'rvShadowColors'", RecyclerView.class);
    target.rvTextures = Utils.findRequiredViewAsType(source, R.id.rvTextures, "field 'rvTextures'", RecyclerView.class);
    target.btn_shadow_color = Utils.findRequiredViewAsType(source, R.id.btn_shadow_color, "field 'btn_shadow_color'", ImageView.class);
    target.text_tool_font = Utils.findRequiredViewAsType(source, R.id.text_tool_font, "field 'text_tool_font'", RelativeLayout.class);
    target.text_tool_text_config = Utils.findRequiredViewAsType(source, R.id.text_tool_text_config, "field 'text_tool_text_config'", RelativeLayout.class);
    target.text_tool_alignment = Utils.findRequiredViewAsType(source, R.id.text_tool_alignment, "field 'text_tool_alignment'", RelativeLayout.class);
    target.text_tool_color = Utils.findRequiredViewAsType(source, R.id.text_tool_color, "field 'text_tool_color'", RelativeLayout.class);
    target.text_tool_shadow_color = Utils.findRequiredViewAsType(source, R.id.text_tool_shadow_color, "field 'text_tool_shadow_color'", RelativeLayout.class);
    target.text_tool_textures = Utils.findRequiredViewAsType(source, R.id.text_tool_textures, "field 'text_tool_textures'", RelativeLayout.class);
    target.text_tool_opacity = Utils.findRequiredViewAsType(source, R.id.text_tool_opacity, "field 'text_tool_opacity'", RelativeLayout.class);
    target.cv_font = Utils.findRequiredViewAsType(source, R.id.cv_font, "field 'cv_font'", RelativeLayout.class);
    target.cv_aligment = Utils.findRequiredViewAsType(source, R.id.cv_aligment, "field 'cv_aligment'", RelativeLayout.class);
    target.cv_text_color = Utils.findRequiredViewAsType(source, R.id.cv_text_color, "field 'cv_text_color'", RelativeLayout.class);
    target.cv_texture = Utils.findRequiredViewAsType(source, R.id.cv_texture, "field 'cv_texture'", RelativeLayout.class);
    target.cv_shadow_color = Utils.findRequiredViewAsType(source, R.id.cv_shadow_color, "field 'cv_shadow_color'", RelativeLayout.class);
    target.cv_text_opacity = Utils.findRequiredViewAsType(source, R.id.cv_text_opacity, "field 'cv_text_opacity'", RelativeLayout.class);
    target.btn_right_align = Utils.findRequiredViewAsType(source, R.id.btn_right_align, "field 'btn_right_align'", ImageButton.class);
    target.btn_left_align = Utils.findRequiredViewAsType(source, R.id.btn_left_align, "field 'btn_left_align'", ImageButton.class);
    target.btn_centre_align = Utils.findRequiredViewAsType(source, R.id.btn_centre_align, "field 'btn_centre_align'", ImageButton.class);
  }

  @Override
  public void unbind() {
    StickerParentFragment target = this.fragment;
    // A second unbind throws here rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so a later unbind call fails at the check above.
    this.fragment = null;

    // Clearing the fields lets the views be reclaimed while the fragment instance lives on. Any
    // fragment method that touches a view after this fails with a NullPointerException.
    target.stickerView = null;
    target.cont_stickers = null;
    target.cont_text = null;
    target.sb_text_opacity = null;
    target.sb_drawable_opacity = null;
    target.textSelected = null;
    target.loading_indicator_view = null;
    target.rvFonts = null;
    target.rvColors = null;
    target.rvShadowColors = null;
    target.rvTextures = null;
    target.btn_shadow_color = null;
    target.text_tool_font = null;
    target.text_tool_text_config = null;
    target.text_tool_alignment = null;
    target.text_tool_color = null;
    target.text_tool_shadow_color = null;
    target.text_tool_textures = null;
    target.text_tool_opacity = null;
    target.cv_font = null;
    target.cv_aligment = null;
    target.cv_text_color = null;
    target.cv_texture = null;
    target.cv_shadow_color = null;
    target.cv_text_opacity = null;
    target.btn_right_align = null;
    target.btn_left_align = null;
    target.btn_centre_align = null;
  }
}
