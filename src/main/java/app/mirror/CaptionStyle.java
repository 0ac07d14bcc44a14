/*
 * Mutable holder for a caption's text plus its color as a hex string, font name and shadow color;
 * every string starts null and the underline flag starts false.
 */
package app.mirror;

public class CaptionStyle {
    private String text;
    private String colorHex;
    private String fontName;
    private String shadowColor;
    private boolean underlined = false;

    public String getText() {
        return text;
    }


    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }
}
