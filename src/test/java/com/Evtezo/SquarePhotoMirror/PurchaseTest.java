/*
 * Checks PurchasePremiumActivity as reached from Home's premium button and from a premium spiral.
 * The buy buttons must leave the screen open with a cancelled result and no premium. A billing
 * callback fed in by hand must finish the screen and return the purchase. BillingManager keeps one
 * static instance, so the @After method clears it through reflection after every test. Without
 * that reset, a purchase recorded in one test could make a later one see premium. openFromHome is
 * the common entry: it checks the launch intent, then builds the activity from it.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.SpiralFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import app.imageutil.AppUtils;
import m3.BillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The purchase screen answers unpaid and premium items stay locked; a completed purchase is returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The billing stand-in is one instance for the JVM: a fresh one is unpaid again. */
    @After
    public void forgetPurchases() throws Exception {
        // The field is private, so getDeclaredField and setAccessible are needed. The null target
        // works because the field is static.
        java.lang.reflect.Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Home starts the purchase screen with plain startActivity, not for a result. Building from
     * the captured intent passes its "fromActivity" extra on.
     */
    private static PurchasePremiumActivity openFromHome() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.btn_premium).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasePremiumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("NoDialog", opened.getStringExtra("fromActivity"));
        return Robolectric.buildActivity(PurchasePremiumActivity.class, opened).setup().get();
    }

    @Test
    public void buyButtonsAnswerUnpaid() {
        PurchasePremiumActivity purchase = openFromHome();
        // Each of the three buy buttons is clicked. Only the latest toast is compared, so that
        // check covers the last button.
        for (int button : new int[]{R.id.btnOneTime, R.id.btnMonthly, R.id.btnYearly}) {
            purchase.findViewById(button).performClick();
        }
        assertFalse(purchase.isFinishing());
        // RESULT_CANCELED is also an activity's default when setResult is never called, so this
        // passes whether or not a result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
        assertEquals(purchase.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isPremium(purchase));
    }

    @Test
    public void premiumSpiralStaysLocked() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        JobSupport.pickFromHome(main, R.id.iv_spiral, JobSupport.writePhoto("locked"));
        SpiralFragment spiral = (SpiralFragment) main.getSupportFragmentManager().findFragmentByTag(SpiralFragment.class.getName());
        // Waits until the spiral screen has produced its blurred bitmap, so the click below hits a
        // bound list.
        waitFor(() -> spiral.getBlurredBitmap() != null);
        // Precondition: position 4 must be premium, or the click would test a free spiral.
        assertTrue(spiral.getDataHolder().spiralModels.get(4).isPremium());

        spiral.spiralRecycle.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.frame).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasePremiumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("NoDialog", opened.getStringExtra("fromActivity"));
        // The front spiral layer stays empty, meaning the choice was not drawn.
        assertNull("the premium spiral is not applied", spiral.frontSpiral.getDrawable());
    }

    @Test
    public void completedPurchaseIsReturned() throws Exception {
        PurchasePremiumActivity purchase = openFromHome();
        purchase.findViewById(R.id.btnYearly).performClick();
        // Play's purchase callback, as the real billing client delivers it after a completed flow.
        Purchase paid = new Purchase("{\"productId\":\"" + purchase.getString(R.string.yearly_subs) + "\",\"purchaseState\":1}", "");
        // The billing listener is called directly with an OK code and the one purchase, whose
        // productId matches the yearly subscription clicked above.
        BillingManager.with(purchase).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        assertTrue(purchase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        // The result carries "purchase" under "value" and echoes the caller's "NoDialog" back
        // under "from".
        assertEquals("purchase", shadowOf(purchase).getResultIntent().getStringExtra("value"));
        assertEquals("NoDialog", shadowOf(purchase).getResultIntent().getStringExtra("from"));
    }
}
