package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check of the call code; gives PackageManager.PERMISSION_GRANTED or _DENIED.
 */
public class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
