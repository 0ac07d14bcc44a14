/*
 * Places real JPEGs with set modification times in the creations folder, then checks the three
 * screens that read it. The Home gallery fragment deletes the long-pressed item after its snackbar
 * action. FolderActivity lists every file newest first and passes the tapped one to
 * ShareActivityNew. ShareActivityNew sizes its preview to the photo and shares it through a
 * chooser. In the delete test, a do-nothing provider registered under the media store authority
 * answers the gallery.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.idle;
import static com.Evtezo.SquarePhotoMirror.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.activities.FolderActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GalleryFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The saved creations: the in-app gallery deletes one, the folder screen lists them, the share screen shares one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /**
     * The device's media store as it answers for files in the app's own folder, which it does not index:
     * a delete matches no row. (Robolectric's FakeMediaProvider throws SecurityException for any delete by
     * selection on the collection Uri, which no device does.)
     */
    public static class UnindexedMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Reports zero rows deleted, so the file's removal in the delete test has to come from the
         * gallery itself. Query, insert and getType return null in the same inert way.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo where the editors save their creations, with its own modification time. */
    private static File creation(String name, long modified) throws Exception {
        // This is the same folder FileUtils.getOutputFile uses, so the screens under test read
        // these files as saved creations.
        File folder = new File(JobSupport.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MirrorPhotoCollage");
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        // writePhoto returns the path of a fresh photo. renameTo moves it under the creation's
        // name, and the test fails if the move fails.
        assertTrue(new File(JobSupport.writePhoto(name)).renameTo(file));
        // The time is set explicitly, so the newest-first order does not depend on how quickly the
        // files were written.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryDeletesASelectedCreation() throws Exception {
        File older = creation("older", 1_000_000L);
        File newer = creation("newer", 2_000_000L);
        // Registered before MainActivity starts, so the gallery's delete reaches this provider
        // rather than Robolectric's own.
        Robolectric.setupContentProvider(UnindexedMediaStore.class, MediaStore.AUTHORITY);
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_folder).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName()).isAdded());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously. Both rows must be laid out before a row is looked up
        // by position.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 holds the newer file because the list is newest first. A long press on its
        // cont view selects it for deletion.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cont).performLongClick();
        idle();
        // The delete is confirmed through the snackbar's action button.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertFalse("the newest creation, listed first, is deleted", newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void folderScreenListsTheCreations() throws Exception {
        File older = creation("older", 1_000_000L);
        File newer = creation("newer", 2_000_000L);
        // This file has the same time as older, so two entries tie on modification time and both
        // must still be listed.
        creation("older twin", 1_000_000L);
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_adfree).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), opened.getComponent().getClassName());
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, opened).setup().get();
        GridView grid = folder.findViewById(R.id.gridImage);
        waitFor(() -> grid.getAdapter() != null);
        // Creations saved in the same millisecond are each listed.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, folder.findViewById(R.id.txt_NoImage).getVisibility());
        // GridView only creates child views when it is laid out, so it is measured and laid out at
        // a fixed size before getChildAt(0) is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 960, 1400);
        // The first cell, which holds the newest file, is tapped through its layout_item view.
        grid.getChildAt(0).findViewById(R.id.layout_item).performClick();
        Intent share = shadowOf(folder).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
        assertEquals("newest first", newer.getPath(), share.getStringExtra("filenew"));
    }

    @Test
    public void shareScreenShowsAndSharesTheFile() throws Exception {
        File file = creation("shared", 1_000_000L);
        JobSupport.enableClicks();
        Intent opened = new Intent(JobSupport.context(), ShareActivityNew.class).putExtra("filenew", file.getPath());
        ShareActivityNew share = Robolectric.buildActivity(ShareActivityNew.class, opened).setup().get();
        idle();
        View preview = share.findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Compares width*48 with height*64 instead of dividing, so the 4:3 ratio is checked
        // without rounding. For example, 640x480 gives 30720 on both sides.
        assertEquals("fitted to the 64x48 photo", preview.getLayoutParams().width * 48, preview.getLayoutParams().height * 64);

        share.findViewById(R.id.mShare).performClick();
        idle();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the file travels as a Uri in
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the last path segment is compared, so any authority or path prefix the Uri carries
        // is accepted.
        assertEquals(file.getName(), stream.getLastPathSegment());
    }
}
