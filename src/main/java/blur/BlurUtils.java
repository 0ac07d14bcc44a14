package blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Whole-image blur in plain Java: three box-blur passes in each direction, which come close to a
 * Gaussian blur. It needs no RenderScript, so it also runs under Robolectric.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Returns a new mutable ARGB_8888 copy of source, blurred, with the given density; source is
     * left unchanged. blurAmount is read like a RenderScript blur radius (sigma = 0.4 * radius
     * + 0.6); below 1 the copy is returned unblurred. The context is not needed by this blur.
     */
    public static Bitmap createBlurredBitmap(Bitmap source, Context context, float blurAmount, int density) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        result.setDensity(density);
        if (blurAmount < 1) {
            return result;
        }
        int radius = Math.max(1, Math.round(0.4f * blurAmount + 0.6f));
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            blurRowsTransposed(pixels, buffer, width, height, radius);
            blurRowsTransposed(buffer, pixels, height, width, radius);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Box-blurs each row of in (width x height, edges repeated) and writes it as a column of out,
     * so two calls blur both directions and restore the layout.
     */
    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int leaving = in[row + Math.max(x - radius, 0)];
                int entering = in[row + Math.min(x + radius + 1, width - 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }
}
