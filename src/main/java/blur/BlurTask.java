package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

import blurparams.BlurParams;

/**
 * Builds a focus blur off the UI thread: the whole picture blurred, with the sharp picture shown
 * through the mask of params placed at (x, y). Coordinates are the pixels of the source bitmap,
 * which BlurLayout shows at its own size. The result, a new bitmap, goes to the callback.
 */
public class BlurTask extends AsyncTask<Void, Void, Bitmap> {

    public interface BlurCallback {
        void onBlurComplete(Bitmap result);
    }

    private final Context context;
    private final BlurCallback callback;
    private final BlurParams params;
    private final int blurAmount;
    private final Bitmap source;
    private final Bitmap blurred;
    private final float x;
    private final float y;
    private final boolean invert;
    private final int density;

    /**
     * blurred is the whole picture already blurred at blurAmount; when it is null or recycled it
     * is made from source here. frameSize, the size of the dragged frame view, is not needed: the
     * mask of params already has the size to use. invert blurs inside the mask and keeps the rest
     * sharp.
     */
    public BlurTask(Context context, BlurCallback callback, BlurParams params, int blurAmount,
                    Bitmap source, Bitmap blurred, float x, float y, int frameSize,
                    boolean invert, int density) {
        this.context = context;
        this.callback = callback;
        this.params = params;
        this.blurAmount = blurAmount;
        this.source = source;
        this.blurred = blurred;
        this.x = x;
        this.y = y;
        this.invert = invert;
        this.density = density;
    }

    /**
     * A bitmap recycled by a newer blur amount while this task ran gives null, which the callback
     * ignores.
     */
    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            Bitmap blur = blurred != null && !blurred.isRecycled() ? blurred
                    : BlurUtils.createBlurredBitmap(source, context, blurAmount, density);
            Bitmap outside = invert ? source : blur;
            Bitmap inside = invert ? blur : source;

            Bitmap mask = params.createMask();
            Bitmap focus = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas focusCanvas = new Canvas(focus);
            focusCanvas.drawBitmap(mask, 0, 0, null);
            Paint inPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            inPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            focusCanvas.drawBitmap(inside, -x, -y, inPaint);
            mask.recycle();

            Bitmap result = outside.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(result).drawBitmap(focus, x, y, null);
            focus.recycle();
            if (blur != blurred) {
                blur.recycle();
            }
            result.setDensity(density);
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callback.onBlurComplete(result);
    }
}
