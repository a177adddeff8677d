/*
 * Hosts a preference screen for edge-lighting preview options. onCreate loads the default shared
 * preferences, then initPreferences inflates the XML, fills list summaries, locks a fixed set of
 * preview keys when the stored pro flag is false, and attaches click handlers that open other
 * screens, system settings or a delayed test notification. While the activity is resumed it
 * listens for preference changes. That callback keeps the three style-preview checkboxes mutually
 * exclusive with one always set, and pulls the preview timeout back for non-pro users. A list
 * touch listener tells taps from drags so that tapping a locked preview row shows the pro dialog.
 */
package com.talvovex.dynamicspot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.CustomSummaryCheckBoxPreference;

import java.util.Arrays;
import java.util.List;

import androidx.core.app.NotificationCompat;

import app.glowcolor.ContactOrderActivity;

public class SettingsEdgeLightingPreview extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read once when the class loads; onCreate compares it to decide whether to blank the action
     * bar icon.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Taken from the Java package of this class, not from the running context; proPackageName is
     * this value with ".pro" appended.
     */
    public static final String appPackageName = SettingsEdgeLightingPreview.class.getPackage().getName();
    public static final String proPackageName = appPackageName + ".pro";

    /**
     * Assigned in onCreate; every read in this class goes through it, so no method that uses it
     * may run before onCreate. The single editor below is reused to reset the timeout values.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set to this activity in onCreate and used by the timer, the intents and the notification
     * builder.
     */
    private Context activityContext;
    /**
     * Created together with the activity, so the delayed test notification runs on that same
     * thread's looper.
     */
    final Handler handler = new Handler();

    /**
     * The test manager is fetched again on every showTestNotification call; notificationManager is
     * set once in onCreate.
     */
    NotificationManager testNotificationManager;
    Notification testNotification;
    NotificationManager notificationManager;

    CardView notificationBase;

    public void setupViews() {

    }

    public void onResumeUpdate() {

    }

    String basePackageName = SettingsEdgeLightingPreview.class.getPackage().getName();


    /**
     * Keys that disableProPreferences locks for non-pro users; the touch listener shows the pro
     * dialog only for disabled rows whose key is in this list.
     */
    List<String> glowPreviewKeys = Arrays.asList("prefGlowPrevLeft", "prefGlowPrevText", "prefGlowPrevTime", "prefGlowPrevContact", "prefGlowPrevBg", "prefGlowPrevInvert");

    /**
     * Matched in onRequestPermissionsResult, where a denial under either code turns off the
     * matching switch.
     */
    int callDisableRequestCode = 4422;
    int acceptCallRequestCode = 4433;
    boolean previewRunning = false;

    /**
     * Polls every 200 ms for up to 60 s, which is 300 ticks. As soon as access is granted,
     * it opens the color settings and stops. Otherwise it opens them when the minute runs out.
     */
    CountDownTimer returnTimer = new CountDownTimer(60000, 200) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isPermissionGranted(activityContext)) {
                openColorSettings();
                cancel();
            }
        }

        @Override
        public void onFinish() {
            openColorSettings();
        }
    };

    /**
     * Recurses through categories to any depth and hands each leaf to updateSummary. A group that
     * is not a PreferenceCategory is passed to updateSummary directly, and since it is not a
     * ListPreference it is left alone.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                updateSummaries(category.getPreference(i));
            }
        } else {
            updateSummary(preference);
        }
    }

    /**
     * Only ListPreferences get a summary. If the stored value is "h_11", the summary becomes the
     * label of the app whose package is stored under the key plus "_pkg"; for example, key "prefX"
     * reads "prefX_pkg". Any other value, including the "1" default for a missing entry, shows the
     * list's own entry text. A null preference fails instanceof and is ignored, which matters when
     * onSharedPreferenceChanged passes in a key that has no row on this screen.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            if (prefs.getString(preference.getKey(), "1").equals("h_11"))
                preference.setSummary(getAppLabel(prefs.getString(preference.getKey() + "_pkg", "")));
            else
                preference.setSummary(listPreference.getEntry());
        }
    }

    /**
     * Relaunches this activity with SINGLE_TOP and CLEAR_TOP, so an instance already in the task
     * is brought forward rather than a second copy being stacked on top.
     */
    public void openColorSettings() {
        Intent intent = new Intent(activityContext, SettingsEdgeLightingPreview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Disables each listed key that exists on the screen and skips the rest. Seek bars and custom
     * checkboxes switch to their pro layout variants and get a fixed icon. Any other type keeps
     * its layout and only gets a replacement widget layout.
     */
    public void disableProPreferences() {
        for (String key : glowPreviewKeys) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setEnabled(false);
                if (preference instanceof CustomSummaryCheckBoxPreference) {
                    ((CustomSummaryCheckBoxPreference) preference).setMode(2);
                }
                if (preference instanceof SeekBarPreference) {
                    preference.setLayoutResource(R.layout.preference_wid_pro);
                    preference.setIcon(2131230955);
                } else if (preference instanceof CustomCheckBoxPreference) {
                    preference.setLayoutResource(R.layout.preference_mat_radio_pro);
                    preference.setIcon(2131230955);
                } else {
                    preference.setWidgetLayoutResource(R.layout.coffee_layout);
                }
            }
        }
    }

    /**
     * Returns an empty string when the package manager cannot find the package; the exception is
     * only logged.
     */
    public String getAppLabel(String pPackageName) {
        PackageManager pm = getPackageManager();
        String Name = "";
        try {
            Name = pm.getApplicationLabel(pm.getApplicationInfo(pPackageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Name;
    }

    /**
     * Reads the boolean stored under "100", defaulting to false, so a device with no stored value
     * is treated as non-pro.
     */
    public Boolean isProVersion() {
        return prefs.getBoolean("100", false);
    }

    /**
     * Each call registers the high-importance channel with a short 50 ms vibration and then posts
     * under the fixed id 1111. Because the id is fixed, a repeated test replaces the earlier
     * notification instead of adding another.
     */
    public void showTestNotification() {
        testNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("Id_Screenshot_3", "Test", NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{0, 50});
        testNotificationManager.createNotificationChannel(channel);
        testNotification = new NotificationCompat.Builder(activityContext, "Id_Screenshot_3")
                .setContentTitle("Test")
                .setContentText("Text")
                .setSmallIcon(R.drawable.circle)
                .setAutoCancel(true)
                .build();
        testNotificationManager.notify(1111, testNotification);
    }

    /**
     * Silently does nothing when the key has no row. setChecked persists the value, so it fires
     * onSharedPreferenceChanged again for that key while this activity is listening.
     */
    public void setCheckBoxChecked(String key, boolean fabState) {
        CustomCheckBoxPreference checkbox = (CustomCheckBoxPreference) findPreference(key);
        if (checkbox != null) {
            checkbox.setChecked(fabState);
            checkbox.updateChecked(fabState);
        }
    }

    /**
     * Persists false, so the option reads as off once the permission has been refused.
     */
    public void uncheckSwitch(String preference) {
        ((SwitchPreference) findPreference(preference)).setChecked(false);
    }

    /**
     * The XML must be inflated before summaries are filled and keys are locked, because both steps
     * look up rows that only exist after inflation.
     */
    public void initPreferences() {

        addPreferencesFromResource(R.xml.settings_edge_preview);

        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updateSummaries(getPreferenceScreen().getPreference(i));
        }

        if (!isProVersion()) {
            disableProPreferences();

        }
        // Clicking this hint switch removes it from the screen.
        final SwitchPreference corDraw = (SwitchPreference) getPreferenceManager().findPreference("prefPreviewHint3");
        if (corDraw != null) {
            corDraw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    getPreferenceScreen().removePreference(findPreference("prefPreviewHint3"));
                    return true;
                }
            });
        }
        // If the switch was already stored as true on an earlier visit, it is removed as soon as
        // the screen loads.
        if (prefs.getBoolean("prefPreviewHint3", false)) {
            getPreferenceScreen().removePreference(corDraw);
        }

        Preference prefAppColor = getPreferenceManager().findPreference("prefGlowAppColor");
        if (prefAppColor != null) {
            prefAppColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(SettingsEdgeLightingPreview.this, SettingsNotificationApps.class);
                    intent.putExtra(Intent.EXTRA_TITLE, "prefNotifApps");
                    intent.putExtra("ColorMode", true);
                    // The app-color and contact-color screens share request code 45, and
                    // onActivityResult only defers to the superclass, so their results are not
                    // told apart here.
                    startActivityForResult(intent, 45);
                    return true;
                }
            });
        }

        Preference prefContactColor = getPreferenceManager().findPreference("prefGlowContactColor");
        if (prefContactColor != null) {
            prefContactColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(SettingsEdgeLightingPreview.this, ContactOrderActivity.class);
                    intent.putExtra(Intent.EXTRA_TITLE, "prefNotifContact");
                    startActivityForResult(intent, 45);
                    return true;
                }
            });
        }

        Preference prefAODApps = getPreferenceManager().findPreference("prefAodSettings");
        if (prefAODApps != null) {
            prefAODApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    // Targets an explicit component of the system Settings app.
                    // ActivityNotFoundException is swallowed, so the click does nothing on devices
                    // without that screen.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockscreenSettingsActivity"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                    return true;
                }

            });
        }


        Preference prefAodHide = getPreferenceManager().findPreference("prefAodHide");
        if (prefAodHide != null) {
            prefAodHide.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        // Opens a store page with a VIEW intent; any exception, such as no app to
                        // handle it, is ignored.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://apps.samsung.com/theme/ProductDetail.as?appId=minuhome.Starlight.aodonly")));
                    } catch (Exception e) {

                    }
                    return true;
                }
            });
        }

        Preference prefGlowSize = getPreferenceManager().findPreference("prefGlowSize");
        if (prefGlowSize != null) {
            prefGlowSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i2 = new Intent(activityContext, SettingsEdgeLightingSize.class);
                    startActivity(i2);
                    return true;
                }
            });
        }

        Preference prefAODClockStyle = getPreferenceManager().findPreference("prefAodClockSettings");
        if (prefAODClockStyle != null) {
            prefAODClockStyle.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    // Same pattern as the lock screen entry: an explicit component in another
                    // package, with a missing activity ignored.
                    intent.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                    return true;
                }

            });
        }

        Preference prefTestNotification = getPreferenceManager().findPreference("prefTestNotif");
        if (prefTestNotification != null) {
            prefTestNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Posts the notification 5000 ms after the click. Nothing in this class
                    // removes the callback, so it still fires if the user leaves the screen during
                    // the wait.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTestNotification();
                        }
                    }, 5000);
                    return true;
                }
            });
        }

        Preference prefTestFrame = getPreferenceManager().findPreference("prefTestFrame");
        if (prefTestFrame != null) {
            prefTestFrame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_layout_preview);
        notificationBase = findViewById(R.id.notification_base);

        // prefs and activityContext have to be set here, before updatePreview and initPreferences,
        // because summaries, the pro check and the click handlers read them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        activityContext = this;

        updatePreview();
        initPreferences();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Only on versions older than Lollipop is the action bar icon replaced with a transparent
        // color.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setIcon(android.R.color.transparent);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);


        setupViews();

        int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        final ListView listView = getListView();
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.drawable.divider_pref));
            // 10 dp converted to pixels for the tap-versus-drag test; at a density of 3.0 this
            // gives 30 px.
            final int touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            // Shows the pro dialog when a locked preview option is tapped
            View.OnTouchListener mTouchListener = new View.OnTouchListener() {
                float startX;
                float startY;
                boolean istap = true;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN records the start point and assumes a tap; a later MOVE past the slop
                    // on either axis, or a CANCEL, clears the flag so that UP does nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        istap = true;
                        startX = event.getX();
                        startY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && istap) {
                        // Maps the lift point to a row, and the adapter item at that row is the
                        // Preference shown there.
                        int position = listView.pointToPosition((int) event.getX(), (int) event.getY());

                        Preference preference = (Preference) listView.getAdapter().getItem(position);
                        // The dialog is shown only for a disabled row, while the user is non-pro,
                        // whose key is one of the locked preview keys.
                        if (preference != null && preference.isEnabled() == false && isProVersion() == false) {
                            if (glowPreviewKeys.contains(preference.getKey())) {
                                AppUtils.showProDialog(SettingsEdgeLightingPreview.this, activityContext, preference.getTitle().toString(), false);
                            }

                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (Math.abs(event.getY() - startY) > touchSlop
                                || Math.abs(event.getX() - startX) > touchSlop) {
                            istap = false;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        istap = false;
                    }
                    // Returning false leaves scrolling and normal row clicks to the list view.
                    return false;
                }
            };
            listView.setOnTouchListener(mTouchListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single-permission result is checked; a denial turns off the switch tied to that
        // request code.
        if (requestCode == callDisableRequestCode) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                uncheckSwitch("prefCallDisable");
        } else if (requestCode == acceptCallRequestCode) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                uncheckSwitch("prefAcceptCall");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only between onResume and onPause, so changes made while
        // another screen is in front do not reach the callback here.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        onResumeUpdate();
    }

    public void updatePreview() {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Each style checkbox, once set to true, clears the other two. Those clears re-enter this
        // method with a false value, so only the final check below runs for them.
        if (key.equals("prefStylePrevDivide")) {
            if (prefs.getBoolean(key, false)) {
                setCheckBoxChecked("prefStylePrevSeparate", false);
                setCheckBoxChecked("prefStylePrevOne", false);
            }
        } else if (key.equals("prefStylePrevSeparate")) {
            if (prefs.getBoolean(key, false)) {
                setCheckBoxChecked("prefStylePrevDivide", false);
                setCheckBoxChecked("prefStylePrevOne", false);
            }
        } else if (key.equals("prefStylePrevOne")) {
            if (prefs.getBoolean(key, false)) {
                setCheckBoxChecked("prefStylePrevSeparate", false);
                setCheckBoxChecked("prefStylePrevDivide", false);
            }
        } else if (key.equals("seekPreviewTimeout")) {
            int previewCount = prefs.getInt("seekPreviewTimeoutCount", 10);
            long previewValue = prefs.getInt("seekPreviewTimeout", 1);

            // A non-pro user who moves the timeout above 1 sees the dialog, and the stored values
            // are reset to 1 and count 10. For example, dragging to 5 stores 5, this branch writes
            // 1 back, and the re-entrant callback reads 1 and passes.
            if (isProVersion() == false && previewValue > 1) {
                SeekBarPreferenceCustomTime presPace = (SeekBarPreferenceCustomTime) findPreference("seekPreviewTimeout");
                AppUtils.showProDialog(this, activityContext, presPace.getTitle().toString(), false);

                prefsEditor.putInt("seekPreviewTimeout", 1);
                prefsEditor.putInt("seekPreviewTimeoutCount", 10);
                prefsEditor.apply();

                presPace.updateValue(1);
            }
            // Runs on every timeout change, including the one caused by the reset above.
            MyApp.requestRefresh();

        }

        // Keeps at least one style selected: if the user clears the only checked box, for example
        // Separate, Divide is checked again.
        if (prefs.getBoolean("prefStylePrevDivide", false) == false
                && prefs.getBoolean("prefStylePrevOne", false) == false
                && prefs.getBoolean("prefStylePrevSeparate", false) == false) {
            setCheckBoxChecked("prefStylePrevDivide", true);
        }

        // Refreshes the preview and then the summary of the changed key; keys with no row on this
        // screen come back null and are ignored by updateSummary.
        updatePreview();
        updateSummary(findPreference(key));
    }

}
