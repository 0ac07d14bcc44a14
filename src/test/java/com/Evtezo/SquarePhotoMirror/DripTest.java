/*
 * Runs the drip editor end to end on Robolectric. The Home drip button opens the picker, the
 * picked photo goes to the crop screen, and a crop result carrying the photo path opens DripFrag.
 * After a drip is chosen, done followed by save in the save dialog must start ShareActivityNew
 * with a decodable file in the creations folder.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.idle;
import static com.Evtezo.SquarePhotoMirror.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.Evtezo.SquarePhotoMirror.activities.GalleryActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CropFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.DripFrag;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Drip: Home → picker → crop → DripFrag, a drip chosen, done → save dialog → share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DripTest {

    @Test
    public void dripChosenSavedAndShared() throws Exception {
        String photo = JobSupport.writePhoto("drip");
        MainActivity main = JobSupport.startMain().get();
        ShadowActivity.IntentForResult picker = JobSupport.pickFromHome(main, R.id.iv_drip, photo);
        // The picker request is checked after the pick. Its request code is the value the activity
        // uses to tell this result apart from the crop result.
        assertEquals(23, picker.requestCode);
        assertEquals(GalleryActivity.class.getName(), picker.intent.getComponent().getClassName());

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, crop.requestCode);
        assertEquals(CropFrag.class.getName(), crop.intent.getAction());
        // The crop screen is never run. Its result is delivered directly, with the original photo
        // as path, as if the crop kept the whole image.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        idle();
        DripFrag drip = (DripFrag) main.getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
        // The cut-out is produced asynchronously, so the test polls for it before touching the
        // drip list.
        waitFor(() -> drip.getMaskedBitmap() != null);
        assertNotNull("the cut-out reached the drip screen", drip.getMaskedBitmap());

        // Row 1 is tapped through its frame view. The drip overlay must then be visible and hold
        // an image.
        drip.dripRecycle.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, drip.drip.getVisibility());
        assertNotNull(drip.drip.getDrawable());

        // Done is driven by calling handleClick directly rather than by clicking the view. Its
        // effect checked here is the save dialog being shown.
        main.handleClick(main.findViewById(R.id.iv_done));
        assertTrue(main.saveDialog.isShowing());
        main.saveDialog.findViewById(R.id.save).performClick();
        Intent share = JobSupport.waitForStart(main, ShareActivityNew.class);
        File saved = new File(share.getStringExtra("filenew"));
        assertEquals("MirrorPhotoCollage", saved.getParentFile().getName());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }
}
