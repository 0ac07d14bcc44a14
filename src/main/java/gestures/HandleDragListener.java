package gestures;

import android.view.MotionEvent;
import android.view.View;

import blur.view.HorizontalHandleFrame;
import blur.view.VerticalHandleFrame;

/**
 * Drags one handle of a linear blur frame: down a HorizontalHandleFrame, across a
 * VerticalHandleFrame. A handle stays inside its frame and never passes the other handle. The
 * handles stay shown while held; on release the frame re-applies the blur and restarts its fade.
 */
public class HandleDragListener implements View.OnTouchListener {
    private float grabOffset;

    @Override
    public boolean onTouch(View handle, MotionEvent event) {
        boolean across = handle.getParent() instanceof VerticalHandleFrame;
        if (!across && !(handle.getParent() instanceof HorizontalHandleFrame)) return false;

        // The event is in the handle's own pixels; adding the handle's position gives the frame's.
        float local = across ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabOffset = local;
                if (across) ((VerticalHandleFrame) handle.getParent()).cancelFade();
                else ((HorizontalHandleFrame) handle.getParent()).cancelFade();
                break;
            case MotionEvent.ACTION_MOVE:
                if (across) {
                    VerticalHandleFrame frame = (VerticalHandleFrame) handle.getParent();
                    float target = handle.getX() + local - grabOffset;
                    float min = handle == frame.topHandle ? 0 : frame.topHandle.getX() + frame.topHandle.getWidth();
                    float max = handle == frame.topHandle ? frame.bottomHandle.getX() - handle.getWidth() : frame.getWidth() - handle.getWidth();
                    handle.setX(Math.max(min, Math.min(max, target)));
                } else {
                    HorizontalHandleFrame frame = (HorizontalHandleFrame) handle.getParent();
                    float target = handle.getY() + local - grabOffset;
                    float min = handle == frame.topHandle ? 0 : frame.topHandle.getY() + frame.topHandle.getHeight();
                    float max = handle == frame.topHandle ? frame.bottomHandle.getY() - handle.getHeight() : frame.getHeight() - handle.getHeight();
                    handle.setY(Math.max(min, Math.min(max, target)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (across) {
                    VerticalHandleFrame frame = (VerticalHandleFrame) handle.getParent();
                    frame.updatePositions(null, null);
                    frame.restartFadeTimer();
                } else {
                    HorizontalHandleFrame frame = (HorizontalHandleFrame) handle.getParent();
                    frame.updatePositions(null, null);
                    frame.restartFadeTimer();
                }
                break;
        }
        return true;
    }
}
