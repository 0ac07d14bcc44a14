package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mirror editor's main canvas: shows the photo in one of the MirrorTile layouts (left/right,
 * top/bottom, four corners, diagonals). The part of the photo used is its centre, cut to the
 * view's aspect.
 */
public class PromoMirrorView extends View {

    public MirrorTile[] tiles;
    private Bitmap bitmap;
    private int currentModeIndex;
    private int defaultSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PromoMirrorView(Context context) {
        super(context);
    }

    public PromoMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the layouts for the given photo; width is the size used until the view is laid out. */
    public void setupMirror(Bitmap bitmap, int width) {
        this.bitmap = bitmap;
        this.defaultSize = width;
        tiles = MirrorTile.createTiles();
        invalidate();
    }

    /** Same layout, new (e.g. filtered) photo. */
    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setCurrentModeIndex(int index) {
        currentModeIndex = index;
    }

    public int getCurrentModeIndex() {
        return currentModeIndex;
    }

    /** Lays the view out again and redraws it, e.g. after its container changed size. */
    public void refreshMirror() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || tiles == null
                || currentModeIndex < 0 || currentModeIndex >= tiles.length) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : defaultSize;
        int height = getHeight() > 0 ? getHeight() : defaultSize;
        tiles[currentModeIndex].draw(canvas, bitmap, centreCrop(bitmap, width, height), width, height, paint);
    }

    private static Rect centreCrop(Bitmap bitmap, int width, int height) {
        float viewRatio = width / (float) height;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw / (float) bh > viewRatio) {
            int w = Math.round(bh * viewRatio);
            return new Rect((bw - w) / 2, 0, (bw - w) / 2 + w, bh);
        }
        int h = Math.round(bw / viewRatio);
        return new Rect(0, (bh - h) / 2, bw, (bh - h) / 2 + h);
    }
}
