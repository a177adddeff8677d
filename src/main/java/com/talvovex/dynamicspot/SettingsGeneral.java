/*
 * Builds a settings screen from an XML preference resource, fills in list summaries and locks the
 * pro-only rows unless a stored flag is set. onCreate reads shared preferences, calls
 * loadPreferences and adds a touch listener to the list. onResume registers the activity as a
 * shared-preference listener and onPause removes it, so onSharedPreferenceChanged reacts only
 * while the screen is in front. That listener enforces rules between settings: mode checkboxes act
 * as a one-of group, timeouts are capped at the sleep timeout, and options that need the helper
 * package switch back off and open an install dialog. System screens return through
 * onActivityResult by request code, while CountDownTimers poll and relaunch the screen.
 */
package com.talvovex.dynamicspot;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talvovex.dynamicspot.customclass.CustomCategory;
import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.CustomSummaryCheckBoxPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import androidx.core.app.NotificationCompat;

public class SettingsGeneral extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    /**
     * Read once at class load; onCreate uses it to recolor the action bar and hide its icon on
     * releases below 21.
     */
    private final static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public final static String PACKAGE_NAME = SettingsGeneral.class.getPackage().getName();
    public final static String PRO_PACKAGE_NAME = PACKAGE_NAME + ".pro";
    /**
     * Created on the thread that builds the activity, so the test-notification runnables posted to
     * it run on that thread's looper.
     */
    final Handler handler = new Handler();
    String appPackage = SettingsGeneral.class.getPackage().getName();

    /**
     * Assigned in onCreate before loadPreferences, which reads it through updateListSummary and
     * isProUnlocked.
     */
    SharedPreferences prefs;
    /**
     * One editor is shared by every method; puts are written only when some caller runs apply, so
     * each put must be followed by an apply.
     */
    SharedPreferences.Editor prefsEditor;
    NotificationManager testNotificationManager;
    Notification testNotification;
    NotificationManager notificationManager;

    /**
     * loadPreferences disables these rows when isProUnlocked is false, and the list touch listener
     * uses the same list to decide whether a tap on a disabled row opens the pro dialog. Keys with
     * no row on screen are skipped by the null check in disableProPreferences.
     */
    List<String> proOnlyKeys = Arrays.asList("prefSleepDnd", "prefClearUnlock", "prefClearScreenOn",
            "prefAodCharging", "prefAodPocket", "prefSleepTimes", "seekWakeTime", "prefModeNever");

    /**
     * Matched in onRequestPermissionsResult to decide which switch is turned back off when the
     * permission is denied.
     */
    int callDisableRequestCode = 4422;
    int acceptCallRequestCode = 4433;

    /**
     * Runs for 60 s and ticks every 200 ms, so it checks up to 300 times. On the first tick where
     * AppUtils.isPermissionGranted is true it relaunches the screen and stops; if that never
     * happens, onFinish relaunches the screen anyway at the 60 s mark.
     */
    CountDownTimer overlayPollTimer = new CountDownTimer(60 * 1000, 200) {
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isPermissionGranted(activityContext)) {
                restartSettings();
                cancel();
            }
        }

        public void onFinish() {
            restartSettings();
        }
    };

    /**
     * Started just before installApk. It relaunches the screen as soon as the helper package shows
     * up as installed, or after 60 s. onActivityResult cancels it when the installer returns with
     * code 106.
     */
    CountDownTimer pendingInstallTimer = new CountDownTimer(60 * 1000, 200) {
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isPackageInstalled(activityContext, "com.talvovex.dynamicspot.helper")) {
                restartSettings();
                cancel();
            }
        }

        public void onFinish() {
            restartSettings();
        }
    };

    /**
     * Started before the per-app unknown-sources screen opens; it polls canRequestPackageInstalls
     * and relaunches the screen once installs are allowed. onActivityResult cancels it for codes
     * 105 and 109.
     */
    CountDownTimer unknownSourcesTimer = new CountDownTimer(60 * 1000, 200) {

        public void onTick(long millisUntilFinished) {
            if (getPackageManager().canRequestPackageInstalls()) {
                restartSettings();
                cancel();
            }
        }

        public void onFinish() {
            restartSettings();
        }
    };

    /**
     * Same pattern. It waits for AppUtils.hasRequiredAccess to turn true.
     */
    CountDownTimer accessPollTimer = new CountDownTimer(60 * 1000, 200) {
        public void onTick(long millisUntilFinished) {
            if (AppUtils.hasRequiredAccess(activityContext)) {
                restartSettings();
                cancel();
            }
        }

        public void onFinish() {
            restartSettings();
        }
    };

    /**
     * Set to this in onCreate. The timers, dialogs and AppUtils calls all read it, so none of them
     * may run before onCreate.
     */
    private Context activityContext;

    /**
     * Walks the preference tree depth-first: categories recurse into every child at any nesting
     * level, and each leaf goes to updateListSummary, which ignores anything that is not a
     * ListPreference.
     */
    private void updatePreferenceTree(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                updatePreferenceTree(category.getPreference(i));
            }
        } else
            updateListSummary(preference);
    }

    /**
     * Opens the system prompt to exempt this package from battery optimization; the answer comes
     * back to onActivityResult under requestCode (101 or 102). Any exception, such as no activity
     * handling the intent, is swallowed. In that case onActivityResult is not called and the
     * switch keeps its state.
     */
    private void requestIgnoreBatteryOptimization(int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chains two pickers: the end-time dialog is built only inside the start dialog's callback.
     * The start time is therefore saved before the end time is asked for. Cancelling the end
     * picker keeps the new start time but turns the prefSleepTimes switch off. That change reaches
     * onSharedPreferenceChanged, which resets the summary.
     */
    private void showSleepTimePicker() {
        int startHour, startMin;
        // With nothing stored both defaults are 0, so the first picker opens at midnight.
        startHour = prefs.getInt("prefSleepStartHour", 0);
        startMin = prefs.getInt("prefSleepStartMin", 0);
        TimePickerDialog dialogStart = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                prefsEditor.putInt("prefSleepStartHour", hourOfDay);
                prefsEditor.putInt("prefSleepStartMin", minute);
                prefsEditor.apply();
                // Read right after apply, which updates the in-memory preferences at once, so the
                // end picker sees the current stored end time.
                int endHour = prefs.getInt("prefSleepEndHour", 0);
                int endMin = prefs.getInt("prefSleepEndMin", 0);
                TimePickerDialog dialogEnd = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        prefsEditor.putInt("prefSleepEndHour", hourOfDay);
                        prefsEditor.putInt("prefSleepEndMin", minute);
                        prefsEditor.apply();
                        // The summary is refreshed only after both times are stored; cancelling
                        // the end picker leaves the summary as it was.
                        updateSleepSummary();
                    }
                }, endHour, endMin, DateFormat.is24HourFormat(activityContext));

                dialogEnd.setTitle(R.string.pref_night_end);

                dialogEnd.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                dialogEnd.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white);
                dialogEnd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        setSwitchChecked("prefSleepTimes", false);
                    }
                });
                dialogEnd.show();
            }
        }, startHour, startMin, DateFormat.is24HourFormat(activityContext));

        dialogStart.setTitle(R.string.pref_night_start);

        dialogStart.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialogStart.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white);
        dialogStart.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setSwitchChecked("prefSleepTimes", false);
            }
        });
        dialogStart.show();
    }

    /**
     * For list rows only. When the stored value equals "h_11", the summary is the app label of the
     * package stored under the same key plus "_pkg"; otherwise it is the selected entry's text.
     * With nothing stored the default "1" is compared. A null preference fails the instanceof test
     * and is ignored, which matters when onSharedPreferenceChanged passes a key that has no row.
     */
    private void updateListSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            if (prefs.getString(preference.getKey(), "1").equals("h_11")) {
                // If the stored package is not installed, getAppLabel returns an empty string and
                // the summary is blank.
                preference.setSummary(getAppLabel(prefs.getString(preference.getKey() + "_pkg", "")));
            } else
                preference.setSummary(list.getEntry());
        }
    }

    /**
     * The combined flags bring the existing SettingsGeneral instance to the front and clear
     * activities above it, rather than stacking a second copy. The timers call this after the user
     * returns from a system screen.
     */
    public void restartSettings() {
        Intent intent = new Intent(activityContext, SettingsGeneral.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Each pro-only row that is present is disabled and restyled by type. Seek bar rows and
     * CustomCheckBoxPreference rows get a pro layout and icon; every other row gets only a widget
     * layout. A CustomSummaryCheckBoxPreference is also put into mode 2 before the type branches
     * run.
     */
    public void disableProPreferences() {
        for (String key : proOnlyKeys) {
            Preference p = findPreference(key);
            if (p != null) {
                p.setEnabled(false);
                if (p instanceof CustomSummaryCheckBoxPreference)
                    ((CustomSummaryCheckBoxPreference) p).setMode(2);
                if (p instanceof SeekBarPreferenceCustomTime) {
                    p.setLayoutResource(R.layout.preference_wid_pro);
                    p.setIcon(R.drawable.ic_icon_pro_b);
                } else if (p instanceof SeekBarPreference) {
                    p.setLayoutResource(R.layout.preference_wid_pro);
                    p.setIcon(R.drawable.ic_icon_pro_b);
                } else if (p instanceof CustomCheckBoxPreference) {
                    p.setLayoutResource(R.layout.preference_mat_radio_pro);
                    p.setIcon(R.drawable.ic_icon_pro_b);
                } else
                    p.setWidgetLayoutResource(R.layout.coffee_layout);

            }
        }

    }

    /**
     * Resolves the label through PackageManager; an unknown package prints the stack trace and
     * yields an empty string instead of throwing.
     */
    public String getAppLabel(String packageName) {
        PackageManager pm = getPackageManager();
        ApplicationInfo ai;
        String rt;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            rt = pm.getApplicationLabel(ai).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            rt = "";
        }
        return rt;
    }


    /**
     * The OK button picks the next step. If this app may not yet request installs, it starts
     * unknownSourcesTimer and opens the per-app unknown-sources screen with code 109. Otherwise it
     * starts pendingInstallTimer and calls installApk. The dialog is dismissed either way, and
     * tapping outside also closes it.
     */
    public void showInstallHelpDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        View view = getLayoutInflater().inflate(R.layout.helper_updt, null);
        final TextView title = view.findViewById(R.id.title);
        final TextView text = view.findViewById(R.id.text);
        title.setText(R.string.pref_tut_install);
        text.setText(R.string.pref_tut_install_help);
        final Button button = view.findViewById(R.id.buy);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!getPackageManager().canRequestPackageInstalls()) {
                    unknownSourcesTimer.start();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 109);
                } else {
                    pendingInstallTimer.start();
                    installApk();
                }
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.trans);
        // Widens the dialog to full screen width; the height follows the inflated content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Installs a fixed-name APK from the app's data directory. The file is exposed as a content
     * URI through FileProvider under the given authority. FLAG_GRANT_READ_URI_PERMISSION lets the
     * installer read that URI. The installer's return arrives as code 106, which cancels
     * pendingInstallTimer.
     */
    public void installApk() {
        String filePathCheck = getDataDir().getPath();
        File fileCheck = new File(filePathCheck);
        File toInstall = new File(fileCheck, "AOD Manager.apk");
        Intent apkIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri apkUri = FileProvider.getUriForFile(SettingsGeneral.this,
                "com.talvovex.dynamicspot.fileprovider", toInstall);
        apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(apkIntent, 106);
    }

    /**
     * Reads the boolean stored under key "100", defaulting to false, so pro rows stay locked until
     * that value is written. The boxed Boolean is unboxed wherever it is tested.
     */
    public Boolean isProUnlocked() {
        return prefs.getBoolean("100", false);
    }

    /**
     * True when the package is exempt from battery optimization. This drives the 101 and 102
     * branches in onActivityResult and the prompts in onSharedPreferenceChanged.
     */
    public boolean isBatteryUnrestricted() {
        final String packageName = getPackageName();
        return ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * Single entry point used by every branch of onSharedPreferenceChanged that needs the helper
     * package.
     */
    public void promptInstallHelp() {

        showInstallHelpDialog();
    }

    /**
     * Setting the checked state persists the value and fires onSharedPreferenceChanged again while
     * the current call is still running. updateState passes the same state to the custom widget.
     * If the row has been removed from the screen, nothing changes, not even the stored value.
     */
    public void setCheckBoxChecked(String prefName, boolean checked) {
        CustomCheckBoxPreference myPref;
        myPref = (CustomCheckBoxPreference) findPreference(prefName);
        if (myPref != null) {
            myPref.setChecked(checked);
            myPref.updateState(checked);
        }
    }

    /**
     * Called from onRequestPermissionsResult when the user denies a permission.
     */
    public void uncheckSwitch(String prefName) {

        SwitchPreference myPref;
        myPref = (SwitchPreference) findPreference(prefName);
        myPref.setChecked(false);

    }

    /**
     * A missing row is ignored. When the row exists, the new state is persisted and re-enters
     * onSharedPreferenceChanged.
     */
    public void setSwitchChecked(String prefName, boolean checked) {
        SwitchPreference myPref;
        myPref = (SwitchPreference) findPreference(prefName);
        if (myPref != null) {
            myPref.setChecked(checked);
        }
    }


    /**
     * This runs before onResume, while the listener is still unregistered, so switch changes made
     * here do not reach onSharedPreferenceChanged. Codes not listed below, such as 45 from the
     * notification-apps screen, go only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the battery prompt raised by turning prefSleepTimes on: exempt opens the
        // pickers, not exempt turns the switch back off.
        if (requestCode == 101) {
            if (isBatteryUnrestricted()) {
                showSleepTimePicker();
            } else
                setSwitchChecked("prefSleepTimes", false);
        } else if (requestCode == 102) {
            if (!isBatteryUnrestricted()) {
                setSleepTimeoutEnabled(false);
            } else {
                setSleepTimeoutEnabled(true);
            }
        } else if (requestCode == 105) {
            unknownSourcesTimer.cancel();
            if (getPackageManager().canRequestPackageInstalls()) {
                pendingInstallTimer.start();
                installApk();
            }
        } else if (requestCode == 106) {
            pendingInstallTimer.cancel();
        } else if (requestCode == 109) {
            if (getPackageManager().canRequestPackageInstalls()) {
                unknownSourcesTimer.cancel();
                installApk();
            }
        }
    }

    /**
     * Order matters: prefs must be set before loadPreferences, and activityContext before
     * updateSleepSummary, which formats times by the device's 24-hour setting.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        activityContext = this;
        loadPreferences();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        if ((sdkVersion < 21)) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colMain_1)));
            getActionBar().setIcon(android.R.color.transparent);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);

        updateSleepSummary();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        final ListView list = getListView();
        if (list != null) {
            list.setDivider(getResources().getDrawable(R.drawable.divider_pref));
            // A 10 dp movement threshold; at density 3 that is 30 px. Moving more than that on
            // either axis turns the gesture into a scroll, so the later ACTION_UP does nothing.
            final int max_content_length = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            // A tap (not a scroll) on a disabled pro-only preference shows the pro prompt
            list.setOnTouchListener(new View.OnTouchListener() {
                boolean canBePressed = true;
                float yDown;
                float xDown;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        canBePressed = true;
                        xDown = event.getX();
                        yDown = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && canBePressed) {
                        // Maps the lift point to a row position, then reads that row's Preference
                        // from the adapter.
                        int pos = list.pointToPosition((int) event.getX(), (int) event.getY());
                        Preference item = (Preference) list.getAdapter().getItem(pos);

                        // Only rows that are disabled, locked and listed in proOnlyKeys open the
                        // dialog; other disabled rows stay silent.
                        if (item != null && !item.isEnabled() && !isProUnlocked())
                            if (proOnlyKeys.contains(item.getKey()))
                                AppUtils.showProDialog(SettingsGeneral.this, activityContext, item.getTitle().toString(), false);

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        if (Math.abs(event.getY() - yDown) > max_content_length
                                || Math.abs(event.getX() - xDown) > max_content_length)
                            canBePressed = false;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        canBePressed = false;
                    }
                    // Returning false leaves the event to the ListView, so scrolling and normal
                    // row clicks still work.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home finishes this activity instead of navigating to a parent.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so changes made while the screen is paused,
        // including those from onActivityResult, are not observed.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a one-entry result that is a denial turns the switch off. An empty result array,
        // such as one from an interrupted request, leaves the switch on.
        if (requestCode == callDisableRequestCode) {
            if ((grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED))
                uncheckSwitch("prefCallDisable");
        } else if (requestCode == acceptCallRequestCode) {
            if ((grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED))
                uncheckSwitch("prefAcceptCall");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Re-applied on every resume so the wake-screen row matches prefClearScreenOn.
        updateWakeScreenPref();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Each timeout is stored both as a seek position and as a matching "Count" value. The
        // screen-on, popup and preview positions may not exceed the sleep-timeout position. Any
        // that do are set to it, the sleep timeout's count is copied to them, and the on-screen
        // bar is updated. Example: sleep 5 and popup 6 gives popup 5, with popupCount set to
        // prefSleepTimeoutNewCount.
        if (key.equals("prefSleepTimeoutNew")) {
            int seekPopupTimeout = prefs.getInt("seekPopupTimeout", 6);
            int seekPopupTimeoutCount = prefs.getInt("seekPopupTimeoutCount", 120);
            int seekPreviewTimeout = prefs.getInt("seekPreviewTimeout", 1);
            int seekPreviewTimeoutCount = prefs.getInt("seekPreviewTimeoutCount", 10);


            int prefSleepTimeoutNew = prefs.getInt("prefSleepTimeoutNew", 9);
            int prefSleepTimeoutNewCount = prefs.getInt("prefSleepTimeoutNewCount", 900);
            int seekScreenOnTime = prefs.getInt("seekScreenOnTime", 6);


            if (seekScreenOnTime > prefSleepTimeoutNew) {
                SeekBarPreferenceCustomTime tmp = (SeekBarPreferenceCustomTime) findPreference("seekScreenOnTime");
                prefsEditor.putInt("seekScreenOnTime", prefSleepTimeoutNew);
                prefsEditor.putInt("seekScreenOnTimeCount", prefSleepTimeoutNewCount);
                if (tmp != null)
                    tmp.setCurrentValue(prefSleepTimeoutNew);

            }
            if (seekPopupTimeout > prefSleepTimeoutNew) {
                SeekBarPreferenceCustomTime tmp = (SeekBarPreferenceCustomTime) findPreference("seekPopupTimeout");
                prefsEditor.putInt("seekPopupTimeout", prefSleepTimeoutNew);
                prefsEditor.putInt("seekPopupTimeoutCount", prefSleepTimeoutNewCount);
                if (tmp != null)
                    tmp.setCurrentValue(prefSleepTimeoutNew);

            }
            if (seekPreviewTimeout > prefSleepTimeoutNew) {
                SeekBarPreferenceCustomTime tmp = (SeekBarPreferenceCustomTime) findPreference("seekPreviewTimeout");
                prefsEditor.putInt("seekPreviewTimeout", prefSleepTimeoutNew);
                prefsEditor.putInt("seekPreviewTimeoutCount", prefSleepTimeoutNewCount);
                if (tmp != null)
                    tmp.setCurrentValue(prefSleepTimeoutNew);

            }
            // Uses the values read before capping. A battery exemption is requested unless the
            // sleep timeout is strictly below all three. Example: with the defaults (sleep 9;
            // popup, preview and screen-on 6, 1 and 6), 9 is not below 6, so the prompt opens when
            // the app is not exempt.
            if (!(prefSleepTimeoutNew < seekPopupTimeout && prefSleepTimeoutNew < seekPreviewTimeout && prefSleepTimeoutNew < seekScreenOnTime)) {
                if (!isBatteryUnrestricted())
                    requestIgnoreBatteryOptimization(102);
            }
            // One apply writes all the caps at once. The changed keys then come back through this
            // listener and only refresh summaries.
            prefsEditor.apply();
        } else if (key.equals("prefModeTap")) {
            // Turning tap mode on needs the helper package: with it, the helper switch is also
            // turned on and a toast is shown; without it, tap mode is unchecked again and the
            // install dialog opens.
            if (prefs.getBoolean(key, false)) {
                if (AppUtils.isPackageInstalled(activityContext, "com.talvovex.dynamicspot.helper")) {
                    setSwitchChecked("prefModeHelper", true);
                    Toast.makeText(activityContext, getString(R.string.pref_experimental) + "!", Toast.LENGTH_LONG).show();
                } else {
                    setCheckBoxChecked("prefModeTap", false);
                    promptInstallHelp();
                }
            }
        } else if (key.equals("prefModeHelper")) {
            if (prefs.getBoolean(key, false)) {
                if (!AppUtils.isPackageInstalled(activityContext, "com.talvovex.dynamicspot.helper")) {
                    setSwitchChecked("prefModeHelper", false);
                    promptInstallHelp();
                }
            } else {
                // Turning the helper off while tap mode is on checks on-notification mode. That
                // re-enters this method, and the group rule below then unchecks tap mode.
                if (prefs.getBoolean("prefModeTap", false))
                    setCheckBoxChecked("prefModeOnNotification", true);
            }
        } else if (key.equals("prefSleepTimes")) {
            // With the helper present, an exempt app goes straight to the pickers; otherwise the
            // prompt runs and onActivityResult code 101 decides. Without the helper, the switch is
            // reverted. Turning the switch off only refreshes the summary.
            if (prefs.getBoolean(key, false)) {
                if (AppUtils.isPackageInstalled(activityContext, "com.talvovex.dynamicspot.helper")) {
                    if (!isBatteryUnrestricted())
                        requestIgnoreBatteryOptimization(101);
                    else
                        showSleepTimePicker();
                } else {
                    setSwitchChecked("prefSleepTimes", false);
                    promptInstallHelp();
                }
            } else
                updateSleepSummary();
        } else if (key.equals("prefAodPocket")) {
            if (prefs.getBoolean(key, false) && !AppUtils.isPackageInstalled(activityContext, "com.talvovex.dynamicspot.helper")) {
                setSwitchChecked("prefAodPocket", false);
                promptInstallHelp();
            }
        }

        // The five mode checkboxes form a one-of group. When one becomes true, the other four are
        // unchecked. Each uncheck re-enters this method with a false value, which skips this
        // block, so the cascade stops after one level.
        if (key.equals("prefModeOnNotification") || key.equals("prefModeTap") || key.equals("prefModeAlways")
                || key.equals("prefModeNever") || key.equals("prefModeManual"))
            if (prefs.getBoolean(key, false)) {
                if (!key.equals("prefModeOnNotification"))
                    setCheckBoxChecked("prefModeOnNotification", false);
                if (!key.equals("prefModeTap"))
                    setCheckBoxChecked("prefModeTap", false);
                if (!key.equals("prefModeAlways"))
                    setCheckBoxChecked("prefModeAlways", false);
                if (!key.equals("prefModeManual"))
                    setCheckBoxChecked("prefModeManual", false);
                if (!key.equals("prefModeNever"))
                    setCheckBoxChecked("prefModeNever", false);
            }

        if (!prefs.getBoolean("prefModeOnNotification", true) && !prefs.getBoolean("prefModeTap", false)
                && !prefs.getBoolean("prefModeManual", false) && !prefs.getBoolean("prefModeNever", false)
                && !prefs.getBoolean("prefModeAlways", false)) {
            setCheckBoxChecked("prefModeOnNotification", true);
        }

        // Refreshes the changed key's summary. Keys without a row give null, which
        // updateListSummary ignores.
        updateListSummary(findPreference(key));

    }

    /**
     * Applied immediately; onActivityResult code 102 sets it from the battery-exemption result.
     */
    public void setSleepTimeoutEnabled(boolean value) {
        prefsEditor.putBoolean("prefSleepTimeoutNewEnabled", value).apply();
    }

    /**
     * Triggered by the prefTestFrame row and passes -1 to MyApp.notifySpotChanged.
     */
    public void runFrameTest() {
        MyApp.notifySpotChanged(-1);
    }


    /**
     * Inflates the XML, fills in every list summary, locks pro rows, attaches click handlers, and
     * then removes rows that do not apply. Removal happens after locking, so a locked row can
     * still be removed. The "power", "mode" and "extra" categories are cast and used without a
     * null check, so the XML must define them.
     */
    public void loadPreferences() {
        addPreferencesFromResource(R.xml.settings_general);

        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); ++i) {
            Preference preference = getPreferenceScreen().getPreference(i);
            updatePreferenceTree(preference);
        }

        // The sleep-timeout row is hidden while always or never mode is checked; this is decided
        // only when the screen loads.
        if ((prefs.getBoolean("prefModeAlways", false) || prefs.getBoolean("prefModeNever", false))) {
            CustomCategory category = (CustomCategory) findPreference("power");
            if (findPreference("prefSleepTimeoutNew") != null)
                category.removePreference(findPreference("prefSleepTimeoutNew"));
        }

        if (!isProUnlocked())
            disableProPreferences();


        // Opens an external link with ACTION_VIEW. Any failure, such as no app to handle it, is
        // ignored and the click still counts as handled.
        Preference aodHide = getPreferenceManager().findPreference("prefAodHide");
        if (aodHide != null)
            aodHide.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.samsung.com/theme/ProductDetail.as?appId=minuhome.Starlight.aodonly")));
                    } catch (Exception e) {
                    }
                    return true;
                }
            });

        // Opens SettingsNotificationApps with the key prefNotifApps as its title extra; its result
        // code 45 is not handled here.
        Preference aodCharge = getPreferenceManager().findPreference("prefAodCharge");
        if (aodCharge != null)
            aodCharge.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(SettingsGeneral.this, SettingsNotificationApps.class);
                    intent.putExtra(Intent.EXTRA_TITLE, "prefNotifApps");
                    startActivityForResult(intent, 45);
                    return true;
                }
            });

        // Opens the system lock screen settings by explicit component. If that activity does not
        // exist on the device, the tap does nothing.
        Preference aodsettings = getPreferenceManager().findPreference("prefAodSettings");
        if (aodsettings != null)
            aodsettings.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockscreenSettingsActivity"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                    return true;
                }
            });

        // Opens another package's clock-style screen by explicit component; a missing activity is
        // ignored.
        Preference aodclocksettings = getPreferenceManager().findPreference("prefAodClockSettings");
        if (aodclocksettings != null)
            aodclocksettings.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                    return true;
                }
            });

        Preference testNotif = getPreferenceManager().findPreference("prefTestNotif");
        if (testNotif != null)
            testNotif.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Everything waits 5 s after the tap. The first two notifications post at 5 s,
                    // and the rest at 7.0, 7.4, 7.5, 8.5 and 8.52 s. Ids 11414 repeat, so later
                    // posts replace the notification already shown under that id.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            testNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            String id = "Id_Screenshot_3";
                            String description = "Test";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            // Creating a channel whose id already exists is allowed; the system
                            // keeps the existing channel, so repeated taps do not add channels.
                            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                            mChannel.enableVibration(true);
                            mChannel.setVibrationPattern(new long[]{0, 50});
                            testNotificationManager.createNotificationChannel(mChannel);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(activityContext, id).setContentTitle("Test").setContentText("Text")
                                    .setSmallIcon(R.drawable.circle).setAutoCancel(true);
                            testNotification = builder.build();

                            testNotificationManager.notify(1111, testNotification);

                            testNotificationManager.notify(1141, testNotification);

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

        Preference testFrame = getPreferenceManager().findPreference("prefTestFrame");
        if (testFrame != null)
            testFrame.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    runFrameTest();
                    return true;
                }
            });


        // Settings.System.getInt returns the given default of -1 when the setting is absent, and
        // the tap-mode row is then removed.
        if (android.provider.Settings.System.getInt(getContentResolver(), "aod_tap_to_show_mode", -1) == -1) {
            CustomCategory category = (CustomCategory) findPreference("mode");
            category.removePreference(findPreference("prefModeTap"));
        }
        // The manual-mode row is shown only if manual mode is already checked; it cannot be chosen
        // from this screen otherwise.
        if (!prefs.getBoolean("prefModeManual", false)) {
            CustomCategory category = (CustomCategory) findPreference("mode");
            category.removePreference(findPreference("prefModeManual"));

        }

        SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // The pocket row stays only when the device reports a default sensor of type 22 and the
        // option is already on.
        if (sensorManager.getDefaultSensor(22) == null || !prefs.getBoolean("prefAodPocket", false)) {
            CustomCategory category = (CustomCategory) findPreference("extra");
            category.removePreference(findPreference("prefAodPocket"));
        }

    }

    /**
     * Builds the summary from the stored times. The pattern follows the device's 24-hour setting:
     * "HH:mm" or "hh:mm a". Only the hour and minute of today's Calendar are changed. Example:
     * start 22:30, end 6:05 gives "22:30 - 06:05", or "10:30 PM - 06:05 AM" in an English 12-hour
     * locale. Requires the prefSleepTimes row to exist.
     */
    public void updateSleepSummary() {

        if (prefs.getBoolean("prefSleepTimes", false)) {
            int startHour, startMin, endHour, endMin;
            startHour = prefs.getInt("prefSleepStartHour", 0);
            startMin = prefs.getInt("prefSleepStartMin", 0);
            endHour = prefs.getInt("prefSleepEndHour", 0);
            endMin = prefs.getInt("prefSleepEndMin", 0);
            String timeFormat;
            if (!DateFormat.is24HourFormat(activityContext)) {
                timeFormat = "hh:mm a";
            } else {
                timeFormat = "HH:mm";
            }
            SimpleDateFormat sdfStart = new SimpleDateFormat(timeFormat);
            SimpleDateFormat sdfEnd = new SimpleDateFormat(timeFormat);


            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
            calendarStart.set(Calendar.MINUTE, startMin);
            Date startTime = calendarStart.getTime();
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
            calendarEnd.set(Calendar.MINUTE, endMin);
            Date endTime = calendarEnd.getTime();


            String timeStart = sdfStart.format(startTime);
            String timeEnd = sdfEnd.format(endTime);
            findPreference("prefSleepTimes").setSummary(getString(R.string.pref_disturb_sleep_sum) + ": " + timeStart + " - " + timeEnd);
        } else {
            findPreference("prefSleepTimes").setSummary(getString(R.string.pref_disturb_sleep_sum));
        }

    }

    /**
     * While prefClearScreenOn is on, the wake-screen switch is forced off and greyed out. The
     * forced change persists and reaches onSharedPreferenceChanged when the listener is
     * registered. Otherwise the row is re-enabled, but its checked state is left alone.
     */
    public void updateWakeScreenPref() {
        if (prefs.getBoolean("prefClearScreenOn", false)) {
            setSwitchChecked("prefWakeScreen", false);
            if (findPreference("prefWakeScreen") != null)
                findPreference("prefWakeScreen").setEnabled(false);
        } else {
            if (findPreference("prefWakeScreen") != null)
                findPreference("prefWakeScreen").setEnabled(true);
        }
    }

}
