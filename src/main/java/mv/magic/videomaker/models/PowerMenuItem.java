package mv.magic.videomaker.models;

import android.graphics.drawable.Drawable;

/**
 * One row of the sort menu: an icon and a title.
 */
public class PowerMenuItem {

    /**
     * Held by reference, so rows built from one Drawable share it.
     */
    private Drawable icon;
    private String title;

    public PowerMenuItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
