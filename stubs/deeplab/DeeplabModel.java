// Stand-in for the person-segmentation model (a DeepLab network run on the device; not served).
// Plain stand-in that lets the drip and spiral screens run: it finds no edges and labels every
// pixel of its input as a person, so the mask it returns has the input's size and covers it all.
package deeplab;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

public class DeeplabModel {

    /** Side of the square image the model takes. */
    public static final int INPUT_SIZE = 513;

    public static final int LABEL_BACKGROUND = 0;
    public static final int LABEL_PERSON = 15;

    public static DeeplabModel load(Context context) {
        return new DeeplabModel();
    }

    /** One label per pixel of the input, row by row. */
    public int[] run(Bitmap input) {
        int[] labels = new int[input.getWidth() * input.getHeight()];
        Arrays.fill(labels, LABEL_PERSON);
        return labels;
    }
}
