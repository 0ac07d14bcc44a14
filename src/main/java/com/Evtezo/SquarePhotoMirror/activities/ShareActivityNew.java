/*
 * Presents a just-saved photo or video with share, home, premium and "our apps" actions, and shows
 * banner and interstitial ads to non-premium users. onCreate reads the file path from the
 * launching intent and guesses from its name whether it is a video. It sizes the image or video to
 * the screen width and to the height left after a 200 dp reserve, then starts the ad load and,
 * until the rating flag is set, the rate dialog. Every button click arrives through onClick, which
 * dispatches on view ID. onPause and onResume carry the video position across pauses, and
 * onActivityResult reacts when the rating page or the premium screen returns.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.net.URLConnection;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.imageview.ShapeableImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import share.ShareState;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;

public class ShareActivityNew extends AppCompatActivity {

    AdView adView;
    boolean isVideo = false;
    /**
     * Path from the "filenew" intent extra. It may be null, in which case the file is treated as
     * an image.
     */
    String filePath;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.fabMore)
    ImageView fabMore;
    @BindView(R.id.fabHome)
    ImageView fabHome;
    @BindView(R.id.fabPremium)
    ImageView fabPremium;
    @BindView(R.id.imageView1)
    ShapeableImageView imageView1;
    @BindView(R.id.mShare)
    RelativeLayout mShare;
    @BindView(R.id.mFacebook)
    RelativeLayout mFacebook;
    @BindView(R.id.mInstagram)
    RelativeLayout mInstagram;
    @BindView(R.id.mOurApps)
    RelativeLayout mOurApps;
    @BindView(R.id.lay_OurApps)
    RelativeLayout lay_OurApps;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayoutCompat moreAppsLayout;
    @BindView(R.id.video_loader)
    VideoView mVideoView;
    @BindView(R.id.cv_video_case)
    CardView cv_video_case;
    @BindView(R.id.layout_video_view)
    RelativeLayout layout_video_view;
    @BindView(R.id.icon_video_play)
    ImageView icon_video_play;
    private AppUtils shareHelper;
    /**
     * Playback position in milliseconds, captured in onPause and restored in onResume. It stays 0
     * for images.
     */
    private int savedPosition = 0;
    private InterstitialAd interstitialAd;
    /**
     * Bounding box for the preview in pixels: the full display width, and the display height minus
     * 200 dp. Both are filled in onCreate before any preview sizing runs.
     */
    private int screenWidth, availableHeight;
    /**
     * Becomes true only after the prepared video has been resized, so onResume does not seek or
     * start a player that is not yet prepared.
     */
    private boolean isVideoReady = false;
    /**
     * Request code for the premium screen, matched in onActivityResult. The store rating page uses
     * 9999 instead.
     */
    public static int PREMIUM_REQUEST_CODE = 1923;
    @BindView(R.id.lay_mid)
    RelativeLayout lay_mid;
    /**
     * Assigned in showRateDialog before the dialog is shown, so its button listeners can dismiss
     * it.
     */
    AlertDialog rateDialog = null;

    /**
     * Converts dp to whole pixels by rounding to the nearest value. For example, 200 dp at density
     * 2.75 gives 550 + 0.5 = 550.5, which truncates to 550. The int result is then widened to
     * float.
     */
    public static float dpToPx(Context context, int valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * displayMetrics.density + 0.5f);
    }

    /**
     * Loads an interstitial for non-premium users and keeps it in interstitialAd. A failed load
     * starts another load straight away while the network is reported available, and a dismissed
     * ad is cleared and replaced.
     */
    private void loadInterstitialAd() {
        if (AppUtils.isPremium(this)) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.add_idntra), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Clears any earlier ad so a stale reference is not kept after a failed
                        // reload.
                        interstitialAd = null;
                        if (AppUtils.getInstance().isNetworkAvailable(ShareActivityNew.this)) {
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Requests another ad but keeps the current reference, unlike the dismiss
                                // below.
                                super.onAdClicked();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                interstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show clears the reference without requesting a new ad,
                                // unlike a dismissal.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    }
                });
    }

    /**
     * Opens the store's developer listing for the name in R.string.dev_name through a generic VIEW
     * intent, so any app that handles that URL may open it.
     */
    private void openDeveloperPage() {
        String devName = getResources().getString(R.string.dev_name);
        String marketUri = "https://play.google.com/store/apps/developer?id=" + devName;
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(marketUri));
        startActivity(viewIntent);
    }

    /**
     * Jumps back to the start when completion is reported.
     */
    private void restartVideo() {
        mVideoView.seekTo(0);
    }

    /**
     * Scales the video to fit the preview box while keeping its aspect ratio: a video relatively
     * wider than the box fills the width, otherwise it fills the height. For a 1080x1920 video
     * (ratio 0.5625) in a 1080x1800 box (ratio 0.6), the else branch gives width 1800 * 0.5625 =
     * 1012 and height 1800.
     */
    private void adjustVideoSize(MediaPlayer mediaPlayer) {
        float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        float screenRatio = (float) screenWidth / availableHeight;

        // The layout change is posted so it runs on the UI thread after the current pass. The play
        // icon is hidden and isVideoReady is set only then.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
                if (videoRatio > screenRatio) {
                    params.width = screenWidth;
                    params.height = (int) (screenWidth / videoRatio);
                } else {
                    params.width = (int) (availableHeight * videoRatio);
                    params.height = availableHeight;
                }
                mVideoView.setLayoutParams(params);
                icon_video_play.setVisibility(View.GONE);
                mVideoView.invalidate();
                isVideoReady = true;
                mediaPlayer.setLooping(true);
            }
        });
    }

    /**
     * Persists the flag that stops onCreate from showing the rate dialog again. apply writes
     * asynchronously.
     */
    private void markHelpShown() {
        prefsEditor.putBoolean("helpAndFeedback", true);
        prefsEditor.apply();
    }

    /**
     * If MainActivity is already in the task, CLEAR_TOP finishes every activity above it,
     * including this one.
     */
    public void openHome() {
        Intent intent = new Intent(ShareActivityNew.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The banner shows only when show is true and the network is reported available at the moment
     * of the call. It is not re-evaluated later.
     */
    public void setAdVisibility(boolean show) {
        adView.setVisibility(AppUtils.getInstance().isNetworkAvailable(this) && show ? View.VISIBLE : View.GONE);
    }

    /**
     * Launched with request code 9999 so that returning from the store page reaches
     * onActivityResult and records the prompt as handled. A failure to start the intent is only
     * logged.
     */
    public void openPlayStoreRating(Context context) {
        Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", marketUri);
        try {
            startActivityForResult(intent, 9999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog from R.layout.rate_dialog. "Yes" sets ShareState.isSharing
     * and opens the rating page. "Cancel" only closes the dialog and leaves the preference unset,
     * so the dialog returns on the next onCreate.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.rate_dialog, null);
        builder.setView(dialogView);
        RelativeLayout yes = (RelativeLayout) dialogView.findViewById(R.id.yes);
        RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                ShareState.isSharing = true;
                openPlayStoreRating(ShareActivityNew.this);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog = builder.create();
        rateDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the rating page, whatever its result code, marks the prompt as done.
        if (requestCode == 9999) {
            markHelpShown();
        }
        // A purchase may have completed on the premium screen, so premium status is read again and
        // the "our apps" entry is hidden if it now holds.
        if (requestCode == PREMIUM_REQUEST_CODE) {
            if (AppUtils.isPremium(this)) {
                mOurApps.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the "our apps" overlay if it is open; only when it is closed does back
        // reach finish().
        if (lay_OurApps.getVisibility() == View.VISIBLE) {
            lay_OurApps.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @OnClick({R.id.fabBack, R.id.fabHome, R.id.fabMore, R.id.fabPremium,
            R.id.mShare, R.id.mFacebook, R.id.mInstagram, R.id.mOurApps,R.id.imgCrossOurApps})
    protected void onClick(View view) {
        int id = view.getId();
        if (id != R.id.imgCrossOurApps) {
            if (id == R.id.mShare) {
                ShareState.isSharing = true;
                // The MIME wildcard passed to the helper follows isVideo.
                if (isVideo) {
                    shareHelper.shareFile(this, filePath, "video/*");
                } else {
                    shareHelper.shareFile(this, filePath, "image/*");
                }
            } else {
                switch (id) {
                    case R.id.fabBack:
                        onBackPressed();
                        return;
                    case R.id.fabHome:
                        openHome();
                        return;
                    case R.id.fabMore:
                        openDeveloperPage();
                        return;
                    case R.id.fabPremium:
                        // Passes the "NoDialog" extra to the premium screen. Its result comes back
                        // under PREMIUM_REQUEST_CODE.
                        startActivityForResult(new Intent(this, PurchasePremiumActivity.class).
                                putExtra("fromActivity", "NoDialog"), PREMIUM_REQUEST_CODE);
                        return;
                    default:
                        switch (id) {
                            case R.id.mFacebook:
                                ShareState.isSharing = true;
                                try {
                                    if (isVideo) {
                                        shareHelper.shareToFacebook(this, filePath, "video/*");
                                    } else {
                                        shareHelper.shareToFacebook(this, filePath, "image/*");
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case R.id.mInstagram:
                                ShareState.isSharing = true;
                                try {
                                    if (isVideo) {
                                        shareHelper.shareToInstagramWithToast(this, filePath, "video/*");
                                    } else {
                                        shareHelper.shareToInstagramWithToast(this, filePath, "image/*");
                                    }
                                    return;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            case R.id.mOurApps:
                                ShareState.isSharing = true;
                                lay_OurApps.setVisibility(View.VISIBLE);
                                return;
                            default:
                                return;
                        }
                }
            }
        } else {
            lay_OurApps.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_new);
        ButterKnife.bind(this);
        // The banner is looked up directly because it has no ButterKnife binding.
        adView = findViewById(R.id.adViewwww);
        if (!AppUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            setAdVisibility(true);
        } else {
            setAdVisibility(false);
        }
        filePath = getIntent().getStringExtra("filenew");
        // The type is guessed only from the file name's extension, not from its contents. A path
        // whose guessed type starts with "video/" is treated as a video; anything else, including
        // a null path or an unknown extension, is treated as an image.
        String mimeType = filePath == null ? null : URLConnection.guessContentTypeFromName(filePath);
        isVideo = mimeType != null && mimeType.startsWith("video/");
        shareHelper = AppUtils.getInstance();
        fabHome.setColorFilter(ContextCompat.getColor(this, R.color.black));
        fabMore.setColorFilter(ContextCompat.getColor(this, R.color.black));
        // The default preferences hold the "helpAndFeedback" flag that is read at the end of
        // onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        moreAppsLayout = findViewById(R.id.moreAppsLayout);
        // The view from MainActivity.consentManager is added only for non-premium users, and only
        // if that static object already exists. onDestroy removes it again.
        if (!AppUtils.isPremium(this)) {
            if (MainActivity.consentManager != null) {
                moreAppsLayout.addView(MainActivity.consentManager.getView());
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Reserves 200 dp of height for the surrounding controls, so previews fit within the
        // display height minus that margin.
        availableHeight = screenHeight - (int) dpToPx(this, 200);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                adjustVideoSize(mediaPlayer);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                restartVideo();
            }
        });
        // Returning false leaves the error to VideoView's default handling.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });
        // Both previews start hidden, and the branch below reveals exactly one.
        imageView1.setVisibility(View.GONE);
        cv_video_case.setVisibility(View.GONE);
        if (isVideo) {
            imageView1.setVisibility(View.GONE);
            cv_video_case.setVisibility(View.VISIBLE);
            // Playback starts immediately, while sizing and looping wait for the prepared
            // callback.
            mVideoView.setVideoPath(filePath);
            mVideoView.start();
        } else {
            cv_video_case.setVisibility(View.GONE);
            imageView1.setVisibility(View.VISIBLE);
            // Posted so the view's layout params exist by the time they are changed.
            imageView1.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the image width and height without allocating
                        // pixels. The measured size goes to calculateFitSize, whose two results
                        // become the view's width and height.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        int imgW = options.outWidth;
                        int imgH = options.outHeight;
                        int[] newSize = shareHelper.calculateFitSize(imgW, imgH, screenWidth, availableHeight);
                        imageView1.getLayoutParams().width = newSize[0];
                        imageView1.getLayoutParams().height = newSize[1];
                        options.inJustDecodeBounds = false;
                        // Glide loads the image into the sized view and center-crops it to fill.
                        // Disk caching is off, and a placeholder and an error drawable cover
                        // loading and failure.
                        Glide.with(ShareActivityNew.this)
                                .load(filePath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.ic_loading)
                                .centerCrop()
                                .error(R.drawable.ic_loaderror)
                                .into(imageView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Premium users get no interstitial and no "our apps" entry.
        if (!AppUtils.isPremium(this)) {
            loadInterstitialAd();
        } else {
            mOurApps.setVisibility(View.GONE);
        }
        // The rate dialog appears on every visit until a return from the rating page sets the
        // flag.
        if (!prefs.getBoolean("helpAndFeedback", false)) {
            showRateDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared consent view, since a view that still has a parent cannot be added
        // to another layout later.
        moreAppsLayout.removeAllViews();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only videos have a position to remember.
        if (isVideo) {
            savedPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the shared consent manager has not finished loading, it is reset and loaded again
        // each time the screen resumes.
        if (MainActivity.consentManager != null) {
            if (!MainActivity.consentManager.isLoaded()) {
                MainActivity.consentManager.reset();
                MainActivity.consentManager.load();
            }
        }
        // Resumes from the saved position only once the video has been prepared and sized. Before
        // that, the initial start in onCreate drives playback.
        if (isVideo && isVideoReady) {
            mVideoView.seekTo(savedPosition);
            mVideoView.start();
        }
    }

}
