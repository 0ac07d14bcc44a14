package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One frame of a collage layout, holding its DraggableImageView; its padding is the border. It
 * keeps the handles of the guidelines on its right and bottom edges centred on that edge whenever
 * it is laid out again, e.g. after another guideline changed its size.
 */
public class ShapeContainer extends FrameLayout {

    private ResizeHandleView resizeViewRight;
    private ResizeHandleView resizeViewBottom;

    public ShapeContainer(Context context) {
        super(context);
    }

    public ShapeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeView_right(ResizeHandleView resizeView) {
        this.resizeViewRight = resizeView;
    }

    public void setResizeView_bottom(ResizeHandleView resizeView) {
        this.resizeViewBottom = resizeView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (resizeViewRight != null) {
            resizeViewRight.setY(getY() + getHeight() / 2f - resizeViewRight.getHeight() / 2f);
        }
        if (resizeViewBottom != null) {
            resizeViewBottom.setX(getX() + getWidth() / 2f - resizeViewBottom.getWidth() / 2f);
        }
    }
}
