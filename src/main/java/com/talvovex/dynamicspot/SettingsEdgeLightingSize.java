/*
 * Shows a settings screen for the glow's position and size. It fills it from the
 * settings_edge_size resource and sets each seek bar's range from the screen's shorter side. When
 * the flag stored under "100" is false, it locks the entries listed in proOnlyKeys and shows the
 * pro dialog when one of them is tapped. While the activity is resumed, it listens for preference
 * changes, maps each changed key to a type code for MyApp.notifySpotChanged, and refreshes list
 * summaries. The reset button puts the four offset bars back to zero in both the widgets and the
 * stored preferences.
 */
package com.talvovex.dynamicspot;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.CustomSummaryCheckBoxPreference;

import java.util.Arrays;
import java.util.List;


public class SettingsEdgeLightingSize
        extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    final Handler handler = new Handler();
    NotificationManager notificationManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    String appPackage = SettingsEdgeLightingSize.class.getPackage().getName();
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String packageName = SettingsEdgeLightingSize.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
    private Context context;

    /**
     * Keys locked by disableProPreferences; the touch listener in onCreate checks the same list to
     * decide whether a tap on a disabled item opens the pro dialog. Keys not present on this
     * screen are skipped because findPreference returns null for them.
     */
    List<String> proOnlyKeys = Arrays.asList("prefGlowScreenColor","seekGlowTimeout","prefAnimSwirl",
            "prefAnimHeart","prefAnimShimmer","prefAnimSwirlSplit");

    /**
     * Walks categories recursively to any depth, so list entries nested inside categories also get
     * their summaries; every non-category item goes to updateListSummary.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                updateSummaries(category.getPreference(i));
            }
        } else {
            updateListSummary(preference);
        }
    }

    /**
     * Only ListPreference items get a summary; a null or any other type is ignored because
     * instanceof is false. An unset key reads as "1", which shows the entry text. The stored value
     * "h_11" instead shows the label of the app named under the companion key, e.g. key "prefX"
     * reads "prefX_pkg".
     */
    private void updateListSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            String mString = prefs.getString(preference.getKey(), "1");
            if (mString.equals("h_11"))
                preference.setSummary(getAppLabel(prefs.getString(preference.getKey() + "_pkg", "")));
            else
                preference.setSummary(listPreference.getEntry());
        }
    }

    /**
     * Request codes matched in onRequestPermissionsResult, each tied to the switch that is
     * unchecked when its permission is refused.
     */
    int callStateRequestCode = 4422;
    int acceptCallRequestCode = 4433;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen and drops the
     * activities above it, instead of stacking a second copy.
     */
    public void restartActivity() {
        Intent intent = new Intent(context, SettingsEdgeLightingSize.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Each key is disabled first, then given lock visuals by type. Seek bars and checkbox-style
     * entries swap their whole layout and get a lock icon. Every other type only swaps its widget
     * area, and CustomSummaryCheckBoxPreference also gets lock state 2.
     */
    public void disableProPreferences(){

        for (String prefKey : proOnlyKeys) {
            Preference preference = findPreference(prefKey);
            if (preference != null) {
                preference.setEnabled(false);
                if (preference instanceof CustomSummaryCheckBoxPreference)
                    ((CustomSummaryCheckBoxPreference) preference).setLockState(2);
                if (preference instanceof SeekBarPreferenceManual){
                    preference.setLayoutResource(R.layout.preference_wid_pro);
                    preference.setIcon(R.drawable.ic_lock_black_24dp);
                } else if (preference instanceof CustomCheckBoxPreference){
                    preference.setLayoutResource(R.layout.preference_mat_radio_pro);
                    preference.setIcon(R.drawable.ic_lock_black_24dp);
                } else preference.setWidgetLayoutResource(R.layout.coffee_layout);

            }
        }
    }

    /**
     * Returns an empty string when the package is not installed, since NameNotFoundException is
     * caught and AppName keeps its initial value.
     */
    public String getAppLabel(String appPkgName) {
        String AppName = "";
        PackageManager packageManager = getPackageManager();
        try {
            AppName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(appPkgName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return AppName;
    }

    /**
     * A missing flag reads as false, so the screen starts locked until the flag is stored.
     */
    public Boolean isProUnlocked() {
        return prefs.getBoolean("100", false);
    }

    /**
     * Precondition: the key must belong to a SwitchPreference on this screen, otherwise the cast
     * or the setChecked call throws.
     */
    public void uncheckPreference(String key) {
        SwitchPreference switchPreference = (SwitchPreference) findPreference(key);
        switchPreference.setChecked(false);
    }

    /**
     * Passes -1 rather than one of the type codes 1 to 4 that onSharedPreferenceChanged sends.
     */
    public void updateOverlay() {
        MyApp.notifySpotChanged(-1);
    }

    /**
     * Requires setContentView to have run so card1 exists. The margin params are changed in place,
     * so requestLayout is needed for the new zero margins to take effect.
     */
    public void flattenCard() {
        CardView cardView = findViewById(R.id.card1);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        cardView.setRadius(0);
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, 0);
        cardView.requestLayout();
    }


    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_edge_size);
        // Only top-level items are iterated here; updateSummaries descends into categories itself.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updateSummaries(getPreferenceScreen().getPreference(i));
        }

        // Locking runs after summaries are set, so locked list entries still show their current
        // value.
        if (!isProUnlocked()) {
            disableProPreferences();
        }

        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int mDisplayHeight = mdispSize.y;
        int mDisplayWidth = mdispSize.x;
        // lesser is the shorter screen side in pixels, so the ranges stay the same in portrait and
        // landscape.
        int lesser  = mDisplayWidth > mDisplayHeight ? mDisplayHeight : mDisplayWidth;

        SeekBarPreferenceManual sbp = (SeekBarPreferenceManual) findPreference("seekGlowX");
        // Integer division truncates. For a 1080x2340 display, lesser is 1080: X spans -540..540,
        // Y -360..360, SizeX -216..360 and SizeY -216..540.
        sbp.setRange(-lesser/2, lesser/2);
        sbp = (SeekBarPreferenceManual) findPreference("seekGlowY");
        sbp.setRange(-lesser/3, lesser/3);
        sbp = (SeekBarPreferenceManual) findPreference("seekGlowSizeX");
        sbp.setRange(-lesser/5, lesser/3);
        sbp = (SeekBarPreferenceManual) findPreference("seekGlowSizeY");
        sbp.setRange(-lesser/5, lesser/2);

        Preference testBtn = getPreferenceManager().findPreference("prefTestFrame");
        if (testBtn != null) {
            testBtn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    updateOverlay();
                    return true;
                }
            });
        }
        // Resets the four seek bar widgets and also writes 0 to their keys, so the stored values
        // match the widgets. apply() writes asynchronously. None of these keys contains Cam, Dot,
        // Screen or Finger, so the change listener sends no overlay notification for them.
        Preference resetBtn = getPreferenceManager().findPreference("reset");
        if (resetBtn != null) {
            resetBtn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    SeekBarPreferenceManual sbp = (SeekBarPreferenceManual) findPreference("seekGlowX");
                    sbp.reset();
                    sbp = (SeekBarPreferenceManual) findPreference("seekGlowY");
                    sbp.reset();
                    sbp = (SeekBarPreferenceManual) findPreference("seekGlowSizeX");
                    sbp.reset();
                    sbp = (SeekBarPreferenceManual) findPreference("seekGlowSizeY");
                    sbp.reset();
                    prefEditor.putInt("seekGlowX", 0);
                    prefEditor.putInt("seekGlowY", 0);
                    prefEditor.putInt("seekGlowSizeX", 0);
                    prefEditor.putInt("seekGlowSizeY", 0);
                    prefEditor.apply();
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
        // prefs must be assigned before setupPreferences, because updateListSummary and
        // isProUnlocked read it. flattenCard must come after setContentView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_layout_edge);

        getWindow().setNavigationBarColor(getColor(R.color.md_grey_800));
        getWindow().setStatusBarColor(getColor(R.color.md_grey_850));
        getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.md_grey_800)));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefEditor = prefs.edit();
        context = this;
        setupPreferences();
        flattenCard();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

        ListView lv = getListView();
        if (lv != null) {
            lv.setDivider(getResources().getDrawable(R.drawable.divider_pref));
            // 10 dp converted to pixels; at a density of 3.0 that is 30 px of finger travel before
            // a press stops counting as a tap.
            final int touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            // Disabled preferences ignore clicks, so taps on locked items are caught here instead.
            // Returning false leaves scrolling and normal clicks to the list.
            lv.setOnTouchListener(new View.OnTouchListener() {

                float startX, startY;
                boolean tap = true;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        tap = true;
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && tap) {
                        int index = lv.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                        Preference preferenceInstance = (Preference) lv.getAdapter().getItem(index);
                        if (preferenceInstance != null) {
                            // All three conditions must hold: still locked, item disabled and its
                            // key in proOnlyKeys. Entries disabled for other reasons therefore
                            // open no dialog.
                            if (!prefs.getBoolean("100", false) && !preferenceInstance.isEnabled()) {
                                if (proOnlyKeys.contains(preferenceInstance.getKey())) {
                                    AppUtils.showProDialog(SettingsEdgeLightingSize.this, context, preferenceInstance.getTitle().toString(),false);
                                }
                            }
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        // Moving beyond the slop turns the gesture into a scroll, not a tap
                        if (Math.abs(motionEvent.getY() - startY) > touchSlop || Math.abs(motionEvent.getX() - startX) > touchSlop) {
                            tap = false;
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture clears tap, so a later UP event from it cannot open
                        // the dialog.
                        tap = false;
                    }
                    return false;
                }
            });
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so preference changes made while paused send no
        // overlay notifications from here.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        MyApp.activityPaused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a result with exactly one entry is examined. A refusal unchecks the matching
        // switch, so the screen does not show the feature as on without its permission.
        if (requestCode == callStateRequestCode) {
            if (grantResults.length == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    uncheckPreference("prefCallDisable");
                }
            }
        } else if (requestCode == acceptCallRequestCode) {
            if (grantResults.length == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    uncheckPreference("prefAcceptCall");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener, then refreshes the overlay straight away, so it reflects any
        // values changed while this screen was paused.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateOverlay();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

        if (key.equals("prefGlowScreenDefaultColor") || key.equals("seekGlowSpeedNew") || key.equals("prefGlowScreenColor") || key.equals("seekGlowEdge")) {

        } else {

        }

        // Substrings are checked in order and the first match wins: a key holding both "Cam" and
        // "Screen" gets 1. For example, "prefGlowScreenColor" gives 3. A key matching none stays 0
        // and sends no notification.
        int type = 0;
        if (key.contains("Cam")) type = 1;
        else if (key.contains("Dot")) type = 2;
        else if (key.contains("Screen")) type = 3;
        else if (key.contains("Finger")) type = 4;

        if (type != 0) MyApp.notifySpotChanged(type);

        // Set summary to be the user-description for the selected value
        updateListSummary(findPreference(key));

    }

    /**
     * Checks every 200 ms, for up to 60 s, whether the unlock has landed. It restarts the screen
     * as soon as it has, and cancels so the restart happens once. If the 60 s run out first, it
     * restarts anyway in onFinish.
     */
    CountDownTimer restartTimer = new CountDownTimer(60000, 200) {

        public void onTick(long millisUntilFinished) {
            if (SpotHelper.isProUnlocked(context)) {
                restartActivity();
                cancel();
            }
        }

        public void onFinish() {
            restartActivity();
        }
    };

}
