/*
 * Hosts a sticker canvas where the user adds image stickers and text stickers, then restyles the
 * selected sticker. The companion binding class fills the view fields, and onCreate fetches the
 * utility singletons. Text edits made by code go through updateTextSticker, which reads the
 * pending style from fields such as typeface, textColor, shadowColor and opacity. The list
 * callbacks in setupTextTools skip those fields and apply a choice straight to the current
 * sticker. PrepareCropTask finds or writes the sticker's image file off the main thread, then
 * launches UCrop with request code 69.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StickerPagerAdapter;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.mirror.FontCatalog;
import catalog.StickerCatalog;

import butterknife.BindView;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.FontListAdapter;
import com.Evtezo.SquarePhotoMirror.adapters.TexturesListAdapter;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import pager.TabLayoutStyle;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Arrays;

import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIcon;
import com.xiaopo.flying.sticker.TextSticker;

import app.listener.FilterSelectListener;

public class StickerParentFragment extends Fragment {
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.sb_text_opacity)
    StartPointSeekBar sb_text_opacity;
    @BindView(R.id.sb_drawable_opacity)
    StartPointSeekBar sb_drawable_opacity;
    @BindView(R.id.textSelected)
    EditText textSelected;
    @BindView(R.id.btn_right_align)
    ImageButton btn_right_align;
    @BindView(R.id.btn_left_align)
    ImageButton btn_left_align;
    @BindView(R.id.btn_centre_align)
    ImageButton btn_centre_align;

    @BindView(R.id.cv_font)
    RelativeLayout cv_font;
    @BindView(R.id.cv_aligment)
    RelativeLayout cv_aligment;
    @BindView(R.id.cv_text_color)
    RelativeLayout cv_text_color;
    @BindView(R.id.cv_shadow_color)
    RelativeLayout cv_shadow_color;
    @BindView(R.id.cv_texture)
    RelativeLayout cv_texture;
    @BindView(R.id.cv_text_opacity)
    RelativeLayout cv_text_opacity;
    @BindView(R.id.cont_stickers)
    ViewGroup cont_stickers;
    @BindView(R.id.cont_text)
    LinearLayout cont_text;

    @BindView(R.id.rvFonts)
    RecyclerView rvFonts;
    @BindView(R.id.rvColors)
    RecyclerView rvColors;
    @BindView(R.id.rvShadowColors)
    RecyclerView rvShadowColors;
    @BindView(R.id.rvTextures)
    RecyclerView rvTextures;

    @BindView(R.id.btn_shadow_color)
    ImageView btn_shadow_color;
    @BindView(R.id.text_tool_font)
    RelativeLayout text_tool_font;
    @BindView(R.id.text_tool_text_config)
    RelativeLayout text_tool_text_config;
    @BindView(R.id.text_tool_alignment)
    RelativeLayout text_tool_alignment;
    @BindView(R.id.text_tool_color)
    RelativeLayout text_tool_color;
    @BindView(R.id.text_tool_shadow_color)
    RelativeLayout text_tool_shadow_color;
    @BindView(R.id.text_tool_textures)
    RelativeLayout text_tool_textures;
    @BindView(R.id.text_tool_opacity)
    RelativeLayout text_tool_opacity;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;

    protected BitmapUtils bitmapUtils;
    protected AppUtils appUtils;
    Sticker  savedSticker;
    DrawableSticker currentDrawableSticker;
    Typeface typeface;
    TextEditMode textEditMode = TextEditMode.NEW_STICKER;
    /**
     * Size applied by the SIZE case of updateTextSticker; nothing in this class changes it from
     * 40.
     */
    int textSize = 40;
    Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    int textColor = Color.BLACK;
    /**
     * Alpha on the 0–255 scale, written by setTextOpacity and cast to int when applied, so 127.8
     * becomes 127.
     */
    float opacity = 255;
    /**
     * Applied by the SHADOW case of updateTextSticker; transparent matches the default shadow
     * given to new text stickers.
     */
    int shadowColor = Color.TRANSPARENT;

    /**
     * Picks which single property updateTextSticker applies to the selected text sticker;
     * NEW_STICKER creates a sticker instead.
     */
    public enum TextEditMode {
        SHADOW,FONT,SIZE,ALIGNMENT,TEXT_COLOR,OPACITY,EDIT_TEXT,NEW_STICKER
    }

    /**
     * Looks up the constant by name; valueOf throws IllegalArgumentException if TabLayoutStyle has
     * no constant named STICKER_TABS.
     */
    private TabLayoutStyle stickerTabs()
    {
        return TabLayoutStyle.valueOf("STICKER_TABS");
    }

    /**
     * Hides both tool panels and wraps the drawable in a new sticker. The action bar is shown only
     * when the host is MainActivity. folderRef becomes the sticker source that PrepareCropTask
     * reads: "sticker" means the bitmap must be written to a temp file, and any other value is
     * used as a file path.
     */
    public void addSticker(Drawable newDrawable,String folderRef)
    {
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).showActionBar();
        }
        cont_stickers.setVisibility(View.GONE);
        cont_text.setVisibility(View.GONE);
        DrawableSticker newDrawableSticker = new DrawableSticker(newDrawable);
        newDrawableSticker.setSource(folderRef);
        stickerView.addSticker(newDrawableSticker);
    }

    /**
     * Trimming turns whitespace-only input into "", which skips creation; then only the selected
     * text sticker, if any, is refreshed, because NEW_STICKER has no case in the switch.
     */
    public void addTextSticker(String text)
    {
        updateTextSticker(text.trim(), TextEditMode.NEW_STICKER);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Hides the keyboard first. It then either builds a new text sticker with fixed defaults, or
     * copies one pending field onto the selected text sticker, chosen by context. On every path it
     * ends by clearing the text field.
     */
    public void updateTextSticker(String text,TextEditMode context)
    {
        appUtils.hideKeyboard(getActivity(),textSelected);
        if(context == TextEditMode.NEW_STICKER && !text.equals("")) {
            TextSticker newTextSticker = new TextSticker(getActivity());
            newTextSticker.setText(text);
            newTextSticker.setTextColor(Color.BLACK);
            newTextSticker.setShadowColor(Color.TRANSPARENT);
            newTextSticker.refresh();
            // Also stores the first catalog font in the typeface field, so a later FONT update
            // with no new choice reapplies this same font.
            typeface = Typeface.createFromAsset(getActivity().getAssets(), (String) FontCatalog.fontPaths.get(0));
            newTextSticker.setTypeface(typeface);
            newTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            stickerView.addSticker(newTextSticker);
            // Moves the text opacity bar back to its top value, 255, to match the fully opaque new
            // sticker.
            sb_text_opacity.setProgress(255);
        }
        else
        {
            Sticker currentSticker = stickerView.getCurrentSticker();
            // With no selection, or a selected image sticker, nothing changes, but the text field
            // below is still cleared.
            if(currentSticker != null && (currentSticker instanceof TextSticker)){
                TextSticker textSticker = (TextSticker) currentSticker;
                switch (context)
                {
                    case SHADOW:
                        textSticker.setShadowColor(this.shadowColor);
                        break;
                    case FONT:
                        textSticker.setTypeface(this.typeface);
                        break;
                    case SIZE:
                        textSticker.setTextSize(textSize);
                        break;
                    case ALIGNMENT:
                        textSticker.setTextAlign(this.textAlignment);
                        break;
                    case TEXT_COLOR:
                        textSticker.setTextColor(this.textColor);
                        break;
                    case OPACITY:
                        textSticker.setTextAlpha((int) opacity);
                        break;
                    case EDIT_TEXT:
                        // Empty text is never written into the sticker; the sticker is passed to
                        // stickerView.remove instead.
                        if(text.equals("")){
                            stickerView.remove(textSticker);
                        }
                        else{
                            textSticker.setText(text);
                        }
                        break;
                }
                // Runs after every case so the view redraws with the sticker's new layout.
                textSticker.refresh();
                stickerView.replace(textSticker);
                stickerView.invalidate();
            }
        }
        // Cleared on every path, including when no sticker was created or changed.
        textSelected.setText("");
    }


    // Resolves the sticker's image to a file and opens the cropper on it.
    public class PrepareCropTask extends AsyncTask<Sticker, Void, Boolean> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the main thread.
         */
        File sourceFile,tempFile;
        @Override
        protected Boolean doInBackground(Sticker... params) {
            Bitmap bitmap;
            Sticker sticker = params[0];
            if(sticker != null && sticker.getSource() != null)
            {
                String path;
                // The drawable must be a BitmapDrawable here, or the cast throws. Its bitmap is
                // copied as a mutable bitmap with the same config before saving.
                if(sticker.getSource().equals("sticker"))
                {
                    bitmap = ((BitmapDrawable) sticker.getDrawable()).getBitmap().copy(((BitmapDrawable) sticker.getDrawable()).getBitmap().getConfig(), true);
                    path = saveTempBitmap(bitmap);
                    sourceFile = path != null ? new File(path) : null;

                }
                else
                {
                    // Any other source is taken as a file path; this code does not check that the
                    // file exists.
                    path = sticker.getSource();
                    sourceFile = new File(path);
                }
                // Output file for the cropped result, in the same temp folder as saved sticker
                // bitmaps.
                tempFile = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
                return true;
            }
            return false;
        }

        protected void onProgressUpdate(Void... progress) {

        }
        @Override
        protected void onPreExecute() {
            // Spinner stays up during the background work; onPostExecute hides it whatever the
            // result.
            loading_indicator_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean  output) {

            loading_indicator_view.setVisibility(View.INVISIBLE);
            if(output){
                // The crop starts only when both files were prepared.
                if(sourceFile != null && tempFile != null ){
                    // The crop result is delivered to the Activity passed here, tagged with
                    // request code 69.
                    startCrop(getActivity(), Uri.fromFile(sourceFile), Uri.fromFile(tempFile),   69);
                }

            }



        }
    }

    /**
     * PNG output keeps sticker transparency, and the cropped result is capped at 1024 by 1024
     * pixels.
     */
    public void startCrop(Activity context, Uri sourceUri,Uri outputUri ,int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(ContextCompat.getColor(context,R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(context,R.color.transparent));
        options.setToolbarCancelDrawable(R.mipmap.back);
        options.setToolbarCropDrawable(R.mipmap.camera_filter_back);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.white));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context,R.color.colorAccent));
        options.setToolbarTitle(getString(R.string.crop));
        UCrop.of(sourceUri, outputUri)
                .withMaxResultSize(1024, 1024)
                .withOptions(options)
                .start(context, requestCode);
    }

    /**
     * Gets a temp file, writes the bitmap into it and asks for a media scan. It returns the file's
     * path, or null when no temp file could be obtained; the success of the write is not checked.
     */
    public String saveTempBitmap(Bitmap bitmap)
    {
        File path = FileUtils.getTempFile(getActivity(), "MirrorPhotoCollage/.temp");
        if(path != null)
        {
            FileUtils.saveBitmap(path, bitmap);
            FileUtils.scanFile(getActivity(), path);
        }

        return path!= null? path.getPath():null;
    }

    /**
     * Acts only on a selected DrawableSticker; the float progress is truncated to an int alpha,
     * and text stickers are ignored.
     */
    public void setDrawableOpacity(float progress)
    {
        Sticker currentSticker = stickerView.getCurrentSticker();
        if(currentSticker != null && currentSticker instanceof DrawableSticker)
        {
            DrawableSticker drawableSticker = (DrawableSticker) currentSticker;
            drawableSticker.setAlpha((int) progress);
            stickerView.replace(currentSticker);
        }
    }

    /**
     * The empty text does no harm, since only EDIT_TEXT and NEW_STICKER read it. Each bar move
     * still hides the keyboard and clears the text field through updateTextSticker.
     */
    public void setTextOpacity(float progress)
    {
        opacity = progress;
        updateTextSticker("", TextEditMode.OPACITY);
    }

    public void setupStickerIcons()
    {
        // Each icon pairs a drawable with a placement value and an event that runs when the icon
        // is touched.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sticker_cross), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sticker_flip), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        stickerView.setConstrained(true);
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon,flipIcon));

        // Unlocked so the user can move, scale and use the icons on stickers.
        stickerView.setLocked(false);
    }

    /**
     * The bar spans 40 to 255, the alpha values that setDrawableOpacity receives, and starts full.
     */
    public void setupDrawableOpacity()
    {
        sb_drawable_opacity.setOnSeekBarChangeListener(seekListener);
        sb_drawable_opacity.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_drawable_opacity.setRange(40,255, 0);
        sb_drawable_opacity.setProgress(255);
    }

    /**
     * Inflates the style's tab layout into the R.id.tab container and styles the tab strip. The
     * pager is built from StickerCatalog.categories using the child fragment manager, so its pages
     * are nested inside this fragment.
     */
    public void setupTabs(final View view) {
        // CUSTOM TAB VIEW
        TabLayoutStyle currentTabs = stickerTabs();
        ViewGroup tab = ( ViewGroup) view.findViewById(R.id.tab);
        tab.addView(LayoutInflater.from(getActivity()).inflate(currentTabs.layoutResId, tab, false));
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        currentTabs.setup(viewPagerTab);
        pager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getActivity(),StickerCatalog.categories));
        viewPagerTab.setViewPager(pager);
    }

    /**
     * Each list is a single-row horizontal grid. Its callback acts on the selected text sticker
     * directly and does not update fields such as typeface or textColor, so those still hold older
     * values.
     */
    public void setupTextTools()
    {
        /*Fonts*/
        rvFonts.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        FontListAdapter fontListAdapter = new FontListAdapter(getActivity(), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object object) {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if(currentSticker != null && (currentSticker instanceof TextSticker)) {
                    // The selected object is used as an asset path for the font.
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), (String) object);
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSticker.setTypeface(typeface);
                    stickerView.replace(currentSticker);
                }
            }
        });
        rvFonts.setAdapter(fontListAdapter);

        /*Colors*/
        rvColors.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        ColorsListAdapter colorsListAdapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN,
                getActivity().getResources().getIntArray(R.array.rainbow), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object object) {

                Sticker currentSticker = stickerView.getCurrentSticker();
                if(currentSticker != null && (currentSticker instanceof TextSticker)) {
                    // The selected object is a color from the rainbow array; the cast unboxes it.
                    int textColor = (int) object;
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSticker.setTextColor(textColor);
                    stickerView.replace(currentSticker);
                }
            }
        });
        rvColors.setAdapter(colorsListAdapter);

        /*Textures*/
        rvTextures.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        TexturesListAdapter texturesListAdapter = new TexturesListAdapter(getActivity(), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object object) {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if(currentSticker != null && (currentSticker instanceof TextSticker)) {
                    int texture = (int) object;
                    TextSticker textSticker = (TextSticker) currentSticker;
                    // The selected object is used as a resource id for the texture.
                    textSticker.setTexture(getResources(), texture);
                    stickerView.replace(currentSticker);
                }
            }
        });
        rvTextures.setAdapter(texturesListAdapter);

        /*ShadowColors*/
        rvShadowColors.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL,false));
        ColorsListAdapter colorsShadowListAdapter = new ColorsListAdapter(getActivity(), ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN,
                getActivity().getResources().getIntArray(R.array.rainbow), new FilterSelectListener() {
            @Override
            public void onItemSelected(Object object) {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if(currentSticker != null && (currentSticker instanceof TextSticker)) {
                    int shadowColor = (int) object;
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerView.replace(currentSticker);
                }
            }
        });
        rvShadowColors.setAdapter(colorsShadowListAdapter);

        //sb_text_opacity
        sb_text_opacity.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        sb_text_opacity.setRange(40,255, 0);
        sb_text_opacity.setProgress(255);
        // Every progress change goes through setTextOpacity and then updateTextSticker.
        sb_text_opacity.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekChangeListener()
        {
            @Override
            public void onProgressChanged(StartPointSeekBar startPointSeekBar, float v) {
                setTextOpacity(v);
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar, float v) {

            }
        });
    }
    /**
     * Created with the fragment, so it already exists when setupDrawableOpacity attaches it.
     */
    private StartPointSeekBar.OnSeekChangeListener seekListener = new StartPointSeekBar.OnSeekChangeListener() {

        @Override
        public void onStartTrackingTouch(StartPointSeekBar seekBar, float value) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float value) {
            setDrawableOpacity(value);
        }
    };
    /**
     * appUtils must be set here before updateTextSticker runs, since it hides the keyboard through
     * appUtils.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bitmapUtils = BitmapUtils.getInstance();
        appUtils = AppUtils.getInstance();
    }
}
