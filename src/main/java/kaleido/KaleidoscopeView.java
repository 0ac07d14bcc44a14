package kaleido;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Live kaleidoscope of a photo, drawn in a centred circle. A patch of the photo fills one wedge of
 * 180/sides degrees; the wedge and its mirror image are turned sides times around the centre.
 * Dragging moves the patch across the photo. flip mirrors the patch left to right, clip cuts each
 * copy to its wedge (without it whole panels overlap, as in the four-way mirror), zoom enlarges the
 * pattern by a quarter so it reaches further into the corners.
 */
public class KaleidoscopeView extends View {

    private static final float ZOOM = 1.25f;

    private Bitmap bitmap;
    private final int sides;
    private final boolean flip;
    private final boolean clip;
    private final boolean zoom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** One wedge's picture, radius x (radius * sin(wedge angle)); rebuilt when the patch moves. */
    private Bitmap panel;
    /** The patch of the photo, in photo pixels. */
    private int patchX, patchY, patchWidth, patchHeight;
    private float lastX, lastY;

    public KaleidoscopeView(Context context, Bitmap bitmap, int sides, boolean flip, boolean clip, boolean zoom) {
        super(context);
        this.bitmap = bitmap;
        this.sides = Math.max(2, sides);
        this.flip = flip;
        this.clip = clip;
        this.zoom = zoom;
        double sin = Math.sin(Math.PI / this.sides);
        patchWidth = bitmap.getWidth() / 2;
        patchHeight = (int) Math.round(patchWidth * sin);
        // a very wide, short photo: the patch takes half the height instead
        if (patchHeight > bitmap.getHeight()) {
            patchHeight = bitmap.getHeight() / 2;
            patchWidth = (int) Math.round(patchHeight / sin);
        }
        patchWidth = Math.max(1, patchWidth);
        patchHeight = Math.max(1, patchHeight);
        patchX = (bitmap.getWidth() - patchWidth) / 2;
        patchY = (bitmap.getHeight() - patchHeight) / 2;
    }

    /** Drops the wedge picture and the photo; the view draws nothing afterwards. */
    public void release() {
        if (panel != null && !panel.isRecycled()) {
            panel.recycle();
        }
        panel = null;
        bitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dropPanel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size == 0 || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float radius = size / 2f;
        float angle = 180f / sides;
        if (panel == null) {
            panel = buildPanel(Math.round(radius), angle);
        }
        Path wedge = new Path();
        wedge.moveTo(0, 0);
        wedge.arcTo(new RectF(-radius, -radius, radius, radius), 0, angle);
        wedge.close();

        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        if (zoom) {
            canvas.scale(ZOOM, ZOOM);
        }
        for (int i = 0; i < sides; i++) {
            canvas.save();
            canvas.rotate(i * 2 * angle);
            drawWedge(canvas, wedge);
            // the mirror image fills the other half of this step, from -angle to 0
            canvas.scale(1f, -1f);
            drawWedge(canvas, wedge);
            canvas.restore();
        }
        canvas.restore();
    }

    private void drawWedge(Canvas canvas, Path wedge) {
        canvas.save();
        if (clip) {
            canvas.clipPath(wedge);
        }
        canvas.drawBitmap(panel, 0, 0, paint);
        canvas.restore();
    }

    private Bitmap buildPanel(int radius, float angle) {
        int height = Math.max(1, (int) Math.round(radius * Math.sin(Math.toRadians(angle))));
        Bitmap result = Bitmap.createBitmap(Math.max(1, radius), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (flip) {
            canvas.scale(-1f, 1f, result.getWidth() / 2f, 0);
        }
        canvas.drawBitmap(bitmap, new Rect(patchX, patchY, patchX + patchWidth, patchY + patchHeight),
                new RectF(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    private void dropPanel() {
        if (panel != null && !panel.isRecycled()) {
            panel.recycle();
        }
        panel = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = patchWidth / (Math.min(getWidth(), getHeight()) / 2f);
                patchX = clamp(patchX - Math.round((event.getX() - lastX) * scale), bitmap.getWidth() - patchWidth);
                patchY = clamp(patchY - Math.round((event.getY() - lastY) * scale), bitmap.getHeight() - patchHeight);
                lastX = event.getX();
                lastY = event.getY();
                dropPanel();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
