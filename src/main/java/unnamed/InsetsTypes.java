package unnamed;

import android.view.WindowInsets;

/** Inset type masks for WindowInsets.getInsets (API 30 and up). */
public final class InsetsTypes {
    public static final class Navigation {
        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }
    }
}
