// Stand-in for the app's billing helper m3.BillingManager and the Play Billing connection behind
// it (neither is served). Play is never reachable here, so the helper answers unpaid: isPurchased
// is false and every purchase flow ends at once in BILLING_UNAVAILABLE. A purchase is recorded
// only when it arrives through onPurchasesUpdated, the PurchasesUpdatedListener callback that the
// real BillingClient calls after a completed purchase flow; in this build only test code calls
// it. Purchases are kept in memory for the life of the process.
package m3;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    private static BillingManager instance;
    private final Set<String> purchasedIds = new HashSet<>();
    private PurchasesUpdatedListener purchaseListener;

    private BillingManager() {
    }

    public static synchronized BillingManager with(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** One-time product ids; the stand-in has no store to query them from, so they are not kept. */
    public BillingManager setProductIds(List<String> productIds) {
        return this;
    }

    /** Subscription ids; not kept, as for setProductIds. */
    public BillingManager setSubscriptionIds(List<String> subscriptionIds) {
        return this;
    }

    /** The real helper connects and restores owned purchases here; there is nothing to restore. */
    public BillingManager init() {
        return this;
    }

    public boolean isPurchased(String productId) {
        return purchasedIds.contains(productId);
    }

    /**
     * Starts the purchase flow for a one-time product or subscription id. The outcome reaches
     * listener through onPurchasesUpdated: here always BILLING_UNAVAILABLE with no purchase.
     */
    public void purchase(Activity activity, String productId, PurchasesUpdatedListener listener) {
        purchaseListener = listener;
        onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Google Play Billing is not available.")
                .build(), null);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchasedIds.addAll(purchase.getSkus());
                }
            }
        }
        if (purchaseListener != null) {
            purchaseListener.onPurchasesUpdated(billingResult, purchases);
        }
    }
}
