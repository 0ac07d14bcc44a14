/*
 * Drives the app's home screen: each tile click in onClick is routed by view id to a MainActivity
 * or BaseActivity action, a web link or the purchase screen. On the way out, showExitDialog builds
 * one non-cancelable exit dialog, and for non-premium users loadNativeAd fetches a native ad. The
 * ad's callback destroys the previous ad, fills a fresh view through populateNativeAd and places
 * it in adLayout. The current ad lives in nativeAd, which is shared by that callback, both dialog
 * buttons and onDestroy. The premium label is set in onCreateView and refreshed in onResume.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.imageutil.AppUtils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.FolderActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

public class HomeFragment extends Fragment {

    /**
     * Request code sent with the purchase screen launch in onClick, so a result delivered back to
     * this fragment can be matched to that launch.
     */
    public final int purchaseRequestCode = 2114;
    @BindView(R.id.iv_edit)
    TextView iv_edit;
    @BindView(R.id.iv_adfree)
    TextView iv_adfree;
    @BindView(R.id.imageslide)
    ImageView imageslide;
    @BindView(R.id.iv_camera)
    TextView iv_camera;
    @BindView(R.id.iv_collage)
    TextView iv_collage;
    @BindView(R.id.btn_premium)
    RelativeLayout btn_premium;
    /**
     * Created lazily by buildExitDialog and then reused; showExitDialog treats null as not yet
     * built.
     */
    AlertDialog exitDialog = null;
    @BindView(R.id.txt_gopremium)
    TextView txt_gopremium;
    @BindView(R.id.tvPrivacyOption)
    TextView tvPrivacyOption;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    /**
     * Ad container inside the exit dialog, not the home layout. It is null until buildExitDialog
     * runs, and the ad-load callback writes into it, so an ad may only be requested after that
     * assignment.
     */
    RelativeLayout adLayout;
    /**
     * The ad now on display. It is destroyed before being replaced, when either dialog button is
     * pressed, and in onDestroy.
     */
    private NativeAd nativeAd;

    public HomeFragment() {
    }

    /**
     * Opens url in a custom tab coloured with the app's primary colour, falling back to the in-app
     * web view screen on any exception.
     */
    private void openUrl(String url) {
        try {

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

            CustomTabsIntent customTabsIntent = builder.build();
            // Pinning the tab to one browser package makes launchUrl throw when that package is
            // not installed, which sends control to the catch block below.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        } catch (Exception x) {
            // Fall back to the in-app web view when the custom tab cannot be opened
            ((BaseActivity) getActivity()).openSubActivity(WebviewFrag.class.getName(), WebviewFrag.newInstance(url, false));

        }
    }

    /**
     * Copies every asset of nativeAd into the matching child of adView and registers those
     * children with it. Ads with video show the MediaView and hide the ImageView; other ads do the
     * reverse. The casts below require the layout to use TextView, Button, ImageView and RatingBar
     * for these ids.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        if (nativeAd.getMediaContent().hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {

            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            // Raw list; only its first element is shown, and a null or empty list leaves the image
            // view blank.
            List images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                imageView.setImageDrawable(((NativeAd.Image) images.get(0)).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon collapses its slot with GONE, while a missing price, store, rating or
        // advertiser uses INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered and filled, to bind the ad to this
        // view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad with the unit id from the add_native string. The result arrives
     * asynchronously in the listener below, not in this method.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.add_native));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd UnifiedNativeAd) {
                // If getActivity() is null by the time the ad arrives, return without touching any views.
                if (getActivity() == null) return;
                // Inflated with no parent; it is attached by addView below once it has been
                // filled.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified1, null);
                // The previous ad is destroyed before the field is overwritten, so a reload from
                // showExitDialog does not leave the old ad alive.
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                nativeAd = UnifiedNativeAd;
                populateNativeAd(UnifiedNativeAd, adView);
                // Clears any earlier ad view so adLayout holds only the newest one.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }

        });
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        // Each override only calls super, so a failed load changes nothing here and adLayout keeps
        // whatever it held.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the label changes once the user has become
        // premium, for example after the purchase screen.
        updatePremiumText();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Traced cases: with exitDialog null, it builds the dialog (which requests an ad for
     * non-premium users) and shows it. With the dialog already showing, it returns without calling
     * show again. With a built but hidden dialog, it requests a fresh ad for non-premium users and
     * shows the dialog.
     */
    public void showExitDialog() {
        // Build the dialog once; a hidden existing dialog reloads its ad before showing again
        if (exitDialog == null || exitDialog.isShowing()) {
            if (exitDialog != null) return;
            buildExitDialog();
        } else {
            if (!AppUtils.isPremium(getActivity())) {
                loadNativeAd();
            }
        }
        exitDialog.show();
    }

    /**
     * Builds the exit dialog and stores it in exitDialog without showing it. adLayout is assigned
     * before loadNativeAd so the ad callback has a target. Premium users get the ad area hidden
     * and no request.
     */
    public void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back presses and outside taps do not close it; only the two buttons below dismiss it.
        builder.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialogexit, null);
        builder.setView(dialogView);
        RelativeLayout layAd = dialogView.findViewById(R.id.lay_ad);
        layAd.setVisibility(View.VISIBLE);
        RelativeLayout yes = dialogView.findViewById(R.id.yes);
        RelativeLayout cancel = dialogView.findViewById(R.id.cancel);
        adLayout = dialogView.findViewById(R.id.adlayout);
        if (!AppUtils.isPremium(getActivity())) {
            loadNativeAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Stops a playing ad video, destroys and drops the ad and empties adLayout before
        // dismissing, then closes the host activity.
        yes.setOnClickListener(v -> {
            if (nativeAd != null) {
                if (nativeAd.getMediaContent().getVideoController().hasVideoContent())
                    if (nativeAd.getMediaContent().getVideoController().getPlaybackState() == 1) {
                        nativeAd.getMediaContent().getVideoController().pause();
                    }
                nativeAd.destroy();
                nativeAd = null;
            }
            adLayout.removeAllViews();
            exitDialog.dismiss();

            // finish() runs 200 ms after dismiss, not straight away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 200);
        });
        // Same ad teardown as the exit button, but the activity stays open. Because nativeAd is
        // now null and the dialog hidden, the next showExitDialog requests a new ad.
        cancel.setOnClickListener(v -> {
            if (nativeAd != null) {
                if (nativeAd.getMediaContent().getVideoController().hasVideoContent())
                    if (nativeAd.getMediaContent().getVideoController().getPlaybackState() == 1) {
                        nativeAd.getMediaContent().getVideoController().pause();
                    }
                nativeAd.destroy();
                nativeAd = null;
            }
            adLayout.removeAllViews();
            exitDialog.dismiss();
        });

        // Created after the listeners are set; they read exitDialog only when clicked, by which
        // time it is assigned.
        exitDialog = builder.create();
    }

    /**
     * Only ever reveals the privacy-option entry; nothing in this class hides it again.
     */
    public void showPrivacyOption() {
        tvPrivacyOption.setVisibility(View.VISIBLE);
    }

    /**
     * One-way: a premium user gets the managePurchase label, while a non-premium user keeps
     * whatever text the layout set.
     */
    public void updatePremiumText() {
        if (AppUtils.isPremium(getActivity())) {
            txt_gopremium.setText(getActivity().getResources().getString(R.string.managePurchase));
        }
    }

    /**
     * Routes a click by view id. Most branches cast getActivity() to MainActivity, so they require
     * that host.
     */
    @OnClick({R.id.btn_premium, R.id.tvPrivacyOption, R.id.iv_camera, R.id.iv_collage, R.id.iv_magazine, R.id.iv_privacy_policy, R.id.iv_games, R.id.iv_folder, R.id.iv_spiral,
            R.id.iv_drip, R.id.iv_effects, R.id.iv_adfree, R.id.iv_edit, R.id.iv_tutorial})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_camera:
                ((MainActivity) getActivity()).setPendingAndOpenCamera("Magazine", view);
                break;
            // Collage and edit pass the same mode label and last argument and differ only in the
            // middle argument, 9 versus 1.
            case R.id.iv_collage:

                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 9, 23);

                break;
            case R.id.iv_edit:
                ((MainActivity) getActivity()).openGalleryPicker("Grid Collage", 1, 23);
                break;
            // Magazine and effects make the same picker call and differ only in the static
            // showDataCheck flag, which is set first so it is already in place when the picker
            // starts.
            case R.id.iv_magazine:
                MainActivity.showDataCheck = false;
                ((MainActivity) getActivity()).launchImagePicker("Magazine", 23);
                break;
            case R.id.iv_effects:
                MainActivity.showDataCheck = true;
                ((MainActivity) getActivity()).launchImagePicker("Magazine", 23);

                break;
            // This tile opens FolderActivity.
            case R.id.iv_adfree:
                startActivity(new Intent(getActivity(), FolderActivity.class));
                break;
            // Launched for a result with purchaseRequestCode, an empty path and the NoDialog
            // marker under fromActivity.
            case R.id.btn_premium:
                Intent mainActivity = new Intent(getActivity(), PurchasePremiumActivity.class);
                mainActivity.putExtra("fromActivity", "NoDialog");
                mainActivity.putExtra("path", "");
                startActivityForResult(mainActivity, purchaseRequestCode);
                break;
            case R.id.iv_games:

                openUrl("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
                break;
            case R.id.iv_tutorial:
                ((BaseActivity) getActivity()).openSubActivity(WebviewFrag.class.getName(), WebviewFrag.newInstance(getString(R.string.tutorialUrl), true));
                break;
            case R.id.iv_spiral:
                ((MainActivity) getActivity()).openGalleryPicker("Spiral Effect", 1, 23);
                break;
            case R.id.iv_drip:
                ((MainActivity) getActivity()).openGalleryPicker("Drip Effect", 1, 23);

                break;
            case R.id.iv_folder:
                ((MainActivity) getActivity()).showGalleryFragment();
                break;
            // Opened only when some app can handle the VIEW intent; otherwise the click does
            // nothing.
            case R.id.iv_privacy_policy:
                Uri uri = Uri.parse(getString(R.string.privacy));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(it);
                }
                break;
            case R.id.tvPrivacyOption:
                ((MainActivity) getActivity()).requestConsentUpdate();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the layout; fields annotated with BindView are usable only after bind
        // returns.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        // The action bar is hidden only when the fragment is hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideActionBar();
        }
        // Same label switch as updatePremiumText, applied as the view is created. onResume repeats it.
        if (AppUtils.isPremium(getActivity())) {
            txt_gopremium.setText(getActivity().getResources().getString(R.string.managePurchase));
        }
        return v;
    }


    /**
     * Releases the last ad if the fragment is destroyed while one is held.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
