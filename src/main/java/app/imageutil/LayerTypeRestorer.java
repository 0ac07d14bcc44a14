/*
 * Animator listener that puts the given views on a hardware layer while an animation runs and
 * restores each view's own layer type at the end. The view-to-type map is filled in the
 * constructor and refreshed at each start, so a type changed between runs is the one restored.
 */
package app.imageutil;

import android.animation.Animator;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LayerTypeRestorer implements Animator.AnimatorListener {
    private final HashMap layerTypes = new HashMap();

    public LayerTypeRestorer(View view, View... viewArr) {
        this.layerTypes.put(view, view.getLayerType());
        for (View view2 : viewArr) {
            this.layerTypes.put(view2, view2.getLayerType());
        }
    }

    /**
     * Cancel leaves the hardware layer in place; onAnimationEnd restores it.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        for (Map.Entry entry : (Set<Map.Entry>) this.layerTypes.entrySet()) {
            View key = (View) entry.getKey();
            entry.setValue(key.getLayerType());
            // Layer type 2 is View.LAYER_TYPE_HARDWARE.
            key.setLayerType(2, null);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        for (Map.Entry entry : (Set<Map.Entry>) this.layerTypes.entrySet()) {
            ((View) entry.getKey()).setLayerType(((Integer) entry.getValue()).intValue(), null);
        }
    }
}
