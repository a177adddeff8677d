/*
 * Marks the activity as paused and stops listening for preference changes; onResume reverses both.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;

public abstract class SettingsHomeOnPause extends Activity {
    public static void onPause(SettingsHome home) {
        SettingsHome.superOnPause(home);
        home.isPaused = true;
        SettingsHome.unregisterPrefsListener(home.prefs, home);
    }
}
