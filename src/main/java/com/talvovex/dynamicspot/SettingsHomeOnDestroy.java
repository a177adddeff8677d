/*
 * Ends the activity by calling the superclass teardown and then releasing the billing client made
 * in onCreate.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;

public abstract class SettingsHomeOnDestroy extends Activity {
    public static void onDestroy(SettingsHome home) {
        SettingsHome.superOnDestroy(home);
        SettingsHome.release(home.billing);
    }
}
