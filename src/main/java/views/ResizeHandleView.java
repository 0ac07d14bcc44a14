package views;

import android.content.Context;
import android.util.AttributeSet;

import guide.GuideController;

/**
 * The round handle shown on a guideline of the selected collage layout; dragging it resizes the
 * frames on both sides (GuidelineTouchListeners). The frame it belongs to keeps it centred along
 * the guideline (ShapeContainer).
 */
public class ResizeHandleView extends GuideController {

    public ResizeHandleView(Context context) {
        super(context);
    }

    public ResizeHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
