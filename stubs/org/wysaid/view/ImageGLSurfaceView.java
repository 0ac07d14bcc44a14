// Stand-in for the CGE filter engine's ImageGLSurfaceView (org.wysaid android-gpuimage-plus, not
// served): a plain view that shows the bitmap it was given and hands it back as the result. Filter
// rules and intensity are accepted but not rendered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT,
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap bitmap;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A GL surface is created after the view's first layout; the callback set by then is told.
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
            }
        });
    }

    public void setDisplayMode(DisplayMode displayMode) {
        if (displayMode == DisplayMode.DISPLAY_ASPECT_FIT) setScaleType(ScaleType.FIT_CENTER);
        else if (displayMode == DisplayMode.DISPLAY_ASPECT_FILL) setScaleType(ScaleType.CENTER_CROP);
        else setScaleType(ScaleType.FIT_XY);
    }

    public void setFilterWithConfig(String config) {
        // Not rendered by the stand-in.
    }

    public void setFilterIntensity(float intensity) {
        // Not rendered by the stand-in.
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        super.setImageBitmap(bmp);
    }

    /** Hands a copy of the shown bitmap to the callback; the caller may recycle it. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
