/*
 * Drives the home screen: ButterKnife binds the layout in onCreateView, and one onClick handler
 * sends each tile to a picker, the camera, a folder screen, a web page or the purchase screen on
 * the host activity. For users who are not premium, refreshPremiumState starts a native ad load
 * into adlayout each time it runs. Premium users get the managePurchase label instead. The exit
 * dialog is built once, kept in exitDialog and reused, and its own native ad goes into
 * dialogAdLayout each time it is reopened. Each of the two ad fields holds at most one ad; a newly
 * loaded ad replaces the held one, which first goes through the playback check and a() call also
 * used when the dialog buttons are pressed.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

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
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.FolderActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.List;

public class HomeFragment extends Fragment {

    @BindView(R.id.iv_edit)
    TextView iv_edit;
    @BindView(R.id.iv_adfree)
    TextView iv_adfree;
    @BindView(R.id.adlayout)
    RelativeLayout adlayout;

    @BindView(R.id.imageslide)
    ImageView imageslide;
    @BindView(R.id.iv_camera)
    TextView iv_camera;
    @BindView(R.id.iv_collage)
    TextView iv_collage;
    @BindView(R.id.btn_premium)
    RelativeLayout btn_premium;
    @BindView(R.id.txt_gopremium)
    TextView txt_gopremium;

    /**
     * Ad container inside the exit dialog, assigned only in buildExitDialog; the dialog ad
     * callback writes into it, so buildExitDialog must have run before any loadDialogNativeAd,
     * which showExitDialog ensures.
     */
    RelativeLayout dialogAdLayout;
    /**
     * Created lazily by buildExitDialog and then reused; null tells showExitDialog it still has to
     * build the dialog.
     */
    AlertDialog exitDialog = null;
    /**
     * Ad shown in the exit dialog; set by the dialog load callback and cleared again by either
     * dialog button.
     */
    private UnifiedNativeAd dialogNativeAd;
    /**
     * Ad shown in adlayout; replaced on each successful home load.
     */
    private UnifiedNativeAd homeNativeAd;


    /**
     * Opens url in a custom tab tinted with colorPrimary and pinned to a single browser package;
     * if any step throws, for example because no installed activity matches the pinned package, it
     * falls back to adding a WebviewFrag with false as its second argument.
     */
    private void openLink(String url) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.e(ContextCompat.d(getActivity(), R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        } catch (Exception ex) {
            ((BaseActivity) getActivity()).addFragment(WebviewFrag.class.getName(), WebviewFrag.newInstance(url, false));
        }
    }

    /**
     * Fills a UnifiedNativeAdView from a loaded ad: it chooses the media view or the static image
     * by the controller's b() result, registers every asset view with the ad view, sets the
     * headline, body and call-to-action text, and shows or hides each optional asset by whether
     * the ad supplies it. The home and dialog loaders both use it with ad_unified1, so every id
     * looked up here must exist in that layout.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // The lifecycle callback only forwards to its superclass, so playback events change
        // nothing in this fragment.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void a() {
                super.a();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        final ImageView adBackground =  adView.findViewById(R.id.ad_image);
        // Only one visual slot is registered and visible: when b() is true the media view takes it
        // and the image is GONE; otherwise the image view does and the media view is GONE.
        if (vc.b())
        {
            adView.setMediaView(mediaView);
            adBackground.setVisibility(View.GONE);
        } else
            {
                adView.setImageView(adBackground);
                mediaView.setVisibility(View.GONE);
                List<NativeAd.Image> images = nativeAd.getImages();
                // With no images the image view stays registered but empty; when several are
                // returned only the first is drawn.
                if (images != null && images.size() > 0)
                {
                    adBackground.setImageDrawable(images.get(0).getDrawable());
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) adView.getBodyView()).setText(nativeAd.c());
        ((Button) adView.getCallToActionView()).setText(nativeAd.d());

        // A missing icon collapses its view with GONE, while the optional assets below use
        // INVISIBLE, which keeps their space in the layout.
        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        } else
            {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        if (nativeAd.h() == null)
        {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else
            {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.h());
            }
        if (nativeAd.j() == null)
        {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else
            {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.j());
            }
        // The rating comes as a Double and is converted with floatValue for the RatingBar.
        if (nativeAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else
            {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        if (nativeAd.b() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else
            {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        // Called last, after every asset view is registered and filled, so the ad is attached to a
        // fully populated view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad for the exit dialog using the add_native unit id, with the deviceId
     * string resource added to the request. The result arrives asynchronously and replaces
     * whatever dialogAdLayout holds; on a failed load the dialog simply keeps no ad.
     */
    private void loadDialogNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.add_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd1) {
                // The callback can arrive after the fragment has left its activity; it returns
                // early then, so the new ad is neither inflated nor stored.
                if (getActivity() == null)
                {
                    return;
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified1, null);

                // An ad already held goes through the playing-state check and a() before the field
                // is overwritten, so only one dialog ad is referenced at a time.
                if (dialogNativeAd != null) {
                    if (dialogNativeAd.getVideoController().b()) {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING) {
                            dialogNativeAd.getVideoController().c();
                        }
                    }
                    dialogNativeAd.a();
                    dialogNativeAd = null;
                }
                dialogNativeAd = nativeAd1;
                populateAdView(nativeAd1, adView);
                // Emptying the container first keeps repeated loads from stacking ad views.
                dialogAdLayout.removeAllViews();
                dialogAdLayout.addView(adView);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().b(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Load failures are ignored.
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().c(getString(R.string.deviceId)).build());
    }

    /**
     * Same flow as loadDialogNativeAd, but it targets adlayout and homeNativeAd and sends no
     * deviceId. It passes AdMob network extras instead.
     */
    private void loadHomeNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.add_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                if (getActivity() == null)
                {
                    return;
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified1, null);

                if (homeNativeAd != null)
                {
                    if (homeNativeAd.getVideoController().b())
                    {
                        if (homeNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING)
                        {
                            homeNativeAd.getVideoController().c();
                        }
                    }
                    homeNativeAd.a();
                    homeNativeAd = null;
                }
                homeNativeAd = nativeAd;
                populateAdView(homeNativeAd, adView);
                adlayout.removeAllViews();
                adlayout.addView(adView);
                // adlayout becomes visible only here, after a successful load; refreshPremiumState
                // hides it for premium users.
                adlayout.setVisibility(View.VISIBLE);
            }
        });

        Bundle extras = new Bundle();
        // AdMob's max_ad_content_rating extra set to G limits the served ads to that content
        // rating.
        extras.putString("max_ad_content_rating", "G");

        VideoOptions videoOptions = new VideoOptions.Builder().b(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Load failures are ignored.
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

    }

    @Override
    public void K0() {
        super.K0();
        // Every time K0 runs, a user who is not premium triggers a new home ad request.
        refreshPremiumState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fires the in-app messaging trigger named on_home_click each time the view is created,
        // not on a click.
        FirebaseInAppMessaging.getInstance().triggerEvent("on_home_click");
    }

    /**
     * Three cases: if the dialog exists and is hidden, users who are not premium get a fresh ad
     * request and the dialog is shown; if there is no dialog, buildExitDialog runs, starts its own
     * request, and the dialog is shown; if the dialog is already showing, the method returns
     * without a second show or another request.
     */
    public void showExitDialog() {
        // Reuse a hidden dialog with a fresh ad, or build it on first use.
        if (exitDialog != null && !exitDialog.isShowing())
        {
            // The load is asynchronous, so the dialog may appear before the ad, which then fills
            // dialogAdLayout in place.
            if (!AppUtils.isPremiumUser(getActivity()))
            {
                loadDialogNativeAd();
            }
        }
        else if (exitDialog == null)
        {
            buildExitDialog();
        }
        else
            {
                return;
            }
        exitDialog.show();
    }

    /**
     * Inflates dialogexit, wires its yes and cancel buttons and stores the built dialog in
     * exitDialog. Both buttons clear dialogNativeAd and empty dialogAdLayout, so the next
     * showExitDialog starts with an empty ad slot.
     */
    public void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.d(false);

        View dialogView = View.inflate(getActivity(), R.layout.dialogexit, null);
        builder.l(dialogView);

        RelativeLayout btn_yes = dialogView.findViewById(R.id.yes);
        RelativeLayout btn_cancel = dialogView.findViewById(R.id.cancel);
        // Assigned before loadDialogNativeAd below because that method's callback writes into this
        // container.
        dialogAdLayout = dialogView.findViewById(R.id.adlayout);

        if (!AppUtils.isPremiumUser(getActivity()))
        {
            loadDialogNativeAd();
        }
        else
            {
                // For premium users no request is made and the ad container is hidden.
                dialogAdLayout.setVisibility(View.GONE);
            }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNativeAd != null)
                {
                    if (dialogNativeAd.getVideoController().b())
                    {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING)
                        {
                            dialogNativeAd.getVideoController().c();
                        }
                    }
                    dialogNativeAd.a();
                    dialogNativeAd = null;
                }
                dialogAdLayout.removeAllViews();
                // exitDialog is read at click time, after builder.a() has assigned it at the end
                // of this method.
                exitDialog.dismiss();
                // The new Handler binds to the click thread's looper, the UI thread; it runs the
                // activity's A() 200 ms after the dismissal.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().A();
                    }
                }, 200);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogNativeAd != null)
                {
                    if (dialogNativeAd.getVideoController().b())
                    {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING)
                        {
                            dialogNativeAd.getVideoController().c();
                        }
                    }
                    dialogNativeAd.a();
                    dialogNativeAd = null;
                }
                // Cancel only dismisses; the dialog object stays in exitDialog for showExitDialog
                // to reuse.
                dialogAdLayout.removeAllViews();
                exitDialog.dismiss();
            }
        });

        exitDialog = builder.a();
    }

    /**
     * Premium users get the managePurchase label and a hidden adlayout. Everyone else gets a new
     * home ad request, which replaces any ad already shown once it loads.
     */
    public void refreshPremiumState() {
        if (AppUtils.isPremiumUser(getActivity()))
        {
            txt_gopremium.setText(getActivity().getResources().getString(R.string.managePurchase));
            adlayout.setVisibility(View.GONE);
        }
        else
            {
                loadHomeNativeAd();
            }
    }

    /**
     * One handler for all thirteen ids in the annotation; the generated binding forwards each
     * click here. Most cases cast the host to MainActivity and call into it, and every picker call
     * passes 23 as its last argument.
     */
    @OnClick({R.id.iv_edit, R.id.iv_adfree, R.id.iv_camera, R.id.iv_collage, R.id.btn_premium, R.id.iv_drip, R.id.iv_spiral, R.id.iv_magazine, R.id.iv_folder, R.id.iv_privacy_policy, R.id.iv_effects, R.id.iv_games, R.id.iv_tutorial})
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.iv_effects:
            {
                // The effects and magazine tiles make the same pickImage call; the static
                // isEffectsMode flag, set first, is the only thing that tells them apart.
                MainActivity.isEffectsMode = true;
                ((MainActivity) getActivity()).pickImage("Magazine", 23);
                break;
            }
            case R.id.iv_folder:
            {
                ((MainActivity) getActivity()).openFolder();
                FirebaseInAppMessaging.getInstance().triggerEvent("on_folder_click");
                break;
            }
            case R.id.iv_magazine:
            {
                MainActivity.isEffectsMode = false;
                ((MainActivity) getActivity()).pickImage("Magazine", 23);
                break;
            }
            // The tutorial goes straight to WebviewFrag with true as the second argument, unlike
            // openLink's fallback, which passes false.
            case R.id.iv_tutorial:
            {
                ((BaseActivity) getActivity()).addFragment(WebviewFrag.class.getName(), WebviewFrag.newInstance(getString(R.string.tutorialUrl), true));
                break;
            }
            case R.id.iv_games:
            {
                // Goes through openLink, so it opens in a custom tab or falls back to WebviewFrag.
                openLink("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
                break;
            }
            // The picker count depends on the tile: drip, spiral and edit pass 1, and collage
            // passes 9.
            case R.id.iv_drip:
            {
                ((MainActivity) getActivity()).pickImages("Drip Effect", 1, 23);
                break;
            }
            case R.id.iv_spiral:
            {
                ((MainActivity) getActivity()).pickImages("Spiral Effect", 1, 23);
                break;
            }
            case R.id.iv_collage:
            {
                ((MainActivity) getActivity()).pickImages("Grid Collage", 9, 23);
                break;
            }
            // This tile starts FolderActivity.
            case R.id.iv_adfree:
            {
                intent = new Intent(getActivity(), FolderActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_premium:
            {
                // PurchasePremiumActivity receives fromActivity set to NoDialog and an empty path;
                // any result comes back under request code 2114.
                intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "NoDialog");
                intent.putExtra("path", "");
                startActivityForResult(intent, 2114);
                break;
            }
            case R.id.iv_edit:
            {
                ((MainActivity) getActivity()).pickImages("Grid Collage", 1, 23);
                break;
            }
            // The clicked view itself is passed to openCamera.
            case R.id.iv_camera:
            {
                ((MainActivity) getActivity()).openCamera("Magazine", view);
                break;
            }
            case R.id.iv_privacy_policy:
            {
                Uri uri = Uri.parse(getString(R.string.privacy));
                intent = new Intent(Intent.ACTION_VIEW, uri);

                // resolveActivity checks the implicit VIEW intent first: if no app can open the
                // privacy URI, the click does nothing instead of throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                {
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);

    }

    /**
     * The bound fields stay null until ButterKnife.bind runs, so binding comes before any use of
     * txt_gopremium. onHomeShown is called only when the host really is a MainActivity. No ad is
     * loaded here; that happens in refreshPremiumState.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // bind looks up HomeFragment_ViewBinding, which fills the annotated fields and attaches
        // the click listeners.
        ButterKnife.bind(this, view);

        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).onHomeShown();
        }

        if (AppUtils.isPremiumUser(getActivity()))
        {
            txt_gopremium.setText(getActivity().getResources().getString(R.string.managePurchase));
        }

        return view;
    }

    /**
     * Each ad still held gets the same a() call that is used when an ad is replaced, before the
     * superclass u0 runs.
     */
    @Override
    public void u0() {
        if (dialogNativeAd != null)
        {
            dialogNativeAd.a();
        }
        if (homeNativeAd != null)
        {
            homeNativeAd.a();
        }
        super.u0();
    }

}
