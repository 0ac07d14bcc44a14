/*
 * Callback interface whose one method receives three untyped event values.
 */
package app.imageutil;

public interface EventCallback {
    void onEvent(Object object1, Object object2, Object object3);
}
