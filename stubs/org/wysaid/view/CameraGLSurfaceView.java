/*
 * Stand-in for the camera view of the wysaid android-gpuimage-plus library (org.wysaid, a native
 * GL engine driving the device camera; not served). There is no camera device here: the view
 * shows a plain frame, and a capture hands back a bitmap of the view's size in that colour.
 * Only the members the project calls.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    private static final int FRAME_COLOR = 0xFF202020;

    private boolean isCameraBackForward = true;
    private boolean fitFullView;
    private int recordWidth;
    private int recordHeight;
    private int pictureWidth;
    private int pictureHeight;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String filterConfig = "";
    private float filterIntensity = 1f;
    private OnCreateCallback onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No renderer is set, so the frame is drawn like a plain view.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(FRAME_COLOR);
    }

    public void presetCameraForward(boolean isBackForward) {
        isCameraBackForward = isBackForward;
    }

    public boolean isCameraBackForward() {
        return isCameraBackForward;
    }

    public void switchCamera() {
        isCameraBackForward = !isCameraBackForward;
    }

    /**
     * As the library does, only the back camera takes a flash mode.
     */
    public boolean setFlashLightMode(String mode) {
        if (!isCameraBackForward) return false;
        flashMode = mode;
        return true;
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public void release(ReleaseOKCallback callback) {
        if (callback != null) callback.releaseOK();
    }

    /**
     * The library renders no frames while paused; the GL thread is never started here.
     */
    @Override
    public void onPause() {
    }

    /**
     * The surface comes up on resume, so the create callback reports success then.
     */
    @Override
    public void onResume() {
        if (onCreateCallback != null) onCreateCallback.createOver(true);
    }

    /**
     * The shutter fires at once; the picture arrives on the main thread afterwards, as the
     * camera's picture callback delivers it.
     */
    public void takePicture(final TakePictureCallback photoCallback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        if (shutterCallback != null) shutterCallback.onShutter();
        final int width = Math.max(1, getWidth());
        final int height = Math.max(1, getHeight());
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.eraseColor(FRAME_COLOR);
                photoCallback.takePictureOK(bmp);
            }
        });
    }
}
