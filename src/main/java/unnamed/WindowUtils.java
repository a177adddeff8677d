/*
 * Guards one window call behind an SDK check, so callers need no version test of their own.
 */
package unnamed;

import android.os.Build;
import android.view.Window;

/** Window helpers. */
public final class WindowUtils {
    /**
     * From API 30 the content may be laid out behind the system bars; below it the window keeps
     * fitting them, and the insets listeners of ViewUtils are not set either.
     */
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        // Below API 30 the call does nothing, so the fits argument has no effect there.
        if (Build.VERSION.SDK_INT >= 30) window.setDecorFitsSystemWindows(fits);
    }
}
