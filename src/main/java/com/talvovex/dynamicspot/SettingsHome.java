/*
 * Launcher activity whose lifecycle methods forward to static
 * SettingsHomeOnCreate/OnStart/OnResume/OnPause/OnDestroy helpers. Those helpers fill the package
 * fields here and reach the framework through the static bridges, since Java allows super calls
 * only from inside this class. Shared preferences link the parts: the main switch writes
 * prefAlwaysOn, and every preference change calls refreshSummary, which rebuilds the status line
 * from that key and the accessibility check. setupNav and setupPending wire the entry and
 * permission rows, and the refresh methods recompute summaries, icons and the switch.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.glowcolor.ExcludeListActivity;
import unnamed.WhatsNewDialog;

/**
 * The launcher activity and hub of the settings. Its lifecycle bodies stand in
 * SettingsHomeOnCreate/OnStart/OnResume/OnPause/OnDestroy, which call the static helpers below.
 */
public class SettingsHome extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener {
    Context context;
    SharedPreferences prefs;
    /**
     * Used by the switch listener from setupUi, so it must be assigned before the switch can fire
     * that listener.
     */
    SharedPreferences.Editor prefsEditor;
    ConnectivityManager connectivityManager;
    /**
     * loadSettings sets its checked state, so it must be found in the layout before loadSettings
     * or refreshStatus runs.
     */
    Switch switchMain;
    /**
     * Only built by setupUi; it acts once attached to switchMain, for example through
     * setSwitchListener.
     */
    CompoundButton.OnCheckedChangeListener switchListener;
    BillingClient billing;
    NotificationManager notificationManager;
    NotificationManager notifier;
    boolean isPaused;
    /**
     * Set by the accessibility prompt just before the system settings open, so the resume path can
     * tell that the user came back from there.
     */
    boolean pendingWarning;
    /** The permission section, once its rows are wired (null until setupPending). */
    Object pendingSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static helper receives this activity and calls superOnCreate through the bridge
        // below.
        SettingsHomeOnCreate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        SettingsHomeOnStart.onStart(this);
    }

    @Override
    protected void onResume() {
        SettingsHomeOnResume.onResume(this);
    }

    @Override
    protected void onPause() {
        SettingsHomeOnPause.onPause(this);
    }

    @Override
    protected void onDestroy() {
        SettingsHomeOnDestroy.onDestroy(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change recomputes the status line, including the prefAlwaysOn write made by the
        // main switch's listener.
        refreshSummary(this);
    }

    /** The home launches no purchase flow, so no update concerns it. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    // ---- Bridges to the framework ----

    private void createSuper(Bundle b) { super.onCreate(b); }
    private void startSuper() { super.onStart(); }
    private void resumeSuper() { super.onResume(); }
    private void pauseSuper() { super.onPause(); }
    private void destroySuper() { super.onDestroy(); }

    /**
     * Static entry points for the helper classes; they reach Activity's lifecycle methods through
     * the private methods above.
     */
    static void superOnCreate(SettingsHome h, Bundle b) { h.createSuper(b); }
    static void superOnStart(SettingsHome h) { h.startSuper(); }
    static void superOnResume(SettingsHome h) { h.resumeSuper(); }
    static void superOnPause(SettingsHome h) { h.pauseSuper(); }
    static void superOnDestroy(SettingsHome h) { h.destroySuper(); }

    /**
     * Both window getters return the same window of this activity.
     */
    static Window getWindowForFlags(SettingsHome h) { return h.getWindow(); }
    static Window getWindowForNavBar(SettingsHome h) { return h.getWindow(); }
    static void addWindowFlags(Window window, int flags) { window.addFlags(flags); }
    static void setHomeContentView(SettingsHome h, int layout) { h.setContentView(layout); }
    /**
     * The OnCreate and OnResume variants register the same listener; unregisterPrefsListener
     * removes it.
     */
    static void registerPrefsListenerOnCreate(SharedPreferences p, SettingsHome h) { p.registerOnSharedPreferenceChangeListener(h); }
    static void registerPrefsListenerOnResume(SharedPreferences p, SettingsHome h) { p.registerOnSharedPreferenceChangeListener(h); }
    static void unregisterPrefsListener(SharedPreferences p, SettingsHome h) { p.unregisterOnSharedPreferenceChangeListener(h); }
    static SharedPreferences.Editor editPrefs(SharedPreferences p) { return p.edit(); }
    static boolean getBooleanPref(SharedPreferences p, String key, boolean def) { return p.getBoolean(key, def); }
    static boolean readBooleanPref(SharedPreferences p, String key, boolean def) { return p.getBoolean(key, def); }
    static Object getConnectivityService(SettingsHome h, String name) { return h.getSystemService(name); }
    static Object getNotificationService(SettingsHome h, String name) { return h.getSystemService(name); }
    static Object getNotifierService(SettingsHome h, String name) { return h.getSystemService(name); }
    static View findSwitchView(SettingsHome h, int id) { return h.findViewById(id); }
    static View findPromoSection(SettingsHome h, int id) { return h.findViewById(id); }
    static void setSwitchListener(Switch s, CompoundButton.OnCheckedChangeListener l) { s.setOnCheckedChangeListener(l); }
    static void setVisibility(View v, int visibility) { v.setVisibility(visibility); }
    static Intent getHomeIntent(SettingsHome h) { return h.getIntent(); }
    static int getIntentFlags(Intent intent) { return intent.getFlags(); }
    static String readStringExtra(Intent intent, String name) { return intent.getStringExtra(name); }
    static String getStringExtraValue(Intent intent, String name) { return intent.getStringExtra(name); }
    static void startForResult(SettingsHome h, Intent intent, int requestCode) { h.startActivityForResult(intent, requestCode); }
    static void cancel(NotificationManager nm, int id) { nm.cancel(id); }
    static String getName(Class<?> c) { return c.getName(); }
    static String getTitleString(SettingsHome h, int id) { return h.getString(id); }
    static String getMessageString(SettingsHome h, int id) { return h.getString(id); }

    // ---- Billing: the client is built here and connected by MyApp.connectBilling ----

    static PendingPurchasesParams.Builder catalogOf(PendingPurchasesParams.Builder b) { return b.enableOneTimeProducts(); }
    /**
     * The billing builders chain in this order: catalogOf enables one-time products on the
     * pending-purchase params, loadCatalog builds them, attachCatalog hands them to the client
     * builder, buildFlow turns on automatic reconnection, wrapListener makes this activity the
     * purchase listener, and startBilling builds the client.
     */
    static PendingPurchasesParams loadCatalog(PendingPurchasesParams.Builder b) { return b.build(); }
    static BillingClient.Builder attachCatalog(BillingClient.Builder b, PendingPurchasesParams p) { return b.enablePendingPurchases(p); }
    static BillingClient.Builder buildFlow(BillingClient.Builder b) { return b.enableAutoServiceReconnection(); }
    static BillingClient.Builder wrapListener(BillingClient.Builder b, SettingsHome h) { return b.setListener(h); }
    static BillingClient startBilling(BillingClient.Builder b) { return b.build(); }
    /**
     * The null check lets this run whether or not a client was ever built.
     */
    static void release(BillingClient client) { if (client != null) client.endConnection(); }

    // ---- The home screen ----

    /** The main switch turns the spot on or off. */
    static void setupUi(final SettingsHome h) {
        // Each toggle stores the new state with apply, which writes asynchronously; the preference
        // change then reaches onSharedPreferenceChanged and refreshes the status line.
        h.switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                h.prefsEditor.putBoolean("prefAlwaysOn", isChecked).apply();
            }
        };
    }

    static void loadSettings(SettingsHome h) {
        // The default true matches refreshSummary's default, so with no stored value the switch is
        // on and the status does not read as off.
        h.switchMain.setChecked(h.prefs.getBoolean("prefAlwaysOn", true));
    }

    /** The defaults of the home's settings screens, stored once so the services read them too. */
    static void loadDefaults(SettingsHome h) {
        // setDefaultValues keeps values already stored and only fills keys that are missing with
        // the defaults from each screen's XML; readAgain true makes it read all four files on
        // every call.
        for (int screen : new int[] {R.xml.preferences, R.xml.spotsizepref, R.xml.settings_behave, R.xml.settings_appear}) {
            PreferenceManager.setDefaultValues(h, screen, true);
        }
    }

    static void setupBanner(SettingsHome h) {
    }

    /** One entry for each settings screen that no other screen starts. */
    static void setupNav(final SettingsHome h) {
        // targets and entries are parallel arrays: entries[i] opens targets[i], so both must keep
        // the same order and length; the loop runs over entries, so an extra entry with no target
        // would throw. The title extras are the values each target screen receives.
        final Intent[] targets = {
                new Intent(h, SettingsNotificationApps.class).putExtra(Intent.EXTRA_TITLE, "prefNotifApps"),
                new Intent(h, SettingsSpotSize.class),
                new Intent(h, SettingsSpotNotification.class),
                new Intent(h, SettingsSpotBehavior.class),
                new Intent(h, SettingsSpotAppearance.class),
                new Intent(h, SettingsSpot.class),
                new Intent(h, SettingsEdgeLighting.class),
                new Intent(h, SettingsGeneral.class),
                new Intent(h, SettingsApps.class).putExtra(Intent.EXTRA_TITLE, h.getPackageName()),
                new Intent(h, AppsListSelection.class).putExtra(Intent.EXTRA_TITLE, "Swipe"),
                new Intent(h, MyAppsList.class).putExtra(Intent.EXTRA_TITLE, "Swipe"),
                new Intent(h, ExcludeListActivity.class).putExtra(Intent.EXTRA_TITLE, "prefNotifContact"),
        };
        int[] entries = {R.id.entry_apps, R.id.entry_size, R.id.entry_notification, R.id.entry_behavior, R.id.entry_appearance,
                R.id.entry_spot, R.id.entry_edge, R.id.entry_general, R.id.entry_per_app, R.id.entry_action_app,
                R.id.entry_action_shortcut, R.id.entry_contacts};
        for (int i = 0; i < entries.length; i++) {
            // A final copy so the anonymous listener can capture it; each click starts the same
            // Intent again.
            final Intent target = targets[i];
            h.findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    h.startActivity(target);
                }
            });
        }
    }

    static void initSettings(SettingsHome h) {
    }

    static void initTheme(SettingsHome h) {
    }

    static void initWidgets(SettingsHome h) {
    }

    static void initAds(SettingsHome h) {
    }

    static void initLinks(SettingsHome h) {
    }

    static void initStats(SettingsHome h) {
    }

    /** Notification access is granted and apps are chosen; the tutorial sees to both. */
    static boolean hasPermission(SettingsHome h) {
        // Both checks must hold: prefNotifApps stays the empty string until apps are chosen, so an
        // empty list counts as missing even with access granted.
        return AppUtils.isNotificationAccessGranted(h) && !h.prefs.getString("prefNotifApps", "").equals("");
    }

    static boolean showWhatsNew(WhatsNewDialog dialog, boolean force, String source, Runnable onDismiss) {
        return dialog.show(force, source, onDismiss);
    }

    /** Explains the accessibility service, then opens its settings; onResume warns if it fails to start. */
    static void showAccessibilityPrompt(final SettingsHome h) {
        new AlertDialog.Builder(h)
                .setTitle(R.string.pref_disclosure)
                .setMessage(R.string.pref_disclosure_sum)
                .setPositiveButton(R.string.tut_continue, (dialog, which) -> {
                    // Set before leaving for the settings page, so the flag is already true when
                    // onResume runs on the way back.
                    h.pendingWarning = true;
                    h.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A missing permission's row opens what grants it. */
    static void setupPending(final SettingsHome h) {
        h.findViewById(R.id.perm_notif).setOnClickListener(v -> h.startActivity(new Intent(h, Tutorial.class)));
        h.findViewById(R.id.perm_access).setOnClickListener(v -> {
            // The row only prompts while the service is disabled; once it is enabled, a tap does
            // nothing.
            if (!AppUtils.isAccessibilityServiceEnabled(h)) showAccessibilityPrompt(h);
        });
        // Non-null from here on, which marks the permission rows as wired.
        h.pendingSetup = h.findViewById(R.id.permissions);
    }

    /** The switch follows prefAlwaysOn, which the tutorial may have set meanwhile. */
    static void refreshStatus(SettingsHome h) {
        // Reloads the switch first, so the summary and the switch both show the current
        // prefAlwaysOn.
        loadSettings(h);
        refreshSummary(h);
    }

    static void refreshAppList(SettingsHome h) {
        int count = 0;
        // The split takes a regex, so the bar is escaped; empty pieces are not counted. "a||b"
        // counts 2, and an empty string splits to one empty piece, giving 0.
        for (String pkg : h.prefs.getString("prefNotifApps", "").split("\\|")) {
            if (!pkg.isEmpty()) count++;
        }
        ((TextView) h.findViewById(R.id.entry_apps_sum)).setText(h.getString(R.string.home_apps_sum, count));
    }

    static void refreshPermissions(SettingsHome h) {
        ((ImageView) h.findViewById(R.id.perm_notif_icon)).setImageResource(
                AppUtils.isNotificationAccessGranted(h) ? R.drawable.check : R.drawable.delete);
        ((ImageView) h.findViewById(R.id.perm_access_icon)).setImageResource(
                AppUtils.isAccessibilityServiceEnabled(h) ? R.drawable.check : R.drawable.delete);
    }

    static void refreshSummary(SettingsHome h) {
        // Off wins over the access check: with prefAlwaysOn false the status is off even if the
        // service runs; with it true, the status is on when the service is enabled and asks for
        // access otherwise.
        int status = !h.prefs.getBoolean("prefAlwaysOn", true) ? R.string.home_status_off
                : AppUtils.isAccessibilityServiceEnabled(h) ? R.string.home_status_on : R.string.home_status_access;
        ((TextView) h.findViewById(R.id.status)).setText(status);
    }
}
