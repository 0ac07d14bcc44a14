package app.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the editors' files go and how they are named. */
@RunWith(RobolectricTestRunner.class)
public class FileNamingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

    @Test
    public void eachCallGivesANewTimeStampedFileInItsFolder() {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            File file = FileUtils.getOutputFile(context, "MirrorPhotoCollage");
            assertTrue(file.getName(), file.getName().matches("IMG_\\d+\\.jpg"));
            assertTrue("unique even within one millisecond", names.add(file.getName()));
            assertFalse(file.exists());
            assertEquals(new File(pictures, "MirrorPhotoCollage"), file.getParentFile());
        }
        assertTrue(new File(pictures, "MirrorPhotoCollage").isDirectory());
    }

    @Test
    public void extensionsAndFoldersFollowTheCallers() {
        // The spiral saves a PNG through getFolder; the other editors save JPEGs.
        assertTrue(FileUtils.getFolder(context, "MirrorPhotoCollage").getName().endsWith(".png"));
        assertTrue(FileUtils.getOutputFile(context, "MirrorPhotoCollage").getName().endsWith(".jpg"));
        // Work files of the crop, filter and collage tools stay out of the creations folder.
        File work = FileUtils.getTempFile(context, "MirrorPhotoCollage/.temp");
        assertEquals(new File(context.getCacheDir(), "MirrorPhotoCollage/.temp"), work.getParentFile());
        assertTrue(work.getParentFile().isDirectory());

        // The camera names no context: the one given to init serves (MainActivity gives it).
        FileUtils.init(context);
        File captured = BitmapUtils.getInstance().createOutputFile(null, ".Temp", ".jpg");
        assertEquals(new File(pictures, ".Temp"), captured.getParentFile());
        // The in-app gallery lists the folder the editors save their creations in.
        assertEquals(FileUtils.getOutputFile(context, "MirrorPhotoCollage").getParentFile(), BitmapUtils.getInstance().getAppPictureDir());
    }
}
