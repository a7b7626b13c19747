/*
 * Immutable description of one home tile: a title plus three resource ids, all set once in the
 * constructor.
 */
package c.b.a.a.d;

/**
 * One tile of the home grid: its title, its icon (the second is the icon of the pressed tile) and
 * its background colour resource.
 */
public class FeatureItem {
    public final String title;
    public final int icon;
    public final int pressedIcon;
    public final int color;

    public FeatureItem(String title, int icon, int pressedIcon, int color) {
        this.title = title;
        this.icon = icon;
        this.pressedIcon = pressedIcon;
        this.color = color;
    }
}
