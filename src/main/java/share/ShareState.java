package share;

/**
 * Flags that a share (or another action leaving for another app) has started, so the app-open ad
 * is not shown when the user comes back. MirrorApp reads and clears it on return.
 */
public class ShareState {
    public static boolean isSharing = false;
}
