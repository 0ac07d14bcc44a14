/*
 * Stretches a bitmap to an exact width and height by drawing its whole area into a new ARGB_8888
 * bitmap, so the aspect ratio is not kept. A null input returns null, and the source bitmap is
 * left unchanged.
 */
package app.imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class BitmapResizer {
    public static final BitmapResizer instance = new BitmapResizer();

    private BitmapResizer() {
    }

    public final Bitmap resize(Bitmap bitmap, int i, int i2) {
        if (bitmap == null) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, i, i2), null);
        return createBitmap;
    }
}
