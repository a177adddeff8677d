/*
 * Sets how the system bars behave through a window insets controller.
 */
package z1;

import android.view.WindowInsetsController;

public final class BarsBehaviorSetter {
    public static void setBarsBehavior(WindowInsetsController controller, int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }
}
