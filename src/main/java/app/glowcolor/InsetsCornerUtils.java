/*
 * Returns the rounded corner at the given position from window insets, or null when there is none.
 */
package app.glowcolor;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class InsetsCornerUtils {
    public static RoundedCorner getRoundedCorner(WindowInsets windowInsets, int position) {
        return windowInsets.getRoundedCorner(position);
    }
}
