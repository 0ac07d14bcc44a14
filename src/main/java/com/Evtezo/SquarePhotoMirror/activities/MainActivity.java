package com.Evtezo.SquarePhotoMirror.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import consent.AdsConsentManager;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.mirror.IconEntry;
import widget.DraggableImageView;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.AdjustFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlendFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CameraFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CropFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.DripFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FilterFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GalleryFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GridCollageFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MagazineFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.SpiralFragment;
import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.yalantis.ucrop.UCrop;

import j3.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import t3.f_2;
import t3.g_2;
import t3.t_2;

/**
 * Hosts the editor fragments. Activity results and back presses go to the first matching fragment
 * in a fixed order, and the banner loads only once consent allows ads.
 */
public class MainActivity extends BaseActivity implements b_2.a_2 {
    /**
     * adsInitStarted makes initMobileAds run once. adContainerPending records the container's
     * first layout. Whichever of consent or layout comes second loads the banner.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    private AtomicBoolean adContainerPending = new AtomicBoolean(false);
    private String pendingSelection;
    private AdsConsentManager consentInformation;
    public int pendingMode2 = 0;
    int selectedPosition = 0;
    private int layoutMode = 0;
    public static b_2 consentManager;
    public final int requestCodeAddImages = 27;
    public final int requestCodeGalleryPick = 23;
    public final int requestCodeSelectImages = 24;
    public final int requestCodeFragmentResult = 2114;
    public static boolean showDataCheck = false;
    /**
     * A null error means success, and no toast is shown.
     */
    private void showErrorToast(f6.e_2 error) {
        if (error != null) {
            Toast.makeText(this, error.b(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Premium users never reach the consentManager calls.
     */
    private void showConsentIfNeeded() {
        if (!AppUtils.isPremium(this)) {
            consentManager.d();
            consentManager.c();
        }
    }
    /**
     * Each call creates a new AdView. removeAllViews keeps the container at one banner.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adView.setAdSize(getAdSize(this));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        f_2 request = new f_2.a_2().c();
        adView.b(request);
    }
    /**
     * Converts screen width from pixels to dp, e.g. 1080 px at density 3.0 gives 360. The context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public static g_2 getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        Log.i("AppUtilityMethods", " screen width " + widthPixels);
        int adWidth = (int) (widthPixels / outMetrics.density);
        return g_2.a(context, adWidth);
    }
    private void initMobileAds() {
        // getAndSet makes the first caller win, whether that is onCreate or the consent callback.
        if (adsInitStarted.getAndSet(true)) {
            return;
        }
        MobileAds.a(MainActivity.this, new z3.c_2() {
            @Override
            public void a(z3.b_2 initializationStatus) {
            }
        });
        // If the container was laid out before ads were allowed, the banner load was deferred to
        // this point.
        if (adContainerPending.get()) {
            loadBannerAd();
        }
    }
    /**
     * An error is only logged. Ads still initialise whenever canRequestAds allows it.
     */
    private void onConsentUpdated(f6.e_2 error) {
        if (error != null) {
            Log.e("MyActivity", String.format("%s: %s", error.a(), error.b()));
        }
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }

        if (consentInformation.isPrivacyOptionsRequired()) {
            HomeFragment h = (HomeFragment) v().h0(HomeFragment.class.getName());
            // The privacy prompt reaches HomeFragment only if it exists and its k0() is true.
            if (h != null && h.k0()) {
                h.onPrivacyOptionsRequired();
            }
        }
    }
    private void loadBannerIfReady() {
        // The global layout listener fires on every layout pass and is never removed. Only the
        // first call gets past this check.
        if (adContainerPending.getAndSet(true)) {
            return;
        }
        if (consentInformation.canRequestAds()) {
            loadBannerAd();
        }
    }
    /**
     * code is both stored in retryCount and used as the request code. pendingMode decides which
     * fragment the returned images open.
     */
    public void launchImagePicker(String s, int code) {
        pendingMode = s;
        retryCount = code;
        selectedPosition = 0;
        Intent i = new Intent(MainActivity.this, GalleryNew.class);
        i.putExtra("mode", 2);
        i.putExtra("max", 1);
        startActivityForResult(i, retryCount);
    }
    /**
     * GridCollageFragment wins if both fragments exist. If neither exists, nothing happens.
     */
    public void sendFilterResult(IconEntry fileName, DraggableImageView callingView, boolean isSticker) {
        GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
        MagazineFragment c = (MagazineFragment) v().h0(MagazineFragment.class.getName());
        if (g != null) {
            g.replaceImageView(fileName, callingView, isSticker);
        } else if (c != null) {
            c.replaceImageView(fileName, callingView, isSticker);
        }
    }
    public void setPendingSelection(String selected) {
        this.pendingSelection = selected;
    }
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }
    public void requestConsentUpdate() {
        consentInformation.showPrivacyOptionsForm(this, error -> showErrorToast(error));
    }
    /**
     * Only layoutMode 1 or 2 opens a fragment. Any other value still calls onSaveFinished.
     */
    public void openEditorFragment(boolean showWaterMark) {
        Bundle args = new Bundle();
        ArrayList<String> selected = new ArrayList<>();
        selected.add(getPendingSelection());
        args.putStringArrayList("SELECTED_IMAGES", selected);
        if (getLayoutMode() == 1) {
            args.putInt("position", selectedPosition);
            args.putBoolean("showWatermarkIs", showWaterMark);
            args.putBoolean("datacheck", false);
            replaceFragmentZoom(MagazineFragment.class.getName(), HomeFragment.class.getName(), args);
        } else if (getLayoutMode() == 2) {
            replaceFragmentZoom(GridCollageFragment.class.getName(), HomeFragment.class.getName(), args);
        }
        onSaveFinished();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(s6.g_2.b(base));
    }

    @Override
    public void k() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2114 equals requestCodeFragmentResult. The result is delivered 1000 ms later on the main
        // thread and dropped if the activity is destroyed or finishing by then.
        if (requestCode == 2114) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {

                    } else if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                        MagazineFragment m = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                        FilterFragment f = (FilterFragment) v().h0(FilterFragment.class.getName());
                        GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                        CameraFrag c = (CameraFrag) v().h0(CameraFrag.class.getName());
                        HomeFragment h = (HomeFragment) v().h0(HomeFragment.class.getName());
                        DripFrag d = (DripFrag) v().h0(DripFrag.class.getName());
                        SpiralFragment s = (SpiralFragment) v().h0(SpiralFragment.class.getName());
                        // Fragments are tried in order: Magazine, Spiral, Filter, Drip, Grid,
                        // Camera, Home. Only the first match gets the result.
                        if (m != null && m.k0()) {
                            m.n0(requestCode, resultCode, data);
                        } else if (s != null && s.k0()) {
                            s.n0(requestCode, resultCode, data);
                        } else if (f != null && f.k0()) {
                            f.refreshAfterResult();
                        } else if (d != null && d.k0()) {
                            d.n0(requestCode, resultCode, data);
                        } else if (g != null && g.k0()) {
                            g.n0(requestCode, resultCode, data);
                        } else if (c != null) {
                            c.refreshAfterResult();
                        } else if (h != null && h.k0()) {
                            h.refreshAfterResult();
                            afterHomeRefresh();
                        }
                    }
                }
            }, 1000);
        }
        // This branch reads the imageUri field, not the returned Intent. It does nothing if the
        // activity is destroyed, finishing, or pendingMode is null.
        if (requestCode == 6969 && resultCode == Activity.RESULT_OK) {
            if (isDestroyed()) {

            } else if (isFinishing()) {

            } else if (pendingMode == null) {

            } else {
                try {
                    ArrayList<String> selected = new ArrayList<>();
                    Uri img = imageUri;
                    // A null storage throws NullPointerException here. The catch below turns it
                    // into a toast.
                    Objects.requireNonNull(storage);
                    selected.add(storage.getRealPathFromUri(this, img, ".jpg"));

                    Bundle args = new Bundle();
                    args.putStringArrayList("SELECTED_IMAGES", selected);

                    if (pendingMode.equals("Grid Collage")) {
                        replaceFragmentZoom(GridCollageFragment.class.getName(), HomeFragment.class.getName(), args);
                    } else if (pendingMode.equals("Magazine")) {
                        args.putInt("position", selectedPosition);
                        args.putBoolean("showWatermarkIs", true);
                        // showDataCheck is a one-shot static flag. The next Magazine open consumes
                        // it and resets it to false.
                        if (MainActivity.showDataCheck) {
                            args.putBoolean("datacheck", true);
                            MainActivity.showDataCheck = false;
                        } else {
                            args.putBoolean("datacheck", false);
                        }
                        replaceFragmentZoom(MagazineFragment.class.getName(), HomeFragment.class.getName(), args);
                    } else {
                        // An unknown mode returns without calling onSaveFinished.
                        return;
                    }
                    onSaveFinished();
                } catch (RuntimeException e) {
                    Toast.makeText(this, getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();
                }
            }
            return;
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            if (isDestroyed()) {

            } else if (isFinishing()) {

            } else {
                try {
                    // A null list throws NullPointerException, which the catch turns into a toast.
                    // An empty list does nothing.
                    ArrayList<String> selected = data.getStringArrayListExtra("result");
                    if (pendingMode == null) {

                    } else if (selected.size() > 0) {
                        Bundle args = new Bundle();
                        args.putStringArrayList("SELECTED_IMAGES", selected);
                        if (pendingMode.equals("Grid Collage")) {
                            replaceFragmentZoom(GridCollageFragment.class.getName(), HomeFragment.class.getName(), args);
                        } else if (pendingMode.equals("Magazine")) {
                            args.putInt("position", selectedPosition);
                            args.putBoolean("showWatermarkIs", true);
                            if (showDataCheck) {
                                args.putBoolean("datacheck", true);
                                showDataCheck = false;
                            } else {
                                args.putBoolean("datacheck", false);
                            }
                            replaceFragmentZoom(MagazineFragment.class.getName(), HomeFragment.class.getName(), args);
                        } else if (pendingMode.equals("Drip Effect")) {
                            // Drip Effect goes through CropFrag first with request code 12. The
                            // result for 12 then opens DripFrag.
                            String savePath = selected.get(0);
                            openSubActivityForResult(CropFrag.class.getName(), CropFrag.createArguments(savePath), 12);
                        } else if (pendingMode.equals("Spiral Effect")) {

                            // Spiral and Drip use only the first selected image.
                            Bundle spiralArgs = SpiralFragment.Companion.createArguments(selected.get(0));
                            replaceFragmentZoom(SpiralFragment.class.getName(), HomeFragment.class.getName(), spiralArgs);
                        } else {
                            return;
                        }
                        onSaveFinished();
                    }
                } catch (IllegalStateException | NullPointerException e) {
                    Toast.makeText(this, getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();
                } catch (RuntimeException e) {
                    Toast.makeText(this, getResources().getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // The cropped file path comes back in the "path" extra.
            String path = data.getStringExtra("path");
            replaceFragmentZoom(DripFrag.class.getName(), HomeFragment.class.getName(), DripFrag.Companion.createArguments(path));
        } else if (requestCode == requestCodeSelectImages && resultCode == RESULT_OK) {
            try {
                ArrayList<String> selected = data.getStringArrayListExtra("result");
                if (selected.size() > 0) {
                    GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                    MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                    if (grid != null) {
                        grid.setImageFromPath(selected.get(0));
                    } else if (magazine != null) {
                        magazine.setImageFromPath(selected.get(0));
                    }
                }
            } catch (Exception e) {
                // a malformed picker result is ignored
            }
        } else if (requestCode == requestCodeAddImages && resultCode == RESULT_OK) {
            try {
                ArrayList<String> selected = data.getStringArrayListExtra("result");
                if (selected.size() > 0) {
                    GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                    MagazineFragment m = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                    if (m != null) {
                        m.loadBgImage(selected.get(0));
                    } else if (g != null) {
                        g.loadBackgroundImage(selected.get(0));
                    }
                }
            } catch (Exception e) {
                // a malformed picker result is ignored
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            // 25 sets an image and 30 replaces the selected one. Both take the path from the
            // Intent's data URI.
            String path = storage.getRealPathFromUri(this, data.getData(), ".jpg");
            GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
            MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
            if (grid != null) {
                grid.setImageFromPath(path);
            } else if (magazine != null) {
                magazine.setImageFromPath(path);
            }
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            String path = storage.getRealPathFromUri(this, data.getData(), ".jpg");
            GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
            MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
            if (grid != null) {
                grid.replaceSelectedImage(path);
            } else if (magazine != null) {
                magazine.replaceImageFromPath(path);
            }
        } else if (requestCode == 26 && resultCode == RESULT_OK) {
            // 26 and 31 take the path from the "PATH" extra and do nothing if it is missing.
            // Magazine is tried before Grid.
            if (data.getExtras() != null && data.getExtras().containsKey("PATH")) {
                String path = (String) data.getExtras().get("PATH");
                GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                if (magazine != null) {
                    magazine.setImageFromPath(path);
                } else if (grid != null) {
                    grid.setImageFromPath(path);
                }
            }
        } else if (requestCode == 31 && resultCode == RESULT_OK) {
            if (data.getExtras() != null && data.getExtras().containsKey("PATH")) {
                String path = (String) data.getExtras().get("PATH");
                GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                if (magazine != null) {
                    magazine.replaceImageFromPath(path);
                } else if (grid != null) {
                    grid.replaceSelectedImage(path);
                }
            }
        } else if (requestCode == 28 && resultCode == RESULT_OK) {
            try {
                // For 28, only the first returned image updates the sticker. Grid is tried before
                // Magazine.
                ArrayList<String> selected = data.getStringArrayListExtra("result");
                if (selected.size() > 0) {
                    GridCollageFragment grid = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                    MagazineFragment magazine = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                    if (grid != null) {
                        grid.updateStickerImage(selected.get(0));
                    } else if (magazine != null) {
                        magazine.replaceStickerImage(selected.get(0));
                    }
                }
            } catch (Exception e) {
                // a malformed picker result is ignored
            }
        } else if (resultCode == RESULT_OK && requestCode == 69) {
            // The cropped output URI is turned into a file path. A null path is ignored.
            Uri uri = UCrop.getOutput(data);
            BitmapUtils storage = this.storage;
            Objects.requireNonNull(storage);
            String path = storage.getRealPathFromUri(this, uri, ".jpg");
            if (path != null) {
                GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
                MagazineFragment m = (MagazineFragment) v().h0(MagazineFragment.class.getName());
                if (g != null) {
                    g.replaceStickerImage(path);
                } else if (m != null) {
                    m.addStickerFromImage(path);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 32) {
            // A cropped image for 32 goes to Grid before Magazine.
            Uri uri = UCrop.getOutput(data);
            BitmapUtils storage = this.storage;
            Objects.requireNonNull(storage);
            String img = storage.getRealPathFromUri(this, uri, ".jpg");
            MagazineFragment m = (MagazineFragment) v().h0(MagazineFragment.class.getName());
            GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
            if (g != null) {
                g.setCroppedImage(img);
            } else if (m != null) {
                m.setCroppedImage(img);
            }
        }
    }
    @Override
    public void onBackPressed() {
        try {
            HomeFragment h = (HomeFragment) v().h0(HomeFragment.class.getName());
            GridCollageFragment g = (GridCollageFragment) v().h0(GridCollageFragment.class.getName());
            FilterFragment f = (FilterFragment) v().h0(FilterFragment.class.getName());
            AdjustFrag a = (AdjustFrag) v().h0(AdjustFrag.class.getName());
            BlendFragment b = (BlendFragment) v().h0(BlendFragment.class.getName());
            MagazineFragment m = (MagazineFragment) v().h0(MagazineFragment.class.getName());
            GalleryFragment x = (GalleryFragment) v().h0(GalleryFragment.class.getName());
            CameraFrag c = (CameraFrag) v().h0(CameraFrag.class.getName());
            DripFrag d = (DripFrag) v().h0(DripFrag.class.getName());
            SpiralFragment s = (SpiralFragment) v().h0(SpiralFragment.class.getName());
            // Back goes to the first fragment in this order whose k0() is true. If none matches,
            // the default back behaviour runs.
            if (h != null && h.k0()) {
                h.handleBack();
            } else if (g != null && g.k0()) {
                g.handleBack();
            } else if (m != null && m.k0()) {
                m.handleBack();
            } else if (d != null && d.k0()) {
                d.handleBack();
            } else if (s != null && s.k0()) {
                s.handleBack();
            } else if (f != null && f.k0()) {
                f.handleBack();
            } else if (a != null && a.k0()) {
                a.handleBack();
            } else if (b != null && b.k0()) {
                b.handleBack();
            } else if (x != null && x.k0()) {
                x.handleBack();
            } else if (c != null && c.k0()) {
                c.handleBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentInformation = AdsConsentManager.getInstance(getApplicationContext());
        // canRequestAds is checked both now and in the consent callback. Ads can therefore
        // initialise before gathering finishes, and the guard in initMobileAds keeps it to one
        // init.
        consentInformation.gatherConsent(this, error -> onConsentUpdated(error));
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }
        // This listener is added after the first initMobileAds call, so that call never finds the
        // container pending.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> loadBannerIfReady());
        String testId = getString(R.string.deviceId);
        t_2 c = new t_2.a_2()
                .b(Arrays.asList(testId)).a();
        MobileAds.b(c);
        // consentManager is static, so each new MainActivity replaces it. showConsentIfNeeded must
        // run after this assignment.
        consentManager = j3.a_2.p(this, this).c();
        // HomeFragment is installed on every onCreate, including recreation from saved state.
        replaceFragment(HomeFragment.class.getName(), null, null);
        FileUtils.init(this);
        showConsentIfNeeded();
    }
    @Override
    public void onDestroy() {
        // adView exists only after loadBannerAd has run, so it can be null here.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        if (adView != null) {
            // The ad view is called before super.onPause. In onResume the call comes after
            // super.onResume.
            adView.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    public String getPendingSelection() {
        return pendingSelection;
    }
    public int getLayoutMode() {
        return layoutMode;
    }
}
