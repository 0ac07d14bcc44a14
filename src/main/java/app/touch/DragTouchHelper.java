/*
 * Drags a view with the finger. On DOWN it stores the offset between the view's position and the
 * raw screen touch, and each MOVE places the view at the raw touch plus that offset.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchHelper {
    float offsetY;
    float offsetX;
    View target;
    int dragState;
    /**
     * Raw coordinates are screen-based, so the offset stays valid while the view moves; events
     * other than DOWN, MOVE and UP return false and are left unconsumed.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            target = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    offsetX = v.getX() - event.getRawX();
                    offsetY = v.getY() - event.getRawY();
                    dragState = MotionEvent.ACTION_DOWN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getRawY() + offsetY;
                    float x = event.getRawX() + offsetX;
                    v.setY(y);
                    v.setX(x);
                    dragState = MotionEvent.ACTION_MOVE;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
            return true;
        }
    };
}
