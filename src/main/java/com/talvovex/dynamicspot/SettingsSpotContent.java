/*
 * Runs a settings screen on the legacy PreferenceActivity. It loads preferences from XML, writes
 * summaries for list entries, locks pro-only entries unless a stored flag is set, and wires taps
 * to other screens, system settings pages and test notifications. onCreate must set prefs and
 * context before setupPreferences runs, because summaries, pro checks and click handlers all read
 * them. Between onResume and onPause the activity listens for preference changes. It keeps the
 * three icon checkboxes exclusive with at least one checked, and asks for microphone access when
 * the visualizer is switched on. A denial sends the user to the app details page while a timer
 * polls to bring this screen back.
 */
package com.talvovex.dynamicspot;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

import java.util.Arrays;
import java.util.List;

import androidx.core.app.NotificationCompat;


public class SettingsSpotContent extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String packageName = SettingsSpotContent.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";

    private Menu optionsMenu;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    NotificationManager notificationManager;

    /**
     * Read once per process and used for the API-level branches below.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    Notification notification;
    private Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every delayed runnable posted here runs on the UI thread.
     */
    final Handler handler = new Handler();
    NotificationManager channelManager;
    String appPackage = SettingsSpotContent.class.getPackage().getName();
    /**
     * Keys locked by disableProPreferences for non-pro users; the list touch listener checks the
     * same keys to decide when to show the pro dialog.
     */
    List<String> proPreferenceKeys = Arrays.asList(
            "prefPopupLockscreen","prefAnimFirstPop","prefMusicOriginal","prefMusicVisualizer"
    );
    /**
     * Request code passed to both audio permission requests and matched in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode=4422;

    int secondaryRequestCode=4433;


    //region PERMISSIONS
    public static boolean hasPermission(Context context, String permission) {
        return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Polls every 200 ms for up to 60000 ms, so at most 300 checks. As soon as RECORD_AUDIO is
     * granted it reopens this screen and cancels itself. If the minute runs out, onFinish reopens
     * the screen anyway. It is started from onRequestPermissionsResult after a denial.
     */
    CountDownTimer micPermissionTimer = new CountDownTimer(60000, 200) {
        public void onTick(long millisUntilFinished) {
            if (hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                restartSettings();
                cancel();
            }
        }
        public void onFinish() {
            restartSettings();
        }
    };
    boolean timerFlag=false;
    /**
     * Same 60 s / 200 ms polling pattern as micPermissionTimer, but the grant test is
     * AppUtils.isPermissionGranted instead of an audio permission.
     */
    CountDownTimer overlayPermissionTimer = new CountDownTimer(60000, 200) {
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isPermissionGranted(context)){
                restartSettings();
                cancel();
            }
        }
        public void onFinish() {
            restartSettings();
        }
    };
    //endregion

    //region UTILS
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
     * Only ListPreference gets a summary; every other type, and a null preference, falls through
     * untouched. The default "1" means a missing value takes the entry branch.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            // "h_11" means an app was picked; its package is stored under key + "_pkg"
            if  (prefs.getString(preference.getKey(),"1").equals("h_11")){
                // If the stored package is no longer installed, getAppLabel returns "", so the
                // summary becomes empty.
                preference.setSummary(getAppLabel(prefs.getString(preference.getKey()+"_pkg","")));
            }else{
                preference.setSummary(listPref.getEntry());
            }
        }
    }

    // Brings this settings screen back to the front
    public void restartSettings() {
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of this screen and drops
        // activities stacked above it, instead of pushing a second copy. This is how the
        // permission timers return here from the system app details page.
        Intent intent = new Intent(context, SettingsSpotContent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Returns "" when the package can't be found; the exception is only logged, so callers never
     * see a failure.
     */
    public String getAppLabel(String pkgName){
        String name = "";
        PackageManager pm = getPackageManager();
        try{
            name = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return name;
    }

    /**
     * The pro state is a boolean stored under the key "100". It defaults to false, so a fresh
     * install is treated as not pro.
     */
    public Boolean isPro(){
        if (prefs.getBoolean("100",false)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so repeated taps reuse
     * "Id_Screenshot_3". The vibration pattern {0, 50} means no delay, then 50 ms of vibration.
     */
    public void showSimpleNotification() {
        channelManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("Id_Screenshot_3", "Test", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{0, 50});
        channelManager.createNotificationChannel(notificationChannel);

        notification = new NotificationCompat.Builder(context, "Id_Screenshot_3")
                .setContentTitle("Test")
                .setContentText("Text")
                .setSmallIcon(R.drawable.circle)
                .setAutoCancel(true)
                .build();
        // Posted under id 1111, the same id showNotificationWithIntent uses, so whichever demo
        // notification comes later replaces the earlier one.
        channelManager.notify(1111, notification);
    }

    /**
     * Sets both the stored state and the custom view's visual state through updateChecked. A key
     * not on this screen is skipped silently. When the stored value changes,
     * onSharedPreferenceChanged fires again for that key while the listener is registered.
     */
    public void setPreferenceChecked(String reference, boolean checked){
        CustomCheckBoxPreference pref = (CustomCheckBoxPreference) findPreference(reference);
        if(pref != null) {
            pref.setChecked(checked);
            pref.updateChecked(checked);
        }
    }

    public void uncheckSwitch(String reference){
        // Setting false persists the value, which re-enters onSharedPreferenceChanged with the
        // switch off, so no new permission request follows.
        SwitchPreference pref = (SwitchPreference) findPreference(reference);
        pref.setChecked(false);
    }

    public void showNotificationWithIntent() {
        // Built on the handler 50 ms after the menu tap, on the UI thread.
        handler.postDelayed(new Runnable() {
            public void run () {
                channelManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("Id_Screenshot_6", "Test", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{0, 500});
                channelManager.createNotificationChannel(notificationChannel);

                Intent intent = new Intent(context, SettingsHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request code 0.
                // FLAG_IMMUTABLE is added from API 23 (M), where the constant exists.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

                notification = new Notification.Builder(context, "Id_Screenshot_6")
                        .setContentTitle(getString(R.string.pref_new_message))
                        .setContentText(getString(R.string.pref_demo_text))
                        .setLargeIcon(Icon.createWithResource(context, R.drawable.contact))
                        .setSmallIcon(R.drawable.notific_icon)
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setColor(prefs.getInt("prefGlowScreenDefaultColor", getColor(R.color.md_cyan_100)))
                        .setStyle(new Notification.BigTextStyle()
                                .setBigContentTitle(getString(R.string.pref_new_message))
                                .bigText(getString(R.string.pref_demo_text)))
                        .build();
                channelManager.notify(1111, notification);
	        }
        }, 50);
    }
    //endregion

    //region LISTENERS
    public void showTestFrame() {
        // Delegates to the application class; no state on this screen changes.
        MyApp.notifySpotChanged(1);
    }
    //endregion

    //region INIT
    public void refreshSettings(){

    }

    /**
     * Runs only when isPro() is false. Every pro key present on the screen is disabled. Its layout
     * and icon are then swapped by type: seek bars get the pro widget layout, the custom checkbox
     * gets the pro radio layout, and anything else gets only a widget layout. Disabled rows
     * receive no click callbacks, which is why onCreate adds a raw touch listener to reach them.
     */
    public void disableProPreferences(){
        for (String KeyString : proPreferenceKeys){
            Preference pref = findPreference(KeyString);
            if (pref != null) {
                pref.setEnabled(false);
                if (pref instanceof LockablePreference){ ((LockablePreference) pref).setMode(2); }
                if (pref instanceof SeekBarPreference) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                } else if (pref instanceof SeekBarPreference) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                } else if (pref instanceof SeekBarPreferenceCustomTime) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                } else if (pref instanceof CustomCheckBoxPreference) {
                    pref.setLayoutResource(R.layout.preference_mat_radio_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                } else {
                    pref.setWidgetLayoutResource(R.layout.coffee_layout);
                }
            }
        }
    }

    /**
     * Order matters: the XML must be inflated before findPreference can return anything, summaries
     * and pro locking need the inflated tree, and listeners are attached last. Each lookup is
     * null-checked, so a key missing from the XML just skips its listener.
     */
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_content);

        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updateSummaries(getPreferenceScreen().getPreference(i));
        }

        if (!isPro()){
            disableProPreferences();
        }

        Preference glowPreview = getPreferenceManager().findPreference("prefGlowPreviewXX");
        if (glowPreview != null) {
            glowPreview.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    Intent i = new Intent(SettingsSpotContent.this, SettingsEdgeLightingPreview.class);
                    // Request code 47 comes back to onActivityResult, which only calls super, so
                    // the preview's result is not used here.
                    startActivityForResult(i, 47);
                    return true;
                }
            });
        }

        Preference aodSettings = getPreferenceManager().findPreference("prefAodSettingsXX");
        if (aodSettings != null) {
            aodSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Opens the system lockscreen settings by explicit component. If that activity
                    // does not exist on the device, the exception is swallowed and the tap does
                    // nothing.
                    Intent intent0 = new Intent();
                    intent0.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$LockscreenSettingsActivity"));
                    try {
                        startActivity(intent0);
                    } catch (ActivityNotFoundException ex) { }
                    return true;
                }
            });
        }

        Preference glowSize = getPreferenceManager().findPreference("prefGlowSize");
        if (glowSize != null){
            glowSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    Intent i0 = new Intent(context, SettingsSpotSize.class);
                    startActivity(i0);
                    return true;
                }
            });
        }

        Preference aodClock = getPreferenceManager().findPreference("prefAodClockSettingsXX");
        if (aodClock != null) {
            aodClock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    Intent intent0 = new Intent();
                    // Same explicit-component approach for a device-specific clock style screen;
                    // it fails silently where that screen is absent.
                    intent0.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
                    try{
                        startActivity(intent0);
                    } catch (ActivityNotFoundException ex) { }
                    return true;
                }
            });
        }

        Preference testNotif = getPreferenceManager().findPreference("prefTestNotif");
        if (testNotif != null) {
            testNotif.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // The notification appears 5 s after the tap (5 * 1000L = 5000 ms). The long
                    // literal keeps the multiplication in long.
                    handler.postDelayed(new Runnable() {
                        public void run () {
                            showSimpleNotification();
                        }
                    }, (5) * 1000L);
                    return true;
                }
            });
        }

        Preference testFrame = getPreferenceManager().findPreference("prefTestFrame");
        if (testFrame != null) {
            testFrame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    showTestFrame();
                    return true;
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // prefs and context must be set before setupPreferences, because updateSummary, isPro and
        // the click listeners use them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        context=this;

        setupPreferences();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Below API 21 the action bar icon is replaced with a transparent colour.
        if (sdkVersion < 21) {
            getActionBar().setIcon(android.R.color.transparent);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());


        final ListView listView = getListView();
        if(listView != null) {
            listView.setDivider(getResources().getDrawable(R.drawable.divider_pref));
            // A finger may drift 10 dp before a touch stops counting as a tap. At a density of 3.0
            // that is 30 px.
            final int clickActionThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            // Taps on locked pro preferences show the pro dialog; drags and cancels don't count as taps
            listView.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state, reset on every ACTION_DOWN.
                float downY,downX;
                boolean totalClick = true;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        totalClick = true;
                        downX = event.getX();
                        downY = event.getY();
                    } else if(event.getAction() == MotionEvent.ACTION_UP){
                        if(totalClick) {
                            // Maps the lift point to the adapter row under it; the item is cast to
                            // Preference.
                            int position = listView.pointToPosition((int) event.getX(), (int)event.getY());
                            Preference touchedItem = (Preference) listView.getAdapter().getItem(position);
                            // The pro dialog shows only for a disabled row, a non-pro user and a
                            // key from proPreferenceKeys. Other disabled rows are ignored.
                            if(touchedItem != null && !touchedItem.isEnabled() && !isPro() && proPreferenceKeys.contains(touchedItem.getKey())) {
                                AppUtils.showProDialog(SettingsSpotContent.this, context, touchedItem.getTitle().toString(), false);
                            }
                        }
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Drift is measured separately on each axis. Moving 31 px vertically
                        // against a 30 px threshold cancels the tap, even if horizontal drift is
                        // zero.
                        float dY = Math.abs(event.getY() - downY);
                        float dX = Math.abs(event.getX() - downX);
                        if (dY > clickActionThreshold || dX > clickActionThreshold) {
                            totalClick = false;
                        }
                    }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        totalClick = false;
                    }
                    // Returning false leaves scrolling and normal row clicks to the ListView.
                    return false;
                }
            });
        }
    }
    //endregion

    //region MENU/BACK
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        // Item id 0 has an icon and an empty title; tapping it posts the demo notification.
        // Returning false lets the click continue on to onOptionsItemSelected, which passes id 0
        // to super.
        MenuItem itemsend = menu.add(android.view.Menu.NONE, 0, android.view.Menu.NONE, "").setIcon(R.drawable.send_gr_inv).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    showNotificationWithIntent();
                }
                return false;
            }
        });
        itemsend.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with the registration in onResume, so preference changes are only handled while
        // this screen is in the foreground.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(SettingsSpotContent.this); refreshSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles any single-result response carrying permissionRequestCode. On a denial it turns
        // the visualizer switch off, explains with a toast, and after 1 s starts the polling timer
        // and opens this app's system details page. Request code 101 comes back to
        // onActivityResult, which does nothing more than super. The timer then brings this screen
        // back once RECORD_AUDIO is granted, or after 60 s.
        if (requestCode == permissionRequestCode && grantResults.length == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                uncheckSwitch("prefMusicVisualizer");
                Toast.makeText(context, getString(R.string.pref_activate_permission), Toast.LENGTH_LONG).show();
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                micPermissionTimer.start();
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 101);
                            }
                        }, 1000);
            }
        }
    }

    /**
     * Writes made by setPreferenceChecked re-enter this method. For example, checking
     * prefIconContact clears prefIconApp and prefIconNotif. Each of those re-entries sees its own
     * key false, skips its branch, finds Contact still true at the fallback, and stops.
     */
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        // prefAnimFirstPop skips the per-key branches, but the fallback and summary refresh below
        // still run for it.
        if (!key.equals("prefAnimFirstPop")) {
            if (key.equals("prefMusicVisualizer")) {
                // Permissions are requested only when the switch is turned on and the permission
                // is still missing; turning the switch off does nothing.
                if (prefs.getBoolean(key, false)) {
                    if (!hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                    }
                    if (!hasPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                        requestPermissions(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, permissionRequestCode);
                    }
                }
            } else if (key.equals("prefIconContact")) {
                if (prefs.getBoolean(key, false)) {
                    setPreferenceChecked("prefIconApp", false);
                    setPreferenceChecked("prefIconNotif", false);
                }
            } else if (key.equals("prefIconApp")) {
                if (prefs.getBoolean(key, false)) {
                    setPreferenceChecked("prefIconContact", false);
                    setPreferenceChecked("prefIconNotif", false);
                }
            } else if (key.equals("prefIconNotif")) {
                if (prefs.getBoolean(key, false)) {
                    setPreferenceChecked("prefIconApp", false);
                    setPreferenceChecked("prefIconContact", false);
                }
            }
        }

        // Guarantees one icon option stays on. Unchecking the only checked option leaves all three
        // false, so prefIconContact is re-checked. That write re-enters this method, clears the
        // other two (already false), and ends.
        if (!prefs.getBoolean("prefIconApp", false) && !prefs.getBoolean("prefIconContact", false) && !prefs.getBoolean("prefIconNotif", false)){
            setPreferenceChecked("prefIconContact",true);
        }

        // findPreference returns null for keys not on this screen. instanceof is false for null,
        // so updateSummary ignores them.
        updateSummary(findPreference(key));

    }
//endregion
}
