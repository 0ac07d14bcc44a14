/*
 * Places the image with a matrix rebuilt from three fields: a fill-the-tile base scale, a zoom
 * factor and a pan offset. Pinch gestures change the zoom through a ScaleGestureDetector,
 * one-finger drags change the pan, and updateMatrix is rerun whenever the drawable, the size, the
 * zoom or the pan changes. updateMatrix does nothing until both the view and the drawable have a
 * positive size.
 */
package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * One tile of the mirror editor's tile panels. The image fills the tile (centre crop) at zoom 1;
 * pinching zooms it and dragging moves it inside the tile.
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom stays between half and four times the tile-filling scale; pan has no limit.
     */
    private static final float MIN_ZOOM = 0.5f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float zoom = 1f;
    private float panX;
    /**
     * The pan offset in view pixels, added after centring, so the image can be dragged beyond the
     * tile's edge.
     */
    private float panY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply, so a pinch's steps add up over the gesture and are
                // clamped each time.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    /** Zoom relative to the tile-filling size; the image stays centred on the current pan. */
    public void setZoom(float scale) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        updateMatrix();
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Rebuilding here keeps the current zoom and pan for a new image instead of resetting
        // them.
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the image cover the tile: a 600x400 image in a 300x300 tile gets
        // max(0.5, 0.75) = 0.75, or 450x300 at zoom 1.
        float scale = Math.max(getWidth() / dw, getHeight() / dh) * zoom;
        imageMatrix.setScale(scale, scale);
        // Centres the scaled image and then shifts it by the pan; in the example above the x
        // offset is (300 - 450) / 2 = -75 plus panX.
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2f + panX, (getHeight() - dh * scale) / 2f + panY);
        setImageMatrix(imageMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so the switch below can tell whether a pinch
        // is in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only with one finger and no pinch, yet last is still updated so
                // the next drag doesn't jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    panX += event.getX() - last.x;
                    panY += event.getY() - last.y;
                    updateMatrix();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, last moves to another finger that is still down (index 1 if
                // index 0 lifted, otherwise index 0), so the next move measures from a finger on
                // the screen.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        // Always consuming the touch keeps the rest of the gesture coming to this view.
        return true;
    }
}
