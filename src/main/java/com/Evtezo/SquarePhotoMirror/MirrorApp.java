package com.Evtezo.SquarePhotoMirror;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Evtezo.SquarePhotoMirror.activities.SplashActivity;
import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import consent.ConsentManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.Date;

import io.github.inflationx.viewpump.ViewPump;

import share.ShareState;

import app.imageutil.AppUtils;
import app.imageutil.CameraSession;

/**
 * Registers itself for activity callbacks in onCreate and implements onStop and onStart below. The
 * app open ad is shown from onStart, and only for the last activity recorded in onActivityStarted.
 */
public class MirrorApp extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver  {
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
            Glide.get(MirrorApp.this).clearDiskCache();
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
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);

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
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        if(currentActivity !=null){
            if ((!ShareState.isSharing && (!timerTicked))) {
                adManager.showAdForActivity(currentActivity);
            } else {
                // Reset states for next time
                ShareState.isSharing = false;
                timerTicked = false;
            }
        }

        // Cancelled in every case, so a later onStop starts a fresh 20 s. A cancelled CountDownTimer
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
        private AppOpenAd appOpenAd = null;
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
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    openAdUnitId,
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            handleAdLoaded(ad);
                        }
                        private void handleAdLoaded(AppOpenAd ad) {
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

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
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
                        public void onAdFailedToShowFullScreenContent(AdError err) {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + err.getMessage());
                            onAdClosedListener.onClosed();
                            if(consentInfo.canRequestAds())
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    };
            // isShowing is set before show(activity) and cleared only on dismiss or show failure. Until then every
            // new request returns at the isShowing check, and onActivityStarted stops recording
            // activities.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            isShowing = true;
            appOpenAd.show(activity);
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
        Glide.get(this).clearMemory();
        instance = this;
        new Thread(clearCacheTask).start();
        appCreated=true;
        // appContext stays null until this line, so getAppContext returns null before onCreate has
        // run.
        appContext = getApplicationContext();
        CameraSession.init(getApplicationContext());
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/Junction02.otf")
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .build());
        registerActivityLifecycleCallbacks(this);
        // Must be read before any ad load, because loadAd passes openAdUnitId through unchanged.
        openAdUnitId = getApplicationContext().getResources().getString(R.string.openAd);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // g and onActivityStarted both dereference adManager, so it must be assigned before either
        // can run. It is the last step here.
        adManager = new MirrorApp.AppOpenAdManager();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide
                .get(this)
                .clearMemory();
    }


}
