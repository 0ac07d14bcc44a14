package com.Evtezo.SquarePhotoMirror.customViews.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer for freehand drawing over the collage. It takes touches only between
 * startDrawing and stopDrawing, so the views below stay usable otherwise. Each stroke keeps the
 * colour and size chosen when it began; in eraser mode a stroke clears what was drawn before it.
 * Strokes can be undone and redone until the next new stroke.
 */
public class DrawingView extends View {

    /** Colour and size of new strokes, shared by every drawing layer. */
    private static int paintColor = Color.BLACK;
    private static int brushSize = 5;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private boolean drawing;
    private boolean brushMode = true;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPaintColor(int color) {
        paintColor = color;
    }

    /** Stroke width in px of the layer. */
    public static void setBrushSize(int size) {
        brushSize = size;
    }

    public void startDrawing() {
        drawing = true;
    }

    public void stopDrawing() {
        drawing = false;
        currentStroke = null;
    }

    /** true paints, false erases. */
    public void setBrushMode(boolean brush) {
        brushMode = brush;
    }

    public void clearCanvas() {
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Stroke();
                currentStroke.paint.setStyle(Paint.Style.STROKE);
                currentStroke.paint.setStrokeJoin(Paint.Join.ROUND);
                currentStroke.paint.setStrokeCap(Paint.Cap.ROUND);
                currentStroke.paint.setStrokeWidth(brushSize);
                currentStroke.paint.setColor(paintColor);
                if (!brushMode) {
                    currentStroke.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                currentStroke.path.moveTo(x, y);
                // A dot for a plain tap.
                currentStroke.path.lineTo(x + 0.1f, y);
                strokes.add(currentStroke);
                undoneStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes go into their own layer, so the eraser clears only drawing, not what is below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }
}
