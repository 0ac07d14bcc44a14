package com.Evtezo.SquarePhotoMirror.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent overlay on the camera preview that draws a focus ring where the user touches. It
 * never consumes the touch, so the preview beneath still gets its taps and swipes.
 */
public class FocusView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ringX;
    private float ringY;
    private boolean showRing = false;

    private final Runnable hideRing = new Runnable() {
        @Override
        public void run() {
            showRing = false;
            invalidate();
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ringX = event.getX();
            ringY = event.getY();
            showRing = true;
            invalidate();
            // The ring stays for one second after the last touch.
            removeCallbacks(hideRing);
            postDelayed(hideRing, 1000);
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRing) {
            canvas.drawCircle(ringX, ringY, 32 * getResources().getDisplayMetrics().density, ringPaint);
        }
    }
}
