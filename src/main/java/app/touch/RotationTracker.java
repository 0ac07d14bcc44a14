package app.touch;

import android.graphics.PointF;

/**
 * A 2D vector, used to follow the line between two fingers. The angle between the line at the
 * start of a gesture and the line now is the rotation the gesture has made.
 */
public class RotationTracker extends PointF {

    /**
     * Signed angle in degrees from one vector to the other, positive clockwise on screen.
     */
    public static float angleBetween(RotationTracker from, RotationTracker to) {
        return (float) Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
    }
}
