/*
 * Callback with separate methods for an error and for a result.
 */
package app.imageutil;

public interface ResultCallback {
    void onError(Object object);

    void onResult(Object object);
}
