package blur.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.ViewGroup;

import gestures.HandleDragListener;

/**
 * The twin of HorizontalHandleFrame for a vertical band: two full-height handles, one pinned to the
 * left ("top") and one to the right ("bottom"). Each handle is handleThickness wide and has its
 * own drag listener.
 */
public class VerticalHandleFrame extends FadeOutFrame {

    public final String topTag = "top";
    public final String bottomTag = "bottom";
    public Handle topHandle;
    public Handle bottomHandle;
    int handleThickness;
    PointF startPoint;
    PointF endPoint;

    public VerticalHandleFrame(Context context, int handleThickness) {
        super(context);
        this.handleThickness = handleThickness;

        topHandle = new Handle(context);
        LayoutParams topHandleParams = new LayoutParams(handleThickness, ViewGroup.LayoutParams.MATCH_PARENT);
        topHandleParams.gravity = Gravity.TOP | Gravity.LEFT;
        topHandle.setLayoutParams(topHandleParams);
        topHandle.setTag(topTag);
        addView(topHandle);
        topHandle.setOnTouchListener(new HandleDragListener());

        bottomHandle = new Handle(context);
        LayoutParams bottomHandleParams = new LayoutParams(handleThickness, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomHandleParams.gravity = Gravity.TOP | Gravity.RIGHT;
        bottomHandle.setLayoutParams(bottomHandleParams);
        bottomHandle.setScaleY(-1f); // mirrored vertically
        bottomHandle.setTag(bottomTag);
        addView(bottomHandle);
        bottomHandle.setOnTouchListener(new HandleDragListener());
    }

    /**
     * A null coordinate means the handle's current position. The width runs from the left of the
     * left handle to the right of the right handle and is truncated to int. Nothing happens unless
     * the parent is a BlurLayout.
     */
    public void updatePositions(PointF topCoord, PointF bottomCoord) {
        startPoint = topCoord == null ? new PointF(topHandle.getX(), topHandle.getY()) : topCoord;
        endPoint = bottomCoord == null ? new PointF(bottomHandle.getX(), bottomHandle.getY()) : bottomCoord;
        int width = (int) (endPoint.x + bottomHandle.getWidth() - startPoint.x);
        if (this.getParent() instanceof BlurLayout) {
            ((BlurLayout) this.getParent()).applyVerticalBlur(width);
        }
    }
}
