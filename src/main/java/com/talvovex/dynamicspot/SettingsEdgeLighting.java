/*
 * Builds the edge-lighting settings screen from a preference XML and keeps its rows in step with
 * the stored values. onCreate loads the default shared preferences and the context before building
 * the screen, because the summary and lock checks read them. For users without the unlock flag,
 * some rows are disabled and restyled, and a list touch listener catches taps on them to open the
 * upgrade dialog. Between resume and pause the activity listens for preference changes: it caps
 * the timeout, stops both glow colour boxes from being unchecked, and refreshes the changed row's
 * summary. Other rows open further activities, an external settings screen, or post a test
 * notification after a delay.
 */
package com.talvovex.dynamicspot;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.CustomSummaryCheckBoxPreference;

import java.util.Arrays;
import java.util.List;

import androidx.core.app.NotificationCompat;

public class SettingsEdgeLighting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read once when the class loads; onCreate compares it against 21 to pick the action bar icon.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public static final String packageName = SettingsEdgeLighting.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
    private Context context;
    SharedPreferences preferences;
    NotificationManager notificationManager;
    NotificationManager channelNotificationManager;
    Notification notification;
    final Handler handler = new Handler();
    String pkgName = SettingsEdgeLighting.class.getPackage().getName();
    /**
     * The rows that lockProPreferences disables. The touch listener checks this list too, so a row
     * added here both locks and opens the upgrade prompt.
     */
    List<String> lockedPreferenceKeys = Arrays.asList("prefPopupLockscreen", "seekPopupTimeout", "prefPopupInterSingle", "prefPopupInterLong");
    /**
     * Each request code is matched in onRequestPermissionsResult to pick which switch to turn off
     * when the permission is refused.
     */
    int callDisableRequestCode = 4422;
    int acceptCallRequestCode = 4433;
    /**
     * Shared editor made once in onCreate and reused for every write from the change listener.
     */
    SharedPreferences.Editor editor;

    boolean pendingFlag = false;
    // Polls for up to a minute and reopens the settings once the check succeeds
    CountDownTimer permissionPollTimer = new CountDownTimer(60000L, 200L) {
        // Runs when the full minute runs out without a grant, so the screen is reopened either
        // way.
        public void onFinish() {
            restartActivity();
        }

        // With 200 ms ticks over 60000 ms this checks about 300 times. Cancelling after a grant
        // stops the timer, so onFinish does not reopen the screen a second time.
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isPermissionGranted(context)) {
                restartActivity();
                this.cancel();
            }

        }
    };

    /**
     * Walks the tree depth-first: categories recurse into their children, and every leaf goes to
     * updateListSummary.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;

            for (int index = 0; index < category.getPreferenceCount(); ++index) {
                this.updateSummaries(category.getPreference(index));
            }
        } else {
            updateListSummary(preference);
        }
    }

    /**
     * Anything that is not a ListPreference, including null from a failed lookup, falls through
     * the instanceof check and is left alone. The stored value "h_11" means an app was chosen, so
     * the summary shows that app's label, read from the key plus "_pkg". Any other value shows the
     * selected entry text.
     */
    private void updateListSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            if (preferences.getString(preference.getKey(), "1").equals("h_11")) {
                preference.setSummary(getAppLabel(preferences.getString(preference.getKey() + "_pkg", "")));
            } else {
                preference.setSummary(listPreference.getEntry());
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back the existing instance of this activity if one is in
     * the task, rather than stacking a new copy.
     */
    public void restartActivity() {
        Intent intent = new Intent(context, SettingsEdgeLighting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Each locked row is disabled. Its layout and icon are swapped by its preference type, and
     * rows of any other type get the coffee widget instead. Keys missing from the loaded XML are
     * skipped.
     */
    public void lockProPreferences() {

        for (String key : lockedPreferenceKeys) {
            Preference preference = findPreference(key);
            if (preference != null) {

                preference.setEnabled(false);
                if (preference instanceof CustomSummaryCheckBoxPreference)
                    ((CustomSummaryCheckBoxPreference) preference).setSummaryMode(2);
                if (preference instanceof SeekBarPreference) {
                    preference.setLayoutResource(R.layout.preference_wid_pro);
                    preference.setIcon(R.drawable.ic_pro_item);
                } else if (preference instanceof SeekBarPreference) {
                    preference.setLayoutResource(R.layout.preference_wid_pro);
                    preference.setIcon(R.drawable.ic_pro_item);
                } else if (preference instanceof SeekBarPreferenceCustomTime) {
                    preference.setLayoutResource(R.layout.preference_wid_pro);
                    preference.setIcon(R.drawable.ic_pro_item);
                } else if (preference instanceof CustomCheckBoxPreference) {
                    preference.setLayoutResource(R.layout.preference_mat_radio_pro);
                    preference.setIcon(R.drawable.ic_pro_item);
                } else {
                    preference.setWidgetLayoutResource(R.layout.coffee_layout);
                }
            }
        }
    }

    /**
     * Returns an empty string when the package is not installed, so the summary is blank rather
     * than the call failing.
     */
    public String getAppLabel(String appPackage) {
        PackageManager packageManager = this.getPackageManager();
        String label = "";

        try {
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(appPackage, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return label;
    }

    /**
     * The unlock state is a boolean stored under the key "100". It defaults to false, so a fresh
     * install counts as locked.
     */
    public Boolean isProUnlocked() {
        return preferences.getBoolean("100", false);
    }

    public void sendTestNotification() {

        // Create channel to show notifications.

        channelNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not replace its importance or
        // vibration, so these settings only apply the first time.
        String channelId = "Id_Screenshot_3";
        String channelName = "Test";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{0, 50});
        channelNotificationManager.createNotificationChannel(notificationChannel);

        // Send notification.
        notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle("Test")
                .setContentText("Text")
                .setSmallIcon(R.drawable.circle)
                .setAutoCancel(true).build();
        // Reusing id 1111 means each test replaces the previous test notification instead of
        // adding another.
        channelNotificationManager.notify(1111, notification);
    }

    /**
     * updateCheckedState is called alongside setChecked so the custom row's own display follows
     * the new state. Missing keys are ignored.
     */
    public void setCheckBoxChecked(String key, boolean flag) {
        CustomCheckBoxPreference preference = (CustomCheckBoxPreference) findPreference(key);
        if (preference != null) {
            preference.setChecked(flag);
            preference.updateCheckedState(flag);
        }
    }

    public void uncheckSwitch(String key) {
        ((SwitchPreference) findPreference(key)).setChecked(false);
    }

    public void resetScreenFrame() {
        MyApp.notifySpotChanged(-1);
    }

    public void initPreferences() {
        // Must run before any findPreference call below; each lookup depends on this inflated
        // hierarchy.
        addPreferencesFromResource(R.xml.settings_edge);
        // The xml is SettingsSpot's too; its Appearance row has no use on this screen.
        getPreferenceScreen().removePreference(findPreference("prefGlowContent"));
        // Only top-level items are walked here; updateSummaries recurses into categories.
        for (int index = 0; index < this.getPreferenceScreen().getPreferenceCount(); ++index) {
            this.updateSummaries(this.getPreferenceScreen().getPreference(index));
        }

        // Locking happens after the summaries are filled, so locked rows still show their current
        // value.
        if (!isProUnlocked()) {
            lockProPreferences();
        }

        Preference preference1 = getPreferenceManager().findPreference("prefGlowPreviewXX");
        if (preference1 != null) {
            preference1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(SettingsEdgeLighting.this, SettingsEdgeLightingPreview.class);
                    // onActivityResult only forwards to super, so the result of this request is
                    // not acted on here.
                    SettingsEdgeLighting.this.startActivityForResult(intent, 47);
                    return true;
                }
            });
        }

        Preference aodSettingsPreference = getPreferenceManager().findPreference("prefAodSettingsXX");
        if (aodSettingsPreference != null) {
            aodSettingsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference clicked) {
                    Intent intent = new Intent();
                    // Opens the system lock screen settings by explicit component. If that
                    // activity does not exist on the device, the exception is swallowed and the
                    // click does nothing.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockscreenSettingsActivity"));

                    try {
                        SettingsEdgeLighting.this.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }

                    return true;
                }
            });
        }

        Preference preference = getPreferenceManager().findPreference("prefGlowSize");
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(context, SettingsEdgeLightingSize.class);
                    startActivity(intent);
                    return true;
                }
            });
        }

        Preference aodClockPreference = this.getPreferenceManager().findPreference("prefAodClockSettingsXX");
        if (aodClockPreference != null) {
            aodClockPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference clicked) {
                    Intent intent = new Intent();
                    // The same pattern for the AOD clock style screen: it is reached only if that
                    // package's activity exists, otherwise the click is silently ignored.
                    intent.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));

                    try {
                        SettingsEdgeLighting.this.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }

                    return true;
                }
            });
        }


        Preference testNotifPreference = this.getPreferenceManager().findPreference("prefTestNotif");
        if (testNotifPreference != null) {
            testNotifPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference clicked) {
                    // The notification is posted after 5000 ms through the handler created with
                    // the activity, so the click returns at once and the test arrives later.
                    handler.postDelayed(

                            new Runnable() {
                                public void run() {
                                    sendTestNotification();
                                }
                            },
                            5000L);
                    return true;
                }
            });
        }

        Preference preference2 = getPreferenceManager().findPreference("prefTestFrame");
        if (preference2 != null) {
            preference2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Passes -1 to MyApp.notifySpotChanged.
                    resetScreenFrame();
                    return true;
                }
            });
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences and context must be set before initPreferences, which reads both through the
        // summary and unlock checks.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        context = this;
        initPreferences();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Only below API 21 is the action bar icon hidden with a transparent colour.
        if (sdkVersion < 21) {
            this.getActionBar().setIcon(android.R.color.transparent);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                25, getResources().getDisplayMetrics());

        final ListView listView = this.getListView();
        if (listView != null) {

            // Swaps the list divider for the app's own drawable.
            listView.setDivider(getResources().getDrawable(R.drawable.divider_pref));


            // 10 dp converted to pixels for this screen's density; a finger that moves further
            // than this in either axis no longer counts as a tap.
            int touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());

            // Tapping a locked item shows the pro prompt; moving beyond the slop cancels the tap
            listView.setOnTouchListener(new View.OnTouchListener() {
                boolean isTap = true;
                float startX, startY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isTap = true;
                        startX = event.getX();
                        startY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (isTap) {
                            int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                            // Disabled preferences get no click callbacks, so the raw touch is
                            // mapped back to the row under the finger.
                            Preference pref = (Preference) listView.getAdapter().getItem(position);
                            // The prompt appears only for rows that are disabled, the app is still
                            // locked, and the key is in the locked list. Other disabled rows stay
                            // silent.
                            if (pref != null && !pref.isEnabled() && !isProUnlocked()) {
                                if (lockedPreferenceKeys.contains(pref.getKey())) {
                                    AppUtils.showProDialog(SettingsEdgeLighting.this, context, pref.getTitle().toString(), false);
                                }
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        boolean flag = Math.abs(event.getY() - startY) > touchSlop || Math.abs(event.getX() - startX) > touchSlop;
                        if (flag)
                            isTap = false;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isTap = false;
                    }
                    // Returning false lets the ListView keep its normal scrolling and click
                    // handling.
                    return false;
                }
            });
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so changes are handled only while the screen is in
        // front.
        this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == callDisableRequestCode) {
            // A single result other than 0 (PERMISSION_GRANTED) means the request was refused, so
            // the switch that asked for it is turned back off.
            if (grantResults.length == 1 && grantResults[0] != 0) {
                uncheckSwitch("prefCallDisable");
            }
        } else if (requestCode == acceptCallRequestCode) {
            if (grantResults.length == 1 && grantResults[0] != 0) {
                uncheckSwitch("prefAcceptCall");
            }
        }
    }

    public void onResume() {
        super.onResume();
        this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        refreshPreferences();
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // When the app is locked, values above 7 are rolled back. For example, dragging to 9 shows
        // the dialog, stores 7 and a count of 300, and moves the bar to 7. The write fires this
        // listener again, but 7 is not above 7, so it stops there.
        if (key.equals("seekSpotTimeout")) {
            preferences.getInt("seekSpotTimeoutCount", 10);
            int timeout = preferences.getInt("seekSpotTimeout", 1);
            if (!isProUnlocked() && timeout > 7) {
                SeekBarPreferenceCustomTime timePreference = (SeekBarPreferenceCustomTime) findPreference("seekSpotTimeout");
                AppUtils.showProDialog(this, context, timePreference.getTitle().toString(), false);
                editor.putInt("seekSpotTimeout", 7);
                editor.putInt("seekSpotTimeoutCount", 300);
                editor.apply();
                timePreference.setProgress(7);
            }
        } else if (key.equals("prefGlowBatterySave")) {
            // nothing to update for this key
        } else if (key.equals("prefGlowColorCycle")) {

            // Colour cycling and latest colour exclude each other: turning one on unchecks the
            // other.
            if (preferences.getBoolean(key, false) == true) {
                setCheckBoxChecked("prefGlowColorLatest", false);
            }

        } else if (key.equals("prefGlowColorLatest")) {
            if (preferences.getBoolean(key, false) == true) {
                setCheckBoxChecked("prefGlowColorCycle", false);
            }

        }


        // Runs after every key change. If neither colour flag is stored as true, the latest-colour
        // box is checked, so the pair is never left both off.
        if (!preferences.getBoolean("prefGlowColorCycle", false) && !preferences.getBoolean("prefGlowColorLatest", false)) {
            setCheckBoxChecked("prefGlowColorLatest", true);
        }

        // findPreference can return null for keys with no row on this screen; updateListSummary
        // ignores that.
        this.updateListSummary(this.findPreference(key));
    }

    public void refreshPreferences() {
    }
}
