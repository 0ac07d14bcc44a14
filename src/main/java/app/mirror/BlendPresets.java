package app.mirror;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One named category of options: a title with an icon, and either a list of items (collage
 * layouts, overlays, patterns, mirror models), a list of stickers or an aspect ratio. The static
 * members hold the fixed option lists of the blend, background, frame, 3D and text-texture tools;
 * every entry there is a resource id.
 */
public class BlendPresets {

    String title;
    int iconRes;
    /**
     * Width over height; only the ratio rows set it.
     */
    float ratio;
    /**
     * Index of the item selected when the category is first shown.
     */
    int selectedIndex;
    public ArrayList items;
    public ArrayList stickers;

    /**
     * Text textures, as drawable ids.
     */
    public static Integer[] textures = {
            R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
            R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9, R.drawable.g10,
            R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3, R.drawable.pattern4
    };

    public BlendPresets(String title, ArrayList items, int selectedIndex) {
        this.title = title;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public BlendPresets(String title, List items) {
        this.title = title;
        this.items = new ArrayList(items);
    }

    public BlendPresets(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public BlendPresets(String title, int iconRes, float ratio) {
        this.title = title;
        this.iconRes = iconRes;
        this.ratio = ratio;
    }

    public BlendPresets(String title, int iconRes, ArrayList stickers) {
        this.title = title;
        this.iconRes = iconRes;
        this.stickers = stickers;
    }

    public BlendPresets(String title, int iconRes, ArrayList items, int selectedIndex) {
        this.title = title;
        this.iconRes = iconRes;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getTabTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Null for the rows built with an icon only.
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * The collage layouts (SceneLayout) of a ratio category, in the order of its format's list.
     */
    public ArrayList getLayouts() {
        return items;
    }

    /**
     * Names of the blend modes as string ids. Position 0 is the unblended original; positions 1
     * to 6 are the modes BlendFragment applies in this order.
     */
    public static List getPresets() {
        return Arrays.asList(R.string.blend_original, R.string.blend_overlay, R.string.blend_darken,
                R.string.blend_lighten, R.string.blend_multiply, R.string.blend_screen, R.string.blend_add);
    }

    /**
     * Collage background textures, tiled behind the cells.
     */
    public static List getBackgrounds() {
        return Arrays.asList(R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3,
                R.drawable.pattern4, R.drawable.pattern5, R.drawable.pattern6, R.drawable.pattern7,
                R.drawable.pattern8, R.drawable.pattern9, R.drawable.pattern10, R.drawable.dot1,
                R.drawable.dot2, R.drawable.memphis1, R.drawable.memphis2);
    }

    /**
     * Frame thumbnails; position 0 is "no frame". getFrameResIds holds the frame drawn at the same
     * position.
     */
    public static List getFrameItems() {
        return Arrays.asList(R.drawable.ic_none, R.drawable.icon_frame, R.drawable.icon_loveframe,
                R.drawable.icon_instafollow, R.drawable.icon_loveyellow, R.drawable.icon_ribbon,
                R.drawable.icon_ractangle, R.drawable.icon_spheart, R.drawable.icon_tri,
                R.drawable.icon_multitringle, R.drawable.icon_absflower, R.drawable.icon_abstract,
                R.drawable.icon_circlegreen, R.drawable.icon_glitch, R.drawable.icon_spshape,
                R.drawable.icon_cirspiral);
    }

    public static List getFrameResIds() {
        return Arrays.asList(0, R.drawable.frame_f, R.drawable.loveframe_f,
                R.drawable.instafollow_f, R.drawable.loveyellow_f, R.drawable.ribbon_f,
                R.drawable.ractangle_f, R.drawable.spheart_f, R.drawable.tri_f,
                R.drawable.multitringle_f, R.drawable.absflower_f, R.drawable.abstract_f,
                R.drawable.circlegreen_f, R.drawable.glitch_f, R.drawable.spshape_f,
                R.drawable.cirspiral_f);
    }

    /**
     * 3D overlay thumbnails; position 0 is "none". get3dResIds holds the overlay drawn at the same
     * position.
     */
    public static List get3dItems() {
        return Arrays.asList(R.drawable.ic_none, R.drawable.icon_spyshine, R.drawable.icon_spygreen,
                R.drawable.icon_spygold, R.drawable.icon_spycobra, R.drawable.icon_sprialredish,
                R.drawable.icon_sprialoval, R.drawable.icon_sprialgreen, R.drawable.icon_sprialcyan,
                R.drawable.icon_snake, R.drawable.icon_rainshade, R.drawable.icon_rainbowspiral,
                R.drawable.icon_instafollow, R.drawable.icon_loveframe, R.drawable.icon_frame,
                R.drawable.icon_spheart);
    }

    public static List get3dResIds() {
        return Arrays.asList(0, R.drawable.spyshine_f, R.drawable.spygreen_f,
                R.drawable.spygold_f, R.drawable.spycobra_f, R.drawable.sprialredish_f,
                R.drawable.sprialoval_f, R.drawable.sprialgreen_f, R.drawable.sprialcyan_f,
                R.drawable.snake_f, R.drawable.rainshade_f, R.drawable.rainbowspiral_f,
                R.drawable.instafollow_b, R.drawable.loveframe_b, R.drawable.frame_b,
                R.drawable.spheart_b);
    }
}
