// Stand-in for the StickerView library (com.xiaopo.flying:sticker, not served): a sticker showing
// a Drawable at its intrinsic size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** The new drawable keeps the sticker's place; its own size becomes the sticker's size. */
    public DrawableSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setAlpha(opacity);
        return this;
    }

    public DrawableSticker setAlpha(int alpha) {
        opacity = alpha;
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
