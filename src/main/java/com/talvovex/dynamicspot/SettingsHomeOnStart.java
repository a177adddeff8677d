/*
 * Forwards onStart to the superclass and does nothing else.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;

public abstract class SettingsHomeOnStart extends Activity {
    public static void onStart(SettingsHome home) {
        SettingsHome.superOnStart(home);
    }
}
