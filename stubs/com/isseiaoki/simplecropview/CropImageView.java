// Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served): a small working
// replacement. It shows a bitmap with a crop frame of the chosen ratio (a CropMode or a custom
// ratio), lets the frame be moved and resized by touch, and crops the bitmap to the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import callback.CropDataCallback;

public class CropImageView extends View {

    /** Frame ratios; FREE has none, CUSTOM takes the one given to setCustomRatio. */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), CUSTOM(0, 0);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private static final float HANDLE_DP = 24;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1, customRatioY = 1;
    // The frame, in the bitmap's pixels.
    private final RectF frame = new RectF();
    // Bitmap to view: scaled by scale, then moved by offsetX/offsetY (the bitmap is fitted and centred).
    private float scale = 1, offsetX, offsetY;
    private int touchCorner = -1;
    private boolean moving;
    private float lastX, lastY;
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropDataCallback dataCallback;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    public void setDataCallback(CropDataCallback callback) {
        dataCallback = callback;
    }

    /**
     * The frame in the pixels of an original image of the given size, of which the shown bitmap is
     * a scaled copy.
     */
    public Rect calcCropRect(int originalImageWidth, int originalImageHeight) {
        if (bitmap == null) return new Rect();
        float sx = (float) originalImageWidth / bitmap.getWidth();
        float sy = (float) originalImageHeight / bitmap.getHeight();
        return new Rect(Math.round(frame.left * sx), Math.round(frame.top * sy),
                Math.round(frame.right * sx), Math.round(frame.bottom * sy));
    }

    /** A new bitmap holding the part of the shown bitmap inside the frame. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect rect = calcCropRect(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, rect, new Rect(0, 0, rect.width(), rect.height()), null);
        return cropped;
    }

    private float ratioX() {
        return cropMode == CropMode.CUSTOM ? customRatioX : cropMode.ratioX;
    }

    private float ratioY() {
        return cropMode == CropMode.CUSTOM ? customRatioY : cropMode.ratioY;
    }

    // The largest frame of the mode's ratio, centred on the image; FREE takes the whole image.
    private void resetFrame() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float rx = ratioX(), ry = ratioY();
        if (rx > 0 && ry > 0) {
            if (w / h > rx / ry) w = h * rx / ry;
            else h = w * ry / rx;
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
        if (dataCallback != null) dataCallback.onDataChanged();
    }

    private void updateTransform() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        updateTransform();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Dims the image around the frame, then outlines the frame.
        canvas.drawRect(0, 0, bitmap.getWidth(), frame.top, overlayPaint);
        canvas.drawRect(0, frame.bottom, bitmap.getWidth(), bitmap.getHeight(), overlayPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, bitmap.getWidth(), frame.bottom, overlayPaint);
        canvas.restore();
        canvas.drawRect(offsetX + frame.left * scale, offsetY + frame.top * scale,
                offsetX + frame.right * scale, offsetY + frame.bottom * scale, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        updateTransform();
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchCorner = cornerAt(x, y);
                moving = touchCorner < 0 && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchCorner >= 0) resizeFrame(x, y);
                else if (moving) moveFrame(x - lastX, y - lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((touchCorner >= 0 || moving) && dataCallback != null) dataCallback.onDataChanged();
                touchCorner = -1;
                moving = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // Corners 0..3 are left-top, right-top, left-bottom, right-bottom; -1 when none is within reach.
    private int cornerAt(float x, float y) {
        float reach = HANDLE_DP * getResources().getDisplayMetrics().density / scale;
        for (int i = 0; i < 4; i++) {
            float cx = i % 2 == 0 ? frame.left : frame.right;
            float cy = i < 2 ? frame.top : frame.bottom;
            if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) return i;
        }
        return -1;
    }

    // The frame moves with the touch but stays inside the image.
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    // The touched corner follows the touch while the opposite one stays; a set ratio is kept.
    private void resizeFrame(float x, float y) {
        boolean left = touchCorner % 2 == 0, top = touchCorner < 2;
        float fixedX = left ? frame.right : frame.left;
        float fixedY = top ? frame.bottom : frame.top;
        float maxW = left ? fixedX : bitmap.getWidth() - fixedX;
        float maxH = top ? fixedY : bitmap.getHeight() - fixedY;
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        float w = Math.min(Math.max(Math.abs(x - fixedX), min), maxW);
        float h = Math.min(Math.max(Math.abs(y - fixedY), min), maxH);
        float rx = ratioX(), ry = ratioY();
        if (rx > 0 && ry > 0) {
            h = w * ry / rx;
            if (h > maxH) {
                h = maxH;
                w = h * rx / ry;
            }
        }
        float l = left ? fixedX - w : fixedX;
        float t = top ? fixedY - h : fixedY;
        frame.set(l, t, l + w, t + h);
    }
}
