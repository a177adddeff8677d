/*
 * Runs the settings screen for notification spots: it loads a preference XML, fills list
 * summaries, locks some entries when a stored pro flag is false, and attaches click actions that
 * open other screens, copy a shell command, open a store listing or post timed test notifications.
 * onCreate must assign prefs before setupPreferences, because the summary pass and the pro check
 * read it. The shared-preference listener is registered in onResume and removed in onPause, so
 * onSharedPreferenceChanged keeps the clear-mode checkboxes consistent and refreshes summaries
 * only while the screen is in front. A touch listener on the list shows a locked dialog when a
 * disabled locked entry is tapped, because disabled preferences do not run their own click
 * handling.
 */
package com.talvovex.dynamicspot;

import constants.prefs.PrefDefaults;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.profileinstaller.TdM.ilpuKic;
import androidx.vectordrawable.graphics.drawable.strings.CQnfsvEsj;

import com.google.android.gms.common.api.internal.JEB.aBvgXiRzaaO;
import com.talvovex.dynamicspot.customclass.CustomCategory;
import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;

import java.util.Arrays;
import java.util.List;

import constants.notification.TestNotificationTexts;

import constants.services.ServiceKeys;

public class SettingsSpotNotification extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Package of this class. proPackageName appends ".pro", giving "com.talvovex.dynamicspot.pro".
     */
    public static final String packageName = SettingsSpotNotification.class.getPackage().getName();

    public static final String proPackageName = packageName + ".pro";
    /**
     * Default shared preferences, assigned in onCreate; read by updateSummary, isProEnabled,
     * updateWakeScreenPref and the change listener.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Stays null until onCreate assigns this activity, so the timer and click listeners rely on
     * onCreate having run.
     */
    private Context context;
    NotificationManager notificationManager;
    /**
     * Filled by the test notification runnable and reused by its later delayed posts, so each
     * repost sends the same built notification.
     */
    NotificationManager testNotificationManager;
    Notification testNotification;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed test runnables run on that thread.
     */
    final Handler handler = new Handler();
    String pkgName = SettingsSpotNotification.class.getPackage().getName();

    /**
     * Only these keys are disabled when the pro flag is off, and only they make the list touch
     * listener show the locked dialog.
     */
    List lockedPrefKeys = Arrays.asList("prefBlockPopup", "prefIgnoreDnd");

    /**
     * Matched against requestCode in onRequestPermissionsResult to pick which switch to clear
     * after a denial.
     */
    int callDisableRequestCode = 4422;
    int acceptCallRequestCode = 4433;

    // Restarts this screen once the pro check passes, or when the timer runs out
    CountDownTimer proCheckTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            // With a 60000 ms span and 200 ms ticks, the unlock state is polled up to 300 times;
            // cancel() after restart() stops onFinish from restarting a second time.
            if (SpotHelper.isProUnlocked(context)) {
                restart();
                this.cancel();
            }
        }

        @Override
        public void onFinish() {
            restart();
        }
    };

    /**
     * Recurses through PreferenceCategory children at any depth; everything else goes to
     * updateSummary, which changes only ListPreference rows.
     */
    private void updateSummaryTree(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;
            for (int i = 0; i < category.getPreferenceCount(); ++i) {
                updateSummaryTree(category.getPreference(i));
            }
        } else {
            updateSummary(preference);
        }
    }

    /**
     * A stored value of "h_11" makes the summary the app label of the package saved under key +
     * "_pkg" (key "prefX" reads "prefX_pkg"); any other value, including the "1" default, shows
     * the chosen entry text. A null pref fails instanceof, so keys without a matching preference
     * are ignored.
     */
    private void updateSummary(Preference pref) {
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            if (prefs.getString(pref.getKey(), "1").equals("h_11")) {
                pref.setSummary(getAppLabel(prefs.getString(pref.getKey() + "_pkg", PrefDefaults.PACKAGE_FALLBACK)));
            } else {
                pref.setSummary(listPref.getEntry());
            }
        }
    }

    /**
     * setFlags replaces any earlier flags, then CLEAR_TOP, SINGLE_TOP and REORDER_TO_FRONT are
     * added so an existing instance is brought forward instead of stacking a new copy.
     */
    public void restart() {
        Intent restart = new Intent(context, SettingsSpotNotification.class);
        restart.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restart.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(restart);
    }

    /**
     * Keys with no matching preference are skipped. SeekBarPreference and CustomCheckBoxPreference
     * get a whole new layout plus a lock icon; any other type only has its widget area swapped for
     * the locked switch item.
     */
    public void disableLockedPrefs() {
        for (Object key : lockedPrefKeys) {
            Preference lockedPref = findPreference((String) key);
            if (lockedPref != null) {
                lockedPref.setEnabled(false);
                if (lockedPref instanceof SeekBarPreference) {
                    lockedPref.setLayoutResource(R.layout.preference_switch_layout);
                    lockedPref.setIcon(R.drawable.ic_locked_bigger);
                } else if (lockedPref instanceof CustomCheckBoxPreference) {
                    lockedPref.setLayoutResource(R.layout.material_checkbox_preference_layout);
                    lockedPref.setIcon(R.drawable.ic_locked_bigger);
                } else {
                    lockedPref.setWidgetLayoutResource(R.layout.locked_switch_item);
                }

            }
        }
    }

    /**
     * Returns an empty string when the package is not installed, which then becomes an empty
     * summary in updateSummary.
     */
    public String getAppLabel(String pkgName) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Reads the boolean stored under the key held by the constant; an absent entry counts as
     * false, so locked entries start disabled.
     */
    public Boolean isProEnabled() {
        return prefs.getBoolean(aBvgXiRzaaO.eOZltaOZcDd, false);
    }

    /**
     * Sets the checked state and then calls refreshChecked with the same value; a missing key does
     * nothing.
     */
    public void setCheckBoxChecked(String key, boolean bool) {
        CustomCheckBoxPreference pref = (CustomCheckBoxPreference) findPreference(key);
        if (pref != null) {
            pref.setChecked(bool);
            pref.refreshChecked(bool);
        }
    }

    /**
     * Called when a call-related permission is denied; unlike setSwitchChecked it does not check
     * for a missing preference.
     */
    public void uncheckSwitchPref(String key) {
        SwitchPreference pref = (SwitchPreference) findPreference(key);
        pref.setChecked(false);
    }

    /**
     * SwitchPreference.setChecked persists the value, so a registered change listener is notified
     * when it changes.
     */
    public void setSwitchChecked(String key, boolean bool) {
        SwitchPreference pref = (SwitchPreference) findPreference(key);
        if (pref != null) {
            pref.setChecked(bool);
        }
    }

    public void showTestFrame() {
        MyApp.notifySpotChanged(1);
    }

    @SuppressWarnings("deprecation")
    public void setupPreferences() {
        // Must run before any findPreference call below, which would otherwise find nothing.
        addPreferencesFromResource(R.xml.preferences);

        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); ++i) {
            updateSummaryTree(getPreferenceScreen().getPreference(i));
        }

        // Locking runs after the summary pass and only when the pro flag is false.
        if (!isProEnabled()) {
            disableLockedPrefs();
        }
        // When the external package can be launched, the entry's summary switches to the
        // blocked-packages text.
        if (getPackageManager().getLaunchIntentForPackage("com.talvovex.disablenotificationpopups") != null) {
            Preference pref = findPreference("prefBlockPopupNew");
            pref.setSummary(R.string.blocked_packages_summary);
        }
        // Below SDK 35 the prefIgnoreSensitive entry is removed from the category keyed "ignore".
        if (Build.VERSION.SDK_INT < 35) {
            ((CustomCategory) findPreference("ignore")).removePreference(findPreference("prefIgnoreSensitive"));
        }

        // If the external package is launchable, its activity is opened by explicit component with
        // request code 123 and any failure is swallowed; otherwise its store listing opens.
        Preference popupBlocker = getPreferenceManager().findPreference("prefBlockPopupNew");
        if (popupBlocker != null) {
            popupBlocker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (getPackageManager().getLaunchIntentForPackage("com.talvovex.disablenotificationpopups") != null) {
                        try {
                            Intent i = new Intent();
                            i.setComponent(new ComponentName("com.talvovex.disablenotificationpopups", "com.talvovex.disablenotificationpopups.SettingsSpotAppSelect"));
                            startActivityForResult(i, 123);
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.talvovex.disablenotificationpopups")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            // Fallback when no activity handles the market: scheme, using the web
                            // address for the same listing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.talvovex.disablenotificationpopups")));
                        }
                    }
                    // Returning true marks the click as handled.
                    return true;
                }

            });
        }
        // Copies the adb appops command that allows RECEIVE_SENSITIVE_NOTIFICATIONS for this
        // package, the same text the sensitive dialog copies.
        Preference preference = getPreferenceManager().findPreference("prefSensitiveShow");
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Command", "adb shell appops set com.talvovex.dynamicspot RECEIVE_SENSITIVE_NOTIFICATIONS allow");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplication(), "Command copied to clipboard!", Toast.LENGTH_SHORT).show();

                    return true;
                }

            });
        }

        // Opens SettingsNotificationApps with a title extra; request code 45 is shared with the
        // battery and glow launches, so their results cannot be told apart by code.
        Preference appSelectPref = getPreferenceManager().findPreference("prefAppSelect");
        if (appSelectPref != null) {
            appSelectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Intent intent = new Intent(SettingsSpotNotification.this, SettingsNotificationApps.class);
                    intent.putExtra("android.intent.extra.TITLE", CQnfsvEsj.qtzvfvGOvu);
                    startActivityForResult(intent, 45);
                    return true;
                }

            });
        }
        // Reuses SettingsNotificationApps with "prefNotifBat" under the constant extra key plus
        // BatteryMode set to true.
        Preference batSelectPref = getPreferenceManager().findPreference("prefBatSelect");
        if (batSelectPref != null) {
            batSelectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Intent intent = new Intent(SettingsSpotNotification.this, SettingsNotificationApps.class);
                    intent.putExtra(ilpuKic.LrVERzDeUtPTYE, "prefNotifBat");
                    intent.putExtra("BatteryMode", true);
                    startActivityForResult(intent, 45);
                    return true;
                }

            });
        }
        Preference glowColors = getPreferenceManager().findPreference("prefGlowColors");
        if (glowColors != null) {
            glowColors.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Intent intent = new Intent(SettingsSpotNotification.this, SettingsEdgeLightingPreview.class);
                    startActivityForResult(intent, 45);
                    return true;
                }

            });
        }
        // Opens the system lock screen settings by explicit component; if no such activity exists,
        // the exception is swallowed and the tap does nothing.
        Preference aodSettings = getPreferenceManager().findPreference("prefAodSettings");
        if (aodSettings != null) {
            aodSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent0 = new Intent();
                    intent0.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockscreenSettingsActivity"));
                    try {
                        startActivity(intent0);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
            });
        }
        // Same pattern for a clock style settings component from another package, silently ignored
        // when absent.
        Preference aodClockSettings = getPreferenceManager().findPreference("prefAodClockSettings");
        if (aodClockSettings != null) {
            aodClockSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent0 = new Intent();
                    intent0.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
                    try {
                        startActivity(intent0);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
            });
        }
        // Waits 5000 ms after the tap before building and posting the test notification, then
        // reposts it on a timer.
        Preference testNotifPref = getPreferenceManager().findPreference("prefTestNotif");
        if (testNotifPref != null) {
            testNotifPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            testNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            NotificationChannel mChannel = new NotificationChannel(
                                    "Id_Screenshot_3", "Test", NotificationManager.IMPORTANCE_HIGH);
                            mChannel.enableVibration(true);
                            // The first value is a 0 ms delay, the second a 50 ms vibration.
                            mChannel.setVibrationPattern(new long[]{0L, 50L});
                            testNotificationManager.createNotificationChannel(mChannel);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Id_Screenshot_3")
                                    .setContentTitle("Test")
                                    .setContentText(TestNotificationTexts.BODY_TEXT)
                                    .setSmallIcon(R.drawable.ic_stat_test)
                                    .setAutoCancel(true);
                            testNotification = builder.build();
                            // Posting under two ids shows two separate notifications at once.
                            testNotificationManager.notify(1111, testNotification);
                            testNotificationManager.notify(1141, testNotification);
                            // Delays count from the first post, which is 5 s after the tap: id
                            // 11415 at 7.0 s, then id 11414 at 7.4, 7.5, 8.5 and 8.52 s; reposting
                            // id 11414 updates that notification rather than adding new ones.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    testNotificationManager.notify(11415, testNotification);
                                }
                            }, 2000);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    testNotificationManager.notify(11414, testNotification);
                                }
                            }, 2400);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    testNotificationManager.notify(11414, testNotification);
                                }
                            }, 2500);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    testNotificationManager.notify(11414, testNotification);
                                }
                            }, 3500);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    testNotificationManager.notify(11414, testNotification);
                                }
                            }, 3520);
                        }
                    }, 5000);


                    return true;
                }

            });
        }
        // Tapping runs showTestFrame, which hands the work to MyApp.
        Preference testPref = getPreferenceManager().findPreference("prefTestFrame");
        if (testPref != null) {
            testPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showTestFrame();
                    return true;
                }

            });
        }
    }

    /**
     * While prefClearScreenOn is true, prefWakeScreen is forced off and greyed out; otherwise it
     * is re-enabled with its saved state kept.
     */
    public void updateWakeScreenPref() {
        if (prefs.getBoolean("prefClearScreenOn", false)) {
            setSwitchChecked("prefWakeScreen", false);

            if (findPreference("prefWakeScreen") != null) {
                findPreference("prefWakeScreen").setEnabled(false);
            }
        } else {
            if (findPreference("prefWakeScreen") != null) {
                findPreference("prefWakeScreen").setEnabled(true);
            }
        }
    }

    public void surtic() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * prefs is assigned before setupPreferences because the summary pass and isProEnabled read it
     * during setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        context = this;

        setupPreferences();


        // The result is cast to NotificationManager, so the name from ServiceKeys must resolve to
        // that service or the cast throws.
        notificationManager = (NotificationManager) getSystemService(ServiceKeys.SERVICE_NAME);

        // Lets the list take system window insets so its rows are padded clear of the system bars.
        View content = findViewById(android.R.id.list);
        if (content != null) {
            content.setFitsSystemWindows(true);
        }
        // Below API 21 the action bar gets a teal background and a transparent icon.
        if (Build.VERSION.SDK_INT < 21) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.material_deep_teal_50)));
            getActionBar().setIcon(android.R.color.transparent);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
        int padding_in_dp = 25;
        int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, getResources().getDisplayMetrics());

        final ListView listView = getListView();
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.drawable.bluetooth_dev_divider));
            // Movement limit in pixels, e.g. 10 dp at density 3.0 gives 30 px.
            final int pressedDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            // Tracks whether a gesture stays a tap; on release it finds the tapped row and, for a
            // disabled locked entry with pro off, shows the locked dialog.
            listView.setOnTouchListener(new View.OnTouchListener() {
                boolean didCancel = true;
                float initialX, initialY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Every new touch resets the tap flag and the start point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        didCancel = true;
                        initialX = event.getX();
                        initialY = event.getY();
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (didCancel) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            int position = listView.pointToPosition(x, y);
                            // The row under the finger is looked up by position and cast to
                            // Preference.
                            Preference pref = (Preference) listView.getAdapter().getItem(position);
                            if (pref != null) {
                                // All three must hold: disabled, pro off and a key in
                                // lockedPrefKeys; enabled rows keep their normal click behavior.
                                if (!pref.isEnabled() && !isProEnabled() &&
                                        lockedPrefKeys.contains(pref.getKey())) {
                                    SpotHelper.showLockedDialog(SettingsSpotNotification.this, context, pref.getTitle().toString(), false);
                                }
                            }
                        }
                    }
                    // Moving beyond the limit on either axis, e.g. 12 dp vertically against 10 dp,
                    // marks the gesture as a scroll, so releasing shows no dialog.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (Math.abs(event.getY() - initialY) > pressedDistance || Math.abs(event.getX() - initialX) > pressedDistance) {
                            didCancel = false;
                        }
                    }
                    // A cancelled gesture, such as one the list takes over for scrolling, never
                    // counts as a tap.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        didCancel = false;
                    }
                    // The event is not consumed, so the list still handles it
                    return false;
                }
            });

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; changes made while paused get no handling
        // here.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults
    ) {
        // Only a single result that is not granted clears the switch, e.g. {PERMISSION_DENIED} for
        // code 4422 turns prefCallDisable off; grants and other array lengths leave it unchanged.
        if (requestCode == callDisableRequestCode) {
            if (grantResults.length == 1
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                uncheckSwitchPref("prefCallDisable");
            }
        } else if (requestCode == acceptCallRequestCode) {
            if (grantResults.length == 1
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                uncheckSwitchPref("prefAcceptCall");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Re-syncs prefWakeScreen on every resume, since prefClearScreenOn may have changed while
        // the screen was paused.
        updateWakeScreenPref();

    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key
    ) {
        // Only turning prefIgnoreSensitive off opens the dialog; turning it on shows nothing.
        if (key.equals("prefIgnoreSensitive")) {
            if (!prefs.getBoolean(key, false)) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this);

                builder.setTitle(getString(R.string.sensitive_dialog_title));
                builder.setMessage(getString(R.string.sensitive_dialog_message));
                // The negative button copies the same adb command as the prefSensitiveShow entry
                // and then closes the dialog.
                builder.setNegativeButton(R.string.sensitive_dialog_copy, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Command", "adb shell appops set com.talvovex.dynamicspot RECEIVE_SENSITIVE_NOTIFICATIONS allow");
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplication(), "Command copied to clipboard!", Toast.LENGTH_SHORT).show();

                        dialog.cancel();
                    }
                });
                builder.setPositiveButton(R.string.sensitive_dialog_details, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the details screen from SpotHelper as a
                        // single-top activity.
                        Intent intentReg = SpotHelper.getDetailsIntent(SettingsSpotNotification.this);
                        intentReg.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentReg);
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                // Back closes the dialog but a touch outside does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setWindowAnimations(R.style.RegularDialogTheme);
                dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alertdialog_bg);
                dialog.show();

                // Dialog buttons exist only after show(), so centering their gravity has to happen
                // here.
                View button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) button.getLayoutParams();
                    positiveButtonLL.gravity = Gravity.CENTER;
                    button.setLayoutParams(positiveButtonLL);
                }
                View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) button.getLayoutParams();
                    positiveButtonLL.gravity = Gravity.CENTER;
                    positiveButton.setLayoutParams(positiveButtonLL);
                }
            }
        } else if (key.equals("prefClearUnlock")) {
            if (prefs.getBoolean(key, false)) {
                setCheckBoxChecked("prefClearScreenOn", false);
                setCheckBoxChecked("prefClearRemove", false);
            }
        } else if (key.equals("prefClearRemove")) {
            if (prefs.getBoolean(key, false)) {
                setCheckBoxChecked("prefClearScreenOn", false);
                setCheckBoxChecked("prefClearUnlock", false);
            }
        }
        // Runs for every changed key: if prefClearUnlock and prefClearScreenOn are both false,
        // prefClearRemove is forced on. For example, unchecking prefClearUnlock while
        // prefClearScreenOn is off checks prefClearRemove.
        if (!prefs.getBoolean("prefClearUnlock", false) && !prefs.getBoolean("prefClearScreenOn", false)) {
            setCheckBoxChecked("prefClearRemove", true);
        }
        // Refreshes the changed row's summary; keys without a matching ListPreference leave it
        // untouched.
        updateSummary(findPreference(key));
    }
}
