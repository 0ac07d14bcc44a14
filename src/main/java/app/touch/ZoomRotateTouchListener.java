/*
 * Pans, pinch-scales and rotates a single view from touch. Every event goes to a ScaleDetector,
 * whose onScale builds one step and applies it around the focus where the gesture started.
 * Single-pointer drags move the view only while no scale gesture runs. Translation has no limits
 * here, and scale is clamped to this instance's minScale and maxScale.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

public class ZoomRotateTouchListener implements View.OnTouchListener {
    private ScaleDetector scaleDetector;
    private float lastX;
    private float lastY;
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Per-instance bounds, copied into each step in onScale.
     */
    public float minScale = 0.2f;
    public float maxScale = 10.0f;
    /**
     * Id of the pointer whose movement drives dragging; INVALID_POINTER_ID while none is tracked.
     */
    private int pointerId = MotionEvent.INVALID_POINTER_ID;

    public ZoomRotateTouchListener() {
        scaleDetector = new ScaleDetector(new ZoomRotateScaleListener());
    }

    /**
     * Folds an angle back by one turn: 190 becomes -170 and -200 becomes 160.
     */
    private static float normalizeAngle(float degrees) {
        if (degrees > 180.f)
            degrees -= 360.f;
        else if (degrees < -180.f)
            degrees += 360.f;

        return degrees;
    }

    /**
     * The delta passes through the view's matrix, so its scale and rotation change the step: a 10
     * px drag on a view scaled 2x moves the translation by 20 px.
     */
    private static void translateBy(View v, float dx, float dy) {
        float mvec[] = new float[2];
        mvec[0] = dx;
        mvec[1] = dy;

        v.getMatrix().mapVectors(mvec);
        v.setTranslationX(v.getTranslationX() + mvec[0]);
        v.setTranslationY(v.getTranslationY() + mvec[1]);
    }

    /**
     * Changes the pivot without moving the drawn view. At scale 2 with no rotation, moving pivotX
     * from 0 to 100 moves the drawn origin from 0 to -100, so translationX grows by 100.
     */
    private static void pivotAround(View v, float px, float py) {
        if (v.getPivotX() == px && v.getPivotY() == py) {
            return;
        }

        // where the view's origin is drawn before the pivot changes
        float prevOrigin[] = {0.0f, 0.0f};
        v.getMatrix().mapPoints(prevOrigin);

        v.setPivotX(px);
        v.setPivotY(py);

        // where it is drawn afterwards
        float currOrigin[] = {0.0f, 0.0f};
        v.getMatrix().mapPoints(currOrigin);

        // shift the translation back so the view doesn't jump
        float offsetX = currOrigin[0] - prevOrigin[0];
        float offsetY = currOrigin[1] - prevOrigin[1];
        v.setTranslationX(v.getTranslationX() - offsetX);
        v.setTranslationY(v.getTranslationY() - offsetY);
    }

    private static void applyTransform(View v, ZoomRotateState state) {
        // pivot must be set before scaling/rotating
        pivotAround(v, state.pivotX, state.pivotY);
        translateBy(v, state.translateX, state.translateY);
        // Scale multiplies the current value and is clamped: 9.5 times 1.2 gives 11.4, which
        // becomes 10.
        float scale = v.getScaleX() * state.scaleFactor;
        scale = Math.max(state.minScale, Math.min(state.maxScale, scale));
        v.setScaleX(scale);
        v.setScaleY(scale);
        float rotation = normalizeAngle(v.getRotation() + state.rotation);
        v.setRotation(rotation);
    }

    private class ZoomRotateState {
        public float translateX;
        public float translateY;
        public float rotation;
        public float scaleFactor;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * The focus and span vector stay as recorded in onScaleBegin. The pivot therefore stays at the
     * gesture's starting focus, and each step's translation is the current focus minus that start.
     */
    private class ZoomRotateScaleListener extends ScaleDetector.ScaleDetectorListener {
        private RotationTracker rotationTracker = new RotationTracker();
        private float focusX;
        private float focusY;

        @Override
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            rotationTracker.set(detector.getSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleDetector detector) {
            ZoomRotateState state = new ZoomRotateState();
            // A disabled feature contributes its neutral value: a factor of 1, a rotation of 0 or
            // a translation of 0.
            state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotation = rotationEnabled ? RotationTracker.angleBetween(rotationTracker, detector.getSpanVector()) : 0.0f;
            state.translateX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            state.translateY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            state.pivotX = focusX;
            state.pivotY = focusY;
            state.minScale = minScale;
            state.maxScale = maxScale;
            applyTransform(view, state);
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The detector handles every event first, so pinching works even with translation off.
        scaleDetector.onTouchEvent(v, event);

        // This skips only the drag tracking below; onScale zeroes the pinch translation
        // separately.
        if (!this.translationEnabled) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // remember where we started (for dragging)
                lastX = event.getX();
                lastY = event.getY();
                // save the ID of this pointer (for dragging)
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // We only want to consider the case where the pointer going up
                // is the same one as the one we're tracking.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                if (event.getPointerId(pointerIndex) == pointerId) {
                    // the tracked pointer went up, so track the other one.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    pointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With the id cleared, findPointerIndex returns -1, so MOVE events are ignored
                // until the next DOWN.
                pointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex != -1) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    // A running pinch suspends dragging, so the two do not both move the view.
                    if (!scaleDetector.isInProgress()) {
                        translateBy(v, x - lastX, y - lastY);
                    }
                }
                break;
        }

        // Always consumes the event so the view keeps receiving the gesture.
        return true;
    }
}
