package app.mirror;

import java.util.ArrayList;

/**
 * Collage layouts for the YouTube cover canvas (about 16:9). coverOptions is the same list as
 * layouts.
 */
public class YouTubeFormat {

    public static ArrayList layouts = SquareFormat.wideLayouts();
    public static ArrayList coverOptions = layouts;
}
