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

import java.util.List;

import o.d_2;

import t3.c_2;
import t3.l_2;
import t3.x_2;

public class HomeFragment extends Fragment {

    /**
     * Request code sent when opening the premium purchase screen. A result handler must compare
     * against this same value.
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
     * Created on the first showExitDialog call and reused after that. It is null until then.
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
     * Set in buildExitDialog before the first loadNativeAd call, whose callback writes the ad view
     * into it.
     */
    RelativeLayout adLayout;
    /**
     * The ad now on display. It is destroyed before being replaced, when either dialog button is
     * pressed, and in x0.
     */
    private NativeAd nativeAd;

    public HomeFragment() {
    }

    /**
     * Opens url in a custom tab tinted with colorPrimary. Any exception falls back to WebviewFrag
     * inside the app.
     */
    private void openUrl(String url) {
        try {

            d_2.a_2 builder = new d_2.a_2();

            builder.d(ContextCompat.getColor(m(), R.color.colorPrimary));

            d_2 customTabsIntent = builder.a();
            // Pins the tab to the com.android.chrome package. If the tab cannot be started, the
            // catch below takes over.
            customTabsIntent.a.setPackage("com.android.chrome");
            customTabsIntent.a(m(), Uri.parse(url));
        } catch (Exception x) {
            // Fall back to the in-app web view when the custom tab cannot be opened
            ((BaseActivity) m()).openSubActivity(WebviewFrag.class.getName(), WebviewFrag.newInstance(url, false));

        }
    }

    /**
     * Fills the ad layout's asset views from nativeAd. A null icon is hidden with GONE, while a
     * null price, store, rating or advertiser uses INVISIBLE so the layout keeps its space.
     * setNativeAd runs last, after every asset view is registered.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        // Exactly one of the media view and the static image is shown; the other is set to GONE.
        if (nativeAd.h().c()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {

            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List images = nativeAd.g();
            // Only the first image is used. A null or empty list leaves the image view blank.
            if (images != null && images.size() > 0) {
                imageView.setImageDrawable(((NativeAd.Image) images.get(0)).a());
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
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
        }

        if (nativeAd.l() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.l());
        }

        if (nativeAd.k() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.k().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad for the add_native unit. The listener overrides below only forward to
     * super.
     */
    private void loadNativeAd() {
        t3.e_2.a_2 builder = new t3.e_2.a_2(m(), getString(R.string.add_native));

        builder.c(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void a(NativeAd UnifiedNativeAd) {
                // If m() is null by the time the ad arrives, return without touching any views.
                if (m() == null) return;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified1, null);
                // Destroy the previous ad before taking the new one, so only one ad is ever held.
                if (nativeAd != null) {
                    nativeAd.a();
                    nativeAd = null;
                }
                nativeAd = UnifiedNativeAd;
                populateNativeAd(UnifiedNativeAd, adView);
                // Clear the holder first so that repeated loads do not stack ad views.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }

        });
        x_2 videoOptions = new x_2.a_2().b(false).a();
        i4.b_2 adOptions = new i4.b_2.a_2().h(videoOptions).a();

        builder.f(adOptions);
        builder.e(new c_2() {
            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e(l_2 adError) {
                super.e(adError);
            }

            @Override
            public void g() {
                super.g();
            }

            @Override
            public void h() {
                super.h();
            }

            @Override
            public void m() {
                super.m();
            }

            @Override
            public void o() {
                super.o();
            }

            @Override
            public void u0() {
                super.u0();
            }
        }).a().a(new t3.f_2.a_2().c());

    }

    @Override
    public void N0() {
        super.N0();
        updatePremiumText();
    }

    @Override
    public void R0(View view, Bundle savedInstanceState) {
        super.R0(view, savedInstanceState);
    }

    /**
     * Shows the exit dialog. If it is already showing, the call does nothing.
     */
    public void showExitDialog() {
        // Build the dialog once; a hidden existing dialog reloads its ad before showing again
        if (exitDialog == null || exitDialog.isShowing()) {
            if (exitDialog != null) return;
            buildExitDialog();
        } else {
            if (!AppUtils.isPremium(m())) {
                loadNativeAd();
            }
        }
        exitDialog.show();
    }

    /**
     * Builds the exit dialog. Premium users get the ad holder hidden and no ad request. Both
     * buttons stop the ad video when needed, destroy the ad and empty the holder before
     * dismissing.
     */
    public void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m());
        builder.d(false);
        View dialogView = View.inflate(m(), R.layout.dialogexit, null);
        builder.l(dialogView);
        RelativeLayout layAd = dialogView.findViewById(R.id.lay_ad);
        layAd.setVisibility(View.VISIBLE);
        RelativeLayout yes = dialogView.findViewById(R.id.yes);
        RelativeLayout cancel = dialogView.findViewById(R.id.cancel);
        adLayout = dialogView.findViewById(R.id.adlayout);
        if (!AppUtils.isPremium(m())) {
            loadNativeAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }

        yes.setOnClickListener(v -> {
            if (nativeAd != null) {
                if (nativeAd.h().getVideoController().b())
                    if (nativeAd.h().getVideoController().a() == 1) {
                        nativeAd.h().getVideoController().c();
                    }
                nativeAd.a();
                nativeAd = null;
            }
            adLayout.removeAllViews();
            exitDialog.dismiss();

            // m().C() runs 200 ms after dismiss, not straight away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m().C();
                }
            }, 200);
        });
        cancel.setOnClickListener(v -> {
            if (nativeAd != null) {
                if (nativeAd.h().getVideoController().b())
                    if (nativeAd.h().getVideoController().a() == 1) {
                        nativeAd.h().getVideoController().c();
                    }
                nativeAd.a();
                nativeAd = null;
            }
            adLayout.removeAllViews();
            exitDialog.dismiss();
        });

        exitDialog = builder.a();
    }

    public void showPrivacyOption() {
        tvPrivacyOption.setVisibility(View.VISIBLE);
    }

    /**
     * Only ever switches the label to managePurchase. It never restores the original text.
     */
    public void updatePremiumText() {
        if (AppUtils.isPremium(m())) {
            txt_gopremium.setText(m().getResources().getString(R.string.managePurchase));
        }
    }

    /**
     * One handler for every tool button. Each listed id must exist in fragment_home, because the
     * binding looks them up as required views.
     */
    @OnClick({R.id.btn_premium, R.id.tvPrivacyOption, R.id.iv_camera, R.id.iv_collage, R.id.iv_magazine, R.id.iv_privacy_policy, R.id.iv_games, R.id.iv_folder, R.id.iv_spiral,
            R.id.iv_drip, R.id.iv_effects, R.id.iv_adfree, R.id.iv_edit, R.id.iv_tutorial})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_camera:
                ((MainActivity) m()).setPendingAndOpenCamera("Magazine", view);
                break;
            case R.id.iv_collage:

                ((MainActivity) m()).openGalleryPicker("Grid Collage", 9, 23);

                break;
            case R.id.iv_edit:
                ((MainActivity) m()).openGalleryPicker("Grid Collage", 1, 23);
                break;
            case R.id.iv_magazine:
                // The magazine and effects buttons make the same launchImagePicker call. They
                // differ only in this static flag, which must be set before the call.
                MainActivity.showDataCheck = false;
                ((MainActivity) m()).launchImagePicker("Magazine", 23);
                break;
            case R.id.iv_effects:
                MainActivity.showDataCheck = true;
                ((MainActivity) m()).launchImagePicker("Magazine", 23);

                break;
            case R.id.iv_adfree:
                startActivity(new Intent(m(), FolderActivity.class));
                break;
            case R.id.btn_premium:
                Intent mainActivity = new Intent(m(), PurchasePremiumActivity.class);
                // Opened with origin "NoDialog" and an empty path. The result comes back under
                // purchaseRequestCode.
                mainActivity.putExtra("fromActivity", "NoDialog");
                mainActivity.putExtra("path", "");
                startActivityForResult(mainActivity, purchaseRequestCode);
                break;
            case R.id.iv_games:

                openUrl("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
                break;
            case R.id.iv_tutorial:
                ((BaseActivity) m()).openSubActivity(WebviewFrag.class.getName(), WebviewFrag.newInstance(getString(R.string.tutorialUrl), true));
                break;
            case R.id.iv_spiral:
                ((MainActivity) m()).openGalleryPicker("Spiral Effect", 1, 23);
                break;
            case R.id.iv_drip:
                ((MainActivity) m()).openGalleryPicker("Drip Effect", 1, 23);

                break;
            case R.id.iv_folder:
                ((MainActivity) m()).showGalleryFragment();
                break;
            case R.id.iv_privacy_policy:
                Uri uri = Uri.parse(getString(R.string.privacy));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // Starts only when some app can handle the URL. Otherwise the tap does nothing.
                if (it.resolveActivity(m().getPackageManager()) != null) {
                    startActivity(it);
                }
                break;
            case R.id.tvPrivacyOption:
                ((MainActivity) m()).requestConsentUpdate();
                break;
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        if (m() instanceof MainActivity) {
            ((MainActivity) m()).hideActionBar();
        }
        // Same label switch as updatePremiumText, applied as the view is created. N0 repeats it.
        if (AppUtils.isPremium(m())) {
            txt_gopremium.setText(m().getResources().getString(R.string.managePurchase));
        }
        return v;
    }


    @Override
    public void x0() {
        // Releases the held ad. The field keeps its reference.
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.x0();
    }
}
