/*
 * Covers the spot, edge-lighting, contact-colour, general, per-app and action-picker screens by
 * starting each activity under Robolectric and acting on its rows, dialogs and touch events. click
 * selects a preference row by identity in the list adapter, and next reads the activity a screen
 * starts. spotStates installs a proxy as the static MyApp callback so a test can see the values
 * passed to onSpotChanged; dropCallback clears that shared callback after every test. Several
 * checks read one preference right after writing another. These checks work because apply() on the
 * main thread notifies the screens' change listeners before it returns.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.glowcolor.ContactOrderActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The remaining settings screens, driven through their views. */
@RunWith(RobolectricTestRunner.class)
public class SpotAndGeneralSettingsTest {

    /** Taps the row of the preference with this key, as a finger on the list does. */
    static void click(PreferenceActivity a, String key) {
        ListView lv = a.getListView();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Compares by reference against findPreference, so the key must belong to this
            // activity's preference tree.
            if (ad.getItem(i) == a.findPreference(key)) {
                lv.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails with the key when no row matches, instead of letting the test click nothing.
        throw new AssertionError("no row " + key);
    }

    static SharedPreferences prefs(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    static Intent next(Activity a) {
        // Removes the intent from the queue of started activities, so two calls return two
        // successive starts.
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // A null intent lets Robolectric build a default intent for the class.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Records the states that the screens send to the overlay's callback. */
    static List<Object> spotStates() {
        final List<Object> states = new ArrayList<>();
        // A dynamic proxy implements SpotCallback and records only the first argument of
        // onSpotChanged; every other method just returns null. The returned list is live, so later
        // calls keep filling it.
        MyApp.setCallback((MyApp.SpotCallback) Proxy.newProxyInstance(MyApp.class.getClassLoader(),
                new Class<?>[]{MyApp.SpotCallback.class}, (p, m, args) -> {
                    if (m.getName().equals("onSpotChanged")) states.add(args[0]);
                    return null;
                }));
        return states;
    }

    @After
    public void dropCallback() {
        MyApp.clearCallback();
    }

    static void tap(View v, MotionEvent.PointerCoords at, int action) {
        // The down time and event time are the same moment. Idling after each event runs any click
        // or long-press work the view posts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spotScreenCapsTimeoutAndSendsTestNotificationAndFrame() {
        SettingsSpot a = start(SettingsSpot.class, null);
        SharedPreferences p = prefs(a);
        // The screen's listener catches the 9 during apply(). It caps the value to 7 and stores
        // 300 as the matching count.
        p.edit().putInt("seekSpotTimeout", 9).apply();
        assertEquals(7, p.getInt("seekSpotTimeout", 0));
        assertEquals(300, p.getInt("seekSpotTimeoutCount", 0));
        // Turning on colour cycling turns prefGlowColorLatest off.
        p.edit().putBoolean("prefGlowColorCycle", true).apply();
        assertFalse(p.getBoolean("prefGlowColorLatest", true));

        click(a, "prefTestNotif");
        // Advancing five seconds of looper time runs anything the test-notification row posted
        // with a delay. After that, the notification with id 1111 is expected to exist.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        assertEquals("Test", n.extras.getString(Notification.EXTRA_TITLE));

        // The recorder is installed only now, so 1, the state sent by the test frame, is the first
        // entry.
        List<Object> states = spotStates();
        click(a, "prefTestFrame");
        assertEquals(1, states.get(0));

        click(a, "prefGlowContent");
        assertEquals(SettingsSpotContent.class.getName(), next(a).getComponent().getClassName());

        // A tap on a row that is locked for free users offers pro.
        ListView lv = a.getListView();
        int row = -1;
        for (int i = 0; i < lv.getCount(); i++) if (lv.getItemAtPosition(i) == a.findPreference("prefPopupLockscreen")) row = i;
        // Scrolls the locked row to the top so that it has a child view. Its child index is then
        // row minus the first visible position; for example, 12 − 12 = 0.
        lv.setSelectionFromTop(row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View locked = lv.getChildAt(row - lv.getFirstVisiblePosition());
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = locked.getWidth() / 2f;
        at.y = locked.getTop() + locked.getHeight() / 2f;
        // A real down/up touch pair is sent to the row's centre instead of using click, and the
        // message of the dialog it shows must be pref_pro_feature.
        tap(lv, at, MotionEvent.ACTION_DOWN);
        tap(lv, at, MotionEvent.ACTION_UP);
        assertEquals(a.getString(R.string.pref_pro_feature), 
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void contentScreenKeepsOneIconSourceAndOpensSize() {
        SettingsSpotContent a = start(SettingsSpotContent.class, null);
        // The icon sources keep one selection here too, and the visualizer stays disabled because
        // the pro flag is not set in this test.
        click(a, "prefIconApp");
        assertTrue(prefs(a).getBoolean("prefIconApp", false));
        assertFalse(prefs(a).getBoolean("prefIconContact", true));
        click(a, "prefIconApp");
        assertTrue(prefs(a).getBoolean("prefIconContact", false));
        assertFalse(a.findPreference("prefMusicVisualizer").isEnabled());

        RoboMenu menu = new RoboMenu(a);
        // The first menu item posts a preview notification under id 1111, titled pref_new_message;
        // one second of looper time lets it appear.
        a.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        assertEquals(a.getString(R.string.pref_new_message), n.extras.getString(Notification.EXTRA_TITLE));

        click(a, "prefGlowSize");
        assertEquals(SettingsSpotSize.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void edgeLightingLeadsToSizeAndPreviewToColourLists() {
        SettingsEdgeLighting e = start(SettingsEdgeLighting.class, null);
        click(e, "prefGlowSize");
        assertEquals(SettingsEdgeLightingSize.class.getName(), next(e).getComponent().getClassName());

        SettingsEdgeLightingPreview p = start(SettingsEdgeLightingPreview.class, null);
        // A preview timeout of 5 is capped to 1 by the screen's listener.
        prefs(p).edit().putInt("seekPreviewTimeout", 5).apply();
        assertEquals(1, prefs(p).getInt("seekPreviewTimeout", 0));
        // Both colour rows open list screens. The contact row opens ContactOrderActivity on
        // prefNotifContact; the app row opens a list with ColorMode set to true.
        click(p, "prefGlowContactColor");
        Intent contacts = next(p);
        assertEquals(ContactOrderActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("prefNotifContact", contacts.getStringExtra(Intent.EXTRA_TITLE));
        click(p, "prefGlowAppColor");
        assertTrue(next(p).getBooleanExtra("ColorMode", false));

        SettingsEdgeLightingSize s = start(SettingsEdgeLightingSize.class, null);
        List<Object> states = spotStates();
        // Both values change in one apply(), and the first state the screen sends is 3.
        prefs(s).edit().putInt("seekGlowEdgeScreen", 5).putInt("seekGlowX", 40).apply();
        assertEquals(3, states.get(0));
        click(s, "reset");
        // Reset writes 0; the default of 9 would expose a removed key.
        assertEquals(0, prefs(s).getInt("seekGlowX", 9));
    }

    @Test
    public void contactColoursAreOrderedByDragAndColouredByPicker() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // commit() writes synchronously before the activity starts. The activity reads Ann|Bob as
        // two rows in that order, and the pro flag lets the colour picker open.
        prefs(c).edit().putString("prefNotifContact", "Ann|Bob").putBoolean("100", true).commit();
        ContactOrderActivity a = start(ContactOrderActivity.class,
                new Intent(c, ContactOrderActivity.class).putExtra(Intent.EXTRA_TITLE, "prefNotifContact"));
        RecyclerView rv = a.findViewById(R.id.widgets_current);
        // Idling lets the RecyclerView lay out its rows before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = rv.getChildAt(0), handle = first.findViewById(R.id.move);
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        // The drag starts on the first row's move handle. It moves down by four steps of a third
        // of a row's height, 4/3 rows in total, which moves Ann below Bob.
        at.x = handle.getLeft() + handle.getWidth() / 2f;
        at.y = first.getTop() + first.getHeight() / 2f;
        tap(rv, at, MotionEvent.ACTION_DOWN);
        for (int i = 1; i <= 4; i++) {
            at.y += first.getHeight() / 3f;
            tap(rv, at, MotionEvent.ACTION_MOVE);
        }
        tap(rv, at, MotionEvent.ACTION_UP);
        // The new order is saved at once, on release, as Bob|Ann.
        assertEquals("Bob|Ann", prefs(a).getString("prefNotifContact", ""));

        // After the move Bob is row 0. Tapping Bob opens the colour picker, whose first swatch is
        // light_colors2[0], saved under prefGlowScreenDefaultColor_Bob.
        rv.getChildAt(0).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View swatch = firstSwatch(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        swatch.performClick();
        int first0 = a.getResources().getIntArray(R.array.light_colors2)[0];
        assertEquals(first0, prefs(a).getInt("prefGlowScreenDefaultColor_Bob", 0));

        // The add dialog's view is a single EditText. " Cid " is stored trimmed and appended after
        // the existing names.
        a.findViewById(R.id.fab).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(add).getView()).setText(" Cid ");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob|Ann|Cid", prefs(a).getString("prefNotifContact", ""));
    }

    static View firstSwatch(View v) {
        // Searches depth-first in child order for the first view that has a GradientDrawable
        // background and a click listener. It returns null when there is none, and the caller
        // would then throw on performClick.
        if (v.getBackground() instanceof GradientDrawable && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstSwatch(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void generalKeepsOneModeCapsTimeoutsAndInstallsTheHelperThroughTheFileProvider() {
        SettingsGeneral a = start(SettingsGeneral.class, null);
        // The mode choices act as a group: turning prefModeAlways on turns prefModeOnNotification
        // off.
        click(a, "prefModeAlways");
        assertTrue(prefs(a).getBoolean("prefModeAlways", false));
        assertFalse(prefs(a).getBoolean("prefModeOnNotification", true));
        // prefSleepTimeoutNew is copied into seekScreenOnTime unchanged, so 5 becomes 5.
        prefs(a).edit().putInt("prefSleepTimeoutNew", 5).apply();
        assertEquals(5, prefs(a).getInt("seekScreenOnTime", 0));

        // With package installs allowed, tapping prefModeHelper leaves the switch off and shows a
        // dialog instead. Its buy button starts ACTION_INSTALL_PACKAGE for a result, using a URI
        // under the app's fileprovider authority, with the space in the file name encoded as %20.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        click(a, "prefModeHelper");
        assertFalse(prefs(a).getBoolean("prefModeHelper", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        Intent install = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.talvovex.dynamicspot.fileprovider/data/AOD%20Manager.apk", install.getData().toString());
    }

    @Test
    public void perAppScreenStoresPrefixedKeysMarksCustomAndResets() {
        String pkg = "com.example.chat";
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingsApps.class).putExtra(Intent.EXTRA_TITLE, pkg);
        SettingsApps a = start(SettingsApps.class, i);
        // Every key on the per-app screen ends in "_" plus the package from EXTRA_TITLE, so one
        // screen class serves any app.
        click(a, "prefAllowGlow_" + pkg);
        assertFalse(prefs(a).getBoolean("prefAllowGlow_" + pkg, true));
        prefs(a).edit().putString(pkg + "_colorApp", "1").apply();
        // Going back after an app setting has changed marks the package as customised under pkg +
        // "_custom".
        a.onBackPressed();
        assertTrue(prefs(a).getBoolean(pkg + "_custom", false));

        a = start(SettingsApps.class, i);
        click(a, "resetApp");
        // button1 is the confirm button of the reset dialog. Confirming removes the package's keys
        // and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs(a).contains("prefAllowGlow_" + pkg));
        assertTrue(a.isFinishing());
    }

    @Test
    public void actionPickersStoreTheChosenAppAndShortcut() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        // One activity is registered for MAIN, LAUNCHER, DEFAULT and CREATE_SHORTCUT, so it
        // appears in both pickers; the test takes child 0 to be that activity.
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        launcher.addAction(Intent.ACTION_CREATE_SHORTCUT);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(mail, launcher);

        AppsListSelection apps = start(AppsListSelection.class,
                new Intent(c, AppsListSelection.class).putExtra(Intent.EXTRA_TITLE, "Swipe"));
        shadowOf(Looper.getMainLooper()).idle();
        apps.getListView().getChildAt(0).performClick();
        // EXTRA_TITLE becomes the key prefix, so "Swipe" gives SwipeActionApp_pkg. The picker
        // closes after the choice.
        assertEquals("com.example.mail", prefs(c).getString("SwipeActionApp_pkg", ""));
        assertTrue(apps.isFinishing());

        MyAppsList shortcuts = start(MyAppsList.class,
                new Intent(c, MyAppsList.class).putExtra(Intent.EXTRA_TITLE, "Swipe"));
        shadowOf(Looper.getMainLooper()).idle();
        shortcuts.getListView().getChildAt(0).performClick();
        // The shortcut picker asks the chosen app for a shortcut through startActivityForResult.
        // The returned name and the intent's toUri(0) form are stored under the
        // SwipeActionShortcut_ keys.
        Intent asked = shadowOf(shortcuts).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, asked.getAction());
        Intent open = new Intent(Intent.ACTION_VIEW).setClassName("com.example.mail", "com.example.mail.Main");
        shadowOf(shortcuts).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, open).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Inbox"));
        assertEquals("Inbox", prefs(c).getString("SwipeActionShortcut_name", ""));
        assertEquals(open.toUri(0), prefs(c).getString("SwipeActionShortcut_uri", ""));
    }

    @Test
    public void feedbackFromTheMenuOpensTheMailApp() {
        SettingsSpotBehavior a = start(SettingsSpotBehavior.class, null);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        // The first menu item starts ACTION_SENDTO with a bare mailto: URI, which lets the mail
        // app pick the address.
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }
}
