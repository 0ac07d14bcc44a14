package imaging;

import android.graphics.Bitmap;

/**
 * Crop and scale helpers for the segmentation masks.
 */
public class BitmapTools {

    /**
     * The width x height region of bitmap whose top-left corner is at (x, y). The region must lie
     * inside the bitmap.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * bitmap stretched to exactly width x height, filtered. Null for a null bitmap.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
