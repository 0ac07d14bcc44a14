/*
 * Startup screen that sets up billing, asks for image access and then moves on to MainActivity.
 * onCreate hands the one-time product ID and the monthly and yearly subscription IDs to
 * BillingManager. It then registers a multi-permission request and launches it with
 * READ_MEDIA_IMAGES on API 33 and later, or WRITE_EXTERNAL_STORAGE before that. If every
 * permission is granted, the screen waits three seconds and opens MainActivity; otherwise a
 * snackbar asks for access and the screen stays put.
 */
package com.Evtezo.SquarePhotoMirror.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.Evtezo.SquarePhotoMirror.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m3.BillingManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

@SuppressWarnings("deprecation")
public class SplashActivity extends AppCompatActivity {

    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES};
    private RelativeLayout parentLayout;
    /**
     * Static, set in onCreate and cleared in onDestroy, so it is null whenever no splash instance
     * is alive.
     */
    public static ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before any views are inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        List<String> productIds = new ArrayList<>();
        productIds.add(getResources().getString(R.string.onetime_sku));
        List<String> subscriptionIds = new ArrayList<>();
        subscriptionIds.add(getResources().getString(R.string.monthly_subs));
        subscriptionIds.add(getResources().getString(R.string.yearly_subs));
        BillingManager.with(this).
                setProductIds(productIds).
                setSubscriptionIds(subscriptionIds).
                init();
        parentLayout = findViewById(R.id.parentL);
        // Registration must come before the launch below. registerForActivityResult is allowed
        // only before the activity reaches STARTED, which holds here in onCreate.
        requestPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        } else {
            permissionLauncher.launch(storagePermissions);
        }
    }

    @Override
    protected void onDestroy() {
        permissionLauncher = null;
        super.onDestroy();
    }

    private void navigateToMain() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void requestPermissions() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                onPermissionsResult(result);
            }

            // Access counts as granted only if every entry is true. An empty result map therefore
            // counts as granted and proceeds to the delay.
            public void onPermissionsResult(Map<String, Boolean> result) {
                boolean allGranted = true;
                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                    if (!entry.getValue()) {
                        allGranted = false;
                    }
                }
                if (!allGranted) {
                    Snackbar.make(parentLayout,
                            getResources().getString(R.string.give_permission_access),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    startSplashDelay();
                }
            }
        });
    }

    public void startSplashDelay() {
        // The no-argument Handler uses the calling thread's looper, here the main thread, so the
        // runnable runs on the UI thread 3000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may be gone by the time the delay ends. Skipping navigation avoids
                // starting MainActivity from a destroyed screen.
                if (isDestroyed()) {
                    return;
                }
                navigateToMain();
            }
        }, 3000);
    }
}
