package blurparams;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A band across the picture, width wide and height tall: sharp in the middle, fading to blurred
 * over its top and bottom quarters.
 */
public class HorizontalBlurParams extends BlurParams {

    public HorizontalBlurParams(int width, int height, int density) {
        super(width, height, density);
    }

    @Override
    public Bitmap createMask() {
        Bitmap mask = newMaskBitmap();
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, 0.25f, 0.75f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(mask).drawRect(0, 0, width, height, paint);
        return mask;
    }
}
