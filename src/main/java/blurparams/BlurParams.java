package blurparams;

import android.graphics.Bitmap;

/**
 * The shape of the sharp area of a focus blur. The mask is opaque where the picture stays sharp,
 * transparent where it is blurred, and graded between.
 */
public abstract class BlurParams {
    public final int width;
    public final int height;
    public final int density;

    protected BlurParams(int width, int height, int density) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.density = density;
    }

    /**
     * Returns a new width x height ARGB_8888 mask.
     */
    public abstract Bitmap createMask();

    protected Bitmap newMaskBitmap() {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mask.setDensity(density);
        return mask;
    }
}
