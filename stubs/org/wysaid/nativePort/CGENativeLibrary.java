// Stand-in for the CGE filter engine (org.wysaid android-gpuimage-plus, not served): a plain stand-in
// that lets the code run. Filter rule strings are accepted but not rendered; an image comes back as
// an unchanged copy of the bitmap it was given.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    /** Loads the images that filter rules name (e.g. textures in assets); the stand-in loads none. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        // No rule is rendered, so no image is ever asked for.
    }

    /** Returns a new bitmap, as the engine does, holding the given image unchanged. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        return bmp.copy(Bitmap.Config.ARGB_8888, true);
    }
}
