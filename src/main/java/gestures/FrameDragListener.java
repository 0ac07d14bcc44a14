package gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import blur.view.BlurLayout;
import blur.view.FadeOutView;

/**
 * Moves a frame view with one finger and scales it with two. The frame stays shown while held;
 * on release a BlurLayout parent re-applies its circular blur, with a new circle when the size
 * changed, and a FadeOutView frame restarts its fade.
 */
public class FrameDragListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 4f;

    private final View frame;
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean anchored;
    private boolean scaled;

    public FrameDragListener(Context context, final View frame) {
        this.frame = frame;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, frame.getScaleX() * detector.getScaleFactor()));
                frame.setScaleX(scale);
                frame.setScaleY(scale);
                scaled = true;
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Read in the parent's pixels, so that moving or scaling the frame does not shift the
        // finger positions it is steered by.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(frame.getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        float x = parentEvent.getX();
        float y = parentEvent.getY();
        parentEvent.recycle();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaled = false;
                anchored = true;
                if (frame instanceof FadeOutView) ((FadeOutView) frame).cancelFade();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer may change, so the next move re-anchors instead of jumping.
                anchored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (anchored && !scaleDetector.isInProgress()) {
                    frame.setX(frame.getX() + x - lastX);
                    frame.setY(frame.getY() + y - lastY);
                }
                anchored = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (frame.getParent() instanceof BlurLayout) {
                    ((BlurLayout) frame.getParent()).applyCircularBlur(scaled);
                }
                if (frame instanceof FadeOutView) ((FadeOutView) frame).restartFadeTimer();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
