/*
 * Switches the status or navigation bar icons between light and dark appearance through one helper
 * that picks the platform API by SDK level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/** Sets dark (light-appearance) or light icons on the status and navigation bars. */
public class SystemBarsController {
    public final Window window;
    public final View decorView;

    public SystemBarsController(Window window, View decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    public void setAppearanceLightStatusBars(boolean light) {
        set(light, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setAppearanceLightNavigationBars(boolean light) {
        set(light, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public void set(boolean light, int appearance, int flag) {
        if (Build.VERSION.SDK_INT >= 30) {
            // The mask limits the change to this one bit, which is set when light and cleared
            // otherwise; the other appearance bits stay as they are.
            window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
        } else {
            int flags = decorView.getSystemUiVisibility();
            // Before API 30 the view's system UI flags are edited instead: OR sets the flag, and
            // AND-NOT clears only that flag.
            decorView.setSystemUiVisibility(light ? flags | flag : flags & ~flag);
        }
    }
}
