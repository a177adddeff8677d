package unnamed;

import android.view.WindowInsets;

/** Inset type masks for WindowInsets.getInsets (API 30 and up). */
public final class InsetsState {
    public static final class Type {
        public static int barsType() {
            return WindowInsets.Type.systemBars();
        }

        public static int cutoutType() {
            return WindowInsets.Type.displayCutout();
        }
    }
}
