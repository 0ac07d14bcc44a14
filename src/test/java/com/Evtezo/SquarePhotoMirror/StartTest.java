/*
 * Exercises the splash's permission answer both ways. When the permission is granted, it moves the
 * clock three seconds, expects MainActivity to be started and builds it from that intent. Home
 * must then be present and the process lifecycle resumed. When it is denied, the snackbar must
 * show the give-permission text, and after four more seconds no started intent may target
 * MainActivity.
 */
package com.Evtezo.SquarePhotoMirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SplashActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedPermissionLeadsToHome() {
        JobSupport.startProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartApp.answerPermissionRequest(splash, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        // ProcessLifecycleOwner reports RESUMED only once an activity of the process has resumed.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }

    @Test
    public void deniedPermissionShowsSnackbarAndStays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartApp.answerPermissionRequest(splash, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The text view is looked up by the material library's snackbar id, so the check depends
        // on a Snackbar being shown.
        TextView message = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(splash.getString(R.string.give_permission_access), message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Drains every started intent until none is left. An intent with no component is compared
        // as null, so it never matches MainActivity.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
