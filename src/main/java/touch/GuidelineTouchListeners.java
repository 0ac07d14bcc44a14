package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.mirror.SceneLayout;
import guide.GuideController;

/**
 * Touch listeners for the guideline handles of one collage layout. A handle is matched to its
 * guideline through the layout's guideline list (the spec whose constraint ref is the handle);
 * dragging moves that guideline to the finger, within the limits GuideController keeps.
 */
public class GuidelineTouchListeners {

    private final ArrayList guidelines;

    /** For handles of VERTICAL guidelines: follows the finger left and right. */
    public final View.OnTouchListener verticalTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return onHandleTouch(view, event, true);
        }
    };

    /** For handles of HORIZONTAL guidelines: follows the finger up and down. */
    public final View.OnTouchListener horizontalTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return onHandleTouch(view, event, false);
        }
    };

    public GuidelineTouchListeners(ArrayList guidelines) {
        this.guidelines = guidelines;
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onHandleTouch(View view, MotionEvent event, boolean vertical) {
        SceneLayout.GuidelineSpec spec = findSpec(view);
        View layout = (View) view.getParent();
        if (spec == null || layout == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The finger's place in the layout: the handle's own place plus the touch inside it.
            float percent = vertical
                    ? (view.getX() + event.getX()) / layout.getWidth()
                    : (view.getY() + event.getY()) / layout.getHeight();
            ((GuideController) view).moveGuideline(spec, percent);
        }
        return true;
    }

    private SceneLayout.GuidelineSpec findSpec(View handle) {
        for (Object guideline : guidelines) {
            if (((SceneLayout.GuidelineSpec) guideline).getConstraintRef() == handle) {
                return (SceneLayout.GuidelineSpec) guideline;
            }
        }
        return null;
    }
}
