// Stand-in for the Google Mobile Ads SDK (not served): VideoController of a native ad's media.
// There is never a video: nothing plays.
package com.google.android.gms.ads;

public final class VideoController {
    public static final int PLAYBACK_STATE_PLAYING = 1;

    public int getPlaybackState() {
        return 0;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void pause() {
    }
}
