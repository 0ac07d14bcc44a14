/*
 * Shows one fragment, chosen by the launching intent's action string, and passes it the intent's
 * extras. It then routes back presses and activity results to whichever known fragment is found
 * under its class-name tag. The action is read once in onCreate and read again in
 * onPrepareOptionsMenu to set up the action bar for the filter and web-view screens. Results and
 * back presses reach a fragment only when it is found by findFragmentByTag with its class name as
 * the tag.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.AdjustFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.BlendFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.CropFrag;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FilterFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.FitFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.GridCollageFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.LightFXFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.WebviewFrag;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SubActivity extends BaseActivity {

    /**
     * Request codes matched in onActivityResult. Whatever starts an activity for a result here
     * must use these exact values, or the result is not routed.
     */
    public final int FILTER_REQUEST_CODE = 2114;
    public final int BLEND_REQUEST_CODE = 33;
    private String action;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to every
        // view inflated in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK, so a cancelled pick is ignored. The returned intent
        // must carry a "result" string list, and only its first entry is used as the overlay
        // image.
        if (requestCode == BLEND_REQUEST_CODE && resultCode == -1) {
            ArrayList selectedImages = data.getStringArrayListExtra("result");
            if (selectedImages.size() > 0) {
                // The fragment is found only if it was added with its class name as the tag. If
                // none is found, the picked image is dropped.
                BlendFragment fragment = (BlendFragment)getSupportFragmentManager().findFragmentByTag(BlendFragment.class.getName());
                if (fragment != null) {
                    fragment.loadOverlayImage(((String)selectedImages.get(0)));
                }
            }
        }else if(requestCode == FILTER_REQUEST_CODE){
            // Fragments are looked up only when the 1500 ms delay ends, not when the result
            // arrives. Only the first match whose isAdded() is true is refreshed.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FilterFragment filterFragment = (FilterFragment)getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
                    GridCollageFragment collageFragment = (GridCollageFragment)getSupportFragmentManager().findFragmentByTag(GridCollageFragment.class.getName());
                    // The result code is not checked on this branch, so the refresh also runs
                    // after a cancelled request. When both fragments are added, the filter
                    // fragment wins.
                    if(filterFragment !=null && filterFragment.isAdded()){
                        filterFragment.resetViews();
                    }else if(collageFragment !=null && collageFragment.isAdded()){
                        collageFragment.refreshOptionFragment();
                    }
                }
            },1500);
        }
    }

    @Override
    public void onBackPressed() {
        // Every candidate is looked up on each back press. The if-chain below sets the priority:
        // filter, adjust, blend, light FX, crop, then fit. Only the first one that is added
        // handles the press. If none is added, the default back behaviour runs.
        FilterFragment filterFragment = (FilterFragment)getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());
        AdjustFrag adjustFrag = (AdjustFrag)getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
        BlendFragment blendFragment = (BlendFragment)getSupportFragmentManager().findFragmentByTag(BlendFragment.class.getName());
        LightFXFragment lightFXFragment = (LightFXFragment)getSupportFragmentManager().findFragmentByTag(LightFXFragment.class.getName());
        FitFragment fitFragment = (FitFragment)getSupportFragmentManager().findFragmentByTag(FitFragment.class.getName());
        CropFrag cropfrag = (CropFrag)getSupportFragmentManager().findFragmentByTag(CropFrag.class.getName());

        if (filterFragment != null && filterFragment.isAdded()) {
            filterFragment.exitEditor();
        } else if (adjustFrag != null && adjustFrag.isAdded()) {
            adjustFrag.handleBackPress();
        } else if (blendFragment != null && blendFragment.isAdded()) {
            blendFragment.closeHost();
        } else if (lightFXFragment != null && lightFXFragment.isAdded()) {
            lightFXFragment.finishHost();
        }else if(cropfrag != null && cropfrag.isAdded()) {
            cropfrag.cancel();
        }else  if(fitFragment !=null && fitFragment.isAdded()) {
            fitFragment.hideCategory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the next lines, because stop_all_actions is an inherited view
        // field that ButterKnife fills here.
        ButterKnife.bind(this);
        // The action doubles as the fragment key passed to replaceFragmentNoAnim and as the menu
        // key compared in onPrepareOptionsMenu, which calls equals on it directly.
        action = getIntent().getAction();
        stop_all_actions.setVisibility(View.INVISIBLE);
        Bundle params = getIntent().getExtras();
        // Uses the no-animation variant with the intent extras forwarded as the fragment's
        // parameters.
        replaceFragmentNoAnim(action, null, params);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only the filter and web-view actions change the action bar. Every other action keeps
        // what BaseActivity set. Returning true keeps the menu shown.
        if (action.equals(FilterFragment.class.getName())) {
            showActionBar();
            setDoneIcon(R.mipmap.camera_filter_back);
            setTitleText(getResources().getString(R.string.filter));
        }else if (action.equals(WebviewFrag.class.getName())) {
            showActionBar();
            setDoneVisible(false);
        }

        return true;
    }
}
