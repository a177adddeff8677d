/*
 * A screen must supply four members; the two defaults, a 24 dp icon and an unhandled long press,
 * may be overridden.
 */
package unnamed;

/**
 * A settings screen that shows its own item in the toolbar of SettingsActivity: the title and icon
 * of the item, a click that opens the screen's preview and a long press.
 */
public interface TitledSettingsFragment {
    int getTitleRes();

    int getIconRes();

    /** The item's icon is scaled to fit this many dp. */
    default int getIconSize() {
        return 24;
    }

    void openPreview();

    /** Returns true when the long press was handled. */
    default boolean onLongPress() {
        return false;
    }
}
