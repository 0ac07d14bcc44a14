package app.mirror;

import java.util.ArrayList;

/**
 * Collage layouts for the landscape 4:3 canvas. landscapeOptions is the same list as layouts.
 */
public class RatioFormat {

    public static ArrayList layouts = SquareFormat.wideLayouts();
    public static ArrayList landscapeOptions = layouts;
}
