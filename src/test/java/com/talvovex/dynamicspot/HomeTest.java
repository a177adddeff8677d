/*
 * Robolectric tests that open SettingsHome and Tutorial against the real MyApp and its default
 * preferences. setUpDone writes the state that keeps the home from redirecting: the app's listener
 * in the secure setting and a chosen app. The tests then drive views and check stored preferences,
 * started intents, dialogs and MyApp's billing fields. clearPurchases resets the billing stub
 * after each test.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the home, the tutorial, the what's-new dialog, the donation check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** What the tutorial leaves behind: notification access granted and an app chosen. */
    private void setUpDone() {
        // Uses the flattened ComponentName form, package/class, to name the app's
        // NotificationObserverSpot as an enabled listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".NotificationObserverSpot");
        prefs.edit().putString("prefNotifApps", "com.example.chat").apply();
    }

    private SettingsHome openHome() {
        // setup runs create, start, post-create, resume and visible, so the views are ready when
        // this returns.
        return Robolectric.buildActivity(SettingsHome.class).setup().get();
    }

    @After
    public void clearPurchases() {
        // Runs after every test with no purchases, so a purchase set by one test does not reach
        // the next.
        BillingClient.setOwnedForTest();
    }

    @Test
    public void homeShowsSwitchAndStatusSwitchStoresAlwaysOnAndEntriesOpenScreens() {
        setUpDone();
        SettingsHome home = openHome();
        // With access granted and an app set, nothing is started, so there is no tutorial
        // redirect.
        assertNull(shadowOf(app).getNextStartedActivity());
        Switch main = home.findViewById(R.id.switch1);
        TextView status = home.findViewById(R.id.status);
        assertTrue(main.isChecked());
        assertEquals(app.getString(R.string.home_status_access), status.getText().toString());

        // The switch stores its state at once: one click writes false, and the status text
        // follows.
        main.performClick();
        assertFalse(prefs.getBoolean("prefAlwaysOn", true));
        assertEquals(app.getString(R.string.home_status_off), status.getText().toString());

        home.findViewById(R.id.entry_size).performClick();
        assertEquals(SettingsSpotSize.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAccessTheTutorialOpens() {
        // Without setUpDone there is no listener access, so Tutorial starts and no dialog comes
        // first.
        openHome();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void whatsNewShowsWhenDueAndNotAgain() {
        setUpDone();
        openHome();
        // First open after setup: this version's log_ flag is unset, so the changelog shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.whats_new_version)).getText().toString());
        dialog.dismiss();

        // Forgets the first dialog, so only the dialogs of the second open are checked.
        ShadowDialog.reset();
        openHome();
        Dialog second = ShadowDialog.getLatestDialog();
        // Not due any more: the accessibility prompt comes instead.
        assertTrue(second == null || second.findViewById(R.id.whats_new_version) == null);
    }

    @Test
    public void donationCheckStaysUnpaidAndReadsPurchases() {
        setUpDone();
        openHome();
        // With no owned purchase the status stays 0 and nothing counts as donated.
        assertEquals(0, app.billingStatus);
        assertFalse(app.donated);

        // One purchased inapp item, read on the next home open, must set donated.
        BillingClient.setOwnedForTest(new Purchase("aod_coffee", "inapp", Purchase.PurchaseState.PURCHASED));
        openHome();
        assertTrue(app.donated);
    }

    @Test
    public void tutorialOpensTheAppListAndFinishesOnceAllIsGranted() {
        setUpDone();
        // Together with setUpDone and prefAskDisableOptimize3, this enabled accessibility service
        // gives the state that the test name calls all granted.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + OverlayServiceSpot.class.getName());
        prefs.edit().putBoolean("prefAskDisableOptimize3", true).apply();
        Tutorial tut = Robolectric.buildActivity(Tutorial.class).setup().get();
        tut.findViewById(R.id.card1).performClick();
        Intent apps = shadowOf(tut).getNextStartedActivityForResult().intent;
        assertEquals(SettingsNotificationApps.class.getName(), apps.getComponent().getClassName());
        // The app list is started for a result, and the preference key travels as EXTRA_TITLE.
        assertEquals("prefNotifApps", apps.getStringExtra(Intent.EXTRA_TITLE));

        long t = SystemClock.uptimeMillis();
        // A bare ACTION_UP at (1, 1) goes to Next; it must set tut_4 and finish the tutorial.
        tut.findViewById(R.id.next).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(prefs.getBoolean("tut_4", false));
        assertTrue(tut.isFinishing());
    }
}
