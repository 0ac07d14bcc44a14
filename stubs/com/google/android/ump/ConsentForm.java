// Stand-in for Google's User Messaging Platform consent SDK (not served): ConsentForm, here only
// its dismissed listener (the stand-in never shows a form).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
