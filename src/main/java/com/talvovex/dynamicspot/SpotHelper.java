/*
 * Adds names some screens use to the AppUtils helpers it extends: a check of the stored pro flag,
 * a pass-through to the pro dialog, and an intent for this app's system details page.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

/** The pro and access helpers of AppUtils under the names some screens use. */
public class SpotHelper extends AppUtils {

    public static boolean isProUnlocked(Context context) {
        // Reads the same key as SpotManager.premiumPrefKey; the false default keeps pro features
        // locked until that flag is stored true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("100", false);
    }

    public static void showLockedDialog(Activity activity, Context context, String title, boolean discount) {
        // All four arguments go to AppUtils.showProDialog unchanged.
        showProDialog(activity, context, title, discount);
    }

    /** The system page of this app's details. */
    public static Intent getDetailsIntent(Context context) {
        // Builds a "package:" URI from this app's package name, so the page opens for this app and
        // not a chosen one.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
