/*
 * Reuses ActivityLauncher's fragment, callback and request code, but requests a permission instead
 * of starting an activity.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

/** Asks for one permission; the callback gets true when it is granted. */
public class PermissionLauncher extends ActivityLauncher {
    public PermissionLauncher(Fragment fragment, Consumer<Object> callback) {
        super(fragment, callback);
    }

    public void launch(String permission) {
        // The single permission is wrapped in a one-element array, because requestPermissions
        // takes several.
        fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }
}
