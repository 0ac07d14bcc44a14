// Stand-in for the Google Mobile Ads SDK (not served): the legacy interstitial class
// com.google.android.gms.ads.InterstitialAd of SDK 19.x, called only by the old ShareActivity.
// loadAd loads no ad: one second later the AdListener gets onAdFailedToLoad (NO_FILL), and
// isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill: the ads stand-in loads no ad.", "com.google.android.gms.ads"));
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
