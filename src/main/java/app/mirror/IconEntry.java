/*
 * Pairs an int resource id with a label, both changeable through setters. It also nests PathShape,
 * which bundles an android.graphics.Path with a float width and height.
 */
package app.mirror;

import android.graphics.Path;

public class IconEntry {

    String label;
    int resId;

    public IconEntry(int resId, String label) {
        this.resId = resId;
        this.label = label;
    }

    public int getResId() {
        return resId;
    }

    public String getLabel() {
        return label;
    }

    public static class PathShape {
        /**
         * The constructor replaces this default Path, so the initializer's instance is discarded;
         * passing null leaves path null.
         */
        public Path path = new Path();
        public float height;
        public float width;

        public PathShape(Path p, float width, float height) {
            this.path = p;
            this.width = width;
            this.height = height;
        }

        public Path getPath() {
            return path;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
