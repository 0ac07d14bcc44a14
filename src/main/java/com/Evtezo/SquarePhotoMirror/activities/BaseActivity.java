/*
 * Hosts the editor fragments in R.id.content_main under a shared action bar with back and done
 * buttons, a blocking overlay (stop_all_actions), a banner ad container and two prebuilt dialogs.
 * The fragment helpers tag each fragment with its class name, and that tag is how handleClick and
 * the dialog buttons later find the active editor and call its save, share, export or back method.
 * onCreate must finish before anything else is used, since it binds the views, gets the ad helper
 * and builds both dialogs. It also registers an asset loader that the CGE native image library
 * uses to read bitmaps.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.AdjustFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlendFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlurFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CameraFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CropFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.DripFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FilterFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FitFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GalleryFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GridCollageFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.LightFXFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MagazineFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.SpiralFragment;
import com.Evtezo.SquarePhotoMirror.activities.GalleryActivity;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

import app.imageutil.AdManager;
import app.imageutil.AnimationHelper;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity  {
    public Uri imageUri;
    /**
     * Incremented by openCamera on each call and never reset in this class.
     */
    public int cameraOpenCount = 0;

    @BindView(R.id.iv_done)
    ImageView iv_done;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.present_action_bar)
    ConstraintLayout present_action_bar;
    @BindView(R.id.stop_all_actions)
    RelativeLayout stop_all_actions;
    /**
     * Written by setPendingAndOpenCamera and openGalleryPicker just before they launch their
     * screen; this class never reads it.
     */
    String pendingMode;
    AnimationHelper settings;
    BitmapUtils storage;




    /**
     * Set in onCreate; showAd delegates to it, so calling showAd before onCreate succeeds throws a
     * NullPointerException.
     */
    AdManager mediaHelper;

    /**
     * Both dialogs stay null until createExitDialog and createSaveDialog run in onCreate; the
     * dismiss methods check for null, but showExitDialog and showSaveDialog do not.
     */
    public AlertDialog exitDialog=null;
    public AlertDialog saveDialog=null;


    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;


    public void setDoneIcon(int resId) {
        // Changes only the icon and leaves visibility alone, unlike the setDone*Visible methods,
        // which set both.
        iv_done.setImageDrawable(getResources().getDrawable(resId));
    }
    public TextView getTitleView() {
        return tv_title;
    }
    public void hideActionBar() {
        present_action_bar.setVisibility(View.GONE);
    }

    /**
     * Same effect as setDoneSaveVisible. Hiding keeps the last icon, so a later plain
     * setVisibility(VISIBLE) on iv_done would show whichever icon was set most recently.
     */
    public void setDoneVisible(boolean visible) {
        if (visible) {
            iv_done.setImageResource(R.mipmap.save);
            iv_done.setVisibility(View.VISIBLE);
        } else {
            iv_done.setVisibility(View.GONE);
        }
    }



    public void dismissExitDialog() {
        // Calling this when the dialog was never built or is already hidden does nothing, so it
        // can be called repeatedly.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
    public void dismissSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }



    /**
     * No-op hook for subclasses; the save dialog's delete button calls it after the export step.
     */
    public void onSaveFinished() {}

    public void showAd() {
        mediaHelper.showAd();
    }

    /**
     * The action string goes on the intent as its action; extras are copied only when non-null.
     * The slide transition is set right after startActivity so it applies to this launch.
     */
    public void openSubActivity(String action, Bundle extras) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Same launch as openSubActivity, but the result comes back to onActivityResult with reqCode.
     */
    public void openSubActivityForResult(String action, Bundle extras, int reqCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, reqCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * The view is passed through to openCamera, which does not use it.
     */
    public void setPendingAndOpenCamera(String modeName, View view) {
        pendingMode = modeName;
        openCamera(view);
    }

    /**
     * The gallery always gets mode 2 whatever modeName is; modeName is only stored in pendingMode.
     * The picked images come back to onActivityResult under requestCode.
     */
    public void openGalleryPicker(String modeName, int maxImages, int requestCode) {
        pendingMode = modeName;
        Intent i = new Intent(this, GalleryActivity.class);
        i.putExtra("mode", 2);
        i.putExtra("max", maxImages);
        startActivityForResult(i, requestCode);
    }



    /**
     * Replaces the content with a new fragment, removing any existing fragment
     * with the same tag first.
     *
     * @param fragmentClassName   The name of the fragment class to be instantiated and shown; also used as its tag.
     * @param currentFragmentName The name passed along with the transaction (can be null).
     * @param bundle              Optional data to be passed to the new fragment (can be null).
     */
    public void replaceFragment(String fragmentClassName, String currentFragmentName, Bundle bundle) {
        // Both this removal and the replace below are queued commits that run in order, so the old
        // instance is gone before the new one is added under the same tag, and findFragmentByTag
        // never sees two.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentClassName);
        if (existingFragment != null) getSupportFragmentManager().beginTransaction().remove(existingFragment).commit();
        // Builds the fragment by reflection from its class name, so it needs a public no-argument
        // constructor; the bundle, if any, becomes its arguments.
        Fragment newFragment = Fragment.instantiate(this, fragmentClassName, bundle);

        // A non-null name puts the replace on the back stack under that name, so Back undoes it.
        // For example, openCamera passes HomeFragment's name, so Back from the camera returns to
        // the previous content.
        if (currentFragmentName != null) {
            // Enter uses slide_in_right and pop-exit uses slide_out_right; the 0s mean no
            // animation for the outgoing fragment. commitAllowingStateLoss lets this run after
            // state is saved, but the change is lost if the activity is then recreated.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .addToBackStack(currentFragmentName)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .commitAllowingStateLoss();
        }
    }
    /**
     * Same steps as replaceFragment, but with zoom_in on enter and zoom_out on pop.
     */
    public void replaceFragmentZoom(String fragmentClassName, String currentFragmentName, Bundle bundle) {
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentClassName);
        if (existingFragment != null) getSupportFragmentManager().beginTransaction().remove(existingFragment).commit();
        Fragment newFragment = Fragment.instantiate(this, fragmentClassName, bundle);

        if (currentFragmentName != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .addToBackStack(currentFragmentName)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Same steps as replaceFragment with no transition animations.
     */
    public void replaceFragmentNoAnim(String fragmentClassName, String currentFragmentName, Bundle bundle) {
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentClassName);
        if (existingFragment != null) getSupportFragmentManager().beginTransaction().remove(existingFragment).commit();

        Fragment newFragment = Fragment.instantiate(this, fragmentClassName, bundle);

        // No animation
        if (currentFragmentName != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .addToBackStack(currentFragmentName)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, newFragment, fragmentClassName)
                    .commitAllowingStateLoss();
        }
    }

    public void showGalleryFragment() {
        // Opened with a back-stack entry, so Back returns from the gallery.
        replaceFragmentZoom(
                GalleryFragment.class.getName(),     // fragment to show
                HomeFragment.class.getName(),        // name passed with the transaction
                null                    // optional bundle
        );
    }
    /**
     * INVISIBLE keeps the overlay's layout space, while removeStopActions uses GONE and frees it.
     */
    public void hideStopActions() {
        stop_all_actions.setVisibility(View.INVISIBLE);
    }

    public void removeStopActions() {
        stop_all_actions.setVisibility(View.GONE);
    }


    public void setTitleText(String title) {
        tv_title.setText(title);
    }
    public void showActionBar() {
        present_action_bar.setVisibility(View.VISIBLE);
    }



    /**
     * Back simply calls onBackPressed. Done shows the overlay, then looks up each editor fragment
     * by its class-name tag and hands the save to the first one found.
     */
    public void handleClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
        }

        else if (id==R.id.iv_done) {
            // Shown before any fragment is called. Only the drip and spiral branches hide it again
            // here; after the other branches, or when nothing matches, it stays visible as far as
            // this method goes.
            stop_all_actions.setVisibility(View.VISIBLE);
            GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            MagazineFragment mag = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
            AdjustFrag adjust = (AdjustFrag) getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
            BlendFragment blend = (BlendFragment) getSupportFragmentManager().findFragmentByTag(BlendFragment.class.getName());
            LightFXFragment light = (LightFXFragment) getSupportFragmentManager().findFragmentByTag(LightFXFragment.class.getName());
            FitFragment fit = (FitFragment) getSupportFragmentManager().findFragmentByTag(FitFragment.class.getName());
            BlurFragment blur = (BlurFragment) getSupportFragmentManager().findFragmentByTag(BlurFragment.class.getName());
            DripFrag drip = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment spiral = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());
            CropFrag crop = (CropFrag) getSupportFragmentManager().findFragmentByTag(CropFrag.class.getName());
            // Not part of the chain below: the filter fragment gets handleBack and the chain still
            // runs, so if crop is also present, both act on one click.
            if (filter  != null && filter.isAdded()) {
                filter.handleBack();
            }
            // The first match wins, in this order. grid and mag are taken whenever they are found,
            // without the isAdded() check the other fragments need.
            if (grid != null) {
                grid.saveCollage();
            } else if (mag != null) {
                mag.shareCollage();
            } else if (adjust != null && adjust.isAdded()) {
                adjust.applyAdjustments();
            } else if (blend != null && blend.isAdded()) {
                blend.saveAndExit();
            } else if (light != null && light.isAdded()) {
                light.saveAndExit();
            } else if (fit != null && fit.isAdded()) {
                fit.saveResult();
            } else if (blur != null && blur.isAdded()) {
                blur.saveAndReturn();
            } else if (drip != null && drip.isAdded()) {
                // Overlay hidden before handing off, since these two fragments go on through the
                // save dialog rather than saving straight away.
                stop_all_actions.setVisibility(View.GONE);
                drip.notifyBaseActivityStop();
            } else if (spiral != null && spiral.isAdded()) {
                stop_all_actions.setVisibility(View.GONE);
                spiral.notifyBaseActivityStop();
            } else if (crop != null && crop.isAdded()) {
                crop.saveCroppedImage();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and the bound views must
        // exist before stop_all_actions and adContainerView are touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        settings = AnimationHelper.getInstance();
        storage = BitmapUtils.getInstance();
        stop_all_actions.setVisibility(View.INVISIBLE);
        // If the callback registration, the ad helper or either dialog throws, the activity
        // finishes and returns before the banner is set up, so adView stays null.
        try {
            // Set through a static call, so the most recently created BaseActivity supplies the
            // callback the library uses; the null is passed back as the arg value.
            CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);
            mediaHelper = AdManager.getInstance(this);
            createExitDialog();
            createSaveDialog();
        }catch (Exception e){
            e.printStackTrace();
            finish();
            return;
        }

        // The banner is built in code with the unit from R.string.add_id; AppUtils does the
        // loading, and updateAdVisibility decides whether the container is shown.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadAd(this,((AdView) adView));
        updateAdVisibility(true);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    public void openCamera(View v) {
        // Counted before the fragment transaction, so it counts requests, not successful opens.
        cameraOpenCount++;
        Bundle bundle = new Bundle();
        // CameraFrag receives PROVIDE_RESULT=false through its arguments.
        bundle.putBoolean("PROVIDE_RESULT", false);
        replaceFragment(
                CameraFrag.class.getName(),
                HomeFragment.class.getName(),
                bundle);
    }


    /**
     * Requires createSaveDialog to have run in onCreate.
     */
    public void showSaveDialog() {
        saveDialog.show();
    }
    public void refreshAds(){
        // Re-checks network and premium status at call time, so a change since onCreate shows or
        // hides the banner.
        updateAdVisibility(true);
    }
    public void updateAdVisibility(boolean showcondition) {
        // All three must hold to show it. For example, showcondition true, network up and not
        // premium gives VISIBLE; if the user is premium, the container is GONE even with a
        // network.
        if (showcondition && AppUtils.getInstance().isNetworkAvailable(this) &&
                !AppUtils.isPremium(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the filter-back icon, so the same done button can mean back instead of save depending
     * on which setter was called last.
     */
    public void setDoneFilterVisible(boolean visible) {
        if (visible) {
            iv_done.setImageResource(R.mipmap.camera_filter_back);
            iv_done.setVisibility(View.VISIBLE);
        } else {
            iv_done.setVisibility(View.GONE);
        }
    }
    public void setDoneSaveVisible(boolean visible) {
        if (visible) {
            iv_done.setImageResource(R.mipmap.save);
            iv_done.setVisibility(View.VISIBLE);
        } else {
            iv_done.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife routes both buttons here; the actual dispatch is in the public handleClick.
     */
    @OnClick({R.id.iv_back, R.id.iv_done})
    void onClick(View view) {
        handleClick(view);
    }

    int retryCount = 0;
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        // name is an asset path. An unopenable asset logs and returns null to the native side;
        // decodeStream can also return null for undecodable data. The stream is closed after
        // decoding, and a close failure is only logged.
        @Override
        public Bitmap loadImage(String name, Object arg) {
            AssetManager am =BaseActivity.this.getAssets();
            InputStream is = null;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }

            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not close file " + name);
            }
            return bmp;
        }

        // Called once the native side has taken the bitmap; it is recycled here, so Java code must
        // not use it afterward.
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            if (bmp != null && !bmp.isRecycled())
                bmp.recycle();
        }
    };

    //Exit Dialog Here
    public void createExitDialog() {
        // Not cancelable, so the Back key does not close the dialog; only a background tap, Cancel
        // or Yes close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setCancelable(false);

        View dialogView = View.inflate(BaseActivity.this, R.layout.dialogexit, null);
        builder.setView(dialogView);

        TextView header_text = dialogView.findViewById(R.id.header_text);
        TextView msgText = dialogView.findViewById(R.id.msg);
        RelativeLayout btnYes = dialogView.findViewById(R.id.yes);
        RelativeLayout btnCancel = dialogView.findViewById(R.id.cancel);
        RelativeLayout lay_ad = dialogView.findViewById(R.id.lay_ad);
        // The ad area inside the exit layout is always hidden.
        lay_ad.setVisibility(View.GONE);

        header_text.setText(getResources().getString(R.string.txt_unsaved));
        msgText.setText(getResources().getString(R.string.txt_leave));
        // Close on dialog background tap
        dialogView.setOnClickListener(v -> dismissExitDialog());
        btnCancel.setOnClickListener(v -> dismissExitDialog());
        // Acts on the first fragment, in the order grid, mag, drip, spiral, that is present and
        // whose isAdded() holds. The dialog is dismissed even when none matches.
        btnYes.setOnClickListener(v -> {
            GridCollageFragment grid = (GridCollageFragment) getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
            MagazineFragment mag = (MagazineFragment) getSupportFragmentManager().findFragmentByTag(MagazineFragment.class.getName());
            DripFrag drip = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment spiral = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());


            if (grid != null && grid.isAdded()) {
                grid.goBack();
            } else if (mag != null && mag.isAdded()) {
                mag.goBackFromEditor();
            } else if (drip != null && drip.isAdded()) {
                drip.popBackStack();
            } else if (spiral != null && spiral.isAdded()) {
                spiral.goBack();
            }
            dismissExitDialog();
        });

        exitDialog = builder.create();

        // Transparent window so only the inflated layout's own background shows; the window exists
        // only after create().
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    //Save Dialog Here
    public void createSaveDialog() {
        // Not cancelable; every button acts on the drip fragment first and on spiral only if drip
        // is not present and added.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setCancelable(false);

        View dialogView = View.inflate(BaseActivity.this, R.layout.dialogsave, null);
        builder.setView(dialogView);

        CardView btnSave = dialogView.findViewById(R.id.save);
        CardView btnCancel = dialogView.findViewById(R.id.cancel);
        CardView btnDelete = dialogView.findViewById(R.id.delete);
        CardView btnEdit = dialogView.findViewById(R.id.edit);

        // Dismiss dialog when touching the background
        dialogView.setOnClickListener(v -> dismissSaveDialog());
        // The save button shares the image rather than writing it to storage; the dialog is
        // dismissed even when neither fragment matches.
        btnSave.setOnClickListener(view -> {
            DripFrag drip = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment spiral = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());

            if (drip != null && drip.isAdded()) {
                drip.shareImage();
            } else if (spiral != null && spiral.isAdded()) {
                spiral.shareImage();
            }
            dismissSaveDialog();


        });

        btnCancel.setOnClickListener(view -> dismissSaveDialog());

        // The delete button exports to the gallery and, unlike the other buttons, then calls the
        // onSaveFinished hook.
        btnDelete.setOnClickListener(view -> {
            DripFrag drip = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment spiral = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());

            if (drip != null && drip.isAdded()) {
                drip.exportToGallery();
            } else if (spiral != null && spiral.isAdded()) {
                spiral.exportToGallery();
            }
            dismissSaveDialog();

            onSaveFinished();
        });

        // Hidden when the dialog is built; its listener runs only if something makes the button
        // visible.
        btnEdit.setVisibility(View.GONE);
        btnEdit.setOnClickListener(view -> {
            DripFrag drip = (DripFrag) getSupportFragmentManager().findFragmentByTag(DripFrag.class.getName());
            SpiralFragment spiral = (SpiralFragment) getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());

            if (drip != null && drip.isAdded()) {
                drip.exportToEditor();
            } else if (spiral != null && spiral.isAdded()) {
                spiral.exportToEditor();
            }
            dismissSaveDialog();
        });

        saveDialog = builder.create();

        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
    /**
     * Requires createExitDialog to have run in onCreate.
     */
    public void showExitDialog(){
        exitDialog.show();
    }


}
