/*
 * Drives the grid collage editor from end to end under Robolectric with native graphics. Each test
 * starts MainActivity through JobSupport, answers the photo picker with small two-coloured JPEGs,
 * and waits until every cell shows a decoded bitmap before acting. Taps and touch events go
 * through real views, while tool and crop screens are answered by handing results back to the
 * activity's shadow. Results are checked on the saved JPEG's pixels, on the IconEntry tags of the
 * cells, or on the sticker view's current sticker. Two recursive searches, firstOf and
 * cellShowing, find views by type or by the photo path tagged on them.
 */
package com.Evtezo.SquarePhotoMirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CollageOptionItemFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FitFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GridCollageFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.StickerItemFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import guide.GuideController;
import views.DraggableImageView;
import views.ResizeHandleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.mirror.IconEntry;
import app.mirror.SceneLayout;
import app.mirror.SquareFormat;

/** The grid collage job from Home's collage button to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridCollageJobTest {

    /**
     * Taps the collage button, answers the picker with the paths, then finds the editor by its
     * class-name tag; it returns once, for each path, a cell tagged with that path holds a
     * BitmapDrawable, since images load off the main thread and later pixel checks need them
     * loaded.
     */
    static GridCollageFragment openGrid(MainActivity main, String... photos) throws Exception {
        JobSupport.pickFromHome(main, R.id.iv_collage, photos);
        GridCollageFragment grid = (GridCollageFragment) main.getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
        for (String photo : photos) {
            // waitFor gives up silently after 2000 rounds of 10 ms, so a photo that never loads
            // shows up later as a failing assertion, not here.
            JobSupport.waitFor(() -> {
                DraggableImageView cell = cellShowing(grid.getView(), photo);
                return cell != null && cell.getDrawable() instanceof BitmapDrawable;
            });
        }
        return grid;
    }

    /** Done: the collage is written as a JPEG and ShareActivityNew is opened on it. */
    static Bitmap save(MainActivity main) throws Exception {
        // The options object is passed so that decodeFile fills outMimeType, which proves the file
        // is a JPEG and not merely decodable.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // doneToShare presses Done, waits for ShareActivityNew to be started and returns the file
        // named in its "filenew" extra.
        Bitmap saved = BitmapFactory.decodeFile(JobSupport.doneToShare(main).getAbsolutePath(), options);
        assertNotNull(saved);
        assertEquals("image/jpeg", options.outMimeType);
        return saved;
    }

    @Test
    public void twoPhotosInAChosenLayoutAreSavedAndShared() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        GridCollageFragment grid = openGrid(main,
                JobSupport.writePhoto("a", 64, 48, Color.RED, Color.RED),
                JobSupport.writePhoto("b", 64, 48, Color.GREEN, Color.GREEN));

        // The square page lists the layouts; the one with one cell above the other is chosen.
        CollageOptionItemFragment page = (CollageOptionItemFragment) grid.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Picks the first layout with exactly two frames and one horizontal guideline; get()
        // throws if none exists, and the index found is used as the list's adapter position.
        int stacked = SquareFormat.squareLayouts.indexOf(SquareFormat.squareLayouts.stream()
                .filter(l -> ((SceneLayout) l).getFrames().size() == 2 && ((SceneLayout) l).getGuidelines().size() == 1
                        && ((SceneLayout.GuidelineSpec) ((SceneLayout) l).getGuidelines().get(0)).getOrientation() == SceneLayout.Orientation.HORIZONTAL)
                .findFirst().get());
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view and the looper run before it is looked up.
        list.scrollToPosition(stacked);
        JobSupport.idleFor(100);
        list.findViewHolderForAdapterPosition(stacked).itemView.findViewById(R.id.frame).performClick();
        JobSupport.idleFor(500);

        Bitmap saved = save(main);
        // Photo a fills the top cell and photo b the bottom one (side by side, the default, would put a on the left).
        int top = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4);
        int bottom = saved.getPixel(saved.getWidth() / 4, saved.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.green(top) < 80);
        assertTrue(Integer.toHexString(bottom), Color.green(bottom) > 200 && Color.red(bottom) < 80);
    }

    @Test
    public void anOpenCollageStaysOpenWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = JobSupport.startMain();
        openGrid(controller.get(), JobSupport.writePhoto("a"), JobSupport.writePhoto("b"));
        // recreate tears the activity down and rebuilds it from its saved state; the check is on
        // whatever fragment the content_main container holds afterwards.
        MainActivity again = controller.recreate().get();
        JobSupport.idle();
        Fragment shown = again.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(String.valueOf(shown), shown instanceof GridCollageFragment);
    }

    @Test
    public void draggingTheDividerLeavesEachCellATenth() throws Exception {
        GridCollageFragment grid = openGrid(JobSupport.startMain().get(), JobSupport.writePhoto("a"), JobSupport.writePhoto("b"));
        // Two photos start side by side: the divider's handle is dragged far past the left edge.
        View handle = firstOf(grid.getView(), ResizeHandleView.class);
        // Both events share one down time, and their coordinates are relative to the handle, so x
        // = -2000 lies far beyond any cell width and the lower clamp must stop the divider.
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -2000, 1, 0));
        // The divider is the first Guideline found under the handle's parent.
        Guideline divider = firstOf((View) handle.getParent(), Guideline.class);
        // guidePercent must end at MIN_FRAME_PART, within 0.01.
        assertEquals(GuideController.MIN_FRAME_PART, ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).guidePercent, 0.01f);
    }

    @Test
    public void stickerAndTextAreDrawnIntoTheSavedCollage() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        GridCollageFragment grid = openGrid(main,
                JobSupport.writePhoto("a", 64, 48, Color.RED, Color.RED),
                JobSupport.writePhoto("b", 64, 48, Color.GREEN, Color.GREEN));
        // The undecorated save is the baseline that the decorated save is compared against, pixel
        // for pixel.
        Bitmap plain = save(main);
        View root = grid.getView();
        StickerView stickers = root.findViewById(R.id.sticker_view);

        addFirstSticker(grid);
        // The corners are x/y pairs; the code reads [0],[1] as the top-left and [6],[7] as the
        // bottom-right of an unrotated sticker, with [2] the top-right x.
        float[] sticker = stickers.getCurrentSticker().getMappedCorners();

        // An empty text adds nothing and leaves Save showing.
        JobSupport.click(root.findViewById(R.id.cv_text));
        JobSupport.click(root.findViewById(R.id.iv_text_done));
        // Done must still be visible after the empty text is confirmed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_done).getVisibility());

        // A text typed in the text editor.
        root.findViewById(R.id.cv_text).performClick();
        JobSupport.idle();
        ((EditText) root.findViewById(R.id.textSelected)).setText("WWW");
        root.findViewById(R.id.iv_text_done).performClick();
        JobSupport.idleFor(100);
        Sticker text = stickers.getCurrentSticker();
        assertTrue(text instanceof TextSticker);
        float[] words = text.getMappedCorners();

        Bitmap decorated = save(main);
        assertEquals(plain.getWidth(), decorated.getWidth());
        // The sticker changes the collage above the text (which sits in its middle), and the black text
        // is drawn where the plain collage has no dark pixel.
        int x = (int) (sticker[0] + sticker[2]) / 2, y = (int) (sticker[1] + (sticker[7] - sticker[1]) * 0.15f);
        assertTrue(y < words[1]);
        // The summed absolute change over the three channels must exceed 60 where only the sticker
        // covers the collage.
        assertTrue(Math.abs(Color.red(decorated.getPixel(x, y)) - Color.red(plain.getPixel(x, y)))
                + Math.abs(Color.green(decorated.getPixel(x, y)) - Color.green(plain.getPixel(x, y)))
                + Math.abs(Color.blue(decorated.getPixel(x, y)) - Color.blue(plain.getPixel(x, y))) > 60);
        // A pixel is dark when r + g + b < 120; pure red or green sums to 255, so the plain
        // collage has none inside the text's box, while black text adds some.
        assertEquals(0, darkPixels(plain, words));
        assertTrue(darkPixels(decorated, words) > 0);
    }

    @Test
    public void addedPhotosBecomeStickersUnlessOneIsSelected() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        GridCollageFragment grid = openGrid(main, JobSupport.writePhoto("a"), JobSupport.writePhoto("b"));
        View root = grid.getView();
        StickerView stickers = root.findViewById(R.id.sticker_view);

        String c = JobSupport.writePhoto("c");
        addPhoto(main, c);
        Sticker first = stickers.getCurrentSticker();
        assertEquals(c, first.getSource());

        // A sticker tapped, then the collage tapped: none is selected, so the next photo is a new sticker.
        grid.onStickerSelected(first);
        JobSupport.click(root.findViewById(R.id.cont_collage));
        String d = JobSupport.writePhoto("d");
        addPhoto(main, d);
        assertEquals(d, stickers.getCurrentSticker().getSource());
        // The first sticker keeps photo c, so photo d went into a new sticker rather than
        // replacing it.
        assertEquals(c, first.getSource());
    }

    @Test
    public void editImageCropsThePhotoToTheChosenRatio() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        String photo = JobSupport.writePhoto("e", 64, 48, Color.RED, Color.BLUE);
        // The edit button opens the same editor with a single photo.
        JobSupport.pickFromHome(main, R.id.iv_edit, photo);
        GridCollageFragment grid = (GridCollageFragment) main.getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
        View root = grid.getView();
        // One photo is no collage: the layout list stays hidden.
        assertTrue(root.findViewById(R.id.sub_tool_1).getVisibility() != View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) ;

        JobSupport.click(root.findViewById(R.id.cv_edit_crop));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The crop button must start its screen under request code 32.
        assertEquals(32, request.requestCode);
        // The crop screen is built from the very intent the editor sent, so it runs with the
        // editor's settings.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        JobSupport.click(viewWithText(crop, "1:1", View.FIND_VIEWS_WITH_TEXT));
        JobSupport.click(viewWithText(crop, "crop", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
        // The crop screen's own result code and intent are delivered back as the editor's activity
        // result.
        shadowOf(main).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        JobSupport.idle();

        // The photo shown is now the middle 48x48 of the 64x48 photo.
        View shown = ((ViewGroup) root.findViewById(R.id.fl_dynamic)).getChildAt(0);
        // A cell's IconEntry label holds the path of the file it shows, so the cropped file's size
        // is read from disk.
        Bitmap cropped = BitmapFactory.decodeFile(((IconEntry) shown.getTag(R.string.imageview_key)).getLabel());
        assertEquals(48, cropped.getWidth());
        assertEquals(48, cropped.getHeight());
    }

    /**
     * Collects matches in the whole window and returns the first; it throws
     * IndexOutOfBoundsException when nothing matches.
     */
    private static View viewWithText(Activity activity, String text, int flags) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, flags);
        return found.get(0);
    }

    /** Add (request 28) answered by the picker with one photo. */
    private static void addPhoto(MainActivity main, String photo) {
        assertEquals(28, JobSupport.pickFromHome(main, R.id.cv_add, photo).requestCode);
    }

    /** The first sticker of the sticker panel's first page. */
    private static void addFirstSticker(GridCollageFragment grid) {
        // After the tap, the looper runs for 500 ms so that the sticker panel and its pager pages
        // are attached before the tabs are read.
        grid.getView().findViewById(R.id.cv_sticker).performClick();
        JobSupport.idleFor(500);
        // The category tabs have no titles: each shows its category's icon.
        assertTrue(((SmartTabLayout) grid.getView().findViewById(R.id.viewpagertab)).getTabAt(0) instanceof ImageView);
        // Takes the first StickerItemFragment among the editor's child fragments; get() throws if
        // none is attached.
        StickerItemFragment page = (StickerItemFragment) grid.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StickerItemFragment).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame).performClick();
        JobSupport.idleFor(100);
    }

    /**
     * Counts the dark pixels inside the axis-aligned box from corner [0],[1] to corner [6],[7],
     * truncating to whole pixels; the box must lie within the bitmap, since getPixel rejects
     * coordinates outside it.
     */
    private static int darkPixels(Bitmap bitmap, float[] corners) {
        int count = 0;
        for (int y = (int) corners[1]; y < (int) corners[7]; y++) {
            for (int x = (int) corners[0]; x < (int) corners[6]; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 120) count++;
            }
        }
        return count;
    }

    @Test
    public void aToolsResultReplacesTheSelectedCell() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        String a = JobSupport.writePhoto("a", 64, 48, Color.RED, Color.RED);
        GridCollageFragment grid = openGrid(main, a, JobSupport.writePhoto("b", 64, 48, Color.GREEN, Color.GREEN));

        // The cell holding photo a (left in the default side-by-side layout) is tapped, then the fit tool.
        DraggableImageView cell = cellShowing(grid.getView(), a);
        cell.performClick();
        JobSupport.idle();
        grid.getView().findViewById(R.id.cv_fit).performClick();
        ShadowActivity.IntentForResult tool = shadowOf(main).getNextStartedActivityForResult();
        // A start for a result is also queued as a plain start; taking it from that queue too
        // stops doneToShare's peek from finding this tool later.
        shadowOf(main).getNextStartedActivity();
        assertEquals(26, tool.requestCode);
        // The tool screen is started with the fit fragment's class name as its action.
        assertEquals(FitFragment.class.getName(), tool.intent.getAction());

        // The tool answers as SubActivity does, with its output file under "PATH".
        String edited = JobSupport.writePhoto("edited", 64, 48, Color.BLUE, Color.BLUE);
        shadowOf(main).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", edited));
        // The tag changes as soon as the result arrives, but the new bitmap loads later, hence the
        // wait before saving.
        assertEquals(edited, ((IconEntry) cell.getTag(R.string.imageview_key)).getLabel());
        JobSupport.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable);

        Bitmap saved = save(main);
        // The middle of the left half now shows the blue edited photo instead of red photo a.
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(left), Color.blue(left) > 200 && Color.red(left) < 80);
    }

    @Test
    public void anEditedPhotoStickerKeepsItsCellsAsTheyWere() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        String a = JobSupport.writePhoto("a"), b = JobSupport.writePhoto("b");
        GridCollageFragment grid = openGrid(main, a, b);
        View root = grid.getView();
        StickerView stickers = root.findViewById(R.id.sticker_view);
        addFirstSticker(grid);

        // Cropping the sticker turns it into a photo sticker (request 69, the crop screen's output Uri).
        root.findViewById(R.id.cv_crop).performClick();
        // The crop screen is started asynchronously, so the test polls until a start for a result
        // is queued.
        JobSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        String cropped = JobSupport.writePhoto("cropped");
        // The crop result carries its output as a file Uri under UCrop.EXTRA_OUTPUT_URI.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(cropped))));
        assertEquals(cropped, ((DrawableSticker) stickers.getCurrentSticker()).getSource());

        // Adjusting it opens the tool under 31; its result goes into the sticker, not into a cell.
        root.findViewById(R.id.cv_adjust).performClick();
        ShadowActivity.IntentForResult tool = shadowOf(main).getNextStartedActivityForResult();
        // With a photo sticker selected, the adjust tool is started under code 31.
        assertEquals(31, tool.requestCode);
        String edited = JobSupport.writePhoto("edited");
        shadowOf(main).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", edited));
        assertEquals(edited, ((DrawableSticker) stickers.getCurrentSticker()).getSource());
        // Both cells still carry their original paths after the tool result is applied.
        assertNotNull(cellShowing(root, a));
        assertNotNull(cellShowing(root, b));
    }

    /**
     * Depth-first pre-order search that checks the view before its children and returns null when
     * no view of the type exists.
     */
    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search for the first DraggableImageView whose tag under imageview_key is an
     * IconEntry whose label equals the path; it returns null when no cell matches.
     */
    private static DraggableImageView cellShowing(View view, String path) {
        if (view instanceof DraggableImageView && view.getTag(R.string.imageview_key) != null
                && path.equals(((IconEntry) view.getTag(R.string.imageview_key)).getLabel())) {
            return (DraggableImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DraggableImageView found = cellShowing(((ViewGroup) view).getChildAt(i), path);
                if (found != null) return found;
            }
        }
        return null;
    }
}
