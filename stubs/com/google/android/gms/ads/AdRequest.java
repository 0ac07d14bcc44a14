// Stand-in for the Google Mobile Ads SDK (not served): AdRequest. A request carries nothing; the
// stand-in never fetches an ad. addTestDevice is the pre-20.0 builder call the old ShareActivity
// makes (SDK 19.x, which also holds the newer full-screen ad classes used elsewhere).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
