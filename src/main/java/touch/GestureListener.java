/*
 * Each touch on the view goes through onTouch into one GestureDetector, whose listener sorts the
 * events into confirmed single taps, double taps and flings, and calls the matching overridable
 * callback for each.
 */
package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns the touches on a view into taps, double taps and swipes. Subclasses
 * override the callbacks they need; the others do nothing.
 */
public class GestureListener implements View.OnTouchListener {

    /**
     * The fling's distance along its longer axis must exceed this many pixels, and its speed along
     * that axis SWIPE_VELOCITY pixels per second.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouch return true, so the rest of the gesture keeps
                // arriving; otherwise no tap or fling would ever be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout has passed, so a double tap never also
                // calls onTap.
                onTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureListener.this.onDoubleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The longer axis decides between a horizontal and a vertical swipe.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Example: dx = -150, dy = 40 and velocityX = -800 pass both limits and call
                    // onSwipeLeft.
                    if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                        if (dx < 0) onSwipeLeft();
                        else onSwipeRight();
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    // Only an upward swipe has a callback; a long, fast downward swipe is still
                    // reported as handled.
                    if (dy < 0) onSwipeUp();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void onTap() {
    }

    public void onDoubleTap() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }
}
