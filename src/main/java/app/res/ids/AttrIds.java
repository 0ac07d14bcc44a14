/*
 * Integer constants for theme attribute resource IDs used in font, coordinator layout and status
 * bar styling. Each value must agree with the ID in the packaged resource table, since Android
 * looks attributes up by number.
 */
package app.res.ids;

public abstract class AttrIds {
    public static final int alpha = 2130968637;
    public static final int coordinatorLayoutStyle = 2130968836;
    public static final int font = 2130968973;
    public static final int fontProviderAuthority = 2130968976;
    /**
     * Attribute IDs for downloadable font providers: authority, certificates, fetch strategy and
     * timeout, package and query.
     */
    public static final int fontProviderCerts = 2130968977;
    public static final int fontProviderFetchStrategy = 2130968978;
    public static final int fontProviderFetchTimeout = 2130968979;
    public static final int fontProviderPackage = 2130968980;
    public static final int fontProviderQuery = 2130968981;
    public static final int fontStyle = 2130968983;
    public static final int fontVariationSettings = 2130968984;
    public static final int fontWeight = 2130968985;
    public static final int keylines = 2130969062;
    public static final int layout_anchor = 2130969072;
    public static final int layout_anchorGravity = 2130969073;
    public static final int layout_behavior = 2130969074;
    public static final int layout_dodgeInsetEdges = 2130969119;
    public static final int layout_insetEdge = 2130969128;
    public static final int layout_keyline = 2130969129;
    public static final int statusBarBackground = 2130969383;
    public static final int ttcIndex = 2130969556;
}
