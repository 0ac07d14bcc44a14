package app.imageutil;

import android.app.Activity;
import android.content.Context;

import com.Evtezo.SquarePhotoMirror.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Singleton. The first context passed to getInstance is kept and later arguments are ignored.
 * showAd casts that context to Activity, so it must be one.
 */
public class AdManager {
    private static volatile AdManager instance = null;
    Context context;
    InterstitialAd interstitialAd = null;

    private AdManager(Context context) {
        this.context = context;
        loadAd(context);
    }

    public static synchronized AdManager getInstance(Context context) {
        AdManager adManager;
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
            adManager = instance;
        }
        return adManager;
    }

    final void loadAd(Context context) {
        this.context = context;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getResources().getString(R.string.add_idntra), adRequest, new AdLoadCallback(this, context));
    }

    /**
     * Premium users never see an ad. Nothing shows until AdLoadCallback has stored one.
     */
    public void showAd() {
        if (AppUtils.isPremium(this.context)) {
            return;
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show((Activity) this.context);
        }
    }
}
