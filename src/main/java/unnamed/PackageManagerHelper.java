/*
 * Enables or disables a component of the app's own package and logs the outcome under a prefixed
 * tag, turning any failure into a debug log instead of an exception.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public abstract class PackageManagerHelper {
    
    public static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("PackageManagerHelper");
    }

    public static void setComponentEnabled(final Context context, final Class<?> clazz, final boolean enabled) {
        String s;
        try {
            // State 1 is enabled and 2 disabled; flag 1 is DONT_KILL_APP, so the app is not
            // stopped by the change.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clazz.getName()), (int)(enabled ? 1 : 2), 1);
            Logger.get().debug(PackageManagerHelper.TAG, String.format("", clazz.getName(), enabled ? "enabled" : "disabled"));
        }
        catch (final Exception ex) {
            final String tag = PackageManagerHelper.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(clazz.getName());
            sb.append(" could not be ");
            if (enabled) {
                s = "enabled";
            }
            else {
                s = "disabled";
            }
            sb.append(s);
            Logger.get().debug(tag, sb.toString(), ex);
        }
    }
}
