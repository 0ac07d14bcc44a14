/*
 * Checks two fitting rules with fixed numbers: fitAspectRatio fits a width-by-height point into a
 * box, and scaleToFit fits a width/height ratio into one, both rounding to whole pixels.
 */
package app.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fitting rules the editors size their image areas with. */
@RunWith(RobolectricTestRunner.class)
public class ImageLayoutUtilsTest {

    @Test
    public void fitAspectRatioFillsTheSideThatLimits() {
        // 1600x900 in a 1000x1000 box is limited by width, so height is 1000*900/1600 = 562.5,
        // rounded to 563. The next case is limited by height: width is 1500*1000/2000 = 750.
        assertEquals(new Point(1000, 563), ImageLayoutUtils.fitAspectRatio(new Point(1600, 900), 1000, 1000));
        assertEquals(new Point(750, 1500), ImageLayoutUtils.fitAspectRatio(new Point(1000, 2000), 1080, 1500));
        assertEquals(new Point(800, 600), ImageLayoutUtils.fitAspectRatio(new Point(4, 3), 800, 600));
        assertNull(ImageLayoutUtils.fitAspectRatio(null, 800, 600));
    }

    @Test
    public void scaleToFitKeepsTheRatioInsideTheBox() {
        // The ratio 1.5 is above the box's 1000/800 = 1.25, so width stays 1000 and height is
        // 1000/1.5 = 666.7, rounded to 667.
        assertEquals(new Point(1000, 667), ImageLayoutUtils.scaleToFit(1.5f, new Point(1000, 800)));
        assertEquals(new Point(400, 800), ImageLayoutUtils.scaleToFit(0.5f, new Point(1000, 800)));
        assertEquals(new Point(1000, 1000), ImageLayoutUtils.scaleToFit(1f, new Point(1000, 1000)));
    }
}
