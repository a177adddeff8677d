/*
 * Application object that also serves as a static hub for the rest of the app. It holds one
 * SpotCallback and forwards notification and spot events to it; each notify call does nothing
 * while no callback is set. It also keeps shared static state such as the popup queue, the
 * listener reference and live-lock keys. As lifecycle callbacks it tracks whether a screen is
 * resumed, and it rechecks donation purchases through Play Billing each time SettingsHome resumes.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListenerCallback;

public class MyApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Only one receiver exists at a time; setCallback replaces any earlier one.
     */
    public interface SpotCallback {
        void onSpotChanged(int state);
        void onRefresh();
        void onListUpdated(ArrayList<SpotManager.NotificationEntry> entries);
        void onNotificationPosted(ArrayList<SpotManager.NotificationEntry> notifications, StatusBarNotification sbn);
        void onSpotsReady(ArrayList<SpotManager.NotificationEntry> spotItems);
    }
    private static SpotCallback callback = null;
    /**
     * onCreate replaces this list, so a reference taken before then points at a list no one else
     * uses.
     */
    public static ArrayList<SpotManager.NotificationEntry> popupQueue = new ArrayList<>();
    /** The connected notification listener; null while it is disconnected. */
    public static ListenerCallback listener;
    public static String lastPackage = "";
    /** Keys of the live notifications that the live lock holds. */
    public static final ArrayList<String> liveLockKeys = new ArrayList<>();
    public static long lastUpdate = 0;
    public static String pendingTag = "";
    private static MyApp instance;
    private static Context appContext;
    SharedPreferences prefs;
    KeyguardManager keyguard;
    SharedPreferences.Editor prefsEditor;
    BillingClient billingClient;
    int retryDelay = 60000;
    boolean donated = false;
    /**
     * 0 means setup reported success; the starting value 123 is simply not 0, so the first
     * connectBilling builds a client.
     */
    int billingStatus = 123;

    // Static callback management
    public static void setCallback(SpotCallback cb) {
        callback = cb;
    }
    public static void clearCallback() {
        // Clears whatever callback is set, including one registered by a different screen after
        // the caller's.
        callback = null;
    }
    public static void setListener(ListenerCallback l) {
        listener = l;
    }
    public static void updateLiveLock(String key, boolean remove) {
        // Removing first keeps each key at most once. Adding "k" twice leaves one "k"; a call with
        // remove true then leaves none.
        liveLockKeys.remove(key);
        if (!remove) liveLockKeys.add(key);
    }
    public static void notifyNotificationPosted(ArrayList<SpotManager.NotificationEntry> e, StatusBarNotification sbn) {
        if (callback != null) callback.onNotificationPosted(e, sbn);
    }
    public static void notifyListUpdated(ArrayList<SpotManager.NotificationEntry> e) {
        if (callback != null) callback.onListUpdated(e);
    }
    public static void notifySpotChanged(int mode) {
        if (callback != null) callback.onSpotChanged(mode);
    }
    public static void notifySpotsReady(ArrayList<SpotManager.NotificationEntry> spotItems) {
        if (callback != null) callback.onSpotsReady(spotItems);
    }
    public static void requestRefresh() {
        if (callback != null) callback.onRefresh();
    }
    /**
     * A single flag rather than a count. When one screen replaces another, the old one pauses
     * before the new one resumes, so the flag ends up true.
     */
    private static boolean foreground;
    /** One of the app's screens is showing; the mode is not used. */
    public static void activityResumed(int mode) {
        foreground = true;
    }
    public static void activityPaused() {
        foreground = false;
    }
    public static boolean isForeground() {
        return foreground;
    }
    /** A fragment settings screen changed its settings: the spot shows them. */
    public static void applyChanges(int mode) {
        notifySpotChanged(mode);
    }
    public static void onSettingsPaused() {
        activityPaused();
    }
    /**
     * Sets donated when a purchase whose products contain "aod_coffee" is also purchased (state 1). A null list
     * leaves donated as it was; this method never clears it.
     */
    public void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                // Any one of the three coffee products counts.
                if (purchase.getProducts().contains("aod_coffee")
                        || purchase.getProducts().contains("aod_coffee_big")
                        || purchase.getProducts().contains("aod_coffee_small")) {
                    if (purchase.getPurchaseState() == 1) {
                        donated = true;
                    }
                }
            }
        }
    }

    /**
     * New purchases made while the client is connected pass through the same one-way check, so
     * they can only set donated.
     */
    PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            processPurchases(purchases);
        }
    };

    public void queryPurchases() {
        // Asks only about one-time products. The answer arrives asynchronously, so donated reads
        // false until it comes back.
        billingClient.queryPurchasesAsync("inapp",
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
                        processPurchases(purchasesList);
                    }
                });
    }

    /**
     * Resets donated first, so each call re-derives it from the current purchases. The existing
     * client is reused only when it is ready and setup has reported 0; otherwise a new client
     * is built and queried after setup.
     */
    public void connectBilling() {
        donated = false;
        if (billingClient != null && billingClient.isReady() && billingStatus == 0) {
            queryPurchases();
        } else {
            // On a reused client nothing is rebuilt; here a fresh client replaces any earlier one
            // without ending its connection.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases().setListener(purchaseListener).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    // Any other setup result leaves billingStatus unchanged and skips the query,
                    // so donated stays false.
                    if (result.getResponseCode() == 0) {
                        billingStatus = 0;
                        queryPurchases();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityPaused();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs for every activity of the app, including the short-lived black screens.
        activityResumed(0);
        // the donation checks below are switched off and never taken
        if (activity instanceof SettingsHome) {
            // Each resume of SettingsHome clears donated and asks billing again.
            connectBilling();
        } else {
            if (activity instanceof SettingsSpotBehavior) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotBehavior) activity).disableProPrefs();
                }
            } else if (activity instanceof SettingsSpotAppearance) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotAppearance) activity).applyProLocks();
                }
            } else if (activity instanceof SettingsSpotNotification) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotNotification) activity).disableLockedPrefs();
                }
            } else {
                boolean isDonated = donated;
                if (1 == 0) {
                    prefsEditor.putBoolean(SpotManager.premiumPrefKey, false);
                    prefsEditor.apply();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // Fills the holder classes; nothing may read a holder before this.
        com.zallalin.StartupLauncher.launch();
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Starts each process with an empty queue.
        popupQueue = new ArrayList<>();
        keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // load the preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Lets onActivityResumed and onActivityPaused keep the foreground flag current.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
    }
}
