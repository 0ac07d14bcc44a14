package com.Evtezo.SquarePhotoMirror.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtezo.SquarePhotoMirror.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import app.imageutil.AppUtils;
import m3.BillingManager;

/**
 * Premium purchase screen, opened for a result with "fromActivity" (the callers send "NoDialog")
 * and sometimes "path". It offers the one-time product and the monthly and yearly subscriptions
 * that SplashActivity registers. Once a purchase makes AppUtils.isPremium true it returns
 * RESULT_OK with "value" = "purchase" and "from" = the fromActivity extra; closing returns
 * RESULT_CANCELED with no data, which every caller ignores.
 */
public class PurchasePremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private String fromActivity;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_premium);
        fromActivity = getIntent().getStringExtra("fromActivity");
        findViewById(R.id.btnOneTime).setOnClickListener(v -> purchase(R.string.onetime_sku));
        findViewById(R.id.btnMonthly).setOnClickListener(v -> purchase(R.string.monthly_subs));
        findViewById(R.id.btnYearly).setOnClickListener(v -> purchase(R.string.yearly_subs));
        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
    }

    private void purchase(int productIdRes) {
        BillingManager.with(this).purchase(this, getString(productIdRes), this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (AppUtils.isPremium(this)) {
            Intent result = new Intent();
            result.putExtra("value", "purchase");
            result.putExtra("from", fromActivity);
            setResult(RESULT_OK, result);
            finish();
        } else {
            Toast.makeText(this, R.string.purchase_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
