// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError. Every ad load in the
// stand-in ends in a NO_FILL LoadAdError (code 3), posted on the main looper one second after the
// request as a network answer would come; the delay keeps the app's retry-after-failure loops
// from spinning within one pass of the looper.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The stand-in's own constructor (the real one also takes a cause and a ResponseInfo). */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
