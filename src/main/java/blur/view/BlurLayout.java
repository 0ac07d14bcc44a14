/*
 * Stacks a picture and several blur-editing overlays in one frame, and switches among four blur
 * modes. The constructor caps the bitmap at 1024 pixels per side. It then adds imageView, the
 * brush canvas, a circle outline and horizontal and vertical handle frames, and builds blurSource,
 * a blurred copy of the whole bitmap. setBlurMode shows one overlay, wires its touch listener and
 * fade timers, and resets imageView to the sharp bitmap; for the circle and band modes it also
 * starts a BlurTask whose result comes back through onBlurComplete and replaces the displayed
 * image. setBlurAmount rebuilds blurSource and reruns the current mode's blur.
 */
package blur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import blur.BlurTask;
import blur.BlurUtils;
import app.imageutil.BitmapUtils;
import gestures.FrameDragListener;
import blurparams.CircleBlurParams;
import blurparams.HorizontalBlurParams;
import blurparams.VerticalBlurParams;

/**
 * Implements BlurTask.BlurCallback so each apply method can pass this layout as the receiver of
 * the finished bitmap.
 */
public class BlurLayout extends FrameLayout implements BlurTask.BlurCallback {


    public CircularHandle circleView;
    public ImageView imageView;
    public PointF focusPoint = null;
    public HorizontalHandleFrame horizontalHandles;
    public VerticalHandleFrame verticalHandles;
    public BrushPaintView brushView;
    /**
     * Starts in BRUSH, but the constructor does not call setBlurMode, so the brush canvas is
     * visible and drawing only because those are its own defaults.
     */
    public BlurMode blurMode = BlurMode.BRUSH; // default mode
    Context context;
    /**
     * May be replaced by a downscaled copy in scaleToLimit; every blur and every mode switch reads
     * this field.
     */
    Bitmap sourceBitmap;
    /**
     * Mutable copy of the last BlurTask result, owned by this layout and recycled when the next
     * result arrives.
     */
    Bitmap blurredBitmap;
    /**
     * Whole-image blurred version of the bitmap, handed to every BlurTask and recreated, with the
     * old one recycled, by setBlurAmount.
     */
    Bitmap blurSource;
    /**
     * Circle geometry kept between calls to applyCircularBlur; rebuilt only on the first call or
     * when a new circle is requested.
     */
    CircleBlurParams blurParams;
    /**
     * scaledSize is the bitmap size after the 1024-pixel cap; originalSize is the caller's full
     * size, and setUpFrame uses both.
     */
    Point scaledSize, originalSize;
    public float blurAmount;
    public float brushSize;

    /**
     * Upper bound per side for the working bitmap; a larger bitmap is fitted within 1024x1024 with
     * its aspect ratio kept.
     */
    public final int maxWidth = 1024;
    public final int maxHeight = 1024;

    public BlurLayout(Context context, Point originalSize, Bitmap bitmap, float brushSize, float blurAmount) {
        super(context);
        this.context = context;
        this.sourceBitmap = bitmap;
        this.blurAmount = blurAmount;
        this.brushSize = brushSize;
        // With a null bitmap only the context, bitmap and the two amounts are stored, so the
        // child-view fields and both sizes stay null.
        if (bitmap == null) {
            return;
        }

        this.originalSize = originalSize;

        // Runs before any child is built because it may replace sourceBitmap; the local bitmap
        // stays the caller's, and imageView, brushView and blurSource below are built from it.
        this.scaledSize = scaleToLimit(new Point(bitmap.getWidth(), bitmap.getHeight()));
        imageView = new ImageView(context);      // source picture
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(bitmap);

        // Child order sets drawing and touch order: imageView at the bottom, then the brush
        // canvas, the circle and the handle frames on top.
        this.addView(imageView);

        imageView.setVisibility(VISIBLE);

        brushView = new BrushPaintView(context, bitmap, this.brushSize, this.blurAmount);
        brushView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(brushView);

        // ── circular drags view ────────────────────────
        int width = scaledSize.x;
        int height = scaledSize.y;
        // The circle's side is half the shorter scaled side, e.g. an 800x600 bitmap gives a
        // 300x300 circle centered in the frame.
        int mSize = width <= height ? width / 2 : height / 2;

        circleView = new CircularHandle(context);                   // circle outline
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(mSize, mSize);
        params.gravity = Gravity.CENTER;
        circleView.setLayoutParams(params);

        this.addView(circleView);

        // here to enable dragging and scaling ....
        circleView.setOnTouchListener(new FrameDragListener(context, circleView));

        // With the pivot at the top-left corner, the circle's visual corner stays at getX/getY
        // when it is scaled, and that is the point applyCircularBlur passes as the blur origin.
        circleView.setPivotX(0f);
        circleView.setPivotY(0f);
        circleView.setVisibility(INVISIBLE);

        blurSource = BlurUtils.createBlurredBitmap(bitmap, getContext(), this.blurAmount, bitmap.getDensity());

        // Handle strips are a tenth of the scaled height thick, e.g. 60 pixels for a
        // 600-pixel-high bitmap; the vertical frame below uses a tenth of the width.
        horizontalHandles = new HorizontalHandleFrame(context, scaledSize.y/10);
        FrameLayout.LayoutParams hParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        horizontalHandles.setLayoutParams(hParams);
        this.addView(horizontalHandles);
        horizontalHandles.setVisibility(INVISIBLE);

        verticalHandles = new VerticalHandleFrame(context, scaledSize.x/10);
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        verticalHandles.setLayoutParams(vParams);
        this.addView(verticalHandles);
        verticalHandles.setVisibility(View.INVISIBLE);

    }

    /**
     * A null or already recycled result is ignored and the current image stays. Otherwise the
     * result is copied into a mutable bitmap before it is recycled, the previous copy is recycled
     * only once the new one exists, and the copy is shown. Any exception or out-of-memory error
     * leaves the previous image on screen.
     */
    @Override
    public void onBlurComplete(Bitmap result) {
        try {
            if (result == null) {
                return;
            }
            if (result.isRecycled()) {
                return;
            }
            Bitmap copy = result.copy(result.getConfig(), true);
            if (blurredBitmap != null) {
                if (!blurredBitmap.isRecycled()) {
                    blurredBitmap.recycle();
                }
            }
            blurredBitmap = copy;
            result.recycle();
            imageView.setImageBitmap(blurredBitmap);

        } catch (Exception | OutOfMemoryError e) {
            return;
        }
    }

    /**
     * Toggles only the active mode's handle children, not the frame around them; in BRUSH mode it
     * does nothing. The fade timers call it with false when their animation ends.
     */
    public void setHandleVisible(boolean visible) {
        switch (blurMode) {
            case LINEAR_H:
                if (visible) {
                    horizontalHandles.topHandle.setVisibility(View.VISIBLE);
                    horizontalHandles.bottomHandle.setVisibility(View.VISIBLE);
                } else {
                    horizontalHandles.topHandle.setVisibility(View.INVISIBLE);
                    horizontalHandles.bottomHandle.setVisibility(View.INVISIBLE);
                }
                break;
            case LINEAR_V:
                if (visible) {
                    verticalHandles.topHandle.setVisibility(View.VISIBLE);
                    verticalHandles.bottomHandle.setVisibility(View.VISIBLE);
                } else {
                    verticalHandles.topHandle.setVisibility(View.INVISIBLE);
                    verticalHandles.bottomHandle.setVisibility(View.INVISIBLE);
                }
                break;
            case CIRCULAR:
                if (visible) {
                    circleView.setVisibility(View.VISIBLE);
                } else {
                    circleView.setVisibility(View.INVISIBLE);
                }
        }
    }

    /**
     * For the active mode, removes the other modes' touch listeners and cancels their fade timers.
     * It then installs a listener that consumes every touch on the mode's own frame, or on
     * imageView for CIRCULAR, to show the handles and restart the fade countdown. BRUSH mode is
     * left unchanged.
     */
    public void attachHandleTouchListeners() {
        switch (blurMode) {
            case LINEAR_H:
                imageView.setOnTouchListener(null);
                verticalHandles.setOnTouchListener(null);
                verticalHandles.cancelFade();
                circleView.cancelFade();

                horizontalHandles.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        setHandleVisible(true);
                        horizontalHandles.restartFadeTimer();
                        return true;
                    }
                });

                break;
            case LINEAR_V:
                imageView.setOnTouchListener(null);
                horizontalHandles.setOnTouchListener(null);
                circleView.cancelFade();
                horizontalHandles.cancelFade();

                verticalHandles.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        setHandleVisible(true);
                        verticalHandles.restartFadeTimer();
                        return true;
                    }
                });
                break;
            case CIRCULAR:
                horizontalHandles.setOnTouchListener(null);
                verticalHandles.setOnTouchListener(null);
                horizontalHandles.cancelFade();
                verticalHandles.cancelFade();

                imageView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        setHandleVisible(true);
                        circleView.restartFadeTimer();
                        return true;
                    }
                });
        }

    }

    /**
     * Only a size wider or taller than 1024 leads to scaling: sourceBitmap is replaced by the
     * scaleToFit result and its new size is returned. Otherwise the given size is returned and
     * sourceBitmap is kept. The size is read from the argument, but any scaling is applied to
     * sourceBitmap.
     */
    public Point scaleToLimit(Point original) {
        int height = original.y;
        int width = original.x;
        if (width > maxWidth || height > maxHeight) {
            // Maintain aspect ratio
            sourceBitmap = BitmapUtils.getInstance().scaleToFit(sourceBitmap, maxWidth, maxHeight, true);
            return new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
        return new Point(width, height);
    }


    /**
     * Fits a width/height ratio inside original by keeping the height and deriving the width. If
     * that width is too wide, the width is capped and the height derived instead, e.g. ratio 1.5
     * on 800x600 gives width 900, too wide, so the result is 800x533.
     */
    public Point scaleToRatio(float ratio, Point original) {
        int height = original.y;
        int width = Math.round(height * ratio); //Rounds to nearest integer
        if (width > original.x) { //Rescaled width greater than original
            width = original.x;
            height = Math.round(width / ratio);
        }
        return new Point(width, height);
    }


    /**
     * Blurs around a circle at the handle's current position. The size includes the view's scale,
     * so a 300x300 handle at scale 1 gives radius 150, outer radius 145 and inner radius 108.75,
     * the same formulas CircularHandle draws with. With newCircle false and params already built,
     * the old radii are reused even if the handle was scaled. Exceptions are swallowed, so a
     * failed start changes nothing.
     */
    public void applyCircularBlur(boolean newCircle) {
        circleView.invalidate();

        try {
            PointF originPoint = new PointF(circleView.getX(), circleView.getY());


            Point viewSize = new Point();

            viewSize.x = Math.round(circleView.getWidth() * circleView.getScaleX());
            viewSize.y = Math.round(circleView.getHeight() * circleView.getScaleY());
            int smallestDimension = viewSize.x <= viewSize.y ? viewSize.x : viewSize.y;
            float radius = smallestDimension / 2.0f;
            float circleOuterRadius = circleView.computeOuterRadius(radius);
            float circleInnerRadius = circleView.computeInnerRadius(circleOuterRadius);

            // blur bounds are only rebuilt the first time or when a new circle is requested
            if (blurParams == null || newCircle) {
                blurParams = new CircleBlurParams(viewSize.x, viewSize.y,
                        circleOuterRadius, circleInnerRadius, sourceBitmap.getDensity());
            }

            // The task receives both the sharp and the pre-blurred bitmap plus the handle's
            // top-left corner, and gets this layout as its callback.
            new BlurTask(context,
                    this, blurParams, (int) blurAmount,
                    sourceBitmap, blurSource, originPoint.x, originPoint.y,
                    circleView.getWidth(), false, sourceBitmap.getDensity())
                    .execute();
        } catch (Exception e) {
        }

    }

    /**
     * Blurs relative to the band between the two horizontal handles. A viewHeight of 0 means
     * measure it as the bottom handle's y plus its height minus the top handle's y, e.g. 340 + 60
     * - 100 = 300. The band spans the full blurSource width and starts at the top handle's
     * position; failures are swallowed.
     */
    public void applyHorizontalBlur(int viewHeight) {
        try {
            if (viewHeight == 0) {
                viewHeight = (int) (horizontalHandles.bottomHandle.getY() + horizontalHandles.bottomHandle.getHeight() - horizontalHandles.topHandle.getY());
            }
            HorizontalBlurParams blurParams = new HorizontalBlurParams(
                    blurSource.getWidth(),viewHeight, blurSource.getDensity());
            new BlurTask(context,
                    this, blurParams, (int) blurAmount,
                    sourceBitmap, blurSource, horizontalHandles.topHandle.getX(), horizontalHandles.topHandle.getY(),
                    getWidth(), false, sourceBitmap.getDensity())
                    .execute();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reports the brush view's own amount while it is visible, as in BRUSH mode, and the layout's
     * otherwise.
     */
    public float getBlurAmount() {
        if (brushView != null && brushView.getVisibility() == VISIBLE) {
            return brushView.getBlurAmount();
        }
        return blurAmount;

    }

    public BlurMode getBlurMode() {
        return blurMode;
    }

    public float getBrushSize() {
        if (brushView != null && brushView.getVisibility() == VISIBLE) {
            return brushView.getBrushSize();
        }
        return brushSize;
    }

    /**
     * Mirror of applyHorizontalBlur along x: with viewWidth 0 the band width is the bottom
     * handle's x plus its width minus the top handle's x, and the band spans the full blurSource
     * height. The bottom handle's width goes in as an extra parameter; failures are swallowed.
     */
    public void applyVerticalBlur(int viewWidth) {
        try {
            int width;
            if (viewWidth == 0) {
                width = (int) (verticalHandles.bottomHandle.getX() + verticalHandles.bottomHandle.getWidth() - verticalHandles.topHandle.getX());
            } else {
                width = viewWidth;
            }
            VerticalBlurParams blurParams = new VerticalBlurParams(
                    width, blurSource.getHeight(), verticalHandles.bottomHandle.getWidth(), blurSource.getDensity());
            new BlurTask(context,
                    this, blurParams, (int) blurAmount,
                    sourceBitmap, blurSource, verticalHandles.topHandle.getX(), verticalHandles.topHandle.getY(),
                    getHeight(), false, sourceBitmap.getDensity())
                    .execute();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Updates the brush, then replaces blurSource, recycling the old bitmap before the new one is
     * made. The current circle or band blur is then redone with the existing geometry: circle
     * params are kept and band sizes re-measured. In BRUSH mode no task runs.
     */
    public void setBlurAmount(float blurAmount) {
        this.blurAmount = blurAmount;
        if (brushView != null) {
            brushView.setBlurAmount(blurAmount);
        }

        if (blurSource != null) {
            if (!blurSource.isRecycled()) {
                blurSource.recycle();
            }
        }

        blurSource = BlurUtils.createBlurredBitmap(sourceBitmap, getContext(), blurAmount, sourceBitmap.getDensity());

        if (blurMode == BlurMode.CIRCULAR) {
            applyCircularBlur(false);
        } else if (blurMode == BlurMode.LINEAR_H) {
            applyHorizontalBlur(0);
        } else if (blurMode == BlurMode.LINEAR_V) {
            applyVerticalBlur(0);
        }
    }

    /**
     * Each case shows only its own overlay and resets imageView to the sharp sourceBitmap; outside
     * BRUSH it also disables brush drawing. Listeners are attached before the handles are shown,
     * and the new blur is started last from the handles' current positions; its result later
     * replaces the sharp image.
     */
    public void setBlurMode(BlurMode blurMode) {

        this.blurMode = blurMode;
        switch (blurMode) {
            // Clears every handle listener and fade timer so touches fall through the hidden
            // overlays to the re-enabled brush canvas.
            case BRUSH:
                circleView.setVisibility(View.INVISIBLE);
                verticalHandles.setVisibility(View.INVISIBLE);
                horizontalHandles.setVisibility(View.INVISIBLE);
                brushView.setVisibility(VISIBLE);
                brushView.enableDrawing();
                brushView.invalidate();
                imageView.setOnTouchListener(null);
                horizontalHandles.setOnTouchListener(null);
                verticalHandles.setOnTouchListener(null);
                horizontalHandles.cancelFade();
                verticalHandles.cancelFade();
                circleView.cancelFade();
                imageView.setImageBitmap(sourceBitmap);
                break;
            case LINEAR_H:
                horizontalHandles.setVisibility(View.VISIBLE);
                attachHandleTouchListeners();
                setHandleVisible(true);
                brushView.setVisibility(View.INVISIBLE);
                verticalHandles.setVisibility(View.INVISIBLE);
                circleView.setVisibility(View.INVISIBLE);
                brushView.disableDrawing();
                brushView.invalidate();
                imageView.setImageBitmap(sourceBitmap);
                applyHorizontalBlur(0);
                break;
            case LINEAR_V:
                verticalHandles.setVisibility(View.VISIBLE);
                attachHandleTouchListeners();
                setHandleVisible(true);
                brushView.setVisibility(View.INVISIBLE);
                horizontalHandles.setVisibility(View.INVISIBLE);
                circleView.setVisibility(View.INVISIBLE);
                brushView.disableDrawing();
                brushView.invalidate();
                imageView.setImageBitmap(sourceBitmap);
                applyVerticalBlur(0);
                break;
            case CIRCULAR:
                circleView.setVisibility(View.VISIBLE);
                attachHandleTouchListeners();
                setHandleVisible(true);
                brushView.setVisibility(View.INVISIBLE);
                horizontalHandles.setVisibility(View.INVISIBLE);
                verticalHandles.setVisibility(View.INVISIBLE);
                brushView.disableDrawing();
                brushView.invalidate();
                imageView.setImageBitmap(sourceBitmap);
                applyCircularBlur(false);
                break;
        }
    }

    /**
     * The brush view takes whole pixels, so a fractional size is truncated there while this field
     * keeps it.
     */
    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
        if (brushView != null) {
            brushView.setBrushSize((int) brushSize);
        }
    }

    /**
     * Sizes the layout to the scaled bitmap reshaped to scaleFactor, then sets the view scale so
     * it appears at the reshaped original size, e.g. original 2048x1536, scaled 1024x768 and
     * factor 4/3 give a 1024x768 layout at scale 2. New layout params match the parent's type so
     * gravity CENTER applies; existing params only get a new width and height. originalSize must
     * be set, which needs a non-null bitmap in the constructor.
     */
    public void setUpFrame(float scaleFactor) {
        Point originalRescaled = scaleToRatio(scaleFactor, originalSize);
        Point scaledRescaled = scaleToRatio(scaleFactor, scaledSize);

        int width = scaledRescaled.x;
        int height = scaledRescaled.y;
        if (this.getLayoutParams() == null) {
            ViewGroup.LayoutParams params;
            if (this.getParent() instanceof FrameLayout) {
                params = new LayoutParams(
                        width, height);
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            } else if (this.getParent() instanceof LinearLayout) {
                params = new LinearLayout.LayoutParams(
                        width, height);
                ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            } else {
                params = new ViewGroup.LayoutParams(width, height);
            }
            this.setLayoutParams(params);
        } else {
            this.getLayoutParams().height = height;
            this.getLayoutParams().width = width;
        }

        float xScale = (float) (originalRescaled.x) / scaledRescaled.x;
        float yScale = (float) (originalRescaled.y) / scaledRescaled.y;
        this.setScaleX(xScale);
        this.setScaleY(yScale);


        this.requestLayout();
        this.invalidate();
    }

    /**
     * CIRCULAR and the two LINEAR modes run BlurTask from handle geometry; BRUSH leaves blurring
     * to the brush canvas.
     */
    public enum BlurMode {
        CIRCULAR, LINEAR_H, LINEAR_V, BRUSH
    }

}
