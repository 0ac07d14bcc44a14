/*
 * Describes one item whose id and coordinates are parsed from encoded strings, together with a raw
 * list of child items. An ItemInfo is built in one of two forms, either with placement (position,
 * scale, rotation, alpha) or with Bounds and Insets. Whichever form is not used keeps the fields
 * of the other at null or 0. Both constructors derive itemId by removing every "F" from the name
 * and adding 1000. The nested classes carry the parsed pieces: Bounds turns coded strings into
 * ints, Insets and Padding hold edge sizes, and ViewItem gives each child an id offset by
 * 10000000.
 */
package app.mirror;

import android.graphics.Point;

import java.util.ArrayList;

public class ItemInfo {
    /**
     * Placement form; bounds and insets stay null. Example: name "F3" becomes "3", is parsed as 3,
     * and gives itemId 1003. A name that still holds any other non-digit after the Fs are removed
     * throws NumberFormatException.
     */
    public ItemInfo(String name, int x, int y, float rotation, float alpha ,
                    float scaleX, float scaleY, ArrayList items) {
        this.position = new Point(x, y);
        this.itemId = Integer.parseInt(name.replace("F", "")) + 1000;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.alpha = alpha;
        this.items = items;
    }
    /**
     * Layout form; position stays null and scaleX, scaleY, rotation and alpha stay 0, so those
     * getters return null or 0 for instances built this way.
     */
    public ItemInfo(String name,ArrayList items,Bounds bounds, Insets insets){
        this.itemId = Integer.parseInt(name.replace("F", "")) + 1000;
        this.bounds = bounds;
        this.items = items;
        this.insets = insets;
    }

    /**
     * Four ints decoded from strings. The constructor trims each string before passing it to its
     * setter, so surrounding whitespace is accepted.
     */
    public static class Bounds{
        int offsetX, offsetY, extentX, extentY;
        public Bounds(String offsetX, String offsetY, String extentX, String extentY) {
            setOffsetX(offsetX.trim());
            setOffsetY(offsetY.trim());
            setExtentX(extentX.trim());
            setExtentY(extentY.trim());
        }

        public int getExtentX() {
            return extentX;
        }

        public int getExtentY() {
            return extentY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public void setExtentX(String extentX) {
            // A one-character value is parsed as it stands, so "5" gives 5. Any longer value has
            // every "G" removed and 100000 added, so "G12" gives 100012, and "12" without a G also
            // gives 100012. The other three setters apply the same rule.
            this.extentX = extentX.length() == 1 ? Integer.parseInt(extentX) : Integer.parseInt(extentX.replace("G","")) + 100000;
        }

        public void setExtentY(String extentY) {
            this.extentY = extentY.length() == 1 ? Integer.parseInt(extentY) : Integer.parseInt(extentY.replace("G","")) + 100000;

        }

        public void setOffsetX(String offsetX) {
            this.offsetX = offsetX.length() == 1 ? Integer.parseInt(offsetX) : Integer.parseInt(offsetX.replace("G","")) + 100000;

        }

        public void setOffsetY(String offsetY) {
            this.offsetY = offsetY.length() == 1 ? Integer.parseInt(offsetY) : Integer.parseInt(offsetY.replace("G","")) + 100000;

        }
    }

    public static class Insets{
        int left, top, right, bottom;

        public Insets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }
    }

    public enum ViewType {IMAGE_VIEW, FRAME_LAYOUT, LINEAR_LAYOUT, CUSTOM_LINEAR_LAYOUT,CONSTRAINT_LAYOUT}
    public static class ViewItem{
        /**
         * The constructor does not set this, so a new ViewItem reports IMAGE_VIEW.
         */
        ViewType viewType = ViewType.IMAGE_VIEW;
        int viewId,  resourceId, columns;
        String label;

        public ViewItem(String name, int resName, String label, int span) {
            // Removes every "img" and adds 10000000, so "img7" gives 10000007. The resource id and
            // span are stored unchanged, and columns has no getter.
            this.viewId = 10000000 + Integer.parseInt(name.replace("img", ""));
            this.resourceId = resName;
            this.label = label;
            this.columns = span;
        }

        public int getViewId() {
            return viewId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public ViewType getViewType() {
            return viewType;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class Padding{
        int startMargin,endMargin,topMargin,bottomMargin;

        /**
         * Keeps the content at the full width minus padding on both sides. It then shrinks the
         * height by the same ratio and splits the lost height evenly between top and bottom.
         * Example: width 100, height 50, padding 10 gives start and end 10, newHeight
         * (100-20)*50/100 = 40, and top and bottom each round(5) = 5. Each half is rounded on its
         * own, so the two halves together can differ from the lost height by one.
         */
        public Padding(float width, float height, float padding) {
            startMargin = Math.round(padding);
            endMargin = Math.round(padding);
            float newHeight = (width-padding*2)*height/width;
            topMargin = Math.round((height - newHeight)/2);
            bottomMargin = Math.round((height - newHeight)/2);
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public int getStartMargin() {
            return startMargin;
        }

        public int getEndMargin() {
            return endMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }
    }


    /**
     * Set only by the placement constructor, as are scaleX, scaleY, rotation and alpha.
     */
    Point position;
    int itemId;
    float scaleX;
    float scaleY,rotation,alpha;
    /**
     * Raw list kept by reference; getItems returns this same object, so changes a caller makes to
     * it show up in this ItemInfo.
     */
    ArrayList items;
    /**
     * Set only by the layout constructor, as is insets.
     */
    Bounds bounds;
    Insets insets;

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public ArrayList getItems() {
        return items;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getItemId() {
        return itemId;
    }

    public float getScaleX() {
        return scaleX;
    }

    public Point getPosition() {
        return position;
    }

    public Insets getInsets() {
        return insets;
    }
}
