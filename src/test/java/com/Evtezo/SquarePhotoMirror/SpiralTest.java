/*
 * Follows one photo through the spiral editor, the save dialog and both dialog exits. A spiral at
 * position 1 must fill the front layer, and the one at position 9 must show SpiralYellow's own
 * bitmap. A first done press saves and opens ShareActivityNew with a file in the
 * MirrorPhotoCollage folder. A second done press chooses delete, which must open MagazineFragment
 * on a decodable copy saved in that same folder.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MagazineFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.SpiralFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Spiral: Home → picker → SpiralFragment, a spiral chosen, done → save dialog → shared, then saved to the gallery folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiralTest {

    @Test
    public void spiralChosenSharedAndSaved() throws Exception {
        String photo = JobSupport.writePhoto("spiral");
        MainActivity main = JobSupport.startMain().get();
        JobSupport.pickFromHome(main, R.id.iv_spiral, photo);
        SpiralFragment spiral = (SpiralFragment) main.getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());
        // The cut-out is produced asynchronously, so the test polls until it exists before
        // touching the list.
        waitFor(() -> spiral.getBlurredBitmap() != null);
        assertNotNull("the cut-out reached the spiral screen", spiral.getBlurredBitmap());

        spiral.spiralRecycle.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame).performClick();
        assertNotNull(spiral.frontSpiral.getDrawable());
        // A RecyclerView has no view holder for an unbound position, so position 9 is scrolled
        // into view and laid out before it is looked up.
        spiral.spiralRecycle.scrollToPosition(9);
        JobSupport.idle();
        spiral.spiralRecycle.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.frame).performClick();
        Bitmap yellow = BitmapFactory.decodeResource(main.getResources(), R.drawable.spiralyellow_f);
        // sameAs compares dimensions and pixels, not object identity.
        assertTrue("SpiralYellow shows its own layer", yellow.sameAs(((BitmapDrawable) spiral.frontSpiral.getDrawable()).getBitmap()));

        // handleClick is called directly with the done view rather than through a click on it.
        main.handleClick(main.findViewById(R.id.iv_done));
        assertTrue(main.saveDialog.isShowing());
        main.saveDialog.findViewById(R.id.save).performClick();
        // The "filenew" extra of the started share intent holds the path of the saved file.
        Intent share = JobSupport.waitForStart(main, ShareActivityNew.class);
        File shared = new File(share.getStringExtra("filenew"));
        assertEquals("MirrorPhotoCollage", shared.getParentFile().getName());
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));

        main.handleClick(main.findViewById(R.id.iv_done));
        // This time the dialog's delete button is pressed, which must lead to MagazineFragment
        // rather than the share screen.
        main.saveDialog.findViewById(R.id.delete).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName()) != null);
        File saved = new File(main.getPendingSelection());
        assertEquals(shared.getParentFile(), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        MagazineFragment editor = (MagazineFragment) main.getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
        // The editor receives that saved file as the first entry of its SELECTED_IMAGES list.
        assertEquals(saved.getPath(), editor.getArguments().getStringArrayList("SELECTED_IMAGES").get(0));
    }
}
