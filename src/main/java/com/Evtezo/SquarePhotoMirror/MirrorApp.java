package com.Evtezo.SquarePhotoMirror;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.c_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.s_2;

import com.Evtezo.SquarePhotoMirror.activities.SplashActivity;
import com.bumptech.glide.b_2;

import consent.ConsentManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.Date;

import s6.f_2;

import state.ShareState;

import app.imageutil.AppUtils;
import app.imageutil.CameraSession;

/**
 * Registers itself for activity callbacks in onCreate and implements d and g below. The app open
 * ad is shown from g, and only for the last activity recorded in onActivityStarted.
 */
public class MirrorApp extends Application implements Application.ActivityLifecycleCallbacks, c_2  {
    public static Context appContext;
    boolean appCreated=false;

    private static CountDownTimer idleTimer;
    private static MirrorApp instance;
    private Activity currentActivity;
    public static String openAdUnitId;

    AppOpenAdManager adManager;

    // True while the idle timer is counting down
    private boolean timerTicked = false;

    public static Context getAppContext() {
        return appContext;
    }

    Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            b_2.d(MirrorApp.this).b();
        }
    };

    private void startIdleTimer() {
        // The run lasts 20000 ms with a 1000 ms tick interval, so about 20 ticks. timerTicked goes
        // true at the first tick and back to false when the 20 s run out.
        idleTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerTicked = true;
            }
            @Override
            public void onFinish() {
                // 20 seconds have passed
                timerTicked = false;
            }
        }.start();
    }

    /**
     * Any timer left from an earlier call is cancelled first, so at most one countdown runs at a
     * time. While a share is in progress no timer starts, and timerTicked keeps its current value.
     */
    @Override
    public void d(k_2 owner) {
        c_2.super.d(owner);

        // Restart the idle timer unless a share is in progress
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (!ShareState.isSharing) {
            startIdleTimer();
        }
    }

    /**
     * The ad is shown only when an activity is recorded, no share is flagged and the countdown is
     * not mid-run, meaning it either finished its 20 s or never ticked. Otherwise both flags are
     * cleared, so the next call can show the ad. With no recorded activity neither branch runs and
     * both flags are kept.
     */
    @Override
    public void g(k_2 owner) {
        c_2.super.g(owner);

        if(currentActivity !=null){
            if ((!ShareState.isSharing && (!timerTicked))) {
                adManager.showAdForActivity(currentActivity);
            } else {
                // Reset states for next time
                ShareState.isSharing = false;
                timerTicked = false;
            }
        }

        // Cancelled in every case, so a later d starts a fresh 20 s. A cancelled CountDownTimer
        // never calls onFinish, so timerTicked keeps its value until the next reset.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {
        /**
         * Created together with the manager. Consent is checked before every load request below,
         * but not before showing an ad that is already loaded.
         */
        private final ConsentManager consentInfo = ConsentManager.getInstance(getApplicationContext());
        private v3.a_2 appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowing = false;
        private long loadTime = 0;

        public AppOpenAdManager() {}

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // Only presence counts. An ad stays available from the moment it loads until a dismiss
            // or show failure clears it.
            return appOpenAd != null ;
        }

        /**
         * At most one ad is held or requested at a time. isLoading is cleared on both success and
         * failure, so the next call retries after a failed load.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            isLoading = true;
            t3.f_2 request = new t3.f_2.a_2().c();
            v3.a_2.c(
                    context,
                    openAdUnitId,
                    request,
                    new v3.a_2.a_3() {
                        @Override
                        public void a(t3.l_2 loadAdError) {
                            // Handle the error.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.c());
                        }

                        @Override
                        public void b(v3.a_2 ad) {
                            handleAdLoaded(ad);
                        }
                        private void handleAdLoaded(v3.a_2 ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }
                    });
        }

        /** Shows the ad without requiring the caller to provide a callback */
        private void showAdForActivity(Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnAdClosedListener() {
                        @Override
                        public void onClosed() {
                        }
                    });
        }

        /** Shows the app open ad if not loading or showing another fullscreen ad*/
        private void showAdIfAvailable(
                final Activity activity,
                final OnAdClosedListener onAdClosedListener) {
            // If the app open ad is already shown, do not show the ad again.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onAdClosedListener.onClosed();
                // The listener fires before the load request. The reload uses currentActivity
                // rather than the passed activity, and it is skipped when ads may not be requested
                // or no activity is recorded.
                if(consentInfo.canRequestAds())
                if (currentActivity != null) {

                    loadAd(currentActivity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            t3.k_2 fullScreenContentCallback =
                    new t3.k_2() {

                        @Override
                        public void b() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            onAdClosedListener.onClosed();
                            // Only the reload depends on consent. Clearing the ad, resetting
                            // isShowing and calling the listener always happen.
                            if(consentInfo.canRequestAds())

                            loadAd(activity);
                        }

                        @Override
                        public void c(t3.a_2 err) {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + err.c());
                            onAdClosedListener.onClosed();
                            if(consentInfo.canRequestAds())
                            loadAd(activity);
                        }

                        @Override
                        public void e() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    };
            // isShowing is set before e(activity) and cleared only in b() or c(). Until then every
            // new request returns at the isShowing check, and onActivityStarted stops recording
            // activities.
            appOpenAd.d(fullScreenContentCallback);
            isShowing = true;
            appOpenAd.e(activity);
        }
    }

    public interface OnAdClosedListener {
        void onClosed();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Premium users, the splash screen and any activity started while an ad is showing are not
        // recorded. currentActivity then keeps its previous value, which may be null.
        if (!(AppUtils.isPremium(activity) || adManager.isShowing ||(activity instanceof SplashActivity))) {
            currentActivity = activity;
        }


    }

    @Override
    public void onActivityResumed(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        b_2.d(this).c();
        instance = this;
        new Thread(clearCacheTask).start();
        appCreated=true;
        // appContext stays null until this line, so getAppContext returns null before onCreate has
        // run.
        appContext = getApplicationContext();
        CameraSession.init(getApplicationContext());
        f_2.e(
                f_2.c()
                        .a(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/Junction02.otf")
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .b());
        registerActivityLifecycleCallbacks(this);
        // Must be read before any ad load, because loadAd passes openAdUnitId through unchanged.
        openAdUnitId = getApplicationContext().getResources().getString(R.string.openAd);
        s_2.j().l().a(this);
        // g and onActivityStarted both dereference adManager, so it must be assigned before either
        // can run. It is the last step here.
        adManager = new MirrorApp.AppOpenAdManager();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        b_2
                .d(this)
                .c();
    }


}
