/*
 * Mutable pair of a title and a Bitmap, with plain getters and setters that check neither value.
 */
package app.mirror;

import android.graphics.Bitmap;

public class ImageItem {
    public String title;
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
