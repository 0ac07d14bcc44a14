package app.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collage layout presets, read as GridCollageFragment builds them (buildGuidelines,
 * buildConstraintViews): each edge of a cell is tied to the parent (anchor 0) or to a guideline,
 * on the side its inset names.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutRulesTest {

    private static final List<ArrayList> LISTS = Arrays.asList(SquareFormat.squareLayouts, SquareFormat.portraitLayouts,
            RatioFormat.layouts, SocialFormat.storyLayouts, SocialFormat.coverLayouts, YouTubeFormat.layouts);

    /**
     * The cells of every layout cover the canvas exactly: no gaps, no overlaps, every guideline used.
     * The layouts of a list show icons that tell them apart.
     */
    @Test
    public void everyLayoutTilesItsCanvas() {
        for (ArrayList list : LISTS) {
            Set<Integer> icons = new HashSet<>();
            for (Object o : list) {
                SceneLayout layout = (SceneLayout) o;
                assertTrue(icons.add(layout.getIconRes()));
                assertEquals(SceneLayout.LayoutType.CONSTRAINT, layout.getLayoutType());
                Map<Integer, SceneLayout.GuidelineSpec> guides = new HashMap<>();
                for (Object g : layout.getGuidelines()) {
                    SceneLayout.GuidelineSpec guide = (SceneLayout.GuidelineSpec) g;
                    // collectChildIds reads anchor 0 as the parent, so a guideline id is never 0.
                    assertTrue(guide.getGuideId() != 0 && guides.put(guide.getGuideId(), guide) == null);
                    assertTrue(guide.getPercent() > 0 && guide.getPercent() < 1);
                }
                Set<Integer> used = new HashSet<>();
                Set<Integer> frameIds = new HashSet<>();
                List<float[]> cells = new ArrayList<>();
                float area = 0;
                for (Object f : layout.getFrames()) {
                    ItemInfo frame = (ItemInfo) f;
                    assertTrue(frameIds.add(frame.getItemId()));
                    ItemInfo.Bounds b = frame.getBounds();
                    ItemInfo.Insets in = frame.getInsets();
                    float[] c = {
                            edge(b.getOffsetX(), in.getLeft(), SceneLayout.Orientation.VERTICAL, ConstraintSet.START, ConstraintSet.END, guides, used),
                            edge(b.getOffsetY(), in.getTop(), SceneLayout.Orientation.HORIZONTAL, ConstraintSet.TOP, ConstraintSet.BOTTOM, guides, used),
                            edge(b.getExtentX(), in.getRight(), SceneLayout.Orientation.VERTICAL, ConstraintSet.START, ConstraintSet.END, guides, used),
                            edge(b.getExtentY(), in.getBottom(), SceneLayout.Orientation.HORIZONTAL, ConstraintSet.TOP, ConstraintSet.BOTTOM, guides, used)};
                    assertTrue(c[0] < c[2] && c[1] < c[3]);
                    for (float[] other : cells) {
                        float w = Math.min(c[2], other[2]) - Math.max(c[0], other[0]);
                        float h = Math.min(c[3], other[3]) - Math.max(c[1], other[1]);
                        assertTrue("cells overlap", w <= 1e-4f || h <= 1e-4f);
                    }
                    cells.add(c);
                    area += (c[2] - c[0]) * (c[3] - c[1]);
                }
                assertEquals(1f, area, 1e-4f);
                assertEquals(guides.keySet(), used);
                // Each guideline's resize handle sits on a cell of the layout (setResizeViewsVisible).
                for (SceneLayout.GuidelineSpec guide : guides.values()) {
                    assertTrue(frameIds.contains(guide.getFrameId()));
                }
            }
        }
    }

    /** findLayoutIndex picks the first layout with as many cells as photos; the picker allows 1 to 9. */
    @Test
    public void everyListOffersALayoutForOneToNinePhotos() {
        for (ArrayList list : LISTS) {
            Set<Integer> counts = new HashSet<>();
            for (Object o : list) {
                counts.add(((SceneLayout) o).getFrames().size());
            }
            assertTrue(counts.containsAll(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9)));
        }
    }

    /** The position of an edge on the 0..1 canvas; fails where ConstraintSet.connect would throw or the anchor is unknown. */
    private static float edge(int anchor, int side, SceneLayout.Orientation orientation, int low, int high,
                              Map<Integer, SceneLayout.GuidelineSpec> guides, Set<Integer> used) {
        assertTrue("side " + side, side == low || side == high);
        if (anchor == 0) {
            return side == low ? 0f : 1f;
        }
        SceneLayout.GuidelineSpec guide = guides.get(anchor);
        assertNotNull("no guideline " + anchor, guide);
        assertEquals(orientation, guide.getOrientation());
        used.add(anchor);
        return guide.getPercent();
    }
}
