// Stand-in for Google Play Billing (not served): BillingClient, here only its response codes
// (the billing stand-in m3.BillingManager never opens a connection).
package com.android.billingclient.api;

public abstract class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }
}
