package com.talvovex.dynamicspot.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.talvovex.dynamicspot.R;
import com.zallalin.StartupLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import unnamed.NotificationSettingsFragment;
import unnamed.TipsSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StartupLauncher.launch();
    }

    private SettingsActivity open(String screen) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(context, screen));
        SettingsActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static PreferenceFragmentCompat shown(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Clicks the row of the list whose title reads title. */
    private static void clickRow(PreferenceFragmentCompat fragment, String title) {
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(android.R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void notificationScreenStoresAChangedSwitchUnderItsKey() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("100", true).commit();
        SettingsActivity activity = open("notification");
        PreferenceFragmentCompat fragment = shown(activity);
        assertTrue(fragment instanceof NotificationSettingsFragment);
        assertTrue("Notifications".contentEquals(activity.toolbar.getTitle()));

        clickRow(fragment, "Show all notifications");
        assertTrue(prefs.getBoolean("prefShowAll", false));
        // The screen keeps one display mode on: turning "show all" on turns "show latest" off.
        assertFalse(prefs.getBoolean("prefShowLatest", true));
    }

    @Test
    public void lockedSwitchKeepsItsValueWithoutPro() {
        SettingsActivity activity = open("notification");
        clickRow(shown(activity), "Show all notifications");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefShowAll", false));
    }

    @Test
    public void backLeavesThePushedScreenThenTheActivity() {
        SettingsActivity activity = open("notification");
        Preference link = new Preference(activity);
        link.setFragment(TipsSettingsFragment.class.getName());
        assertTrue(activity.onPreferenceStartFragment(shown(activity), link));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof TipsSettingsFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof NotificationSettingsFragment);
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarItemOfATitledScreenPostsThePreview() {
        SettingsActivity activity = open("behavior");
        assertTrue(activity.toolbar.getMenu().findItem(1).isVisible());
        activity.toolbar.getMenu().performIdentifierAction(1, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1111));
    }

    @Test
    public void listChoiceIsStoredAndLockedForFreeUsers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("100", true).commit();
        SettingsActivity activity = open("appearance");
        clickRow(shown(activity), "Popup colour");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.choice_rows);
        rows.getChildAt(3).performClick();
        assertEquals("3", prefs.getString("prefPopupAutoColorize", "0"));
        // Colour mode 3 disables the default colour.
        assertFalse(shown(activity).findPreference("prefPopupDefaultColor").isEnabled());

        prefs.edit().putBoolean("100", false).commit();
        activity = open("appearance");
        prefs.edit().putString("prefPopupAutoColorize", "2").commit();
        assertEquals("0", prefs.getString("prefPopupAutoColorize", "0"));
    }
}
