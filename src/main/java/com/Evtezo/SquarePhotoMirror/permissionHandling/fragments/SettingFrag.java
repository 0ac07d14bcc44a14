/*
 * Shows a settings screen whose three switches store on/off flags under the keys isShutterSound,
 * isFlipFront and isWaterMark in the app's private SharedPreferences, and which opens a privacy
 * page from a link. onCreate opens the preferences file and keeps one editor. onCreateView
 * inflates and binds the views. onViewCreated adjusts the hosting SubActivity's bar, sets the
 * title font and attaches listeners that write each switch change through the editor. onResume
 * reads the flags again and sets the switches to match, so the preferences must exist before it
 * runs and the views must be bound before onViewCreated.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;

public class SettingFrag extends Fragment {


    @BindView(R.id.shuttersound)
    Switch shutter;
    @BindView(R.id.flipselfie)
    Switch flipselfie;
    @BindView(R.id.watermark)
    Switch watermark;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.privacy)
    TextView privacy;




    AppUtils appConfig;
    BitmapUtils appSettings;
    /**
     * Opened once in onCreate and shared by all three listeners; each write calls apply, which
     * updates the in-memory values at once and saves to disk in the background.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * These match the defaults passed to getBoolean, so with no stored keys shutter sound and
     * watermark show on and flip shows off.
     */
    boolean shutterSoundEnabled = true;
    boolean flipFrontEnabled = false;
    boolean waterMarkEnabled = true;



    /**
     * Re-reads the flags each time the screen returns, so changes made elsewhere while it was
     * paused reach the switches. The listeners are already attached by onViewCreated, so a
     * setChecked that changes a switch fires its listener, which writes the same value back and
     * leaves the stored flag unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        shutterSoundEnabled = prefs.getBoolean("isShutterSound", true);
        flipFrontEnabled = prefs.getBoolean("isFlipFront", false);
        waterMarkEnabled = prefs.getBoolean("isWaterMark", true);

        if (shutterSoundEnabled) {

            shutter.setChecked(true);
        } else {
            shutter.setChecked(false);
        }

        if (flipFrontEnabled) {

            flipselfie.setChecked(true);
        } else {
            flipselfie.setChecked(false);
        }
        if (waterMarkEnabled) {

            watermark.setChecked(true);
        } else {
            watermark.setChecked(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bar, title and done-button calls run only under SubActivity; any other host keeps
        // its bar as it is.
        if (getActivity() instanceof SubActivity) {

            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setTitleText(getResources().getString(R.string.action_settings));
            ((SubActivity) getActivity()).setDoneSaveVisible(false);
        }

        // Create typeface from assets
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/megrim.ttf");
        // Set the typeface
        appName.setTypeface(type);



        // Each listener stores the switch's new state as is: turning shutter sound off puts false
        // under isShutterSound, and onResume later reads that back instead of the default true.
        shutter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("isShutterSound", true);
                    prefsEditor.apply();
                } else {
                    prefsEditor.putBoolean("isShutterSound", false);
                    prefsEditor.apply();
                }
            }
        });


        flipselfie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("isFlipFront", true);
                    prefsEditor.apply();
                } else {
                    prefsEditor.putBoolean("isFlipFront", false);
                    prefsEditor.apply();
                }
            }
        });


        watermark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("isWaterMark", true);
                    prefsEditor.apply();
                } else {
                    prefsEditor.putBoolean("isWaterMark", false);
                    prefsEditor.apply();
                }
            }
        });
    }

    /**
     * Wired to four views by the binding class; for the privacy view it opens the URL held in the
     * privacy string resource with ACTION_VIEW.
     */
    @OnClick({R.id.privacy, R.id.share, R.id.rate, R.id.email})
    void onClick(View view) {
        if (view.getId() == R.id.privacy) {
            String url = getString(R.string.privacy);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Without this check, a device with no app able to open the URL would throw
            // ActivityNotFoundException; here the tap simply does nothing.
            if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(i);
            }
        }
    }
    /**
     * Runs before any view exists, so prefs and prefsEditor are ready for the listeners and
     * onResume. The file is named after the package and opened with MODE_PRIVATE, so any other
     * screen reading these flags must use the same name to see them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = AppUtils.getInstance();
        appSettings = BitmapUtils.getInstance();
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName().toString(), getActivity().MODE_PRIVATE);
        prefsEditor = prefs.edit();
         // onResume loads these again and overwrites them before the switches are set.
         shutterSoundEnabled = prefs.getBoolean("isShutterSound", true);
         flipFrontEnabled = prefs.getBoolean("isFlipFront", false);
         waterMarkEnabled = prefs.getBoolean("isWaterMark", true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settingpage, container, false);
        // Fills every @BindView field and hooks the four clickable views to onClick through
        // SettingFrag_ViewBinding; onViewCreated relies on this having run.
        ButterKnife.bind(this, rootView);


        return rootView;

    }
}
