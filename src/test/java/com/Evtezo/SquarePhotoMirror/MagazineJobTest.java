/*
 * Drives the mirror editor end to end under Robolectric with native graphics, so bitmaps hold real
 * pixels. Each test starts MainActivity through JobSupport, picks a generated photo from a Home
 * button and waits for MagazineFragment to appear under its class-name tag. The test then applies
 * a model or overlay and decodes the file that JobSupport.doneToShare returns. Checks sample fixed
 * fractions of the saved image and compare colour channels within tolerances, not exact values.
 * openMirror is static because MirrorRulesTest calls it to reach the same editor.
 */
package com.Evtezo.SquarePhotoMirror;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MagazineFragment;

import app.mirror.BlendPresets;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The mirror editor from Home's magazine and effects buttons to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineJobTest {

    /**
     * button selects the entry mode, R.id.iv_magazine or R.id.iv_effects. The photo is 64x64 in
     * red and blue, and the one-second idle gives the editor time to load it. If no fragment
     * appears under the tag, assertNotNull fails the calling test here rather than with a later
     * null pointer.
     */
    static MagazineFragment openMirror(MainActivity main, int button) throws Exception {
        JobSupport.pickFromHome(main, button, JobSupport.writePhoto("m", 64, 64, Color.RED, Color.BLUE));
        JobSupport.idleFor(1000);
        MagazineFragment mirror = (MagazineFragment) main.getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
        assertNotNull(mirror);
        return mirror;
    }

    @Test
    public void mirrorModelIsAppliedAndSaved() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        MagazineFragment mirror = openMirror(main, R.id.iv_magazine);

        mirror.getView().findViewById(R.id.cv_layout).performClick();
        JobSupport.idle();
        // M1 copies the left half (red) mirrored onto the right half (blue in the photo).
        RecyclerView models = mirror.getView().findViewById(R.id.mirrorRecycle);
        // Model n sits at adapter position n, so position 1 is M1. The click goes to the item's
        // frame view, not the item itself.
        models.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame).performClick();
        JobSupport.idleFor(1000);

        Bitmap saved = BitmapFactory.decodeFile(JobSupport.doneToShare(main).getAbsolutePath());
        assertNotNull(saved);
        // Samples the centre of the right half; for a saved size of 64x64 that is x = 48, y = 32.
        // The hex of the pixel becomes the failure message.
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(right), Color.red(right) > 200 && Color.blue(right) < 80);
    }

    @Test
    public void aPhotoThatCannotBeReadGoesBackHome() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        String broken = JobSupport.writePhoto("broken");
        // Overwrites the written photo with a three-byte payload before it is picked.
        Files.write(Paths.get(broken), new byte[]{1, 2, 3});
        JobSupport.pickFromHome(main, R.id.iv_magazine, broken);
        JobSupport.idleFor(1000);
        // Home showing in content_main means the editor did not stay open for this photo.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
    }

    @Test
    public void effectsModeAppliesAFree3dOverlayAndSaves() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        MagazineFragment mirror = openMirror(main, R.id.iv_effects);

        // The effects button turns the frame panel into the 3D list; overlay 1 is free.
        mirror.getView().findViewById(R.id.cv_background).performClick();
        JobSupport.idle();
        RecyclerView overlays = mirror.getView().findViewById(R.id.framerecycle);
        View item = overlays.findViewHolderForAdapterPosition(1).itemView;
        // The centre is taken in the RecyclerView's own coordinates, since the item is its child;
        // an item at x = 100 with width 80 gives x = 140.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A raw down/up pair 50 ms apart is dispatched instead of performClick, so the
        // RecyclerView's own touch handling receives the tap.
        overlays.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        overlays.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        JobSupport.idle();

        Bitmap saved = BitmapFactory.decodeFile(JobSupport.doneToShare(main).getAbsolutePath());
        assertNotNull(saved);
        // The overlay is stretched over the picture: where it is opaque, the saved image shows it.
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(main.getResources(),
                (Integer) BlendPresets.get3dResIds().get(1)), saved.getWidth(), saved.getHeight(), true);
        int opaque = 0;
        for (int i = 1; i < 8; i++) {
            for (int j = 1; j < 8; j++) {
                // Samples a 7x7 grid at eighths and skips the edges; for width 64, i = 3 gives x =
                // 24.
                int expected = overlay.getPixel(overlay.getWidth() * i / 8, overlay.getHeight() * j / 8);
                // Only fully opaque overlay pixels are compared, because partly transparent ones
                // mix with the photo beneath.
                if (Color.alpha(expected) < 255) continue;
                opaque++;
                int actual = saved.getPixel(saved.getWidth() * i / 8, saved.getHeight() * j / 8);
                assertTrue(Integer.toHexString(actual) + " " + Integer.toHexString(expected),
                        Math.abs(Color.red(actual) - Color.red(expected)) < 40 && Math.abs(Color.green(actual) - Color.green(expected)) < 40
                                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40);
            }
        }
        // Without at least one opaque sample the loop would assert nothing and the test would pass
        // vacuously.
        assertTrue(opaque > 0);
    }
}
