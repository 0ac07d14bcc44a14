package com.Evtezo.SquarePhotoMirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.MagazineFragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.mirror.EffectSettings;
import app.mirror.MirrorConfig;

/** The mirror catalogue (MirrorConfig) as the mirror editor reads it, and its premium gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorRulesTest {

    /** Model n sits at index n (0 is "None"); M4-M6, M10-M12 and M16-M18 are premium. */
    @Test
    public void mirrorModelsAreIndexedByNumberWithPremiumInRunsOfThree() {
        MirrorConfig config = MirrorConfig.getInstance();
        Resources res = JobSupport.context().getResources();
        // showMirrorEffect draws positions 0 to 20 and nothing beyond.
        assertEquals(21, config.mirrorModels.size());
        for (int n = 0; n < config.mirrorModels.size(); n++) {
            EffectSettings model = (EffectSettings) config.mirrorModels.get(n);
            assertEquals(n == 0 ? "None" : "M" + n, model.getLabel());
            assertEquals(n == 0 ? "none" : "model" + n, res.getResourceEntryName(model.getStrength()));
            assertEquals("M" + n, n > 0 && (n - 1) / 3 % 2 == 1, model.isEnabled());
        }
        assertSame(config.mirrorModels, config.mirrorCategory.items);
    }

    /** Preset n carries the number n + 1 (its sector count), a label of its own, and none is premium. */
    @Test
    public void mirrorTypesAreNumberedFromOne() {
        MirrorConfig config = MirrorConfig.getInstance();
        Set<String> labels = new HashSet<>();
        // setupPresetList gives a mode to presets 0 to 11.
        assertEquals(12, config.mirrorTypes.size());
        for (int i = 0; i < config.mirrorTypes.size(); i++) {
            EffectSettings type = (EffectSettings) config.mirrorTypes.get(i);
            assertEquals(i + 1, type.getRadius());
            assertTrue(labels.add(type.getLabel()));
            assertFalse(type.isEnabled());
        }
    }

    /** Unpaid, a premium model opens the purchase screen (request 2114) and the picture stays as it was. */
    @Test
    public void premiumMirrorModelOpensPurchaseAndIsNotApplied() throws Exception {
        MainActivity main = JobSupport.startMain().get();
        MagazineFragment mirror = MagazineJobTest.openMirror(main, R.id.iv_magazine);
        mirror.getView().findViewById(R.id.cv_layout).performClick();
        JobSupport.idle();

        // M5 would copy the top-left quarter (red) into all four corners.
        RecyclerView models = mirror.getView().findViewById(R.id.mirrorRecycle);
        models.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.frame).performClick();
        JobSupport.idleFor(1000);
        ShadowActivity.IntentForResult purchase = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(2114, purchase.requestCode);
        shadowOf(main).getNextStartedActivity();

        Bitmap saved = BitmapFactory.decodeFile(JobSupport.doneToShare(main).getAbsolutePath());
        assertNotNull(saved);
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 4);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 80);
    }
}
