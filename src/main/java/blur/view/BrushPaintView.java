/*
 * Lets the user paint blur onto the picture by finger: strokePaint carries a BitmapShader over a
 * blurred copy of the original bitmap, so each stroke reveals blurred pixels. Touches build a Path
 * that is drawn into strokeBitmap through bufferCanvas as the finger moves and once more on
 * release. On release it is also recorded with its Paint, so onSizeChanged can replay it onto
 * fresh bitmaps. onDraw draws the cached layer, then strokeBitmap, then strokePath. strokePaint,
 * strokePath, eraseMode, brushSize and the density are static, so all instances share them and
 * each new instance resets them.
 */
package blur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import blur.BlurUtils;

public class BrushPaintView extends View {
    public static Paint strokePaint;
    private static Path strokePath;
    static public boolean eraseMode;
    private static float displayDensity;
    private Paint bitmapPaint;
    private Canvas bufferCanvas;
    public Bitmap scaledCachedBitmap;
    public Bitmap cachedBitmap;
    public Bitmap strokeBitmap;
    private Path currentPath;
    /**
     * Opaque black, used for strokes only when no blurred bitmap exists.
     */
    private static int fallbackColor = 0xFF000000;
    private static int brushSize = 20; // get a standard brushSize
    float blurAmount = 14f;
    public Bitmap shaderBitmap;
    Bitmap originalBitmap;
    Shader blurShader;
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Finished strokes in order, each with its own Paint, replayed by onSizeChanged.
     */
    private ArrayList strokes = new ArrayList();
    private ArrayList pendingStrokes = new ArrayList();

    private boolean drawingEnabled = true;

    private Matrix inverseMatrix = new Matrix();

    public BrushPaintView(Context context, Bitmap originalFrameBitmap, float currentBrushSize, float blurAmount) {
        super(context);

        this.originalBitmap = originalFrameBitmap;
        initPaint();
        brushSize = (int) currentBrushSize;
        this.blurAmount = blurAmount;
        setBlurAmount(blurAmount);
    }

    private void initPaint() {
        strokePath = new Path();
        strokePaint = new Paint();
        // From the constructor this is always false, because shaderBitmap is set later by
        // setBlurAmount.
        if (shaderBitmap != null) {
            strokePaint.setShader(blurShader);
        }

        displayDensity = getResources().getDisplayMetrics().density;
        strokePaint.setAntiAlias(true);
        // Brush size is in dp: 20 at density 2 gives 40.5 pixels, the 0.5 rounding the width.
        strokePaint.setStrokeWidth(brushSize * displayDensity + 0.5f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        currentPath = new Path(); // path of user drawing

    }

    /**
     * Redraws the whole path so far into strokeBitmap on each move; bufferCanvas exists only after
     * onSizeChanged, so touches must come after the first layout.
     */
    private void continueStroke(float x, float y) {
        // for live effect
        currentPath.lineTo(x, y);
        // draw as you trace for live effect
        bufferCanvas.drawPath(currentPath, strokePaint);
    }

    private void startStroke(float x, float y) {
        // automatically clear on touch down
        pendingStrokes.clear();
        currentPath.reset();
        currentPath.moveTo(x, y);
        // A tiny second point makes a tap without movement still draw a round-capped dot.
        currentPath.lineTo(x + 0.001f, y + 0.001f);
    }

    /**
     * Draws and records the stroke with the current Paint, then builds a fresh Paint with the same
     * shader, width, caps and erase mode, so later size or erase changes leave recorded strokes as
     * they were.
     */
    private void finishStroke(float x,  float y) {
        bufferCanvas.drawPath(currentPath, strokePaint);
        strokes.add(new Stroke(currentPath, strokePaint));

        currentPath = new Path();
        strokePaint = new Paint();
        if (shaderBitmap != null) {
            strokePaint.setShader(blurShader);
        }

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(brushSize * displayDensity + 0.5f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        if (eraseMode) {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public void disableDrawing() {
        drawingEnabled = false;
    }

    public void enableDrawing() {
        drawingEnabled = true;
    }

    /**
     * Only the current paint changes: CLEAR makes later strokes wipe pixels from strokeBitmap, and
     * finishStroke carries the mode into each new paint.
     */
    public void setEraseMode(boolean mode) {
        eraseMode = mode;
        if (eraseMode) {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            strokePaint.setXfermode(null);
        }
    }

    /**
     * A CLEAR stroke drawn on a hardware canvas paints black; a software layer makes it clear.
     */
    public void prepareEraser() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public float getBlurAmount() {
        return blurAmount;
    }

    public int getBrushSize() {
        return brushSize;
    }

    /**
     * Enables the drawing cache first so getDrawingCache builds a bitmap of the view as onDraw
     * draws it.
     */
    public Bitmap getDrawCache() {
        setDrawingCacheEnabled(true);
        Bitmap bm = getDrawingCache();
        return bm;
    }

    public Bitmap getShaderBitmap() {
        return shaderBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sets the inverse of the canvas transform as the shader's local matrix, so the blurred
        // texture is sampled in device pixel coordinates however the canvas is transformed;
        // strokes drawn into bufferCanvas share this shader object.
        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            Matrix matrix = canvas.getMatrix();
            matrix.invert(inverseMatrix);
            blurShader.setLocalMatrix(inverseMatrix);
        }

        // scale the source image to fit the parent

        if (scaledCachedBitmap != null && !scaledCachedBitmap.isRecycled()) {
            // offsetX centers the cached layer horizontally, while strokeBitmap is drawn at the
            // origin.
            canvas.drawBitmap(scaledCachedBitmap, offsetX, offsetY, bitmapPaint);
        }
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
        }
        canvas.drawPath(strokePath, strokePaint); // draw brush

        setDrawingCacheEnabled(true);

    }

    /**
     * Replaces both bitmaps with transparent w by h ones, discarding drawn pixels, then repaints
     * the recorded strokes into the new strokeBitmap.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        cachedBitmap =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // transparent by default

        float widthRatio = cachedBitmap.getWidth();
        float heightRatio = cachedBitmap.getHeight();
        strokeBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888); // transparent by default

        bufferCanvas = new Canvas(strokeBitmap); // draw on strokeBitmap

        int scaledWidth;

        // A scaled cache is made only for a view at least as tall as it is wide, and its width
        // works out to w, e.g. w 600 and h 800 give (int)(800 x 0.75) = 600 and offsetX 0.
        if (heightRatio >= widthRatio) {
            // frame is at least as tall as it is wide
            scaledWidth = (int) (h * (widthRatio / heightRatio));
            scaledCachedBitmap = Bitmap.createScaledBitmap(cachedBitmap, scaledWidth, h, false);
            offsetX = -(scaledWidth - strokeBitmap.getWidth()) / 2;
        }
        Log.i("offsetX", offsetX + "");


        if (strokes.size() > 0) {
            for (int i = 0; i < strokes.size(); i += 1) {
                bufferCanvas.drawPath(
                        ((Stroke) strokes.get(i)).getPath(),
                        ((Stroke) strokes.get(i)).getPaint());
            }
            this.invalidate();
        }

    }

    /**
     * Blurs originalBitmap again and swaps in a new shader that the current paint picks up;
     * recorded strokes keep the shader they were drawn with. With no blurred bitmap, the current
     * paint uses fallbackColor.
     */
    public void setBlurAmount(float blurAmount) {
        this.blurAmount = blurAmount;
        setShaderBitmap(
                BlurUtils.createBlurredBitmap(originalBitmap, getContext(), blurAmount, originalBitmap.getDensity()));
        if (shaderBitmap != null) {
            strokePaint.setShader(blurShader);
        } else {
            strokePaint.setColor(fallbackColor);
        }
    }


    /**
     * Changes the width of the current and later strokes only; the field written is the static one
     * shared by all instances.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        strokePaint.setStrokeWidth(brushSize * displayDensity + 0.5f);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
    }

    /**
     * A clamped BitmapShader repeats the edge pixels for strokes that run past the bitmap's edges.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        blurShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderBitmap = bitmap;
    }


    /**
     * While drawing is disabled, or for any action other than down, move and up, false is returned
     * so the touch goes to views beneath; handled actions trigger a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingEnabled) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) { // depending on type of touch event
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    finishStroke(x, y);
                    break;
                default:
                    return false;
            }


            // indicate view should be redrawn
            invalidate();
            // tell the system that the action has been handled
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pairs a finished path with the Paint it was drawn with, so a replay uses that stroke's own
     * shader, width and erase mode.
     */
    public class Stroke {
        private Path path;
        private Paint paint;

        public Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }
    }

}
