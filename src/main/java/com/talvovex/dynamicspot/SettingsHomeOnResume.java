/*
 * Refreshes the home screen each time it returns to the foreground. It re-registers the preference
 * listener and clears the paused flag, then runs a one-time setup if still needed. It also cancels
 * a posted notification, refreshes status, app list, permissions and summary, and hides the promo
 * section.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

public abstract class SettingsHomeOnResume extends Activity {
    public static void onResume(SettingsHome home) {
        SettingsHome.superOnResume(home);
        SettingsHome.registerPrefsListenerOnResume(home.prefs, home);
        home.isPaused = false;
        if (home.pendingSetup == null) {
            // This is skipped while pendingSetup holds a value.
            SettingsHome.setupPending(home);
        }
        home.notifier = (NotificationManager) SettingsHome.getNotifierService(home, "notification");
        // Notification id 1111 is cancelled on every resume.
        SettingsHome.cancel(home.notifier, 1111);
        SettingsHome.refreshStatus(home);
        SettingsHome.refreshAppList(home);
        SettingsHome.refreshPermissions(home);
        SettingsHome.refreshSummary(home);
        View promoSection = SettingsHome.findPromoSection(home, R.id.promo_section);
        // the promo section is hidden whether or not it was clicked
        SettingsHome.setVisibility(promoSection, SettingsHome.readBooleanPref(home.prefs, "prefPromoClicked_9", false) ? 8 : 8);
        MyApp.requestRefresh();
        if (home.pendingWarning && !AppUtils.isAccessibilityServiceEnabled(home.context) && Utils.isServiceRunning(home.context, SettingsHome.getName(OverlayServiceSpot.class))) {
            // The flag is cleared before the alert, so the warning shows at most once while the
            // overlay service runs without the accessibility service.
            home.pendingWarning = false;
            Utils.showAlert(home.context, SettingsHome.getTitleString(home, R.string.pref_important), SettingsHome.getMessageString(home, R.string.pref_error));
        }
    }
}
