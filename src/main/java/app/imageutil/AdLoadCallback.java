package app.imageutil;

import android.content.Context;

/**
 * Stores each received ad on adManager and attaches an AdShowCallback to it.
 */
class AdLoadCallback extends e4.b_2 {
    final AdManager adManager;
    final Context context;

    AdLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    /**
     * Clears the stored ad and requests another only when isNetworkConnected returns true, so
     * repeated failures while offline do not loop.
     */
    @Override
    public void a(t3.l_2 error) {
        super.a(error);
        this.adManager.interstitialAd = null;
        if (BitmapUtils.getInstance().isNetworkConnected(this.context)) {
            this.adManager.loadAd(this.context);
        }
    }

    @Override
    public void b(Object obj) {
        onInterstitialReady((e4.a_2) obj);
    }

    public void onInterstitialReady(e4.a_2 ad) {
        super.b(ad);
        this.adManager.interstitialAd = ad;
        this.adManager.interstitialAd.c(new AdShowCallback(this));
    }
}
