// Stand-in for the StickerView library (com.xiaopo.flying:sticker, not served): a round handle
// drawn at one corner of the current sticker, running its event when touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerIcon {

    /** Corners, as passed to the constructor. */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private static final float RADIUS = 30f;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getPosition() {
        return position;
    }

    /** Draws the icon centred on the view point (x, y) and remembers that point for touches. */
    public void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        if (drawable != null) {
            drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
            drawable.draw(canvas);
        }
    }

    public boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= RADIUS * RADIUS * 4;
    }
}
