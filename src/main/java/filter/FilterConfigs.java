/*
 * Holds the filter presets as one fixed table of Filter objects, built once when the class loads.
 * Each entry pairs a display name with a rule string. Several rules are chained with spaces and
 * each starts with @; Sepia, for example, removes saturation and then applies a curve. allConfigs
 * and configs refer to the same array as filters, so every name sees the same entries and the same
 * Filter objects. selectedConfigs is a separate one-slot array that starts with the Original
 * entry. Because Filter objects are mutable, an intensity or value set through any of these arrays
 * shows in all of them.
 */
package filter;

/**
 * The filter presets, as CGE filter rules. Entry 0 is the unfiltered original. The camera groups
 * them in tabs: 1-19 basic, 20-38 classic, 39 and up colour.
 */
public class FilterConfigs {

    public static final Filter[] filters = {
            new Filter("Original", ""),
            // basic
            new Filter("Bright", "@adjust brightness 0.15"),
            new Filter("Dark", "@adjust brightness -0.15"),
            new Filter("Vivid", "@adjust saturation 1.5"),
            new Filter("Muted", "@adjust saturation 0.6"),
            new Filter("Punch", "@adjust contrast 1.4"),
            new Filter("Soft", "@adjust contrast 0.75"),
            new Filter("Sharp", "@adjust sharpen 1.5"),
            new Filter("Light", "@adjust exposure 0.4"),
            new Filter("Shade", "@adjust exposure -0.4"),
            new Filter("Warm", "@adjust whitebalance 0.3 1"),
            new Filter("Cool", "@adjust whitebalance -0.3 1"),
            new Filter("Shadows", "@adjust shadowhighlight 60 0"),
            new Filter("Highlights", "@adjust shadowhighlight 0 -60"),
            new Filter("Hue 30", "@adjust hue 30"),
            new Filter("Hue 90", "@adjust hue 90"),
            new Filter("Gray", "@adjust saturation 0"),
            new Filter("Levels", "@adjust level 0.1 0.9 1.0"),
            new Filter("Vignette", "@vignette 0.2 0.8"),
            new Filter("Fade", "@curve RGB(0,40)(255,230)"),
            // classic
            new Filter("Retro", "@curve R(0,20)(255,230) G(0,10)(255,240) B(0,40)(255,200)"),
            new Filter("Sepia", "@adjust saturation 0 @curve R(0,30)(255,255) G(0,15)(255,235) B(0,0)(255,200)"),
            new Filter("Noir", "@adjust saturation 0 @adjust contrast 1.5"),
            new Filter("Film", "@curve RGB(0,20)(128,140)(255,235) @adjust saturation 0.8"),
            new Filter("Lomo", "@adjust contrast 1.3 @adjust saturation 1.3 @vignette 0.1 0.7"),
            new Filter("Instant", "@curve R(0,30)(255,250) B(0,20)(255,220) @adjust contrast 0.9"),
            new Filter("Vintage", "@curve RGB(0,30)(255,220) @adjust saturation 0.7 @vignette 0.2 0.9"),
            new Filter("Old Photo", "@adjust saturation 0.3 @curve R(0,40)(255,240) B(0,20)(255,200)"),
            new Filter("Faded", "@curve RGB(0,60)(255,220) @adjust saturation 0.8"),
            new Filter("Matte", "@curve RGB(0,50)(128,128)(255,210)"),
            new Filter("Golden", "@curve R(0,10)(255,255) G(0,5)(255,240) B(0,0)(255,190)"),
            new Filter("Dusk", "@curve R(0,20)(255,240) B(0,40)(255,230) @adjust brightness -0.05"),
            new Filter("Chrome", "@adjust contrast 1.2 @adjust saturation 1.2 @curve RGB(0,0)(90,70)(170,190)(255,255)"),
            new Filter("Print", "@curve R(0,25)(255,245) G(0,20)(255,240) B(0,35)(255,215)"),
            new Filter("Process", "@curve R(0,0)(255,230) G(0,20)(255,255) B(0,40)(255,210)"),
            new Filter("Transfer", "@curve RGB(0,20)(255,240) @adjust whitebalance 0.15 1"),
            new Filter("Silver", "@adjust saturation 0 @curve RGB(0,20)(255,240)"),
            new Filter("Emboss", "@style emboss 1 2 2"),
            new Filter("Edge", "@style edge 1 2"),
            // colour
            new Filter("Red", "@curve R(0,30)(255,255)"),
            new Filter("Green", "@curve G(0,30)(255,255)"),
            new Filter("Blue", "@curve B(0,30)(255,255)"),
            new Filter("Cyan", "@curve R(0,0)(255,210) G(0,20)(255,255) B(0,20)(255,255)"),
            new Filter("Magenta", "@curve R(0,20)(255,255) G(0,0)(255,210) B(0,20)(255,255)"),
            new Filter("Yellow", "@curve R(0,20)(255,255) G(0,20)(255,255) B(0,0)(255,200)"),
            new Filter("Rose", "@curve R(0,40)(255,255) B(0,20)(255,240)"),
            new Filter("Mint", "@curve R(0,0)(255,230) G(0,30)(255,255) B(0,20)(255,240)"),
            new Filter("Lavender", "@curve R(0,20)(255,240) G(0,0)(255,230) B(0,40)(255,255)"),
            new Filter("Peach", "@curve R(0,40)(255,255) G(0,20)(255,240) B(0,0)(255,220)"),
            new Filter("Ocean", "@adjust whitebalance -0.5 1 @adjust saturation 1.2"),
            new Filter("Sunset", "@adjust whitebalance 0.5 1 @curve R(0,20)(255,255)"),
            new Filter("Neon", "@adjust saturation 1.8 @adjust contrast 1.2"),
            new Filter("Candy", "@adjust saturation 1.4 @curve RGB(0,20)(255,255)"),
            new Filter("Forest", "@curve G(0,20)(255,245) @adjust saturation 1.1 @adjust brightness -0.05"),
            new Filter("Invert", "@curve RGB(0,255)(255,0)"),
            new Filter("Night", "@adjust whitebalance -0.3 1 @adjust brightness -0.15 @adjust contrast 1.2"),
    };

    /** The same presets under the names the filter screen and the mirror editor use. */
    public static final Filter[] allConfigs = filters;
    /**
     * This assigns the same array reference, not a copy: configs[5] = f also changes filters[5]
     * and allConfigs[5]. selectedConfigs below is its own array, so replacing its slot 0 leaves
     * filters untouched, though that slot starts as the very object in filters[0].
     */
    public static final Filter[] configs = filters;

    /** The chain shown by the filter screen; slot 0 holds the picked preset. */
    public static final Filter[] selectedConfigs = {filters[0]};
}
