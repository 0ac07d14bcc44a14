package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The filter list as the filter screen, the camera and the mirror editor read it. */
public class FilterConfigsTest {

    @Test
    public void entryZeroIsTheOriginalAndTheRestAreRules() {
        // FilterFragment exits without saving at position 0, and the mirror editor starts on entry 0.
        assertEquals("", FilterConfigs.allConfigs[0].getConfig());
        assertEquals(FilterConfigs.allConfigs[0], FilterConfigs.selectedConfigs[0]);
        for (int i = 1; i < FilterConfigs.filters.length; i++) {
            assertTrue(FilterConfigs.filters[i].getName(), FilterConfigs.filters[i].getConfig().startsWith("@"));
        }
    }

    @Test
    public void theWholeListReachesTheScreens() {
        int count = FilterConfigs.allConfigs.length;
        // FilterFragment hands its thumbnails to the list only at 10, 20, 30, 40 and above 50 items.
        assertTrue(count == 10 || count == 20 || count == 30 || count == 40 || count > 50);
        // The camera's colour tab jumps to entry 42.
        assertTrue(count > 42);
    }

    @Test
    public void anAdjustableRuleTakesItsValueAndReleaseRestoresFullStrength() {
        Filter filter = new Filter("Bright", "@adjust brightness ");
        filter.adjustable = true;
        filter.setValue("0.3");
        filter.intensity = 0.4f;
        assertEquals("@adjust brightness 0.3", filter.getConfig());
        filter.release();
        assertEquals(1f, filter.intensity, 0f);
    }
}
