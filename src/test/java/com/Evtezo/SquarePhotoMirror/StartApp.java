/*
 * start is ordered: providers are started first, the splash is built, then its permission request
 * is answered. The main looper is then advanced three seconds so the splash can start its next
 * screen. That screen is built from the splash's own intent. answerPermissionRequest is shared
 * with StartTest. snap renders an activity's decor view to a bitmap and writes it as a PNG.
 */
package com.Evtezo.SquarePhotoMirror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.Evtezo.SquarePhotoMirror.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README): plays the device's part. It launches the manifest's launcher
 * activity with the real Application, grants the permission that the splash asks for, follows the
 * program to its home screen and writes a PNG of each screen it reaches under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        JobSupport.startProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snap(splash, "1-splash");
        answerPermissionRequest(splash, true);
        // Advancing the looper clock runs posts delayed by up to three seconds; the next screen is
        // read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is resolved from the intent rather than named, so the command follows whatever
        // screen the splash chose. asSubclass throws if that class is not an Activity.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        snap(main, "2-home");
    }

    /** Answers the permission dialog that the activity opened, as the user would. */
    static void answerPermissionRequest(Activity activity, boolean grant) {
        // Precondition: the activity must already have requested a permission, or request is null
        // and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting at the application level lets later permission checks see the grant; a
            // denial grants nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all alike, returned under the original request
        // code.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    static File snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs a laid-out window. The
        // configured screen is 360x640 dp at xxhdpi, which is 1080x1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the test JVM's working directory.
        File dir = new File("target/start");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " written to " + out.getAbsolutePath());
        return out;
    }
}
