package app.mirror;

import androidx.constraintlayout.widget.ConstraintSet;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collage layouts for the square (1:1) and portrait (3:4) canvases. Each layout is a CONSTRAINT
 * scene whose cells are bounded by percentage guidelines the user can drag. The options lists are
 * the same lists the grid builds from, so an option's position is its layout's position. The
 * lists hold layouts for 1 to 9 cells, so the grid finds one for any number of photos.
 */
public class SquareFormat {

    // Set before the lists below, which read it.
    private static final int[] LAYOUT_ICONS = {R.drawable.layout_1, R.drawable.layout_2, R.drawable.layout_3,
            R.drawable.layout_4, R.drawable.layout_5, R.drawable.layout_6, R.drawable.layout_7, R.drawable.layout_8,
            R.drawable.layout_9, R.drawable.layout_10, R.drawable.layout_11, R.drawable.layout_12, R.drawable.layout_13};

    public static ArrayList squareLayouts = numbered(
            rows(1), rows(2), rows(1, 1), rows(3), cols(1, 2), rows(1, 2), rows(2, 2), cols(1, 3),
            rows(2, 3), rows(3, 3), rows(2, 3, 2), rows(3, 2, 3), rows(3, 3, 3));
    public static ArrayList squareOptions = squareLayouts;

    public static ArrayList portraitLayouts = tallLayouts();
    public static ArrayList portraitOptions = portraitLayouts;

    /**
     * Layouts for canvases taller than wide: mostly stacked rows.
     */
    static ArrayList tallLayouts() {
        return numbered(
                rows(1), rows(1, 1), rows(1, 1, 1), rows(2, 2), rows(1, 2, 2), rows(2, 2, 2),
                rows(2, 1, 2, 2), rows(2, 2, 2, 2), rows(3, 3, 3));
    }

    /**
     * Layouts for canvases wider than tall: mostly cells side by side.
     */
    static ArrayList wideLayouts() {
        return numbered(
                rows(1), rows(2), rows(3), rows(2, 2), cols(2, 1, 2), rows(3, 3), rows(3, 4),
                rows(4, 4), rows(3, 3, 3));
    }

    /**
     * The list of the layouts, each showing the placeholder icon of its number in the list.
     */
    static ArrayList numbered(SceneLayout... layouts) {
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].iconRes = LAYOUT_ICONS[i];
        }
        return new ArrayList(Arrays.asList(layouts));
    }

    /**
     * Stacked rows; counts[r] cells in row r. The rows share the height equally and each row's
     * cells share its width equally.
     */
    static SceneLayout rows(int... counts) {
        return build(false, counts);
    }

    /**
     * Columns side by side; counts[c] cells in column c.
     */
    static SceneLayout cols(int... counts) {
        return build(true, counts);
    }

    /**
     * Cell n is "F<n>" holding image view "img<n>", numbered group by group. An edge on the canvas
     * is "0" (the parent); an inner edge names the guideline "G<n>" it is tied to. The insets give
     * the side of the anchor each edge connects to, in the order start, top, end, bottom, as
     * GridCollageFragment reads them. Each guideline's handle sits on the cell before it.
     */
    private static SceneLayout build(boolean columns, int[] counts) {
        ArrayList<SceneLayout.GuidelineSpec> guides = new ArrayList<>();
        ArrayList<ItemInfo> frames = new ArrayList<>();
        SceneLayout.Orientation across = columns ? SceneLayout.Orientation.VERTICAL : SceneLayout.Orientation.HORIZONTAL;
        SceneLayout.Orientation along = columns ? SceneLayout.Orientation.HORIZONTAL : SceneLayout.Orientation.VERTICAL;
        int frame = 0;
        String groupStart = "0";
        for (int g = 0; g < counts.length; g++) {
            String groupEnd = "0";
            if (g < counts.length - 1) {
                groupEnd = "G" + guides.size();
                guides.add(new SceneLayout.GuidelineSpec(groupEnd, across, (g + 1f) / counts.length, "F" + frame));
            }
            String cellStart = "0";
            for (int c = 0; c < counts[g]; c++) {
                String cellEnd = "0";
                if (c < counts[g] - 1) {
                    cellEnd = "G" + guides.size();
                    guides.add(new SceneLayout.GuidelineSpec(cellEnd, along, (c + 1f) / counts[g], "F" + frame));
                }
                String start = columns ? groupStart : cellStart;
                String end = columns ? groupEnd : cellEnd;
                String top = columns ? cellStart : groupStart;
                String bottom = columns ? cellEnd : groupEnd;
                frames.add(new ItemInfo("F" + frame,
                        new ArrayList(Arrays.asList(new ItemInfo.ViewItem("img" + frame, 0, null, 1))),
                        new ItemInfo.Bounds(start, top, end, bottom),
                        new ItemInfo.Insets(start.equals("0") ? ConstraintSet.START : ConstraintSet.END,
                                top.equals("0") ? ConstraintSet.TOP : ConstraintSet.BOTTOM,
                                end.equals("0") ? ConstraintSet.END : ConstraintSet.START,
                                bottom.equals("0") ? ConstraintSet.BOTTOM : ConstraintSet.TOP)));
                frame++;
                cellStart = cellEnd;
            }
            groupStart = groupEnd;
        }
        // The icon is set by numbered, which every list goes through.
        return new SceneLayout(false, 0, guides, frames);
    }
}
