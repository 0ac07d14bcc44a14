// Stand-in for the "our apps" promo ads SDK promo.ads.sdk.core (not served): PromoAd, built in
// MainActivity and shown on the share screens. It loads nothing: isLoaded stays false, its view is
// a plain empty view and showInterstitial shows nothing, so the listener is never called.
package promo.ads.sdk.core;

import android.app.Activity;
import android.view.View;

public class PromoAd {
    private final View view;
    private final Listener listener;

    private PromoAd(Activity activity, Listener listener) {
        this.view = new View(activity);
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Clears a finished or failed load so that load may run again. */
    public void reset() {
    }

    public void load() {
    }

    public void showInterstitial() {
    }

    /** Told when a promo ad has loaded. */
    public interface Listener {
        void onAdLoaded();
    }

    public static class Builder {
        private final Activity activity;
        private final Listener listener;

        public Builder(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public PromoAd build() {
            return new PromoAd(activity, listener);
        }
    }
}
