/*
 * Draws the circle-mode handle as a dashed outer circle and a solid inner circle, both 7 pixels
 * wide and centered at half the view's shorter side. Their radii are kept in public fields, and
 * BlurLayout uses the same two radius formulas to build the blur geometry.
 */
package blur.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;


public class CircularHandle extends FadeOutView {
    public float outerRadius;
    public float innerRadius;

    public CircularHandle(Context context) {
        super(context);
    }


    /**
     * The inner radius is three quarters of the outer one, e.g. 145 gives 108.75.
     */
    public float computeInnerRadius(float outerRadius) {
        float diff = outerRadius / 4;
        return outerRadius - diff;
    }

    /**
     * Insets the given radius by 5 pixels, e.g. 150 becomes 145.
     */
    public float computeOuterRadius(float width) {
        return width - 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint rectPaint = new Paint();
        rectPaint.setStrokeWidth(7);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(0xffffffff);
        rectPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));


        Paint rectPaint2 = new Paint();
        rectPaint2.setColor(0xffffffff);
        rectPaint2.setStrokeWidth(7);
        rectPaint2.setAntiAlias(true);
        rectPaint2.setStyle(Paint.Style.STROKE);


        // adjust size to make the base circle to have a specific size
        float X = (getWidth() <= getHeight() ? getWidth() : getHeight()) / 2, Y = X;
        this.outerRadius = computeOuterRadius(X);
        canvas.drawCircle(X, Y, this.outerRadius, rectPaint);

        this.innerRadius = computeInnerRadius(this.outerRadius);
        canvas.drawCircle(X, Y, this.innerRadius, rectPaint2);

    }


}
