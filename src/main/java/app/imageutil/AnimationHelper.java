/*
 * Plays one-shot YoYo view animations and tracks in the singleton's isAnimating flag whether one
 * is running. Each play method builds a fresh AnimationListener. It sets the flag on start, clears
 * it on cancel or end, and at the end tells the given FilterSelectListener with a null item. All
 * three methods share one flag, so overlapping animations can clear it while another still runs.
 */
package app.imageutil;

import android.animation.Animator;
import android.view.View;

import app.listener.FilterSelectListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationHelper {
    private static AnimationHelper instance;
    public boolean isAnimating;

    private AnimationHelper() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object and its
     * isAnimating flag.
     */
    public static AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    /**
     * repeat(0) plays the pulse once. The listener then calls onItemSelected(null) when it finishes
     * normally.
     */
    public void playPulse(View view, FilterSelectListener filterSelectListener) {
        YoYo.with(Techniques.Pulse).duration(100L).repeat(0).withListener(new AnimationListener(filterSelectListener)).playOn(view);
    }

    public void playBounceInUp(View view, FilterSelectListener filterSelectListener) {
        YoYo.with(Techniques.BounceInUp).duration(300L).repeat(0).withListener(new AnimationListener(filterSelectListener)).playOn(view);
    }

    public void playSlideOutDown(View view, FilterSelectListener filterSelectListener) {
        YoYo.with(Techniques.SlideOutDown).duration(300L).repeat(0).withListener(new AnimationListener(filterSelectListener)).playOn(view);
    }

    private class AnimationListener implements Animator.AnimatorListener {
        private FilterSelectListener callback;

        public AnimationListener(FilterSelectListener filterSelectListener) {
            this.callback = filterSelectListener;
        }

        /**
         * Clears the flag only; the callback is told solely from onAnimationEnd.
         */
        public void onAnimationCancel(Animator animator) {
            AnimationHelper.this.isAnimating = false;
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationStart(Animator animator) {
            AnimationHelper.this.isAnimating = true;
        }

        public void onAnimationEnd(Animator animator) {
            AnimationHelper.this.isAnimating = false;
            // A null callback is allowed, and then the animation only updates isAnimating.
            if (this.callback != null) {
                this.callback.onItemSelected(null);
            }
        }
    }
}
