package app.mirror;

import java.util.ArrayList;

/**
 * Collage layouts for the story canvas (about 9:16) and the Facebook post canvas (about 1.9:1).
 * Each options list is the same list as its layouts.
 */
public class SocialFormat {

    public static ArrayList storyLayouts = SquareFormat.tallLayouts();
    public static ArrayList storyOptions = storyLayouts;

    public static ArrayList coverLayouts = SquareFormat.wideLayouts();
    public static ArrayList postOptions = coverLayouts;
}
