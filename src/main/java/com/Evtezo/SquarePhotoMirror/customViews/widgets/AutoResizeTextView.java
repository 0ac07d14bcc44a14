package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that shrinks its text size until the text fits its width. resetTextSize
 * goes back to the size it was created with, so each new text is fitted from that size.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private final float originalTextSize;
    private final float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        setMaxLines(1);
    }

    public void resetTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    /**
     * Does nothing before the view has a width; onSizeChanged fits the text then.
     */
    public void resizeText() {
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText() == null) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = originalTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(getText().toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) resizeText();
    }
}
