/*
 * Holds one private PointF, created empty when constructed.
 */
package app.imageutil;

import android.graphics.PointF;

public class PointHolder {
    private PointF point = new PointF();
}
