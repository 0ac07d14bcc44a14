/*
 * Reacts to the shown interstitial's lifecycle, reaching the shared AdManager and Context through
 * the AdLoadCallback that created it. A click requests a new ad but keeps the stored one.
 * Dismissal or a failure to show first clears AdManager.interstitialAd and then requests a
 * replacement. Impression and shown events only pass through to the base class.
 */
package app.imageutil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdShowCallback extends FullScreenContentCallback {
    final AdLoadCallback adLoadCallback;

    AdShowCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        this.adLoadCallback.adManager.loadAd(this.adLoadCallback.context);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        this.adLoadCallback.adManager.interstitialAd = null;
        this.adLoadCallback.adManager.loadAd(this.adLoadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        this.adLoadCallback.adManager.interstitialAd = null;
        this.adLoadCallback.adManager.loadAd(this.adLoadCallback.context);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
