/*
 * Gathers app-wide helpers behind one lazily created AppUtils: dp conversion, screen and banner
 * sizing, RenderScript blurring, keyboard and network checks, premium detection and file sharing
 * through a FileProvider. The blur methods scale a bitmap, make a same-sized target and let
 * blurInto write the blurred pixels into it, then recycle the intermediate. The app-specific share
 * methods check the package with isAppInstalled before calling shareFileToApp, or else show a
 * toast or snackbar. Several methods cast the Context to Activity or AppCompatActivity, so they
 * need an activity context.
 */
package app.imageutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.Evtezo.SquarePhotoMirror.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class AppUtils {
    public final String appsFolder;
    /**
     * Radius that blurBitmap hands to ScriptIntrinsicBlur, which accepts values above 0 and up to
     * 25.
     */
    private float blurRadius;
    public final String filesFolder;
    public final String musicFolder;
    public final String photosFolder;
    /**
     * Fraction of each side kept before blurring in blurBitmap: 0.6 turns 1000x500 into 600x300,
     * so the blur runs on 36% of the pixels.
     */
    private float scaleFactor;
    public final String videosFolder;
    /**
     * Volatile so a thread that reads instance sees the object getInstance fully built inside the
     * class lock.
     */
    private static volatile AppUtils instance = null;

    private AppUtils() {

        this.scaleFactor = 0.6f;
        this.blurRadius = 18.0f;
        this.photosFolder = "Photos";
        this.videosFolder = "Videos";
        this.musicFolder = "Music";
        this.appsFolder = "Apps";
        this.filesFolder = "Files";
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
     * gives 28. A null context yields -1, which callers must not use as a size.
     */
    public static int dpToPx(Context context, float dp) {
        if (context != null) {
            return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        return -1;
    }

    /**
     * The banner width in dp is the pixel width divided by density, so 1080 / 2.75 gives 392 dp.
     * The adaptive size then picks a height for the current orientation. The context must be an
     * Activity or the cast throws ClassCastException.
     */
    private AdSize getAdSize(Context context) {
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * The static synchronized method already holds the AppUtils.class lock, so the inner block
     * re-enters the same lock. The first call builds the instance.
     */
    public static synchronized AppUtils getInstance() {
        AppUtils appUtils;
        synchronized (AppUtils.class) {
            if (instance == null) {
                instance = new AppUtils();
            }
            appUtils = instance;
        }
        return appUtils;
    }

    /**
     * Example: source 1920x1080 into 1080x1080. The ratio is 1.78, heightForWidth = 1080 / 1.78 =
     * 607 and widthForHeight = 1.78 * 1080 = 1920.
     */
    public static int [] calculateFitSize(int width, int height, int maxWidth, int maxHeight) {
        // Starts as the whole box, which is returned unchanged if neither branch below is taken.
        int [] size = new int[2];
        size[0] = maxWidth;
        size[1] = maxHeight;
        // width is cast before dividing so 16/9 gives 1.78 and not 1. A height of 0 gives an
        // infinite or NaN ratio.
        float ratio = (float) width / height;
        float fullWidth = maxWidth;
        float heightForWidth = fullWidth / ratio;
        float fullHeight = maxHeight;
        float widthForHeight = ratio * fullHeight;

        // Taken whenever heightForWidth is at most maxHeight. In the example 607 <= 1080, so the
        // result is 1080x607.
        if (fullWidth <= fullWidth && heightForWidth <= fullHeight) {
            size[0] = (int) fullWidth;
            size[1] = (int) heightForWidth;
        } else if (widthForHeight <= fullWidth && fullHeight <= fullHeight) {
            size[0] = (int) widthForHeight;
            size[1] = (int) fullHeight;
        }
        return size;
    }

    /**
     * True if e.isPurchased returns true for any of the three string resources. The checks short-circuit in
     * the order monthly, yearly, one-time.
     */
    public static boolean isPremium(Context context) {
        m3.BillingManager e = m3.BillingManager.with(context).init();
        return e.isPurchased(context.getResources().getString(R.string.monthly_subs)) || e.isPurchased(context.getResources().getString(R.string.yearly_subs)) || e.isPurchased(context.getResources().getString(R.string.onetime_sku));
    }

    /**
     * Scales by scaleFactor without filtering, so the result is smaller than the input: 1000x800
     * becomes a blurred 600x480. The scaled intermediate is recycled after blurInto has written
     * into blurred.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * this.scaleFactor), Math.round(bitmap.getHeight() * this.scaleFactor), false);
        // Same-sized target for blurInto, since the output allocation must match the input in
        // size.
        Bitmap blurred = Bitmap.createBitmap(scaled);
        blurInto(context, scaled, blurred, this.blurRadius);
        if (scaled != null && !scaled.isRecycled()) {
            scaled.recycle();
        }
        return blurred;
    }

    /**
     * On RSRuntimeException the unblurred input is returned, so callers may get back the very
     * object they passed in.
     */
    public Bitmap blurBitmapScaled(Context context, Bitmap bitmap, float scale, float radius) {
        try {
            // Uses filtered scaling, unlike blurBitmap, with a scale and radius from the caller.
            // Scale 0.25 turns 800x600 into 200x150.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);

            // A mutable copy is taken so scaled can be recycled at once and the blur reads from
            // the copy.
            Bitmap copy = scaled.copy(scaled.getConfig(), true);

            if (!scaled.isRecycled()) {
                scaled.recycle();
            }

            Bitmap blurred = Bitmap.createBitmap(copy);
            blurInto(context, copy, blurred, radius);
            if (copy != null && !copy.isRecycled()) {
                copy.recycle();
            }
            return blurred;
        } catch (RSRuntimeException unused) {
            return bitmap;
        }
    }

    /**
     * Writes source blurred by radius into target, which has source's size, and releases the
     * RenderScript objects it made.
     */
    private void blurInto(Context context, Bitmap source, Bitmap target, float radius) {
        // Each call creates and destroys its own RenderScript context, so no RenderScript state is
        // kept between blurs.
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 is four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createFromBitmap(renderScript, target);
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        // Moves the result from the output allocation into target's pixels. The allocations,
        // script and context are destroyed only after this copy.
        output.copyTo(target);
        input.destroy();
        output.destroy();
        blur.destroy();
        renderScript.destroy();
    }

    /**
     * Unlike dpToPx, this rounds to the nearest pixel and has no null-context check.
     */
    public int dpToPixels(Context context, float dp) {
        // For 10dp at density 2.75, applyDimension gives 27.5 and Math.round makes it 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        context.getResources().getDisplayMetrics()));
    }

    /**
     * Reads the same metrics as getScreenSize, but the context must be an AppCompatActivity.
     */
    public DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns the default display's width and height in pixels as x and y.
     */
    public Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    public void hideKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters. On Android 11 and later, a
            // package not visible to this app is reported as not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * True only for an active network that reports itself connected. A missing network, a null
     * context or any exception from the lookup gives false, and an exception is also logged.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    connected = true;
                }
                return connected;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * getAdSize casts context to Activity, so a non-activity context throws before the request is
     * sent.
     */
    public void loadAd(Context context, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize(context));
        adView.loadAd(adRequest);
    }

    /**
     * targetPackage is optional (null opens a chooser). The authority packageName + ".provider"
     * must match the declared FileProvider. Only ActivityNotFoundException is caught here.
     */
    public void shareFileToApp(Context context, String path, String targetPackage, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            // setFlags replaces any flags already set, leaving only the read grant on the intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            if (targetPackage != null) {
                // With a package set the intent goes straight to that app and no chooser is shown.
                intent.setPackage(targetPackage);
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For non-premium users a subject and text are added, holding the app name and a Play Store
     * link built from the package name; premium shares carry only the file. Any exception,
     * including one from FileProvider, is logged and the share does nothing.
     */
    public void shareFile(Context context, String path, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(path);
            intent.setType(mimeType);
            if (!isPremium(context)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,
                     context.getResources().getString(R.string.sharetextNew) + ' ' + context.getResources().getString(R.string.app_name) + ". " + context.getResources().getString(R.string.sharetext1) + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            }

            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            // Read access to the URI is granted through the intent, so only the chosen app receives it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the share is handed on. When the package lookup fails, a toast is shown
     * and false is returned.
     */
    public boolean shareToFacebook(Context context, String path, String mimeType) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            shareFileToApp(context, path, "com.facebook.katana", mimeType);
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.facebook_error), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Same check as shareToInstagramWithToast, but a missing app is reported with a snackbar on
     * view.
     */
    public boolean shareToInstagram(Context context, String path, View view, String mimeType) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFileToApp(context, path, "com.instagram.android", mimeType);
            return true;
        }
        showSnackbar(view, context.getString(R.string.instagram_not_installed));
        return false;
    }

    public boolean shareToInstagramWithToast(Context context, String path, String mimeType) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFileToApp(context, path, "com.instagram.android", mimeType);
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.instagram_error), Toast.LENGTH_SHORT).show();
        return false;
    }

    public void showKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A null view makes this do nothing, since Snackbar.make needs a view to attach to.
     */
    public void showSnackbar(View view, String message) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }
}
