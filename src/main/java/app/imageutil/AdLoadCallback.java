package app.imageutil;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores each received ad on adManager and attaches an AdShowCallback to it.
 */
class AdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;
    private static boolean retried;

    AdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    /**
     * Clears the stored ad and requests another only when isNetworkConnected returns true and no
     * retry has been made since the last successful load, so repeated failures do not loop.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        this.adManager.interstitialAd = null;
        if (!retried && AppUtils.getInstance().isNetworkAvailable(this.context)) {
            retried = true;
            this.adManager.loadAd(this.context);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd obj) {
        onInterstitialReady(obj);
    }

    public void onInterstitialReady(InterstitialAd ad) {
        super.onAdLoaded(ad);
        retried = false;
        this.adManager.interstitialAd = ad;
        this.adManager.interstitialAd.setFullScreenContentCallback(new AdShowCallback(this));
    }
}
