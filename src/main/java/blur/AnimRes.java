package blur;

import com.Evtezo.SquarePhotoMirror.R;

/**
 * Animation resources of the blur views, named where the views load them.
 */
public final class AnimRes {
    /** Fades a handle out over half a second; FadeOutFrame and FadeOutView play it. */
    public static final int fadeout = R.anim.fadeout;

    private AnimRes() {
    }
}
