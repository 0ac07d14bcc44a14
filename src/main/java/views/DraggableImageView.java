package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.mirror.IconEntry;

/**
 * The photo of one collage frame. It is cut to its shape (a rectangle, rounded by the radius, or
 * the frame's SVG path scaled to the view) and can show a border. While touch is enabled, one
 * finger pans the photo inside the frame, two fingers zoom it, a tap clicks and a long press calls
 * the custom long-click listener (which starts the drag-and-drop swap).
 */
public class DraggableImageView extends AppCompatImageView {

    /** Shapes: the view's rectangle, or the custom path of setCustomPathData. */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_PATH = 1;

    public interface LongClickListener {
        void onLongClick(View view);
    }

    private int shape = SHAPE_RECTANGLE;
    /** The path in the units of its own width and height; empty (0 x 0) until set. */
    private IconEntry.PathShape customPathData = new IconEntry.PathShape(new Path(), 0, 0);
    /** Corner radius of the rectangle shape, in px. */
    private float radius;
    /** How far, in px, the shape reaches past the view's edges on each side. */
    private float overlap;
    private boolean borderEnabled;
    private int borderSize;
    private int borderColor;
    private boolean touchEnabled;
    private LongClickListener longClickListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public DraggableImageView(Context context) {
        this(context, null);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(DraggableImageView.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Matrix matrix = editableMatrix();
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = editableMatrix();
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** The matrix the photo is drawn with now, switching the view to MATRIX scaling if needed. */
    private Matrix editableMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
        }
        return matrix;
    }

    /** Pan, zoom, tap and long press as described above; for a frame that holds a photo. */
    public void enableTouch() {
        touchEnabled = true;
    }

    /** Back to a plain clickable view, for an empty frame. */
    public void disableTouch() {
        touchEnabled = false;
    }

    public void setOnCustomLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public IconEntry.PathShape getCustomPathData() {
        return customPathData;
    }

    /** The path is given in a width x height box and is scaled to the view when drawn. */
    public void setCustomPathData(Path path, float width, float height) {
        this.customPathData = new IconEntry.PathShape(path, width, height);
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getOverlap() {
        return overlap;
    }

    public void setOverlap(float overlap) {
        this.overlap = overlap;
        invalidate();
    }

    public boolean getBorderEnabled() {
        return borderEnabled;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        invalidate();
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * The outline of the shape on the view. Example: a path drawn in a 300 x 300 box on a
     * 600 x 400 view is stretched 2 x 1.33.
     */
    private Path getShapePath() {
        Path outline = new Path();
        RectF bounds = new RectF(-overlap, -overlap, getWidth() + overlap, getHeight() + overlap);
        if (shape == SHAPE_PATH && customPathData.getWidth() > 0 && customPathData.getHeight() > 0) {
            Matrix scale = new Matrix();
            scale.setRectToRect(new RectF(0, 0, customPathData.getWidth(), customPathData.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            customPathData.getPath().transform(scale, outline);
        } else {
            outline.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        return outline;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path outline = getShapePath();
        int save = canvas.save();
        canvas.clipPath(outline);
        super.onDraw(canvas);
        if (borderEnabled && borderSize > 0) {
            // The stroke is centred on the outline and clipped to it, so borderSize / 2 shows.
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderSize);
            canvas.drawPath(outline, borderPaint);
        }
        canvas.restoreToCount(save);
    }
}
