package app.imageutil;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.Evtezo.SquarePhotoMirror.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap loading, transforming and saving shared by the editors. Loaders honour the EXIF
 * orientation of the file and return null when it cannot be decoded. Transforms return a new
 * bitmap and leave their input alone; savers write the bitmap they get and do not recycle it.
 */
public class BitmapUtils {
    private static BitmapUtils instance;

    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * The app-name badge put on the saved images of non-premium users, sized for a canvas
     * canvasWidth pixels wide: white text on a translucent dark box.
     */
    public static Bitmap createAppBadge(Context context, int canvasWidth, float scale) {
        String text = context.getString(R.string.app_name);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(8f, canvasWidth * 0.04f * scale));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pad = Math.round(paint.getTextSize() * 0.4f);
        Bitmap badge = Bitmap.createBitmap(bounds.width() + 2 * pad, bounds.height() + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        canvas.drawColor(0x66000000);
        canvas.drawText(text, pad - bounds.left, pad - bounds.top, paint);
        return badge;
    }

    /**
     * Draws the badge in the bottom-right corner. An immutable bitmap is copied first; the
     * returned bitmap is the one that carries the badge.
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap, Bitmap watermark) {
        if (watermark == null) {
            return bitmap;
        }
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int margin = watermark.getHeight() / 2;
        new Canvas(result).drawBitmap(watermark, result.getWidth() - watermark.getWidth() - margin,
                result.getHeight() - watermark.getHeight() - margin, null);
        return result;
    }

    // ------------------------------------------------------------------ loading

    /**
     * Decodes the whole file.
     */
    public Bitmap loadOrientedBitmap(String path) {
        return orient(BitmapFactory.decodeFile(path), rotationDegrees(path));
    }

    /**
     * Decodes with the largest power-of-two subsampling that keeps the image at least
     * reqWidth x reqHeight.
     */
    public Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degrees = rotationDegrees(path);
        if (degrees % 180 != 0) {
            int swap = reqWidth;
            reqWidth = reqHeight;
            reqHeight = swap;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return orient(BitmapFactory.decodeFile(path, options), degrees);
    }

    /**
     * Like loadScaledBitmap, then scaled down to fit inside reqWidth x reqHeight.
     */
    public Bitmap decodeScaledOriented(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = loadScaledBitmap(path, reqWidth, reqHeight);
        if (bitmap == null || (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight)) {
            return bitmap;
        }
        Bitmap scaled = scaleToFit(bitmap, reqWidth, reqHeight, true);
        bitmap.recycle();
        return scaled;
    }

    /**
     * The clockwise rotation the file's EXIF orientation asks for; 0 when it cannot be read.
     */
    private int rotationDegrees(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    private Bitmap orient(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Bitmap rotated = rotateBitmap(bitmap, degrees);
        bitmap.recycle();
        return rotated;
    }

    /**
     * A file path for a picked image. A file URI gives its path; any other URI is copied into a new
     * work file with the given extension. Null when it cannot be read.
     */
    public String getRealPathFromUri(Context context, Uri uri, String extension) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = FileUtils.newFile(FileUtils.workDir(context), FileUtils.CREATIONS + "/.temp", extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ transforms

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales to the largest size that fits inside width x height, keeping the aspect ratio.
     */
    public Bitmap scaleToFit(Bitmap bitmap, int width, int height, boolean filter) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), filter);
    }

    /**
     * Scales the bitmap to cover width x height and cuts out the centre.
     */
    public Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The overlay on a transparent canvas of the base's size: fitted inside and centred, or, with
     * crop, covering it.
     */
    public Bitmap fitBitmap(Bitmap base, Bitmap overlay, boolean crop) {
        if (crop) {
            return centerCropBitmap(overlay, base.getWidth(), base.getHeight());
        }
        Bitmap fitted = scaleToFit(overlay, base.getWidth(), base.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(fitted, (base.getWidth() - fitted.getWidth()) / 2f,
                (base.getHeight() - fitted.getHeight()) / 2f, null);
        if (fitted != overlay) {
            fitted.recycle();
        }
        return result;
    }

    /**
     * The base with the overlay drawn on it through the PorterDuff mode. The overlay is drawn at
     * full strength: BlendFragment shows the result at the given alpha through its view.
     */
    public Bitmap applyXferMask(Bitmap base, Bitmap overlay, PorterDuff.Mode mode, float alpha) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    /**
     * The view as drawn now, at its laid-out size (its own scale and rotation are not applied).
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ------------------------------------------------------------------ files

    /**
     * Writes a JPEG to path and returns path, or null when it could not be written.
     */
    public String saveJpeg(Bitmap bitmap, String path) {
        return FileUtils.compress(new File(path), bitmap, Bitmap.CompressFormat.JPEG) ? path : null;
    }

    public boolean saveBitmap(File file, Bitmap bitmap) {
        return FileUtils.compress(file, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public boolean savePngToFile(File file, Bitmap bitmap) {
        return FileUtils.compress(file, bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * A new file in folder under the app's pictures folder; a null context uses the one given to
     * FileUtils.init.
     */
    public File createOutputFile(Context context, String folder, String extension) {
        return FileUtils.newFile(FileUtils.picturesDir(context), folder, extension);
    }

    /**
     * The folder of the saved creations. Needs FileUtils.init to have run.
     */
    public File getAppPictureDir() {
        return FileUtils.getDir(FileUtils.picturesDir(null), FileUtils.CREATIONS);
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Removes the file's row from the media store, if the scanner had added one.
     */
    public void removeFromMediaStore(ContentResolver resolver, File file) {
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    public void scanMediaFile(Context context, String path) {
        FileUtils.scanFile(context, new File(path));
    }

    // ------------------------------------------------------------------ device

    /**
     * Width and height of the screen in pixels.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
