/*
 * Static helpers for image sizing: fitting one aspect ratio into a box, tiling a bitmap drawable
 * across a new bitmap, and shrinking a box to a given ratio.
 */
package app.imageutil;

import android.graphics.Paint;
import android.graphics.Point;

public abstract class ImageLayoutUtils {
    /**
     * Keeps point's aspect inside an i by i2 box. Example: 1600x800 (ratio 2) into 1000x1000 gives
     * a height of 500, which fits, so the result is 1000x500. For 800x1600 the height 2000 is too
     * tall, so the width becomes round(1000 * 0.5) = 500 and the result is 500x1000.
     */
    public static Point fitAspectRatio(Point point, int i, int i2) {
        if (point != null) {
            float f = (float) point.x / point.y;
            float f2 = i;
            float f3 = i2;
            float f4 = f2 / f3;
            try {
                if (f4 == f) {
                    return new Point(i, i2);
                }
                int round = Math.round(f2 / f);
                if (round > i2) {
                    i = Math.round(f3 * f);
                } else {
                    i2 = round;
                }
                return new Point(i, i2);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * drawable must be a BitmapDrawable or the cast throws. Its bitmap repeats both ways from the
     * top-left corner across a new point.x by point.y bitmap.
     */
    public static android.graphics.Bitmap tileDrawable(android.graphics.drawable.Drawable drawable, android.graphics.Point point) {
        android.graphics.Bitmap createBitmap = android.graphics.Bitmap.createBitmap(point.x, point.y, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        Paint paint = new Paint();
        paint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT));
        new android.graphics.Canvas(createBitmap).drawRect(0.0f, 0.0f, createBitmap.getWidth(), createBitmap.getHeight(), paint);
        return createBitmap;
    }

    /**
     * Width is height times f; if that is wider than point.x the width is capped and the height
     * worked out again. Example: f 1.5 and 900x1000 give 1500 > 900, so the result is 900x600.
     */
    public static android.graphics.Point scaleToFit(float f, android.graphics.Point point) {
        int y = point.y;
        int round = Math.round(y * f);
        int x = point.x;

        if (round > x) {
            y = Math.round(x / f);
            round = x;
        }
        return new android.graphics.Point(round, y);
    }
}
