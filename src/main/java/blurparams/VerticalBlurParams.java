package blurparams;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A band down the picture, width wide and height tall: sharp between the two handles, fading to
 * blurred across each handle, handleWidth wide, at its left and right edges.
 */
public class VerticalBlurParams extends BlurParams {
    public final int handleWidth;

    public VerticalBlurParams(int width, int height, int handleWidth, int density) {
        super(width, height, density);
        this.handleWidth = Math.max(0, Math.min(handleWidth, this.width / 2));
    }

    @Override
    public Bitmap createMask() {
        Bitmap mask = newMaskBitmap();
        float edge = (float) handleWidth / width;
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, 0,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, edge, 1f - edge, 1f}, Shader.TileMode.CLAMP));
        new Canvas(mask).drawRect(0, 0, width, height, paint);
        return mask;
    }
}
