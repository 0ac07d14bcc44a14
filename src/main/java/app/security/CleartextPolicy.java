package app.security;

import android.security.NetworkSecurityPolicy;

/**
 * Abstract and holding only a static helper, so callers use it without an instance.
 */
public abstract class CleartextPolicy {

    /**
     * Whether cleartext traffic may be made to {@code domain}, as decided by the
     * platform security policy.
     */
    public static boolean isCleartextAllowed(NetworkSecurityPolicy policy, String domain) {
        return policy.isCleartextTrafficPermitted(domain);
    }
}
