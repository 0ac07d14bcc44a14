// Stand-in for the Google Mobile Ads SDK (not served): a native ad's MediaContent. Never
// created, since no native ad ever loads.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
