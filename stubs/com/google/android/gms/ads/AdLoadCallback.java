// Stand-in for the Google Mobile Ads SDK (not served): AdLoadCallback, base of the full-screen
// ad load callbacks. The stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(AdT ad) {
    }
}
