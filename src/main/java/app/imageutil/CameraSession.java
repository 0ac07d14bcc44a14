package app.imageutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Keeps a camera screen awake while it is in the foreground, for a given number of minutes after
 * it was last resumed; after that the screen may turn off as usual. init must have run once (the
 * application does it), because every session posts its timeout on the main looper taken there.
 */
public class CameraSession {
    private static Handler handler;

    private final Activity activity;
    private final long timeoutMillis;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            setKeepScreenOn(false);
        }
    };

    public static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public CameraSession(Activity activity, int minutes) {
        this.activity = activity;
        this.timeoutMillis = minutes * 60000L;
    }

    /**
     * keepScreenOn false only lifts a previous hold.
     */
    public void resume(boolean keepScreenOn) {
        handler.removeCallbacks(timeout);
        setKeepScreenOn(keepScreenOn);
        if (keepScreenOn) {
            handler.postDelayed(timeout, timeoutMillis);
        }
    }

    public void pause() {
        handler.removeCallbacks(timeout);
        setKeepScreenOn(false);
    }

    public void release() {
        pause();
    }

    private void setKeepScreenOn(boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
