/*
 * Makes the mask for a round focus blur: the constructor clamps both radii, and createMask paints
 * a radial gradient centred in the width x height box, opaque out to innerRadius and fading to
 * transparent at outerRadius.
 */
package blurparams;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * A circle centred in a width x height box: sharp out to innerRadius, fading to blurred at
 * outerRadius.
 */
public class CircleBlurParams extends BlurParams {
    public final float outerRadius;
    public final float innerRadius;

    public CircleBlurParams(int width, int height, float outerRadius, float innerRadius, int density) {
        super(width, height, density);
        // At least 1, so the gradient stop innerRadius / outerRadius never divides by zero.
        this.outerRadius = Math.max(1f, outerRadius);
        // Kept within 0..outerRadius so the middle stop stays in 0..1; inner 80 with outer 50
        // becomes 50, a hard edge.
        this.innerRadius = Math.max(0f, Math.min(innerRadius, this.outerRadius));
    }

    @Override
    public Bitmap createMask() {
        Bitmap mask = newMaskBitmap();
        float cx = width / 2f;
        float cy = height / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(cx, cy, outerRadius,
                new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, innerRadius / outerRadius, 1f}, Shader.TileMode.CLAMP));
        // Pixels past outerRadius stay transparent, so they come out blurred.
        new Canvas(mask).drawCircle(cx, cy, outerRadius, paint);
        return mask;
    }
}
