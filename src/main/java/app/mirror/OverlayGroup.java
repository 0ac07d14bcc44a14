/*
 * Named group of overlay assets with a display name, file name and description, whose items list
 * starts empty and grows through addItem.
 */
package app.mirror;

import java.util.ArrayList;

public class OverlayGroup {
    private String displayName;
    private String fileName;
    ArrayList items = new ArrayList<>();
    private String description;
    public String getDisplayName()
    {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the live list rather than a copy, so anything added through it skips addItem's null
     * check.
     */
    public ArrayList getItems(){
        return items;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void addItem(OverlayAsset asset)
    {
        // A null asset is dropped silently, leaving the list unchanged.
        if(items !=null && asset!=null){
            items.add(asset);
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }
}
