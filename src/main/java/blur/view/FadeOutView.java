/*
 * The same timed fade as FadeOutFrame, but for a single view such as the circle handle: a delayed
 * task starts the fade animation, and its end asks the parent BlurLayout to hide the active
 * handle. It keeps no pending flag, so a detached view loses its countdown and is not rescheduled
 * on reattach.
 */
package blur.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import blur.AnimRes;

  public abstract class FadeOutView extends View
{
    /**
     * Default delay of 3000 ms before fading.
     */
    private int timeoutMillis = 3000;
    private Handler handler;
    private Animation fadeAnimation;

    public FadeOutView(Context context)
    {
        super(context);
        setupFade();
    }

    private void setupFade()
    {
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.fadeout);
        handler = new Handler();

    }

    /**
     * Cancelling first means only the latest call's delay counts.
     */
    public void restartFadeTimer() {
        cancelFade();
        scheduleFadeOut();
    }

    public void propagateVisibility(boolean visible) {
        if (this.getParent() instanceof BlurLayout) {
            ((BlurLayout) this.getParent()).setHandleVisible(visible);
        }
    }

    public void scheduleFadeOut()
    {
        if (isInEditMode()) // prevents animation from playing at design time
        {
            return;
        }
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                startAnimation(fadeAnimation);

                // The listener goes on the animation just started, so its end triggers the hide.
                if (FadeOutView.this.getAnimation() != null) {
                    getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            propagateVisibility(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }, timeoutMillis);
    }

    public void cancelFade()
    {
        // Each instance has its own Handler, so clearing it with a null token touches only this
        // view's tasks.
        handler.removeCallbacksAndMessages(null);
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancels before detaching, so no fade or hide runs for a view that has left the window.
        cancelFade();
        super.onDetachedFromWindow();
    }

    /**
     * Sets the millisecond timeout for how long the view will remain visible before fading out
     * If the millis value is not greater than 0, an {@link IllegalArgumentException} will be thrown
     * @param timeoutMillis Amount of time (in ms) before the view fades.
     */
    @Deprecated
    public void setTimeout(int timeoutMillis)
    {
        if(!(timeoutMillis > 0))
            throw new IllegalArgumentException("Timeout must be longer than 0");
        // Takes effect the next time a fade is scheduled.
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

}
