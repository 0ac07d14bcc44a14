package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector for a touched view. It reports the focus (the midpoint of the first
 * two pointers), the vector between them and the scale factor: the current span over the span
 * kept as reference. The reference is taken when the gesture begins and is moved to the current
 * span only when onScale returns true, so a listener returning false gets every factor relative to
 * the start of the gesture. Coordinates are the event's, i.e. in the touched view's own space.
 */
public class ScaleDetector {

    public static abstract class ScaleDetectorListener {
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, ScaleDetector detector) {
        }
    }

    private final ScaleDetectorListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float currentSpan;
    private float referenceSpan;
    private final RotationTracker spanVector = new RotationTracker();

    public ScaleDetector(ScaleDetectorListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        boolean lifting = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2);
        if (lifting) {
            if (inProgress) {
                listener.onScaleEnd(view, this);
                inProgress = false;
            }
            return true;
        }
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            return true;
        }
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        spanVector.set(x1 - x0, y1 - y0);
        currentSpan = spanVector.length();
        if (!inProgress) {
            referenceSpan = currentSpan;
            inProgress = listener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && listener.onScale(view, this)) {
            referenceSpan = currentSpan;
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        return referenceSpan > 0 ? currentSpan / referenceSpan : 1f;
    }

    /**
     * The vector from the first pointer to the second, updated in place on every event.
     */
    public RotationTracker getSpanVector() {
        return spanVector;
    }
}
