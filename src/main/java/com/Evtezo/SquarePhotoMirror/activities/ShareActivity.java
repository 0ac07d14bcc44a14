/*
 * Shows a saved photo or video, lets the user share it through the system chooser, and runs a
 * three-level rating prompt alongside banner, interstitial and cross-promotion ads that premium
 * users do not get. onCreate reads the "filenew" path and "isVideo" flag from the launching
 * intent, binds views with ButterKnife, loads the preview with Glide and wires up the home, share
 * and more buttons. The chosen rating lives in rateIndex. A tap on the action button stores
 * "RateCheck" and starts a mail or store flow with request code 2299, whose result re-runs
 * updateBottomLayoutVisibility. The promo view and its loaded state come from the static
 * MainActivity.consentManager.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import app.imageutil.AnimationHelper;
import app.imageutil.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import promo.ads.sdk.core.PromoAd;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;
    @BindView(R.id.mainBottomLayout)
    RelativeLayout mainBottomLayout;
    @BindView(R.id.moreAppsLayout)
    LinearLayout moreAppsLayout;
    String filePath;

    @BindView(R.id.img_view)
    ImageView img_view;
    boolean isVideo = false;

    private AppUtils appUtils;
    private InterstitialAd interstitialAd;


    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;

    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.information0)
    TextView information0;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    AnimationHelper animationHelper;
    /**
     * The default shared preferences hold the "RateCheck" flag that updateBottomLayoutVisibility
     * reads and onClick writes.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * 0 is bad, 1 is good and 2 is excellent; the same value indexes rateIcons and
     * rateBackgrounds. It starts at 0 while the action button is still hidden.
     */
    int rateIndex = 0;
    /**
     * Three entries each, indexed by rateIndex; any value outside 0..2 would throw in onClick.
     */
    public static int[] rateIcons = new int[]{R.drawable.info, R.drawable.send, R.drawable.star};
    public static int[] rateBackgrounds = new int[]{R.drawable.box1, R.drawable.box2, R.drawable.box3};

    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    int screenWidth;


    // Requests a new interstitial ad from the listener callback
    class ReloadAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            // Starts loading the next interstitial as soon as one is closed, so it can be ready by
            // the next share.
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
        }

        ReloadAdListener() {
        }
    }

    /**
     * For premium users interstitialAd stays null, which showInterstitialAd checks for.
     */
    private void loadInterstitialAd() {
        if (!AppUtils.isPremium(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
            interstitialAd.setAdListener(new ReloadAdListener());
        }

    }

    /**
     * Decides which bottom panels show. If "RateCheck" is set, the feedback panel hides, and the
     * bottom and promo panels show only for a non-premium user who is online with a loaded promo.
     * If it is not set, a non-premium user sees the bottom and feedback panels without the promo,
     * and a premium user sees nothing. Example: RateCheck=false and not premium shows the bottom
     * and feedback panels; the early return skips the final line that would hide the feedback
     * panel.
     */
    private void updateBottomLayoutVisibility() {
        if (preferences.getBoolean("RateCheck", false)) {
            if (!AppUtils.isPremium(this) && AppUtils.getInstance().isNetworkAvailable(this)) {
                PromoAd AdInfo = MainActivity.consentManager;
                if (AdInfo == null || !AdInfo.isLoaded()) {
                    mainBottomLayout.setVisibility(View.GONE);
                    moreAppsLayout.setVisibility(View.GONE);

                } else {

                    mainBottomLayout.setVisibility(View.VISIBLE);
                    moreAppsLayout.setVisibility(View.VISIBLE);

                }

            }else
            {
                mainBottomLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            }

        } else {
            if (!AppUtils.isPremium(this)) {
                mainBottomLayout.setVisibility(View.VISIBLE);
                moreAppsLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
                return;
            }
            mainBottomLayout.setVisibility(View.GONE);
            moreAppsLayout.setVisibility(View.GONE);

        }
        feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Resets all three choices to their plain icon and black text, then highlights only the one at
     * rateIndex; any other index leaves all three plain.
     */
    private void updateRateColors() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(ContextCompat.getColor(this, R.color.black));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.black));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.black));
        switch (rateIndex) {
            case 0:
                badImage.setImageResource(R.drawable.badsmile1);
                badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
                return;
            case 1:
                goodImage.setImageResource(R.drawable.good1);
                goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
                return;
            case 2:
                excellentImage.setImageResource(R.drawable.excellent1);
                excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
                return;
            default:
                return;
        }
    }

    /**
     * Swaps the single prompt line (information0) for the two detail lines and the action button,
     * or the reverse when visible is false.
     */
    private void setInformationVisible(boolean visible) {
        if (visible) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
            information0.setVisibility(View.GONE);
            return;
        }
        information1.setVisibility(View.GONE);
        information2.setVisibility(View.GONE);
        rateclick.setVisibility(View.GONE);
        information0.setVisibility(View.VISIBLE);
    }

    /**
     * Shares either kind of media through one ACTION_SEND; the name covers images too, with
     * isVideo choosing the type.
     */
    private void shareVideo() {

        try {
            Intent shareIntent = null;
            shareIntent = new Intent(Intent.ACTION_SEND);

            File mediaStorageDir = new File(this.filePath);

            shareIntent.setType(isVideo ? "video/*" : "image/*");
            // Premium users share the file alone, without the subject and promotional text.
            if (!AppUtils.isPremium(this)) {
                shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                shareIntent.putExtra("android.intent.extra.TEXT", (getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + (getResources().getString(R.string.sharetext1) + "\n\n")) + "https://play.google.com/store/apps/details?id=" + getPackageName());
            }

            Uri uri;


            // The authority is the package name plus ".provider" and has to match the FileProvider
            // in the manifest. A file outside its configured paths throws, and the catch below
            // handles that.
            uri = FileProvider.getUriForFile(getApplicationContext(),getApplicationContext().getPackageName() + ".provider", mediaStorageDir);


            // Which chooser target will be picked is not known, so every activity that can handle
            // the intent is granted access to the URI.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via).toString()));
            // The interstitial is shown right after the chooser is launched.
            showInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The banner shows only when visible is requested, the network is available and the user is
     * not premium; if any of these fails, it hides.
     */
    public void setAdVisible(boolean visible) {
        if (!visible || !AppUtils.getInstance().isNetworkAvailable(this) || AppUtils.isPremium(this)) {
            adContainerView.setVisibility(View.GONE);
        } else {
            adContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when this activity's own interstitial is shown. Falling back to the shared
     * promo interstitial still returns false, and so do premium users, being offline and having no
     * promo object.
     */
    public boolean showInterstitialAd() {
        if (AppUtils.isPremium(this)) {
            return false;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else if (!AppUtils.getInstance().isNetworkAvailable(this)) {
            return false;
        } else {
            PromoAd adInfo = MainActivity.consentManager;
            if (adInfo == null) {
                return false;
            }
            adInfo.showInterstitial();
            return false;
        }
    }

    @OnClick({R.id.good, R.id.bad, R.id.excellent, R.id.rateClick})
    void onClick(View view) {
        // Starts at 1, so the good button, which has no assignment of its own, selects rating 1.
        int i = 1;
        switch (view.getId()) {
            // The action button acts on the rating already chosen, not on the view that was
            // clicked. It stays hidden until a rating is picked, so rateIndex is set by then.
            case R.id.rateClick:
                switch (rateIndex) {
                    case 0:
                        // "RateCheck" is saved before the mail or store screen opens, so when
                        // control comes back through onActivityResult the feedback panel is
                        // hidden.
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        // Request code 2299 is the one onActivityResult checks before refreshing
                        // the bottom panels.
                        appUtils.sendFeedbackMail(this, getString(R.string.app_name) + " 5.2", getResources().getString(R.string.txt_give_suggation), getResources().getString(R.string.emailSupport), getResources().getString(R.string.txt_help), 2299);
                        return;
                    case 1:
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        appUtils.sendFeedbackMail(this, getString(R.string.app_name) + " 5.2", getResources().getString(R.string.txt_feedback), getResources().getString(R.string.emailSupport), getResources().getString(R.string.txt_suggestion), 2299);
                        return;
                    case 2:
                        preferencesEditor.putBoolean("RateCheck", true);
                        preferencesEditor.apply();
                        appUtils.rateApp(this, getPackageName(), 2299);
                        return;
                    default:
                        return;
                }
            case R.id.bad:
                i = 0;
                break;
            case R.id.excellent:
                i = 2;
                break;
            case R.id.good:

                break;
            default:
                return;
        }
        // Example: tapping excellent sets i to 2, which selects rateText2 and detailRateText2,
        // rateIcons[2], rateTextButton2 and rateBackgrounds[2].
        rateIndex = i;
        updateRateColors();
        setInformationVisible(true);
        switch (rateIndex) {
            case 0:
                information1.setText(getResources().getString(R.string.rateText0));
                information2.setText(getResources().getString(R.string.detailRateText0));
                break;
            case 1:
                information1.setText(getResources().getString(R.string.rateText1));
                information2.setText(getResources().getString(R.string.detailRateText1));
                break;
            case 2:
                information1.setText(getResources().getString(R.string.rateText2));
                information2.setText(getResources().getString(R.string.detailRateText2));
                break;
        }
        rateImage.setImageResource(rateIcons[rateIndex]);
        switch (rateIndex) {
            case 0:
                rateText.setText(getResources().getString(R.string.rateTextButton0));
                break;
            case 1:
                rateText.setText(getResources().getString(R.string.rateTextButton1));
                break;
            case 2:
                rateText.setText(getResources().getString(R.string.rateTextButton2));
                break;
        }
        LinearLayout view1 = rateclick;
        switch (rateIndex) {
            case 0:
                view1.setBackgroundResource(rateBackgrounds[0]);
                return;
            case 1:
                view1.setBackgroundResource(rateBackgrounds[1]);
                return;
            case 2:
                view1.setBackgroundResource(rateBackgrounds[2]);
                return;
            default:
                return;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so the panels refresh whether or not the user finished the
        // mail or rating.
        if (requestCode == 2299) {
            updateBottomLayoutVisibility();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        // Must come after setContentView; otherwise the required views are not in the hierarchy
        // and binding throws.
        ButterKnife.bind(this);
        appUtils = AppUtils.getInstance();

        animationHelper = AnimationHelper.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // The banner view is made in code with its ad unit and added to the bound container;
        // setAdVisible controls whether it shows.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadAd(ShareActivity.this, adView);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity.this.finish();
            }
        });
        Intent intent = getIntent();

        filePath = intent.getStringExtra("filenew");
        isVideo = intent.getBooleanExtra("isVideo", false);

        if (!AppUtils.isPremium(this)) {
            if (MainActivity.consentManager != null) {
                // Clearing the container first keeps the shared promo view from being added next
                // to an older child.
                if (moreAppsLayout.getChildCount() > 0) {
                    moreAppsLayout.removeAllViews();
                }
                moreAppsLayout.addView(MainActivity.consentManager.getView());
            }
        }
        // Only the prompt line shows until a rating is picked, which keeps the action button
        // unreachable before then.
        setInformationVisible(false);

        // DiskCacheStrategy.NONE makes Glide re-read the file each time, so a file overwritten at
        // the same path is not shown from a stale cache.
        Glide.with(this)
                .load(filePath)
                .apply((new RequestOptions()).override(-1, -1).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_error).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(img_view);
        loadInterstitialAd();
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context applicationContext = ShareActivity.this.getApplicationContext();

                Intent myIntent = new Intent(applicationContext, MainActivity.class);
                // Returns to the existing MainActivity by clearing the activities above it, and
                // finish closes this one as well.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                shareVideo();
            }
        });

        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://play.google.com/store/apps/developer?id=" + ShareActivity.this.getResources().getString(R.string.dev_name);
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(url));
                ShareActivity.this.startActivity(i);
            }
        });
        // Posted on badImage's queue with a 90 ms delay, so the three bounce animations start
        // after onCreate has returned.
        badImage.postDelayed(new Runnable() {


            @Override
            public void run() {

                animationHelper.playBounceInUp(badImage, null);
                animationHelper.playBounceInUp(goodImage, null);
                animationHelper.playBounceInUp(excellentImage, null);
            }
        }, 90L);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared promo view so it no longer has this activity's layout as its parent.
        moreAppsLayout.removeAllViews();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdVisible(true);
        // A promo object that has not loaded is reset and asked to load again each time the screen
        // resumes.
        if (MainActivity.consentManager != null && !MainActivity.consentManager.isLoaded()) {
            MainActivity.consentManager.reset();
            MainActivity.consentManager.load();
        }
        updateBottomLayoutVisibility();
    }
}
