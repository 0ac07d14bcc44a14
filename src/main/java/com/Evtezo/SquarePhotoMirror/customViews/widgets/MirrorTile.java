package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One mirror layout of PromoMirrorView: a part of the picture and the places its copies go.
 * Geometry is in fractions (0..1) of the picture and of the view, so a tile fits any size.
 * Rect layouts copy the source part into each target, flipped as flips[i] says. Diagonal layouts
 * keep the triangle on one side of a diagonal and reflect it onto the other side.
 */
public class MirrorTile {

    public static final int FLIP_X = 1;
    public static final int FLIP_Y = 2;

    public static final int DIAGONAL_NONE = 0;
    /** Reflects across the line from the top-left to the bottom-right corner. */
    public static final int DIAGONAL_MAIN = 1;
    /** Reflects across the line from the top-right to the bottom-left corner. */
    public static final int DIAGONAL_ANTI = 2;

    public final RectF source;
    public final RectF[] targets;
    public final int[] flips;
    public final int diagonal;

    public MirrorTile(RectF source, RectF[] targets, int[] flips) {
        this(source, targets, flips, DIAGONAL_NONE);
    }

    public MirrorTile(RectF source, RectF[] targets, int[] flips, int diagonal) {
        this.source = source;
        this.targets = targets;
        this.flips = flips;
        this.diagonal = diagonal;
    }

    /**
     * The eight layouts of the mirror list, in list order: left half to the right, right half to
     * the left, top half down, bottom half up, top-left and bottom-right quarter to all four
     * corners, then the two diagonal reflections.
     */
    public static MirrorTile[] createTiles() {
        RectF all = new RectF(0f, 0f, 1f, 1f);
        RectF left = new RectF(0f, 0f, 0.5f, 1f);
        RectF right = new RectF(0.5f, 0f, 1f, 1f);
        RectF top = new RectF(0f, 0f, 1f, 0.5f);
        RectF bottom = new RectF(0f, 0.5f, 1f, 1f);
        RectF topLeft = new RectF(0f, 0f, 0.5f, 0.5f);
        RectF topRight = new RectF(0.5f, 0f, 1f, 0.5f);
        RectF bottomLeft = new RectF(0f, 0.5f, 0.5f, 1f);
        RectF bottomRight = new RectF(0.5f, 0.5f, 1f, 1f);
        RectF[] quarters = {topLeft, topRight, bottomLeft, bottomRight};
        return new MirrorTile[]{
                new MirrorTile(left, new RectF[]{left, right}, new int[]{0, FLIP_X}),
                new MirrorTile(right, new RectF[]{left, right}, new int[]{FLIP_X, 0}),
                new MirrorTile(top, new RectF[]{top, bottom}, new int[]{0, FLIP_Y}),
                new MirrorTile(bottom, new RectF[]{top, bottom}, new int[]{FLIP_Y, 0}),
                new MirrorTile(topLeft, quarters, new int[]{0, FLIP_X, FLIP_Y, FLIP_X | FLIP_Y}),
                new MirrorTile(bottomRight, quarters, new int[]{FLIP_X | FLIP_Y, FLIP_Y, FLIP_X, 0}),
                new MirrorTile(all, new RectF[]{all}, new int[]{0}, DIAGONAL_MAIN),
                new MirrorTile(all, new RectF[]{all}, new int[]{0}, DIAGONAL_ANTI)
        };
    }

    /**
     * Draws the layout into a width x height area. picture is the part of the bitmap that stands
     * for the whole view (same aspect as the view).
     */
    public void draw(Canvas canvas, Bitmap bitmap, Rect picture, int width, int height, Paint paint) {
        Rect src = new Rect(
                picture.left + Math.round(source.left * picture.width()),
                picture.top + Math.round(source.top * picture.height()),
                picture.left + Math.round(source.right * picture.width()),
                picture.top + Math.round(source.bottom * picture.height()));
        Matrix matrix = new Matrix();
        if (diagonal != DIAGONAL_NONE) {
            matrix.setRectToRect(new RectF(src), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
            Path kept = new Path();
            Path mirrored = new Path();
            Matrix reflect = new Matrix();
            if (diagonal == DIAGONAL_MAIN) {
                // the lower-left triangle is kept; (x, y) -> (y * w / h, x * h / w)
                triangle(kept, 0, 0, 0, height, width, height);
                triangle(mirrored, 0, 0, width, 0, width, height);
                reflect.setValues(new float[]{0, width / (float) height, 0, height / (float) width, 0, 0, 0, 0, 1});
            } else {
                // the upper-left triangle is kept; (x, y) -> (w - y * w / h, h - x * h / w)
                triangle(kept, 0, 0, width, 0, 0, height);
                triangle(mirrored, width, 0, width, height, 0, height);
                reflect.setValues(new float[]{0, -width / (float) height, width, -height / (float) width, 0, height, 0, 0, 1});
            }
            drawClipped(canvas, bitmap, matrix, kept, paint);
            Matrix reflected = new Matrix(matrix);
            reflected.postConcat(reflect);
            drawClipped(canvas, bitmap, reflected, mirrored, paint);
            return;
        }
        for (int i = 0; i < targets.length; i++) {
            RectF dst = new RectF(targets[i].left * width, targets[i].top * height,
                    targets[i].right * width, targets[i].bottom * height);
            matrix.setRectToRect(new RectF(src), dst, Matrix.ScaleToFit.FILL);
            matrix.postScale((flips[i] & FLIP_X) != 0 ? -1f : 1f, (flips[i] & FLIP_Y) != 0 ? -1f : 1f,
                    dst.centerX(), dst.centerY());
            canvas.save();
            canvas.clipRect(dst);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

    private static void triangle(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }

    private static void drawClipped(Canvas canvas, Bitmap bitmap, Matrix matrix, Path clip, Paint paint) {
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
