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

/**
 * Process-wide helper for sharing, ads, blurring and display metrics. The blur uses scale 0.6 and
 * radius 18, and the folder names are fixed strings.
 */
public class AppUtils {
    public final String appsFolder;
    private float blurRadius;
    public final String filesFolder;
    public final String musicFolder;
    public final String photosFolder;
    private float scaleFactor;
    public final String videosFolder;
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
     * Adds 0.5 and then truncates, which rounds to the nearest pixel: 10dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, so 26. Returns -1 for a null context, so check the result before using
     * it as a size.
     */
    public static int dpToPx(Context context, float f) {
        if (context != null) {
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        return -1;
    }

    /**
     * The context must be an Activity or the cast throws. The width in dp is pixels over density,
     * e.g. 1080 / 2.625 = 411.
     */
    private AdSize getAdSize(Context context) {
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * The method and the inner block both lock AppUtils.class, so the instance is created at most
     * once.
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
     * Example: source 1920x1080 into 1080x1080. The ratio is 1.78, f3 = 1080 / 1.78 = 607 (height
     * for the full width) and f5 = 1.78 * 1080 = 1920 (width for the full height).
     */
    public static int [] calculateFitSize(int i, int i2, int i3, int i4) {
        int [] iArr = new int[2];
        iArr[0] = i3;
        iArr[1] = i4;
        // i is cast before dividing so 16/9 gives 1.78 and not 1. An i2 of 0 gives an infinite or
        // NaN ratio.
        float f = (float) i / i2;
        float f2 = i3;
        float f3 = f2 / f;
        float f4 = i4;
        float f5 = f * f4;

        if (f2 <= f2 && f3 <= f4) {
            iArr[0] = (int) f2;
            iArr[1] = (int) f3;
        } else if (f5 <= f2 && f4 <= f4) {
            iArr[0] = (int) f5;
            iArr[1] = (int) f4;
        }
        return iArr;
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
     * The output is scaleFactor times the input size, so 1000x800 comes back as 600x480. Radius 18
     * lies within ScriptIntrinsicBlur's accepted range of above 0 up to 25.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * this.scaleFactor), Math.round(bitmap.getHeight() * this.scaleFactor), false);
        Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap);
        RenderScript create = RenderScript.create(context);
        ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
        Allocation createFromBitmap = Allocation.createFromBitmap(create, createScaledBitmap);
        Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
        create2.setRadius(this.blurRadius);
        create2.setInput(createFromBitmap);
        create2.forEach(createFromBitmap2);
        createFromBitmap2.copyTo(createBitmap);
        createFromBitmap.destroy();
        createFromBitmap2.destroy();
        create2.destroy();
        create.destroy();
        if (createScaledBitmap != null && !createScaledBitmap.isRecycled()) {
            createScaledBitmap.recycle();
        }
        return createBitmap;
    }

    /**
     * f is the scale and f2 the blur radius. On RSRuntimeException the unblurred input is
     * returned, so callers may get back the very object they passed in.
     */
    public Bitmap blurBitmapScaled(Context context, Bitmap bitmap, float f, float f2) {
        try {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f), Math.round(bitmap.getHeight() * f), true);

            // Mutable copy of the scaled bitmap. The scaled bitmap is recycled next, so later
            // steps use only copy.
            Bitmap copy = createScaledBitmap.copy(createScaledBitmap.getConfig(), true);

            if (!createScaledBitmap.isRecycled()) {
                createScaledBitmap.recycle();
            }

            Bitmap createBitmap = Bitmap.createBitmap(copy);
            RenderScript create = RenderScript.create(context);
            ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
            Allocation createFromBitmap = Allocation.createFromBitmap(create, copy);
            Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
            create2.setRadius(f2);
            create2.setInput(createFromBitmap);
            create2.forEach(createFromBitmap2);
            createFromBitmap2.copyTo(createBitmap);
            createFromBitmap.destroy();
            createFromBitmap2.destroy();
            create2.destroy();
            create.destroy();
            if (copy != null && !copy.isRecycled()) {
                copy.recycle();
            }
            return createBitmap;
        } catch (RSRuntimeException unused) {
            return bitmap;
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Unlike dpToPx, this rounds to the nearest pixel and
     * has no null-context check.
     */
    public int dpToPixels(Context context, float f) {
        return Math.round(TypedValue.applyDimension(1, f,
                        context.getResources().getDisplayMetrics()));
    }

    /**
     * The context must be an AppCompatActivity here, while getScreenSize needs only an Activity.
     */
    public DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getApplicationWindowToken(), 2);
    }

    public boolean isAppInstalled(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 1 is GET_ACTIVITIES. Only whether NameNotFoundException is thrown matters. On
            // Android 11 and later, a package not visible to this app is reported as not
            // installed.
            packageManager.getPackageInfo(str, 1);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Any exception, including a missing service, is reported as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean z = false;
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void loadAd(Context context, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize(context));
        adView.loadAd(adRequest);
    }

    /**
     * str is the file path, str2 an optional target package (null opens a chooser) and str3 the
     * MIME type. The authority packageName + ".provider" must match the declared FileProvider.
     * Only ActivityNotFoundException is caught here.
     */
    public void shareFileToApp(Context context, String str, String str2, String str3) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(str3);
            File file = new File(str);
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiver can read the content URI.
            intent.setFlags(1);
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.app_name));
            if (str2 != null) {
                intent.setPackage(str2);
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-premium users also get a promotional subject and text containing the store page for this
     * package. Every exception is swallowed.
     */
    public void shareFile(Context context, String str, String str2) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(str);
            intent.setType(str2);
            if (!isPremium(context)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,
                     context.getResources().getString(R.string.sharetextNew) + ' ' + context.getResources().getString(R.string.app_name) + ". " + context.getResources().getString(R.string.sharetext1) + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            }

            Uri uri = FileProvider.getUriForFile(context, context.getPackageName().toString() + ".provider", file);
            // Read access to the URI is granted through the intent, so only the chosen app receives it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and shows a toast when the target package is not installed.
     */
    public boolean shareToFacebook(Context context, String str, String str2) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            shareFileToApp(context, str, "com.facebook.katana", str2);
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.facebook_error), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Same as the toast variant, but reports through a Snackbar on view. A null view shows
     * nothing.
     */
    public boolean shareToInstagram(Context context, String str, View view, String str2) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFileToApp(context, str, "com.instagram.android", str2);
            return true;
        }
        showSnackbar(view, context.getString(R.string.instagram_not_installed));
        return false;
    }

    public boolean shareToInstagramWithToast(Context context, String str, String str2) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFileToApp(context, str, "com.instagram.android", str2);
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.instagram_error), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    public void showKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 1);
    }

    public void showSnackbar(View view, String str) {
        if (view != null) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar snackbar = Snackbar.make(view, str, -1);
            snackbar.show();
        }
    }
}
