/*
 * Value object for one image effect. It holds an integer strength and radius, a label, an enabled
 * flag, and three orientation flags: horizontal flip, vertical flip and inversion. Each value is
 * read back through a getter.
 */
package app.mirror;

public class EffectSettings {
    int strength;
    int radius;
    String label;
    boolean enabled;
    boolean flipHorizontal,    flipVertical,  invert;

    /**
     * Shorter form for effects that change no orientation; flipHorizontal, flipVertical and invert
     * keep Java's default of false.
     */
    public EffectSettings(int strength, int radius, String label,  boolean enabled) {
        this.strength = strength;
        this.radius = radius;
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * Full form; the enabled flag comes last here but fourth in the shorter constructor, so keep
     * argument order in mind when switching forms.
     */
    public EffectSettings(int strength, int radius, String label, boolean flipHorizontal, boolean flipVertical, boolean invert, boolean enabled) {
        this.strength = strength;
        this.radius = radius;
        this.label = label;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.invert = invert;
        this.enabled = enabled;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public int getStrength() {
        return strength;
    }

    public int getRadius() {
        return radius;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInverted() {
        return invert;
    }
}
