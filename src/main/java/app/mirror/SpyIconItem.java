package app.mirror;

/**
 * One spiral preset: the thumbnail, the part drawn in front of the subject (firstRes) and the part
 * drawn behind it (secondRes). A part of 0 means the preset has no such layer.
 */
public class SpyIconItem {
    int imageRes;
    int firstRes;
    int secondRes;
    String name;
    boolean premium;

    public SpyIconItem(int imageRes, int firstRes, int secondRes, String name, boolean premium) {
        this.imageRes = imageRes;
        this.firstRes = firstRes;
        this.secondRes = secondRes;
        this.name = name;
        this.premium = premium;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getFirstRes() {
        return firstRes;
    }

    public int getSecondRes() {
        return secondRes;
    }

    public boolean isPremium() {
        return premium;
    }
}
