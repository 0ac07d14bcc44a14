/*
 * Draws a grey full-length track, a coloured line from startValue to the thumb, and the thumb
 * itself, all placed by mapping values to x positions between the padding. Touches go the other
 * way: xToValue turns the finger's x into a clamped value, trackTouch stores it, redraws, and
 * tells the listener. A drag reports onStartTrackingTouch first, then onProgressChanged for each
 * new value, then onStopTrackingTouch when the finger lifts or the gesture is cancelled. setRange,
 * setProgress and the touch path all share the same min, max, start and progress fields and keep
 * progress inside the range.
 */
package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Evtezo.SquarePhotoMirror.R;

/**
 * A horizontal seek bar over a float range whose highlighted track runs from a start point to the
 * thumb, so a range like -100..100 with start 0 fills left or right of the middle. The range comes
 * from setRange or from the spsb_* layout attributes (0..100, start 0, when neither is given).
 * Only touches report to the listener; setProgress moves the thumb silently.
 */
public class StartPointSeekBar extends View {

    /**
     * These defaults give 0..100 with start 0 when no attributes are given; progress stays within
     * minValue..maxValue after every change.
     */
    private float minValue = 0f;
    private float maxValue = 100f;
    private float startValue = 0f;
    private float progress = 0f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius also sets the track's inset at both ends and the view's measured height.
     */
    private final float thumbRadius;
    private OnSeekChangeListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The sizes are in dp: on a density-2 screen the thumb radius is 16 px.
        thumbRadius = 8 * density;
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        // One call colours both the thumb and the highlighted range.
        setThumbColor(0xFF2196F3);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar);
            // Each attribute falls back to the field's current default, so a layout may give any
            // subset of the three.
            setRange(a.getFloat(R.styleable.StartPointSeekBar_spsb_minValue, minValue),
                    a.getFloat(R.styleable.StartPointSeekBar_spsb_maxValue, maxValue),
                    a.getFloat(R.styleable.StartPointSeekBar_spsb_startValue, startValue));
            a.recycle();
        }
    }

    /**
     * startValue is where the highlighted track begins; the thumb is clamped into the new range.
     */
    public void setRange(float min, float max, float startValue) {
        // min and max are stored before clamping, so startValue and progress are clamped against
        // the new range.
        this.minValue = min;
        this.maxValue = max;
        this.startValue = clamp(startValue);
        // Changing the range can move the thumb, but no listener is called.
        this.progress = clamp(progress);
        invalidate();
    }

    public void setProgress(float value) {
        progress = clamp(value);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        rangePaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns minValue for anything below it and maxValue for anything above it.
     */
    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float valueToX(float value) {
        // Example: width 200 px, no padding, thumb radius 8 gives 184 usable px; for range
        // -100..100, value 0 is fraction 0.5 and lands at x = 8 + 92 = 100.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // An empty range (min equal to max) maps every value to the left end instead of dividing
        // by zero.
        float fraction = maxValue == minValue ? 0f : (value - minValue) / (maxValue - minValue);
        return getPaddingLeft() + thumbRadius + fraction * usable;
    }

    private float xToValue(float x) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Before layout, or when the view is too narrow, usable is 0 or less and every touch maps
        // to minValue.
        float fraction = usable <= 0 ? 0f : (x - getPaddingLeft() - thumbRadius) / usable;
        return clamp(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding; resolveSize lets the
        // parent's limits win.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(valueToX(minValue), cy, valueToX(maxValue), cy, trackPaint);
        // When progress is below startValue the line simply runs leftwards from the start point.
        canvas.drawLine(valueToX(startValue), cy, valueToX(progress), cy, rangePaint);
        canvas.drawCircle(valueToX(progress), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The start callback gets the value before the touch moves the thumb.
                if (listener != null) listener.onStartTrackingTouch(this, progress);
                // Tracking on ACTION_DOWN too makes a single tap jump the thumb to the touched
                // spot.
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this, progress);
                return true;
        }
        return false;
    }

    private void trackTouch(float x) {
        float value = xToValue(x);
        // An unchanged value skips both the redraw and the callback, so the listener only hears
        // real changes.
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress);
    }

    /**
     * onProgressChanged reports each value a drag reaches; the start and stop callbacks are
     * optional.
     */
    public interface OnSeekChangeListener {
        void onProgressChanged(StartPointSeekBar seekBar, float progress);

        default void onStartTrackingTouch(StartPointSeekBar seekBar, float progress) {
        }

        default void onStopTrackingTouch(StartPointSeekBar seekBar, float progress) {
        }
    }
}
