/*
 * Mutable bean for one overlay asset: file name, display name, category, sub category, description
 * and preview path. Each is a String that stays null until its setter runs, and every field except
 * the sub category has a getter.
 */
package app.mirror;

public class OverlayAsset {
    private String fileName;
    private String displayName;
    private String category;
    private String subCategory;
    private String description;
    /**
     * The preview path is stored apart from fileName; setting one never changes the other.
     */
    private String previewPath;

    public String getDisplayName()
    {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
