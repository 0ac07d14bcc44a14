package segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import deeplab.DeeplabModel;

/**
 * Finds the person in a photo with the segmentation model. The drip and spiral screens share one
 * instance through SegmenterProvider: initialize loads the model once, segment then returns the
 * person mask.
 */
public class Segmenter {

    private DeeplabModel model;

    /**
     * Loads the model on the first call. True once the model is ready.
     */
    public synchronized boolean initialize(Context context) {
        if (model == null) {
            model = DeeplabModel.load(context);
        }
        return model != null;
    }

    /**
     * Side of the square the model works on. Callers scale the photo so its longer side is this
     * size.
     */
    public int getInputSize() {
        return DeeplabModel.INPUT_SIZE;
    }

    /**
     * The bitmap is centred on a square of getInputSize(), offset by (size - width) / 2 and
     * (size - height) / 2, which is where callers crop the mask back out. The mask is that square:
     * black where the model sees a person and transparent elsewhere. Null until initialize has run.
     */
    public synchronized Bitmap segment(Bitmap bitmap) {
        if (model == null) {
            return null;
        }
        int size = getInputSize();
        Bitmap input = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(input).drawBitmap(bitmap, (size - bitmap.getWidth()) / 2, (size - bitmap.getHeight()) / 2, null);
        int[] labels = model.run(input);
        input.recycle();

        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = labels[i] == DeeplabModel.LABEL_PERSON ? Color.BLACK : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
