/*
 * Covers the gallery picker that Home's collage button opens for a result, and the answer it sends
 * back. Robolectric does not launch started activities, so each test captures the intent
 * MainActivity started. The first test builds the picker from that intent and presses start with
 * nothing chosen. The second skips the picker and hands MainActivity an OK result with an empty
 * "result" list.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.Evtezo.SquarePhotoMirror.activities.GalleryActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** An empty selection in the picker: the picker keeps waiting, and an empty result opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void startWithNothingSelectedKeepsThePickerOpen() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_collage).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The default of 0 makes the check fail if the "max" extra is absent; the collage picker
        // is asked for up to 9 images.
        assertEquals(9, opened.intent.getIntExtra("max", 0));
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, opened.intent).setup().get();
        idle();
        JobSupport.enableClicks();
        picker.findViewById(R.id.start).performClick();
        // The picker must neither finish nor set a result intent.
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void emptyPickerResultOpensNothing() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_collage).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult pairs the answer with the captured intent, so it reaches MainActivity's
        // result handling under the original request.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>()));
        idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(shown instanceof HomeFragment);
        // An empty back stack means no editor fragment was pushed, and the null toast means
        // nothing was reported to the user either.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
