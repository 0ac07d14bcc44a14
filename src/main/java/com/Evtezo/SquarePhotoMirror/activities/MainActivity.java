/*
 * Hosts the photo editing screens as fragments and runs the ad setup behind a consent check.
 * onCreate starts consent gathering, initializes Mobile Ads once consent allows it, and installs a
 * layout listener so the adaptive banner loads after the ad container is laid out. Image pickers
 * and editors report back through onActivityResult, which branches on the request code. It then
 * opens an editor fragment, or hands the returned path to whichever Grid Collage, Magazine or
 * other fragment it finds by class-name tag. The inherited pendingMode and the fields
 * selectedPosition and showDataCheck decide what a pick opens, and back presses go to the first
 * added fragment in a fixed order.
 */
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

import consent.ConsentManager;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.FileUtils;
import app.mirror.IconEntry;
import views.DraggableImageView;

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
import com.Evtezo.SquarePhotoMirror.activities.GalleryActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.FormError;
import com.yalantis.ucrop.UCrop;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import promo.ads.sdk.core.PromoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

public class MainActivity extends BaseActivity implements PromoAd.Listener {
    /**
     * Guards MobileAds.initialize so it runs at most once, even when onCreate and the consent
     * callback both find that ads are allowed; getAndSet does the check and the set as one step.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    /**
     * Becomes true on the ad container's first layout pass. With adsInitStarted it makes the
     * banner load exactly on whichever comes last: the first layout (if ads are already allowed)
     * or the Mobile Ads initialization.
     */
    private AtomicBoolean adContainerPending = new AtomicBoolean(false);
    /**
     * Path that openEditorFragment places, as the only entry, in the SELECTED_IMAGES list.
     */
    private String pendingSelection;
    private ConsentManager consentInformation;
    public int pendingMode2 = 0;
    /**
     * Sent as "position" to MagazineFragment; launchImagePicker resets it to 0 before each pick.
     */
    public int selectedPosition = 0;
    /**
     * openEditorFragment opens Magazine for 1 and Grid Collage for 2, and no fragment for any
     * other value.
     */
    private int layoutMode = 0;
    /**
     * The PromoAd built in onCreate with this activity as its listener; showConsentIfNeeded resets
     * and reloads it.
     */
    public static PromoAd consentManager;
    /**
     * Result with this code (27) loads the first picked image as the background, trying Magazine
     * before Grid Collage.
     */
    public final int requestCodeAddImages = 27;
    /**
     * onActivityResult tests the literal 23 rather than this field, so the two must stay equal.
     */
    public final int requestCodeGalleryPick = 23;
    public final int requestCodeSelectImages = 24;
    /**
     * onActivityResult tests the literal 2114; the result is passed on after a one-second delay.
     */
    public final int requestCodeFragmentResult = 2114;
    /**
     * One-shot flag: the next Magazine opening from request 6969 or 23 sends datacheck true and
     * clears the flag, so later openings send false.
     */
    public static boolean showDataCheck = false;
    /**
     * A null error means the form finished without a problem, so nothing is shown.
     */
    private void showErrorToast(FormError error) {
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Premium users skip it; otherwise reset is called before load, so each call starts a new load
     * of the promo.
     */
    public void showConsentIfNeeded() {
        if (!AppUtils.isPremium(this)) {
            consentManager.reset();
            consentManager.load();
        }
    }
    /**
     * Each call builds a new AdView and empties the container before adding it, so the container
     * holds only the newest banner and adView points to it.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adView.setAdSize(getAdSize(this));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }
    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, and the int cast makes it 392. The context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public static AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        Log.i("AppUtilityMethods", " screen width " + widthPixels);
        int adWidth = (int) (widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
    /**
     * The completion listener is empty, so the banner request does not wait for initialization to
     * finish. The banner loads here only if the container has already had its first layout;
     * otherwise loadBannerIfReady loads it later.
     */
    private void initMobileAds() {
        if (adsInitStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        if (adContainerPending.get()) {
            loadBannerAd();
        }
    }
    /**
     * An error is only logged: ads may still be allowed from consent given earlier, so the
     * canRequestAds check below still runs.
     */
    private void onConsentUpdated(FormError error) {
        if (error != null) {
            Log.e("MyActivity", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }

        if (consentInformation.isPrivacyOptionsRequired()) {
            HomeFragment h = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            // The privacy prompt reaches HomeFragment only if it exists and its isAdded() is true.
            if (h != null && h.isAdded()) {
                h.showPrivacyOption();
            }
        }
    }
    /**
     * Runs on every global layout, but only the first call gets past getAndSet. If ads are not
     * allowed yet, nothing loads here, and initMobileAds loads the banner once consent arrives.
     */
    private void loadBannerIfReady() {
        if (adContainerPending.getAndSet(true)) {
            return;
        }
        if (consentInformation.canRequestAds()) {
            loadBannerAd();
        }
    }
    /**
     * Records the editor mode in pendingMode and uses the given code as the request code, stored
     * in retryCount. For example, ("Magazine", 23) opens the gallery for one image (mode 2, max
     * 1). The 23 branch of onActivityResult then opens MagazineFragment with that image.
     */
    public void launchImagePicker(String s, int code) {
        pendingMode = s;
        retryCount = code;
        selectedPosition = 0;
        Intent i = new Intent(MainActivity.this, GalleryActivity.class);
        i.putExtra("mode", 2);
        i.putExtra("max", 1);
        startActivityForResult(i, retryCount);
    }
    /**
     * When both editors exist by tag, Grid Collage gets the filtered icon; Magazine gets it only
     * if no Grid Collage fragment is found.
     */
    public void sendFilterResult(IconEntry fileName, DraggableImageView callingView, boolean isSticker) {
        GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
        MagazineFragment c = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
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
     * Builds a one-image SELECTED_IMAGES list from pendingSelection. Only the Magazine path adds
     * position, the watermark flag and datacheck false; both paths place the editor over
     * HomeFragment. onSaveFinished runs even when layoutMode matches neither branch.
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
    /**
     * Wraps the base context with ViewPump so that view inflation in this activity passes through
     * ViewPump.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * PromoAd listener callback; a finished promo load needs no action here.
     */
    @Override
    public void onAdLoaded() {
    }
    /**
     * Every branch except 2114 acts only on RESULT_OK. Most branches give the returned path to
     * Grid Collage or Magazine, whichever is found by tag, and each branch fixes which of the two
     * is tried first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code. The work is posted 1000 ms later on a Handler for the current
        // thread's looper, so it checks whether the activity was destroyed or is finishing before
        // it touches fragments.
        if (requestCode == 2114) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {

                    } else if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                        MagazineFragment m = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                        FilterFragment f = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                        GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                        CameraFrag c = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
                        HomeFragment h = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                        DripFrag d = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
                        SpiralFragment s = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());
                        // Only the first added fragment in the order Magazine, Spiral, Filter,
                        // Drip, Grid Collage, Camera, Home reacts. Home refreshes its premium text
                        // and the ads, since the result may change premium status.
                        if (m != null && m.isAdded()) {
                            m.onActivityResult(requestCode, resultCode, data);
                        } else if (s != null && s.isAdded()) {
                            s.onActivityResult(requestCode, resultCode, data);
                        } else if (f != null && f.isAdded()) {
                            f.resetViews();
                        } else if (d != null && d.isAdded()) {
                            d.onActivityResult(requestCode, resultCode, data);
                        } else if (g != null && g.isAdded()) {
                            g.onActivityResult(requestCode, resultCode, data);
                        } else if (c != null && c.isAdded()) {
                            c.refreshAfterResult();
                        } else if (h != null && h.isAdded()) {
                            h.updatePremiumText();
                            refreshAds();
                        }
                    }
                }
            }, 1000);
        }
        // Handles the picture captured to the inherited imageUri, resolving it to a .jpg path
        // through storage. Only the Grid Collage and Magazine modes lead anywhere; a null
        // pendingMode does nothing.
        if (requestCode == 6969 && resultCode == Activity.RESULT_OK) {
            if (isDestroyed()) {

            } else if (isFinishing()) {

            } else if (pendingMode == null) {

            } else {
                try {
                    ArrayList<String> selected = new ArrayList<>();
                    Uri img = imageUri;
                    // If storage is null this throws NullPointerException, which the
                    // RuntimeException handler below turns into the error toast.
                    Objects.requireNonNull(storage);
                    selected.add(storage.getRealPathFromUri(this, img, ".jpg"));

                    Bundle args = new Bundle();
                    args.putStringArrayList("SELECTED_IMAGES", selected);

                    if (pendingMode.equals("Grid Collage")) {
                        replaceFragmentZoom(GridCollageFragment.class.getName(), HomeFragment.class.getName(), args);
                    } else if (pendingMode.equals("Magazine")) {
                        args.putInt("position", selectedPosition);
                        args.putBoolean("showWatermarkIs", true);
                        if (MainActivity.showDataCheck) {
                            args.putBoolean("datacheck", true);
                            MainActivity.showDataCheck = false;
                        } else {
                            args.putBoolean("datacheck", false);
                        }
                        replaceFragmentZoom(MagazineFragment.class.getName(), HomeFragment.class.getName(), args);
                    } else {
                        // Returning here skips onSaveFinished for modes this branch does not open.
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
                            String savePath = selected.get(0);
                            openSubActivityForResult(CropFrag.class.getName(), CropFrag.createArguments(savePath), 12);
                        } else if (pendingMode.equals("Spiral Effect")) {

                            // Spiral Effect uses only the first picked image.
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
            // Takes the cropped image's path from the "path" extra and opens DripFrag on it over
            // HomeFragment.
            String path = data.getStringExtra("path");
            replaceFragmentZoom(DripFrag.class.getName(), HomeFragment.class.getName(), DripFrag.Companion.createArguments(path));
        } else if (requestCode == requestCodeSelectImages && resultCode == RESULT_OK) {
            // Any exception, including a null list, is swallowed, so a bad result leaves both
            // editors unchanged.
            try {
                ArrayList<String> selected = data.getStringArrayListExtra("result");
                if (selected.size() > 0) {
                    GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                    MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                    if (grid != null) {
                        // Only the first picked path replaces the image; Grid Collage is tried
                        // before Magazine.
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
                    GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                    MagazineFragment m = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                    if (m != null) {
                        // Magazine is tried before Grid Collage here, the reverse of the 24
                        // branch.
                        m.loadBgImage(selected.get(0));
                    } else if (g != null) {
                        g.loadBackgroundImage(selected.get(0));
                    }
                }
            } catch (Exception e) {
                // a malformed picker result is ignored
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            // 25 sets an image and 30 puts the filtered file into the selected photo sticker. Both
            // take the path from the Intent's data URI.
            String path = storage.getRealPathFromUri(this, data.getData(), ".jpg");
            GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            if (grid != null) {
                grid.setImageFromPath(path);
            } else if (magazine != null) {
                magazine.setImageFromPath(path);
            }
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            // Same path lookup as 25, but the file goes to the sticker: Grid Collage uses
            // updateStickerImage and Magazine uses replaceStickerImage.
            String path = storage.getRealPathFromUri(this, data.getData(), ".jpg");
            GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            if (grid != null) {
                grid.updateStickerImage(path);
            } else if (magazine != null) {
                magazine.replaceStickerImage(path);
            }
        } else if (requestCode == 26 && resultCode == RESULT_OK) {
            // 26 and 31 take the path from the "PATH" extra and do nothing if it is missing.
            // Magazine is tried before Grid. 31 is the adjusted file of the selected photo sticker.
            if (data.getExtras() != null && data.getExtras().containsKey("PATH")) {
                String path = (String) data.getExtras().get("PATH");
                GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                if (magazine != null) {
                    magazine.setImageFromPath(path);
                } else if (grid != null) {
                    grid.setImageFromPath(path);
                }
            }
        } else if (requestCode == 31 && resultCode == RESULT_OK) {
            if (data.getExtras() != null && data.getExtras().containsKey("PATH")) {
                String path = (String) data.getExtras().get("PATH");
                GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                if (magazine != null) {
                    magazine.replaceStickerImage(path);
                } else if (grid != null) {
                    grid.updateStickerImage(path);
                }
            }
        } else if (requestCode == 28 && resultCode == RESULT_OK) {
            try {
                // For 28, only the first returned image is used: it replaces the selected photo
                // sticker's picture, or is added as a new sticker when none is selected. Grid is
                // tried before Magazine.
                ArrayList<String> selected = data.getStringArrayListExtra("result");
                if (selected.size() > 0) {
                    GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                    MagazineFragment magazine = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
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
            Uri uri = UCrop.getOutput(data);
            BitmapUtils storage = this.storage;
            Objects.requireNonNull(storage);
            String path = storage.getRealPathFromUri(this, uri, ".jpg");
            if (path != null) {
                GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                MagazineFragment m = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
                if (g != null) {
                    g.replaceStickerImage(path);
                } else if (m != null) {
                    m.addStickerFromImage(path);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 32) {
            Uri uri = UCrop.getOutput(data);
            BitmapUtils storage = this.storage;
            Objects.requireNonNull(storage);
            String img = storage.getRealPathFromUri(this, uri, ".jpg");
            MagazineFragment m = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            if (g != null) {
                g.replaceSelectedImage(img);
            } else if (m != null) {
                m.setCroppedImage(img);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Any exception from a fragment's back handler is printed and swallowed, so that back
        // press then has no effect.
        try {
            HomeFragment h = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            GridCollageFragment g = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            FilterFragment f = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
            AdjustFrag a = (AdjustFrag) getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
            BlendFragment b = (BlendFragment) getSupportFragmentManager().findFragmentByTag(BlendFragment.class.getName());
            MagazineFragment m = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            GalleryFragment x = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
            CameraFrag c = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
            DripFrag d = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment s = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());
            // Back goes to the first fragment in this order whose isAdded() is true. If none matches,
            // the default back behaviour runs.
            if (h != null && h.isAdded()) {
                h.showExitDialog();
            } else if (g != null && g.isAdded()) {
                g.handleBack();
            } else if (m != null && m.isAdded()) {
                m.handleBack();
            } else if (d != null && d.isAdded()) {
                d.handleBack();
            } else if (s != null && s.isAdded()) {
                s.handleBack();
            } else if (f != null && f.isAdded()) {
                f.handleBack();
            } else if (a != null && a.isAdded()) {
                a.handleBackPress();
            } else if (b != null && b.isAdded()) {
                b.handleBack();
            } else if (x != null && x.isAdded()) {
                x.handleBackPress();
            } else if (c != null && c.isAdded()) {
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
        // Consent is gathered asynchronously and onConsentUpdated runs when it ends. The
        // canRequestAds check right after it lets ads start at once when consent is already known.
        consentInformation = ConsentManager.getInstance(getApplicationContext());
        consentInformation.gatherConsent(this, error -> onConsentUpdated(error));
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }
        // The listener stays registered and fires on every layout pass; loadBannerIfReady acts
        // only on the first.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> loadBannerIfReady());
        String testId = getString(R.string.deviceId);
        // Requests from the device id in R.string.deviceId are marked as test requests.
        RequestConfiguration c = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(testId)).build();
        MobileAds.setRequestConfiguration(c);
        // Must be built before showConsentIfNeeded below, which calls reset and load on this
        // static field.
        consentManager = new PromoAd.Builder(this, this).build();
        // HomeFragment is installed on a fresh start. On recreation the saved fragments are kept.
        if (savedInstanceState == null) {
            replaceFragment(HomeFragment.class.getName(), null, null);
        }
        FileUtils.init(this);
        showConsentIfNeeded();
    }
    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown in super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // The banner is paused while the activity is not in the foreground and resumed in onResume
        // after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Read by openEditorFragment; set earlier through setPendingSelection.
     */
    public String getPendingSelection() {
        return pendingSelection;
    }
    /**
     * openEditorFragment compares this with 1 and 2; it is set through setLayoutMode.
     */
    public int getLayoutMode() {
        return layoutMode;
    }
}
