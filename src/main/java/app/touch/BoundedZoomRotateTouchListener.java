/*
 * Moves, pinch-scales and rotates a view from touch, and copies every change onto a second view
 * given at construction. Each event first goes to a ScaleDetector, whose listener builds one step
 * per onScale and hands it to applyTransform. Single-pointer drags are handled in onTouch, and
 * only while no scale gesture runs. Both paths go through clampTranslate, which keeps the view's
 * translation inside limits. The left and top limits come from the view's size times its scale,
 * and the right and bottom limits from the parent's size, each pulled in by a margin. The limits,
 * margin and scale bounds are static, so every instance shares them.
 */
package app.touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class BoundedZoomRotateTouchListener implements View.OnTouchListener {
    private ScaleDetector scaleDetector;
    private float lastX;
    private float lastY;
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Static bounds read by both clampTranslate and onScale, so changing them affects every
     * instance at once.
     */
    public static float minScale = 0.2f;
    public static float maxScale = 5.0f;
    /**
     * Right and bottom are filled in onTouch the first time they are still 0, using the parent's
     * size; left and top are recomputed on every clampTranslate call.
     */
    private static float rightLimit = 0.0f;
    private static float leftLimit = 0.0f;
    private static float topLimit = 0.0f;
    private static float bottomLimit = 0.0f;
    /**
     * Pixel distance pulled in from each edge when the limits are derived.
     */
    private static float margin = 100.0f;
    /**
     * Id of the pointer whose movement drives dragging; INVALID_POINTER_ID while no drag is
     * tracked.
     */
    private int pointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Receives the same translation, scale and rotation as the touched view; the null checks let
     * it be absent.
     */
    View targetView;

    public BoundedZoomRotateTouchListener(View v) {
        targetView = v;
        scaleDetector = new ScaleDetector(new BoundedZoomRotateScaleListener());
    }

    /**
     * Folds an angle back by a single turn: 190 becomes -170 and -200 becomes 160, but 550 only
     * becomes 190.
     */
    private static float normalizeAngle(float degrees) {
        if (degrees > 180.f)
            degrees -= 360.f;
        else if (degrees < -180.f)
            degrees += 360.f;

        return degrees;
    }

    // Moves v (and secondary) by the given delta, keeping the view within the parent's limits.
    private static void clampTranslate(View v, View secondary, float dx, float dy, float scaleFactor) {
        float mvec[] = new float[2];
        float mvec2[] = new float[2];
        mvec[0] = dx;
        mvec[1] = dy;
        mvec2[0] = dx;
        mvec2[1] = dy;
        // Mapping the delta through v's matrix expresses the finger step in the view's scaled and
        // rotated frame.
        v.getMatrix().mapVectors(mvec);
        if (secondary != null) {
            secondary.getMatrix().mapVectors(mvec2);
        }
        // Predicts the scale the view will have after this step, clamped the same way, so the left
        // and top limits fit the coming size; width 500, scale 2 and margin 100 give leftLimit
        // -900.
        float scale = scaleFactor * v.getScaleX();
        scale = Math.max(minScale, Math.min(maxScale, scale));
        leftLimit = - v.getWidth() * scale + margin;
        topLimit = - v.getHeight() * scale + margin;
        Log.e("topLimit", "" + topLimit);
        Log.e("bottomLimit", "" + bottomLimit);
        // If the new X leaves the open range (leftLimit, rightLimit), X snaps to the limit it
        // crossed: translationX -850 plus a delta of -100 gives -950, so X becomes -900. A value
        // exactly on a limit matches neither inner branch and leaves X unchanged.
        if (!(v.getTranslationX() + mvec[0] > leftLimit &&
                v.getTranslationX() + mvec[0] < rightLimit)) {
            if (v.getTranslationX() + mvec[0] < leftLimit) {
                if (secondary != null)
                    secondary.setTranslationX(leftLimit);
                v.setTranslationX(leftLimit);
            } else if (v.getTranslationX() + mvec[0] > rightLimit) {
                if (secondary != null)
                    secondary.setTranslationX(rightLimit);
                v.setTranslationX(rightLimit);
            }
        } else {
            // Both views get the X computed from v's translation, which keeps the second view
            // aligned with v.
            if (secondary != null)
                secondary.setTranslationX(v.getTranslationX() + mvec[0]);

            v.setTranslationX(v.getTranslationX() + mvec[0]);
        }
        // Y follows the same rule against topLimit and bottomLimit.
        if (!(v.getTranslationY() + mvec[1] > topLimit &&
                v.getTranslationY() + mvec[1] < bottomLimit)) {
            if (v.getTranslationY() + mvec[1] < topLimit) {
                if (secondary != null)
                    secondary.setTranslationY(topLimit);
                v.setTranslationY(topLimit);
            } else if (v.getTranslationY() + mvec[1] > bottomLimit) {
                if (secondary != null)
                    secondary.setTranslationY(bottomLimit);
                v.setTranslationY(bottomLimit);
            }
        } else {
            if (secondary != null)
                secondary.setTranslationY(v.getTranslationY() + mvec[1]);

            v.setTranslationY(v.getTranslationY() + mvec[1]);
        }
    }

    /**
     * Steps run in a fixed order: clamped translation first, then scale, then rotation.
     */
    private static void applyTransform(View v, View v2, BoundedZoomRotateState state) {
        clampTranslate(v, v2, state.translateX, state.translateY, state.scaleFactor);
        float scale = v.getScaleX() * state.scaleFactor;
        // Clamps the product to the bounds in state: a scale of 4.8 times a factor of 1.1 gives
        // 5.28, which becomes 5.0.
        scale = Math.max(state.minScale, Math.min(state.maxScale, scale));
        Log.e("view-scale", "" + scale);

        Log.e("view-x", "" + v.getX());
        Log.e("view-y", "" + v.getY());

        v.setScaleX(scale);
        v.setScaleY(scale);

        if (v2 != null) {
            v2.setScaleX(scale);
            v2.setScaleY(scale);
        }

        // Adds the gesture's delta to v's current rotation; v2 is given that same value rather
        // than a sum of its own.
        float rotation = normalizeAngle(v.getRotation() + state.rotation);
        v.setRotation(rotation);
        if (v2 != null) {
            v2.setRotation(rotation);
        }
    }

    /**
     * One gesture step passed from onScale to applyTransform.
     */
    private class BoundedZoomRotateState {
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
     * The focus and span vector are recorded once in onScaleBegin and are not updated in onScale,
     * so every step measures translation and rotation against the start of the gesture.
     */
    private class BoundedZoomRotateScaleListener extends ScaleDetector.ScaleDetectorListener {
        private RotationTracker rotationTracker = new RotationTracker();
        private float focusX;
        private float focusY;

        @Override
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // Stores the starting span vector, which angleBetween later compares with the current
            // one.
            rotationTracker.set(detector.getSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleDetector detector) {
            BoundedZoomRotateState state = new BoundedZoomRotateState();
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
            applyTransform(view, targetView, state);
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The detector sees every event, even when translation is off, so pinching keeps working.
        scaleDetector.onTouchEvent(v, event);

        // Needs the parent to be a laid-out ViewGroup; a parent 1080 wide with a margin of 100
        // gives rightLimit 980.
        if (rightLimit == 0.0f) {
            rightLimit = ((ViewGroup) (v.getParent())).getWidth() - margin;
        }
        if (bottomLimit == 0.0f) {
            bottomLimit = ((ViewGroup) (v.getParent())).getHeight() - margin;
        }
        if (!translationEnabled) {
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
                    // lastX and lastY are set only on DOWN and pointer changes, so each move is
                    // measured from those view-local points. A running pinch suspends dragging.
                    if (!scaleDetector.isInProgress()) {
                        clampTranslate(v, targetView, x - lastX, y - lastY, 1.0f);
                    }
                }
                break;
        }

        // Always consumes the event so the view keeps receiving the gesture.
        return true;
    }
}
