package filter;

/**
 * One filter preset: a name to show, a CGE filter rule (e.g. "@adjust brightness 0.2") and the
 * strength it is drawn with. An empty rule leaves the image as it is.
 */
public class Filter {
    public String name;
    /** Drawable of a fixed thumbnail; 0 when the preset has none. */
    public int thumbnailRes;
    /** True when the rule takes a value set through setValue. */
    public boolean adjustable;
    /** Strength, 0..1; 1 draws the rule in full. */
    public float intensity = 1f;
    private String config;
    private String value = "";

    public Filter(String name, String config) {
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    /** The rule, followed by the value of an adjustable filter. */
    public String getConfig() {
        return config + value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Puts the strength back to full once the filter is no longer in use. */
    public void release() {
        intensity = 1f;
    }
}
