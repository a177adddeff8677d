/*
 * Backs LockManager with the default shared preferences: the unlock state is one boolean, and the
 * prompt goes to AppUtils.showProDialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.talvovex.dynamicspot.AppUtils;

/** The pro lock as the app stores it: pref "100" is true once pro is bought. */
public class PrefsLockState implements LockManager {
    public final SharedPreferences prefs;

    public PrefsLockState(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isUnlocked() {
        // An absent key reads false, so the pro options stay locked until the key is stored.
        return prefs.getBoolean("100", false);
    }

    /** True while the pro options are locked. */
    public boolean isEnabled() {
        return !isUnlocked();
    }

    @Override
    public void showUnlockPrompt(Activity activity) {
        AppUtils.showProDialog(activity, activity, "", false);
    }
}
