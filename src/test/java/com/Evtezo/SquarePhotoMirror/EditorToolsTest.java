/*
 * Starts each editing tool as a fragment inside SubActivity, with the arguments its editor builds
 * and a temp file under the cache as destination. It works each tool through touches on its views,
 * then presses done and decodes the file the result names. The pixel checks depend on the 64x48
 * test photo from JobSupport.writePhoto, which has a red half and a blue half. Helpers at the end
 * find the hosted fragments, tap list rows with raw touch events, and wait for the activity to
 * finish with its result.
 */
package com.Evtezo.SquarePhotoMirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.AdjustFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlendFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlurFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CropFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FilterFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FitCategoryFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FitFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.LightFXCategoryFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.LightFXFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.imageutil.FileUtils;
import blur.view.BlurLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editing tools that the grid and mirror editors open in SubActivity, each opened with the
 * extras its editor sends, used through its views and finished with the host's done button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    @Test
    public void filterReturnsTheFilteredPhoto() throws Exception {
        // Filter reads its photo from the SELECTED_IMAGES extra, not from a createArguments bundle
        // like the other tools.
        Bundle extras = new Bundle();
        extras.putString("SELECTED_IMAGES", JobSupport.writePhoto("filter"));
        SubActivity sub = JobSupport.startSub(FilterFragment.class, extras).get();
        assertEquals(sub.getString(R.string.filter), sub.getTitleView().getText().toString());
        RecyclerView thumbs = sub.findViewById(R.id.rvthumbView);
        // Thumbnails are rendered in the background. More than one child means row 1 exists to be
        // tapped.
        JobSupport.waitFor(() -> thumbs.getChildCount() > 1);

        tapRow(thumbs, 1);
        Intent result = done(sub);
        // Filter returns the saved file as the path of the result intent's data Uri, not in a PATH
        // extra.
        assertDecodes(result.getData().getPath());
    }

    @Test
    public void adjustBrightensThePhoto() throws Exception {
        String photo = JobSupport.writePhoto("adjust");
        SubActivity sub = JobSupport.startSub(AdjustFrag.class, AdjustFrag.createArguments(photo, tempPath())).get();

        View seekBar = sub.findViewById(R.id.sbValue);
        // Drags the seek bar from its middle to its right end with raw touches, so the change
        // arrives as a finger drag would.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth(), seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth(), seekBar.getHeight() / 2f);
        Bitmap adjusted = assertDecodes(done(sub).getStringExtra("PATH"));
        // The red half gains green and blue from the brightness shift.
        assertTrue(Color.green(adjusted.getPixel(8, 24)) > 50);
    }

    @Test
    public void blendMixesTheSecondPhotoIn() throws Exception {
        String photo = JobSupport.writePhoto("blend");
        SubActivity sub = JobSupport.startSub(BlendFragment.class, BlendFragment.createArguments(photo, tempPath())).get();

        click(sub, R.id.btn_open_gallery);
        // The gallery button starts the picker for a result. Answering that same intent delivers a
        // list holding one all-green photo.
        Intent picker = shadowOf(sub).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Arrays.asList(JobSupport.writePhoto("overlay", 64, 48, Color.GREEN, Color.GREEN))));
        shadowOf(sub).receiveResult(picker, Activity.RESULT_OK, picked);
        JobSupport.idle();
        // The blend-mode row is chosen only after the picked overlay has been delivered.
        tapRow(sub.findViewById(R.id.rv_dbl_exposure), 6);

        Bitmap blended = assertDecodes(done(sub).getStringExtra("PATH"));
        // ADD puts the overlay's green into the red half.
        assertTrue(Color.green(blended.getPixel(8, 24)) > 128);
    }

    @Test
    public void blurBlursOutsideTheCircle() throws Exception {
        String photo = JobSupport.writePhoto("blur");
        SubActivity sub = JobSupport.startSub(BlurFragment.class, BlurFragment.newArguments(photo, tempPath())).get();
        BlurFragment fragment = (BlurFragment) fragment(sub, BlurFragment.class);
        // The BlurLayout is the last child of fl_main.
        BlurLayout blurLayout = (BlurLayout) fragment.fl_main.getChildAt(fragment.fl_main.getChildCount() - 1);

        click(sub, R.id.cv_circle_blur);
        Object shown = blurLayout.imageView.getDrawable();
        // The blur is applied asynchronously. A different drawable object, compared by reference,
        // marks the blurred image being shown.
        JobSupport.waitFor(() -> blurLayout.imageView.getDrawable() != shown);

        Bitmap blurred = assertDecodes(done(sub).getStringExtra("PATH"));
        // At the top of the red/blue seam, outside the circle, the halves run into each other.
        assertTrue(Color.blue(blurred.getPixel(28, 2)) > 40);
        assertTrue(Color.red(blurred.getPixel(35, 2)) > 40);
    }

    @Test
    public void fitPutsTheChosenColourAroundThePhoto() throws Exception {
        String photo = JobSupport.writePhoto("fit");
        SubActivity sub = JobSupport.startSub(FitFragment.class, FitFragment.createArguments(photo, tempPath())).get();
        // Fit's categories live in a child fragment, found by its type in FitFragment's child
        // manager.
        Fragment categories = childFragment(fragment(sub, FitFragment.class), FitCategoryFragment.class);

        tapRow(categories.getView().findViewById(R.id.recyclerView), 2);
        // Category row 2 opens the colour list, and row 10 of that list is the colour checked
        // below.
        tapRow(sub.findViewById(R.id.rv_color), 10);
        compareTwice(sub);

        Bitmap fitted = assertDecodes(done(sub).getStringExtra("PATH"));
        // The square canvas shows the chosen colour (#4CAF50) above the 4:3 photo.
        int top = fitted.getPixel(fitted.getWidth() / 2, 20);
        // A tolerance of 8 per channel allows for small colour shifts when the result is encoded.
        assertEquals(0x4C, Color.red(top), 8);
        assertEquals(0xAF, Color.green(top), 8);
    }

    @Test
    public void lightFxReturnsThePhotoWithTheOverlay() throws Exception {
        String photo = JobSupport.writePhoto("light");
        SubActivity sub = JobSupport.startSub(LightFXFragment.class, LightFXFragment.createArguments(photo, tempPath())).get();
        Fragment effects = childFragment(fragment(sub, LightFXFragment.class), LightFXCategoryFragment.class);

        tapRow(effects.getView().findViewById(R.id.recyclerView), 1);
        // The chosen effect must add exactly one view to the overlay frame.
        assertEquals(1, ((android.view.ViewGroup) sub.findViewById(R.id.fl_overlay)).getChildCount());
        compareTwice(sub);
        assertDecodes(done(sub).getStringExtra("PATH"));
    }

    /** Holding compare shows the original and letting go brings the edit back, a second time too. */
    private static void compareTwice(SubActivity sub) {
        View compare = sub.findViewById(R.id.ivCompare);
        // Dispatches down, up, down, up straight to the compare view. The tool must still finish
        // normally on done afterwards.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        JobSupport.idle();
    }

    @Test
    public void cropReturnsThePhotoInTheChosenRatio() throws Exception {
        // From the 64x48 photo, the 1:1 row keeps the full height, giving 48x48. The 16:9 row
        // keeps the full width, giving 64 wide and 64*9/16 = 36 high.
        Bitmap square = cropWithRow(1);
        assertEquals(48, square.getWidth());
        assertEquals(48, square.getHeight());
        // The Twitter post row is 16:9, not the header's 3:1 banner.
        Bitmap post = cropWithRow(11);
        assertEquals(64, post.getWidth());
        assertEquals(36, post.getHeight());
    }

    private static Bitmap cropWithRow(int row) throws Exception {
        String photo = JobSupport.writePhoto("crop" + row);
        SubActivity sub = JobSupport.startSub(CropFrag.class, CropFrag.createArguments(photo)).get();
        // Waits 600 ms before the ratio row is tapped.
        JobSupport.idleFor(600);
        tapRow(sub.findViewById(R.id.dripRecycle), row);
        return assertDecodes(done(sub).getStringExtra("path"));
    }

    @Test
    public void backLeavesWithoutAResult() throws Exception {
        String photo = JobSupport.writePhoto("back");
        for (Class<?> tool : Arrays.asList(AdjustFrag.class, BlendFragment.class, FitFragment.class)) {
            // All three tools are started with the bundle that AdjustFrag.createArguments builds.
            SubActivity sub = JobSupport.startSub(tool, AdjustFrag.createArguments(photo, tempPath())).get();
            if (tool == FitFragment.class) {
                // Fit's back first closes an open background panel and stays.
                Fragment categories = childFragment(fragment(sub, FitFragment.class), FitCategoryFragment.class);
                tapRow(categories.getView().findViewById(R.id.recyclerView), 2);
                click(sub, R.id.iv_back);
                assertEquals(View.INVISIBLE, sub.findViewById(R.id.ll_color_cat).getVisibility());
                assertFalse(sub.isFinishing());
            }
            click(sub, R.id.iv_back);
            assertTrue(sub.isFinishing());
            // The tool finishes cancelled with no result intent, so the calling editor receives
            // nothing to apply.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());
            assertNull(shadowOf(sub).getResultIntent());
        }
    }

    /** The fresh temp path the editors' open* helpers pass as the destination. */
    private static String tempPath() {
        return FileUtils.getTempFile(JobSupport.context(), "MirrorPhotoCollage/.temp").getAbsolutePath();
    }

    /** Presses the host's done button and waits for the tool to finish with RESULT_OK. */
    private static Intent done(SubActivity sub) throws Exception {
        click(sub, R.id.iv_done);
        // Tools save in the background, so the test polls until the activity is finishing. The
        // assertion after the wait repeats the condition, so the test fails here if the wait
        // returns without it holding.
        JobSupport.waitFor(sub::isFinishing);
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // The returned intent names the saved file under the key that tool uses, which the caller
        // reads.
        return shadowOf(sub).getResultIntent();
    }

    private static void click(SubActivity sub, int id) throws Exception {
        JobSupport.click(sub.findViewById(id));
    }

    private static Bitmap assertDecodes(String path) {
        // Each step fails with its own assertion: a missing path, a missing file, or a file that
        // does not decode.
        assertNotNull(path);
        assertTrue(new File(path).isFile());
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(bitmap);
        return bitmap;
    }

    private static Fragment fragment(SubActivity sub, Class<?> tool) {
        // Tools are added with their class name as tag, so the tag finds the running fragment.
        return sub.getSupportFragmentManager().findFragmentByTag(tool.getName());
    }

    private static Fragment childFragment(Fragment parent, Class<?> page) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (page.isInstance(child)) return child;
        }
        // A missing page fails the test and names the page's simple class name.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** A finger tap on the list row at position, as the row's click listeners see it. */
    private static void tapRow(RecyclerView list, int position) {
        // Scrolling first makes the row get laid out, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        JobSupport.idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row is taken in the list's coordinates, because the events go to the
        // list, not the row. This way the list's own touch handling sees a real tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        JobSupport.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to the pool once dispatch has finished with it.
        event.recycle();
    }
}
