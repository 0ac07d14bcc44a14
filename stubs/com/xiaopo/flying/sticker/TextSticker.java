// Stand-in for the StickerView library (com.xiaopo.flying:sticker, not served): a sticker showing
// text, laid out on its own lines, in a colour or a texture, with an optional shadow.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private static final int PADDING = 12;
    private static final float SHADOW_RADIUS = 6f;

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /** Rebuilt by refresh(), and on first use after a change of text, size, font or alignment. */
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        textPaint.setColor(Color.BLACK);
        setTextSize(40);
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    /** A plain colour replaces any texture. */
    public TextSticker setTextColor(int color) {
        textPaint.setShader(null);
        textPaint.setColor(color);
        return this;
    }

    /** Fills the letters with the drawable resource, repeated. */
    public TextSticker setTexture(Resources resources, int resId) {
        Bitmap texture = BitmapFactory.decodeResource(resources, resId);
        if (texture != null) {
            textPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        return this;
    }

    /** Color.TRANSPARENT removes the shadow. */
    public TextSticker setShadowColor(int color) {
        if (Color.alpha(color) == 0) {
            textPaint.clearShadowLayer();
        } else {
            textPaint.setShadowLayer(SHADOW_RADIUS, 2f, 2f, color);
        }
        return this;
    }

    /** Alpha 0-255 of the letters. */
    public TextSticker setTextAlpha(int alpha) {
        opacity = alpha;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    /** Size in sp. */
    public TextSticker setTextSize(int size) {
        textPaint.setTextSize(size * context.getResources().getDisplayMetrics().scaledDensity);
        layout = null;
        return this;
    }

    /** Lays the text out again after changes; the sticker takes the size of the text. */
    public TextSticker refresh() {
        int width = 1;
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment).setIncludePad(true).build();
        return this;
    }

    private StaticLayout getLayout() {
        if (layout == null) {
            refresh();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return getLayout().getWidth() + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        return getLayout().getHeight() + 2 * PADDING;
    }

    /** Text stickers have no drawable. */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        StaticLayout textLayout = getLayout();
        textPaint.setAlpha(opacity);
        canvas.save();
        canvas.translate(PADDING, PADDING);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
