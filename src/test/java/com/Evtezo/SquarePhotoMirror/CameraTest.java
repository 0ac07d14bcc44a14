/*
 * Drives the camera screen through MainActivity on Robolectric with native graphics. A touch on
 * the capture button writes a photo and opens the preview fragment. Its save puts one copy in the
 * creations folder and refuses a second save. A separate run opens the settings screen as
 * SubActivity, flips its three switches, then checks both the shared preferences and a newly built
 * settings screen.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.idle;
import static com.Evtezo.SquarePhotoMirror.JobSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CameraFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MainFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.SettingFrag;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Camera: capture to the preview and save; the camera's settings toggled and read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * Shared start for both tests. The camera icon on Home must leave CameraFrag added with its
     * class name as tag, or the test stops here.
     */
    private static MainActivity openCamera() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_camera).performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName()));
        return main;
    }

    @Test
    public void captureToPreviewThenSave() throws Exception {
        MainActivity main = openCamera();
        View capture = main.findViewById(R.id.ivCapture);
        long now = SystemClock.uptimeMillis();
        // The capture button is driven by a raw down and up pair 50 ms apart, not by performClick.
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        MainFrag preview = (MainFrag) main.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
        assertNotNull("the capture opens the preview", preview);
        // The preview fragment's arguments carry the captured file's path. Decoding that file
        // proves a real image was written.
        File captured = new File(preview.getArguments().getString("path"));
        assertNotNull(BitmapFactory.decodeFile(captured.getPath()));

        main.findViewById(R.id.ivSave).performClick();
        idleFor(500);
        // Saves land in MirrorPhotoCollage under the app's external Pictures folder, the same
        // folder FileUtils gives the editors.
        File folder = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "MirrorPhotoCollage");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        // A second tap writes nothing new and says so.
        idleFor(800);
        main.findViewById(R.id.ivSave).performClick();
        idleFor(300);
        // The answer to the second tap is read from the tvSaved label. The file count that follows
        // confirms nothing was written.
        assertEquals("Already saved", ((TextView) main.findViewById(R.id.tvSaved)).getText().toString());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void settingsToggledAndReadBack() {
        MainActivity main = openCamera();
        main.findViewById(R.id.ivSetting).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The intent's action names SettingFrag, and that same intent is then used to build the
        // SubActivity that hosts it.
        assertEquals(SettingFrag.class.getName(), opened.getAction());
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class, opened).setup();
        SubActivity settings = controller.get();
        idle();
        ((Switch) settings.findViewById(R.id.shuttersound)).performClick();
        ((Switch) settings.findViewById(R.id.flipselfie)).performClick();
        ((Switch) settings.findViewById(R.id.watermark)).performClick();
        // Leaving the screen for a moment and coming back keeps the choices.
        controller.pause().resume();
        // Idling after the resume lets any work queued by the pause and resume run before the
        // preferences are read.
        idle();

        // The preferences live in the file named after the package, opened in private mode, which
        // is where the switches are expected to write them.
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails its assertion.
        assertFalse(prefs.getBoolean("isShutterSound", true));
        assertTrue(prefs.getBoolean("isFlipFront", false));
        assertFalse(prefs.getBoolean("isWaterMark", true));

        // A new SubActivity built from the same intent must restore the switches from storage, not
        // from the old screen's state.
        SubActivity again = Robolectric.buildActivity(SubActivity.class, opened).setup().get();
        idle();
        assertFalse(((Switch) again.findViewById(R.id.shuttersound)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.flipselfie)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.watermark)).isChecked());
    }
}
