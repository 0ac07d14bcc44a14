/*
 * Draws each focus-blur mask on a 100-pixel canvas under native graphics and samples single
 * pixels. Full alpha marks the sharp photo, zero alpha marks the blurred part, and values in
 * between are the fade. The circle, the horizontal band and the vertical band are each checked at
 * their core, in their fade and at the far edge.
 */
package blurparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The masks of the focus blur: opaque where the photo stays sharp, clear where it is blurred. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurParamsTest {

    @Test
    public void circleIsSharpInsideAndFadesToTheOuterRadius() {
        // The samples lie on the centre row. Points 0 and 15 pixels from the centre (50,50) are
        // opaque, 30 pixels out is fading, and 45 pixels out and the corner are clear.
        Bitmap mask = new CircleBlurParams(100, 100, 40, 20, 160).createMask();
        assertEquals(100, mask.getWidth());
        assertEquals(255, alpha(mask, 50, 50));
        assertEquals(255, alpha(mask, 65, 50));
        assertFading(alpha(mask, 80, 50));
        assertEquals(0, alpha(mask, 95, 50));
        assertEquals(0, alpha(mask, 5, 5));
    }

    @Test
    public void horizontalBandIsSharpInTheMiddleAndFadesTopAndBottom() {
        Bitmap mask = new HorizontalBlurParams(100, 40, 160).createMask();
        assertEquals(255, alpha(mask, 0, 20));
        assertEquals(255, alpha(mask, 99, 20));
        assertFading(alpha(mask, 50, 5));
        assertFading(alpha(mask, 50, 35));
        // The edge row only has to be nearly clear, below 20, not exactly zero.
        assertTrue(alpha(mask, 50, 0) < 20);
    }

    @Test
    public void verticalBandIsSharpBetweenTheHandlesAndFadesAcrossThem() {
        Bitmap mask = new VerticalBlurParams(100, 40, 20, 160).createMask();
        assertEquals(255, alpha(mask, 50, 0));
        assertEquals(255, alpha(mask, 50, 39));
        assertFading(alpha(mask, 10, 20));
        assertFading(alpha(mask, 90, 20));
        assertTrue(alpha(mask, 0, 20) < 20);
        // Handles wider than half the band are cut to half of it.
        assertEquals(50, new VerticalBlurParams(100, 40, 80, 160).handleWidth);
    }

    private static int alpha(Bitmap mask, int x, int y) {
        // getPixel returns packed ARGB. The unsigned shift keeps the top byte as 0 to 255 instead
        // of a negative number.
        return mask.getPixel(x, y) >>> 24;
    }

    private static void assertFading(int alpha) {
        // The value must be strictly between 40 and 215, so a value close to fully sharp or fully
        // blurred does not count as fading.
        assertTrue("alpha " + alpha, alpha > 40 && alpha < 215);
    }
}
