/*
 * Runs the home screen's creation sequence for a given SettingsHome, as a static helper. It sets
 * up the window and layout, loads preferences, wires the main switch, registers the back callback
 * and starts a billing client. It then makes one launch decision: open the tutorial, show the
 * what's-new dialog, or prompt for the accessibility service. The order matters: the layout is set
 * before views are looked up, and preferences are loaded before anything reads them.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

import unnamed.WhatsNewDialog;

public abstract class SettingsHomeOnCreate extends Activity {
    public static void onCreate(SettingsHome home, Bundle savedInstanceState) {
        SettingsHome.superOnCreate(home, savedInstanceState);
        SettingsHome.addWindowFlags(SettingsHome.getWindowForFlags(home), 65536);
        if (Build.VERSION.SDK_INT >= 29) {
            // This window method exists only from API 29, which is why the call sits behind the
            // version check.
            SettingsHome.getWindowForNavBar(home).setNavigationBarContrastEnforced(false);
        }
        SettingsHome.setHomeContentView(home, R.layout.activity_home_new);
        // The activity serves as its own context; the accessibility checks here and in onResume
        // read this field.
        home.context = home;
        home.prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // The listener registered here is removed in onPause and added again in onResume.
        SettingsHome.registerPrefsListenerOnCreate(home.prefs, home);
        home.prefsEditor = SettingsHome.editPrefs(home.prefs);
        // The key "100" is set to true on every creation and written with apply, which does not
        // wait for the write to finish.
        home.prefsEditor.putBoolean("100", true);
        home.prefsEditor.apply();
        home.connectivityManager = (ConnectivityManager) SettingsHome.getConnectivityService(home, "connectivity");
        SettingsHome.setupUi(home);
        // This lookup needs the layout set above, and the view with this id must be a Switch or
        // the cast fails.
        home.switchMain = (Switch) SettingsHome.findSwitchView(home, R.id.switch1);
        SettingsHome.setSwitchListener(home.switchMain, home.switchListener);
        SettingsHome.loadSettings(home);
        SettingsHome.loadDefaults(home);
        if (Build.VERSION.SDK_INT >= 33) {
            // The back-invoked dispatcher exists from API 33; at priority 0 (PRIORITY_DEFAULT) the
            // back gesture reaches onBackPressed through SettingsHomeBackCallback.
            home.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, new SettingsHomeBackCallback(home));
        }
        SettingsHome.setupBanner(home);
        SettingsHome.setupNav(home);
        home.notificationManager = (NotificationManager) SettingsHome.getNotificationService(home, "notification");
        PendingPurchasesParams catalog = SettingsHome.loadCatalog(SettingsHome.catalogOf(PendingPurchasesParams.newBuilder()));
        // The client is built from the pending-purchases params with the activity as listener, and
        // onDestroy releases it.
        home.billing = SettingsHome.startBilling(SettingsHome.wrapListener(SettingsHome.buildFlow(SettingsHome.attachCatalog(BillingClient.newBuilder(home), catalog)), home));
        SettingsHome.initSettings(home);
        SettingsHome.initTheme(home);
        SettingsHome.initWidgets(home);
        SettingsHome.initAds(home);
        SettingsHome.initLinks(home);
        SettingsHome.initStats(home);
        Intent intent;
        // 1048576 = FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY: a relaunch from recents falls back to "changelog"
        String whatsNewSource = (intent = SettingsHome.getHomeIntent(home)) != null && ((SettingsHome.getIntentFlags(intent)) & 1048576) == 0 && SettingsHome.readStringExtra(intent, "whatsNewSource") != null ? SettingsHome.getStringExtraValue(intent, "whatsNewSource") : "changelog";
        WhatsNewDialog whatsNew = new WhatsNewDialog(home);
        if (!SettingsHome.hasPermission(home)) {
            // Request code 1 identifies the tutorial's result.
            SettingsHome.startForResult(home, new Intent(home, Tutorial.class), 1);
        } else if (!SettingsHome.showWhatsNew(whatsNew, false, whatsNewSource, null) && SettingsHome.getBooleanPref(home.prefs, "prefAlwaysOn", true) && !AppUtils.isAccessibilityServiceEnabled(home.context)) {
            SettingsHome.showAccessibilityPrompt(home);
        }
    }
}
