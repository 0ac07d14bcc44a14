package mainthread;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Scheduler that delivers results on the Android main thread.
 */
public class MainThreadScheduler {

    public static Scheduler instance() {
        return AndroidSchedulers.mainThread();
    }
}
