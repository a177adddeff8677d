/*
 * Two helpers of the home screen: one looks up a running service by class name, and one shows a
 * titled alert whose only button dismisses it.
 */
package com.talvovex.dynamicspot;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;

/** Small helpers of the home screen. */
public class Utils {

    /** True while a service of this app with the given class name runs. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system returns; the first match by
        // name ends the scan.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares the fully qualified class name, so callers pass something like
            // Class.getName() and not a simple name.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so it only dismisses the alert.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
