/*
 * Stand-in for the camera holder of the wysaid android-gpuimage-plus library (org.wysaid, not
 * served). There is no camera device to open or stop. Only the members the project calls.
 */
package org.wysaid.camera;

public class CameraInstance {

    private static CameraInstance instance;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) instance = new CameraInstance();
        return instance;
    }

    public void stopCamera() {
    }
}
