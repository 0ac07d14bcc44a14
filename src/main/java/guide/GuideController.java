package guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import java.util.ArrayList;

import app.mirror.SceneLayout;

/**
 * A handle that moves one percentage guideline of a collage layout. It sits in the same
 * ConstraintLayout as the guideline and stays centred on it. A move never makes a frame tied to
 * the guideline (the lists collectChildIds fills) narrower or lower than MIN_FRAME_PART of the
 * layout.
 */
public class GuideController extends View {

    /** The least share of the layout's width or height left to each frame beside the guideline. */
    public static final float MIN_FRAME_PART = 0.1f;

    public GuideController(Context context) {
        super(context);
    }

    public GuideController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the guideline to percent of the layout, limited so that every frame tied to it keeps
     * MIN_FRAME_PART, and moves this handle along. Example: a vertical guideline between frames
     * spanning 0-500 and 500-1000 px of a 1000 px layout accepts 0.1 to 0.9.
     */
    public void moveGuideline(SceneLayout.GuidelineSpec spec, float percent) {
        ViewGroup layout = (ViewGroup) getParent();
        Guideline guideline = spec.getGuideline();
        if (layout == null || guideline == null) {
            return;
        }
        boolean vertical = spec.getOrientation() == SceneLayout.Orientation.VERTICAL;
        float size = vertical ? layout.getWidth() : layout.getHeight();
        if (size <= 0) {
            return;
        }
        float position = ((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent * size;
        float min = 0f;
        float max = size;
        ArrayList frames = new ArrayList();
        if (vertical) {
            addAll(frames, spec.getSourceColumnFrames());
            addAll(frames, spec.getTargetColumnFrames());
        } else {
            addAll(frames, spec.getSourceFrames());
            addAll(frames, spec.getTargetFrames());
        }
        for (Object id : frames) {
            View frame = layout.findViewById((Integer) id);
            if (frame == null) {
                continue;
            }
            float start = vertical ? frame.getLeft() : frame.getTop();
            float end = vertical ? frame.getRight() : frame.getBottom();
            // The edge nearer the guideline is the one it drags; the other edge stays.
            if (Math.abs(start - position) < Math.abs(end - position)) {
                max = Math.min(max, end - MIN_FRAME_PART * size);
            } else {
                min = Math.max(min, start + MIN_FRAME_PART * size);
            }
        }
        float target = Math.max(min, Math.min(max, percent * size));
        guideline.setGuidelinePercent(target / size);
        if (vertical) {
            setX(target - getWidth() / 2f);
        } else {
            setY(target - getHeight() / 2f);
        }
    }

    private static void addAll(ArrayList into, ArrayList from) {
        if (from != null) {
            into.addAll(from);
        }
    }
}
