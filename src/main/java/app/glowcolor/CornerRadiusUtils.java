/*
 * Returns the radius, in pixels, of a display's rounded corner.
 */
package app.glowcolor;

import android.view.RoundedCorner;

public final class CornerRadiusUtils {
    public static int getCornerRadius(RoundedCorner roundedCorner) {
        return roundedCorner.getRadius();
    }
}
