package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the app. Creations live under the app's own pictures folder
 * (getExternalFilesDir(DIRECTORY_PICTURES)), in "MirrorPhotoCollage"; work files under its cache
 * folder, in "MirrorPhotoCollage/.temp", so that the creations folder holds creations only. Each get/create call returns a new, not yet existing file with a
 * time-stamped name in the named folder, creating the folder when missing: a JPEG name for
 * getOutputFile (creations) and getTempFile (work files), a PNG name for getFolder.
 */
public class FileUtils {
    public static final String CREATIONS = "MirrorPhotoCollage";
    private static Context appContext;
    private static long lastStamp;

    /**
     * Remembers the application context for the calls that get none.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static File getOutputFile(Context context, String folder) {
        return newFile(picturesDir(context), folder, ".jpg");
    }

    public static File getFolder(Context context, String folder) {
        return newFile(picturesDir(context), folder, ".png");
    }

    public static File getTempFile(Context context, String folder) {
        return newFile(workDir(context), folder, ".jpg");
    }

    /**
     * The app's pictures folder, or for work files its cache folder. A null context uses the one
     * given to init.
     */
    static File picturesDir(Context context) {
        return (context != null ? context : appContext).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    static File workDir(Context context) {
        return (context != null ? context : appContext).getCacheDir();
    }

    /**
     * The folder under base, created when missing.
     */
    static File getDir(File base, String folder) {
        File dir = new File(base, folder);
        dir.mkdirs();
        return dir;
    }

    /**
     * Names are "IMG_<time in ms>", kept unique within the process even for calls in the same ms.
     */
    static synchronized File newFile(File base, String folder, String extension) {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new File(getDir(base, folder), "IMG_" + lastStamp + extension);
    }

    /**
     * Writes the bitmap as JPEG; false when it could not be written.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        return compress(file, bitmap, Bitmap.CompressFormat.JPEG);
    }

    static boolean compress(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells the media scanner about the file.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
