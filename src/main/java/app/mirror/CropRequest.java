/*
 * Holds the settings for one crop: a width and height, a name, a CropImageView crop mode, an
 * aspect ratio and an output size in pixels.
 */
package app.mirror;

import com.isseiaoki.simplecropview.CropImageView;

public class CropRequest {
    public int width;
    public int height;
    public String name;
    public int outputX;
    public int outputY;
    public CropImageView.CropMode mode;
    float aspectRatio;

    /**
     * Always uses CUSTOM mode, then sets outputX and outputY; the five-argument constructor leaves
     * both at 0.
     */
    public CropRequest(int x, int y, String name, int xPx, int yPx, float aspectRatio)
    {
        this(x,y,name, CropImageView.CropMode.CUSTOM,aspectRatio);
        this.outputX = xPx;
        this.outputY = yPx;
    }

    public CropRequest(int x, int y, String name, CropImageView.CropMode mode, float aspectRatio) {
        super();
        this.width = x;
        this.height = y;
        this.name = name;
        this.mode = mode;
        this.aspectRatio = aspectRatio;
    }
}
