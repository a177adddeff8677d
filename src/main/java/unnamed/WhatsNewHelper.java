package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/** Whether this version's what's-new is still to be seen. */
public class WhatsNewHelper {
    private final SharedPreferences prefs;
    private String version = "";

    public WhatsNewHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /** A notice is due until the what's-new of this version has been seen. */
    public boolean c() {
        return version != null && !version.equals(prefs.getString("prefWhatsNewSeen", ""));
    }
}
