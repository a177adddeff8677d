/*
 * Opens the settings screens as activities under Robolectric, changes each setting through its
 * view, and reads back what landed in the default shared preferences. tap finds a preference row
 * in the PreferenceActivity adapter and clicks it by position. drag calls a seek-bar preference's
 * change listener directly. openList reaches SettingsNotificationApps by replaying the exact
 * intent that SettingsSpotNotification starts. Every helper idles the main looper after acting,
 * because the screens show dialogs and apply updates through posted work. setUp also makes
 * AsyncTasks run inline, so list loading finishes inside setup().
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.datatransport.runtime.backends.TWwu.HKyovUCIZh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The settings screens as the app opens them: each test changes a setting by its view. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread. Any task a screen starts has then
        // completed before the test reads the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Runs every task queued on the paused main looper. Dialogs and posted updates only appear
     * after this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a preference row the way the list does. */
    static void tap(PreferenceActivity activity, String key) {
        // Walks the adapter rather than the visible children, so rows scrolled off screen are
        // found too. A null view is enough because the click goes through the list's item-click
        // listener by position.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // Fails with the missing key, so a renamed preference breaks the test instead of silently
        // clicking nothing.
        throw new AssertionError(key);
    }

    /** Drags the seek bar of a seek-bar preference to the value. */
    static void drag(PreferenceActivity activity, String key, int value) {
        // getView builds a detached row for the preference; the seek bar inside it carries the tag
        // "seek".
        View row = activity.findPreference(key).getView(null, activity.getListView());
        SeekBar seek = row.findViewWithTag("seek");
        // Calling the listener with fromUser set to true imitates a finger drag. The raw value is
        // passed through, so negative offsets such as -20 reach the preference unchanged.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, value, true);
        idle();
    }

    /** Opens the app list with the intent that SpotNotification sends for the row. */
    SettingsNotificationApps openList(String row) {
        // The notification screen's row only starts an intent. Building the list from that intent
        // means the extras the list sees are exactly the ones the screen sends.
        SettingsSpotNotification screen = Robolectric.buildActivity(SettingsSpotNotification.class).setup().get();
        tap(screen, row);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        SettingsNotificationApps list = Robolectric.buildActivity(SettingsNotificationApps.class, sent).setup().get();
        idle();
        return list;
    }

    /** Turns the switch of the list row of the package. */
    static void check(SettingsNotificationApps list, String pkg) {
        // Matches AppItem.packageName against the given string. On the event list, that field
        // holds event keys such as AppUtils.KEY_CHARGING rather than package names.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (((SettingsNotificationApps.AppItem) list.adapter.getItem(i)).packageName.equals(pkg)) {
                // Clicks the switch on a freshly built row for that position, which triggers the
                // adapter's click listener without the row being on screen.
                View row = list.adapter.getView(i, null, list.getListView());
                row.findViewById(R.id.check).performClick();
                return;
            }
        }
        throw new AssertionError(pkg);
    }

    @Test
    public void chooseAppsStoresTheCheckedAppsUnderPrefNotifApps() {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Main");
        // Registers one launchable activity so the app list has a chat row. Its filter uses the
        // action HKyovUCIZh.uVoYdClSyZSXXr together with the launcher category.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter launcher = new IntentFilter(HKyovUCIZh.uVoYdClSyZSXXr);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);

        SettingsNotificationApps list = openList("prefAppSelect");
        check(list, "com.example.chat");
        // onPause is called directly because the list saves its selection when paused; without
        // this call prefNotifApps would still be empty.
        list.onPause();

        // A single checked package is stored on its own, with no separator.
        assertEquals("com.example.chat", prefs.getString("prefNotifApps", ""));

        // The menu item clears a selection, then selects all again.
        RoboMenuItem item = new RoboMenuItem(0);
        list.onMenuItemClick(item);
        list.onMenuItemClick(item);
        // The count is read from the ListView, so this relies on the activity copying its
        // selection into the list's checked state.
        assertEquals(list.getListView().getCount(), list.getListView().getCheckedItemCount());
    }

    @Test
    public void chooseEventsStoresTheKeysTheObserverReads() {
        SettingsNotificationApps list = openList("prefBatSelect");
        // The event list shows nine rows when opened from prefBatSelect.
        assertEquals(9, list.adapter.getCount());
        check(list, AppUtils.KEY_CHARGING);
        check(list, AppUtils.KEY_CHANNEL_SILENT);
        list.onPause();

        // Two checked keys are joined with "|" in the order they were checked: KEY_CHARGING, then
        // KEY_CHANNEL_SILENT.
        assertEquals("com.talvovex.dynamicspot.ischarging|com.talvovex.dynamicspot.silent", prefs.getString("prefNotifBat", ""));
    }

    @Test
    public void colourModeListsTheChosenEventsAndStoresAColourPerEntry() {
        // In ColorMode the list shows only the events already stored in prefNotifBat, so one
        // stored key gives exactly one row.
        prefs.edit().putString("prefNotifBat", AppUtils.KEY_CHANNEL_SILENT).apply();
        Intent intent = new Intent(app, SettingsNotificationApps.class)
                .putExtra(Intent.EXTRA_TITLE, "prefNotifApps").putExtra("ColorMode", true);
        SettingsNotificationApps list = Robolectric.buildActivity(SettingsNotificationApps.class, intent).setup().get();
        idle();
        assertEquals(1, list.adapter.getCount());
        View row = list.adapter.getView(0, null, list.getListView());
        // Tapping the root of the row, rather than its switch, opens the colour grid dialog.
        row.findViewById(R.id.rootview).performClick();
        idle();
        // The dialog's view is a grid of LinearLayout rows; the next step clicks row 1, column 0.
        ViewGroup grid = (ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((LinearLayout) grid.getChildAt(1)).getChildAt(0).performClick();

        // The test expects row 1, column 0 to hold mat_colors[5], so this index must change if the
        // grid's row width changes. The colour is saved under prefPopupDefaultColor_ followed by
        // the event key.
        int[] colors = app.getResources().getIntArray(R.array.mat_colors);
        assertEquals(colors[5], prefs.getInt("prefPopupDefaultColor_" + AppUtils.KEY_CHANNEL_SILENT, 0));
    }

    @Test
    public void lockedEventRowOffersProWhileUnpaid() {
        SettingsNotificationApps list = openList("prefBatSelect");
        for (int i = 0; i < list.adapter.getCount(); i++) {
            SettingsNotificationApps.AppItem item = (SettingsNotificationApps.AppItem) list.adapter.getItem(i);
            // KEY_BLUETOOTH is locked while unpaid. Both the row tap and the switch tap should
            // show the pro dialog instead of checking the row.
            if (item.packageName.equals(AppUtils.KEY_BLUETOOTH)) {
                View row = list.adapter.getView(i, null, list.getListView());
                row.findViewById(R.id.rootview).performClick();
                row.findViewById(R.id.check).performClick();
            }
        }
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        list.onPause();
        // An empty string means either no key was written or an empty selection was written; in
        // both cases the locked event was not saved.
        assertEquals("", prefs.getString("prefNotifBat", ""));
    }

    @Test
    public void spotSizeSlidersStoreAndResetRestores() {
        SettingsSpotSize screen = Robolectric.buildActivity(SettingsSpotSize.class).setup().get();
        // The raw slider values are stored, including the negative offset -20.
        drag(screen, "seekGlowX", 30);
        drag(screen, "seekGlowSizeY", -20);
        assertEquals(30, prefs.getInt("seekGlowX", 0));
        assertEquals(-20, prefs.getInt("seekGlowSizeY", 0));

        tap(screen, "reset");
        // The default of 9 makes these checks fail if reset removed the keys instead of writing 0.
        assertEquals(0, prefs.getInt("seekGlowX", 9));
        assertEquals(0, prefs.getInt("seekGlowSizeY", 9));
        // The preference object also reports 0, so the slider on screen matches what is stored.
        assertEquals(0, ((SeekBarPreferenceManual) screen.findPreference("seekGlowX")).getValue());
    }

    @Test
    public void appearanceIconChoiceIsOneOfThreeAndColourModeIsPro() {
        SettingsSpotAppearance screen = Robolectric.buildActivity(SettingsSpotAppearance.class).setup().get();
        // Auto-colorize is disabled because the pro flag is not set in this test.
        assertFalse(screen.findPreference("prefPopupAutoColorize").isEnabled());
        // prefIconApp and prefIconContact act as a group. Turning app on turns contact off, and
        // turning app off again turns contact back on, so one icon source always stays selected.
        tap(screen, "prefIconApp");
        assertTrue(prefs.getBoolean("prefIconApp", false));
        assertFalse(prefs.getBoolean("prefIconContact", true));

        tap(screen, "prefIconApp");
        assertTrue(prefs.getBoolean("prefIconContact", false));
    }

    @Test
    public void behaviourCapsTheSpotTimeWhileUnpaid() {
        SettingsSpotBehavior screen = Robolectric.buildActivity(SettingsSpotBehavior.class).setup().get();
        // Dragging to 3 stores 3 with a count of 20. Dragging to 8 while unpaid is capped at 5
        // with a count of 60, and the pro dialog is shown.
        drag(screen, "seekSpotTimeout", 3);
        assertEquals(3, prefs.getInt("seekSpotTimeout", 0));
        assertEquals(20, prefs.getInt("seekSpotTimeoutCount", 0));

        drag(screen, "seekSpotTimeout", 8);
        assertEquals(5, prefs.getInt("seekSpotTimeout", 0));
        assertEquals(60, prefs.getInt("seekSpotTimeoutCount", 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // prefPopupLive stays disabled while unpaid.
        assertFalse(screen.findPreference("prefPopupLive").isEnabled());

        tap(screen, "prefGlowSize");
        assertEquals(SettingsSpotSize.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationHandlingStoresSensitiveAndClearMode() {
        SettingsSpotNotification screen = Robolectric.buildActivity(SettingsSpotNotification.class).setup().get();
        // prefIgnoreSensitive starts true. One tap turns it false and shows a dialog; the default
        // of true in the check keeps a missing key from passing.
        tap(screen, "prefIgnoreSensitive");
        assertFalse(prefs.getBoolean("prefIgnoreSensitive", true));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // prefClearUnlock and prefClearRemove exclude each other: turning one on turns the other
        // off.
        tap(screen, "prefClearUnlock");
        assertTrue(prefs.getBoolean("prefClearUnlock", false));
        assertFalse(prefs.getBoolean("prefClearRemove", true));
    }

    @Test
    public void colourPreferenceStoresThePickedColour() {
        // Sets the pro flag before the screen opens, so the colour preference is enabled.
        prefs.edit().putBoolean("100", true).apply();
        SettingsSpotAppearance screen = Robolectric.buildActivity(SettingsSpotAppearance.class).setup().get();
        tap(screen, "prefPopupDefaultColor");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup grid = (ViewGroup) shadowOf(dialog).getView();
        // The grid dialog is filled from light_colors. Row 0, column 3 should therefore save
        // light_colors[3] and close the dialog.
        int[] colors = app.getResources().getIntArray(R.array.light_colors);
        ((LinearLayout) grid.getChildAt(0)).getChildAt(3).performClick();
        idle();

        assertEquals(colors[3], prefs.getInt("prefPopupDefaultColor", 0));
        assertFalse(dialog.isShowing());

        tap(screen, "prefPopupDefaultColor");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button opens the custom picker with the saturation/brightness view.
        // Confirming it without changes keeps the colour already stored, light_colors[3].
        idle();
        AlertDialog custom = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(custom.findViewById(R.id.color_viewSatBri));
        custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(colors[3], prefs.getInt("prefPopupDefaultColor", 0));
    }

    @Test
    public void visualizerWithItsPermissionsAsksTheOptionsAndWarnsOnAPixel() {
        prefs.edit().putBoolean("100", true).apply();
        // Pro is on and both audio permissions are granted, so tapping the visualizer goes
        // straight to its options dialog.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Sets the device feature that makes the screen follow up with its pixel_hint message.
        shadowOf(app.getPackageManager()).setSystemFeature("com.google.android.feature.PIXEL_EXPERIENCE", true);
        SettingsSpotAppearance screen = Robolectric.buildActivity(SettingsSpotAppearance.class).setup().get();
        tap(screen, "prefMusicVisualizer");
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the options stores prefMusicVisualizerPermission. Because of the feature set
        // above, the newest dialog then carries pixel_hint.
        assertTrue(prefs.getBoolean("prefMusicVisualizerPermission", false));
        assertEquals(app.getString(R.string.pixel_hint), shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
