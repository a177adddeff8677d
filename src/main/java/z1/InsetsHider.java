/*
 * Hides the given system bar types through a window insets controller.
 */
package z1;

import android.view.WindowInsetsController;

public final class InsetsHider {
    public static void hideBars(WindowInsetsController controller, int types) {
        controller.hide(types);
    }
}
