/*
 * Holds two full-width handle strips, one pinned to the top and one to the bottom, each with its
 * own drag listener. updatePositions turns their positions into a band height for the parent
 * BlurLayout's horizontal blur, and fading comes from the parent class.
 */
package blur.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.ViewGroup;

import gestures.HandleDragListener;

public class HorizontalHandleFrame extends FadeOutFrame {

    public final String topTag = "top";
    public final String bottomTag = "bottom";
    public Handle topHandle;
    public Handle bottomHandle;
    int handleThickness;
    PointF startPoint;
    PointF endPoint;

    public HorizontalHandleFrame(Context context, int handleThickness) {
        super(context);
        this.handleThickness = handleThickness;

        topHandle = new Handle(context);
        LayoutParams topHandleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, handleThickness);
        topHandleParams.gravity = Gravity.TOP | Gravity.LEFT;
        topHandle.setLayoutParams(topHandleParams);
        topHandle.setTag(topTag);
        addView(topHandle);

        // top handle drag listener
        topHandle.setOnTouchListener(new HandleDragListener());

        bottomHandle = new Handle(context);
        LayoutParams bottomHandleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, handleThickness);
        bottomHandleParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        bottomHandle.setLayoutParams(bottomHandleParams);
        // Flipped left to right so the bottom strip mirrors the top one.
        bottomHandle.setScaleX(-1f); // mirrored horizontally
        bottomHandle.setTag(bottomTag);
        addView(bottomHandle);
        // bottom handle drag listener
        bottomHandle.setOnTouchListener(new HandleDragListener());
    }

    /**
     * A null coordinate falls back to that handle's current position. The height runs from the top
     * handle's y to the bottom handle's lower edge, e.g. 100 and 340 with 60-pixel handles give
     * 300, and it is passed on only when the parent is a BlurLayout.
     */
    public void updatePositions(PointF topCoord, PointF bottomCoord) {
        startPoint = topCoord == null ? new PointF(topHandle.getX(), topHandle.getY()) : topCoord;


        if (bottomCoord != null) {
            endPoint = bottomCoord;
        } else {
            endPoint = new PointF(bottomHandle.getX(), bottomHandle.getY());
        }
        int height = (int) (endPoint.y + bottomHandle.getHeight() - startPoint.y);
        if (this.getParent() instanceof BlurLayout) {
            ((BlurLayout) this.getParent()).applyHorizontalBlur(height);
        }
    }

}
