/*
 * Builds a per-app settings screen for the package named in the launching Intent's EXTRA_TITLE.
 * Each switch gets a key ending in that package name, so every app's values sit side by side in
 * the default SharedPreferences. onCreate loads the base XML, then adds categories and switches in
 * code, using global defaults until the app has its own stored value. onResume registers the
 * change listener and disables pro-only entries while unlicensed, and a touch listener turns a
 * plain tap on such a disabled row into the upgrade dialog.
 */
package com.talvovex.dynamicspot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvovex.dynamicspot.customclass.CustomCategory;
import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

import java.util.Arrays;
import java.util.List;

import app.glowcolor.ProPreference;

public class SettingsApps extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final int sdkVersion = Build.VERSION.SDK_INT;
    String appLabel;
    int defaultColor = Color.BLUE;

    String packageName;
    SwitchPreference ignoreUnlockedPref;
    SwitchPreference ignorePersistPref;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    int listItemCount;
    private Context context;
    /**
     * Keys of preferences locked while unlicensed. The list is filled in onCreate after the touch
     * listener is attached, so the listener and lockProPreferences both depend on onCreate having
     * finished first.
     */
    List<String> proPreferenceKeys;
    /**
     * ownPackage is the Java package of this class, and subject is replaced by the launching
     * Intent's EXTRA_SUBJECT in onCreate.
     */
    String
            ownPackage = SettingsApps.class.getPackage().getName(),
            subject = "";

    String
            unusedKeyL = "b",
            unusedKeyM = "k",
            unusedKeyN = "o",
            unusedKeyO = "g",
            unusedKeyP = "p",
            unusedKeyQ = "f",
            unusedKeyR = "r",
            unusedKeyS  = "i",
            unusedKeyT  = "h",
            unusedKeyU = "null";

    boolean defaultFlag = true;

    /**
     * Reads the licence flag stored under key "100", and a missing key counts as unlicensed. prefs
     * is assigned in onCreate, so calling this before then throws NullPointerException.
     */
    public Boolean isLicensed() {
        return prefs.getBoolean("100", false);
    }

    @Override
    public void onBackPressed() {
        // Any single per-app key is enough. For example, if only packageName + "_hideApp" exists,
        // packageName + "_custom" becomes true. Nothing in this class sets that flag back to
        // false.
        if (prefs.contains(packageName) ||
                prefs.contains(packageName + "_filterApp") ||
                prefs.contains(packageName + "_wakeApp") ||
                prefs.contains(packageName + "_musicApp") ||
                prefs.contains(packageName + "_separateApp") ||
                prefs.contains(packageName + "_prefGroup") ||
                prefs.contains(packageName + "_samApp") ||
                prefs.contains(packageName + "_whenApp") ||
                prefs.contains(packageName + "_prioApp") ||
                prefs.contains(packageName + "_notOnLock") ||
                prefs.contains(packageName + "_readApp") ||
                prefs.contains(packageName + "_actionAppList") ||
                prefs.contains(packageName + "_hideLockApp") ||
                prefs.contains(packageName + "_prefCustomColor_int") ||
                prefs.contains(packageName + "_hideApp") ||
                prefs.contains(packageName + "_privateApp") ||
                prefs.contains(packageName + "_iconApp") ||
                prefs.contains(packageName + "_orderApp") ||
                prefs.contains(packageName + "_colorApp")
                ) {
            editor.putBoolean(packageName + "_custom", true);
            // commit() writes synchronously, so the flag is stored before the activity finishes.
            editor.commit();
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The XML preferences are loaded first so the code below can append categories to the same
        // root screen.
        addPreferencesFromResource(R.xml.settings_apps);

        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        listItemCount = prefs.getInt("seekListItems", 8);
        // The package name must be present. A missing extra leaves it null, and the
        // packageName.equals calls below would then throw.
        packageName = this.getIntent().getStringExtra(Intent.EXTRA_TITLE);
        appLabel = getAppLabel(packageName);

        //Displays header
        final boolean displayMode = this.getIntent().getBooleanExtra("displayMode", false);
        subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        setTitle(appLabel);
        final PackageManager appManager = this.getPackageManager();
        try {
            appManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ListView lv = getListView();
        if (lv != null) {
            lv.setDivider(getResources().getDrawable(R.drawable.divider_pref));

            // Converts 10 dp to pixels. At density 3.0 this is 30 px, the movement beyond which a
            // gesture counts as a scroll rather than a tap.
            final int swipeMinDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            lv.setOnTouchListener(new View.OnTouchListener() {
                // These fields live in the listener instance, so they carry state from the DOWN
                // event to the later MOVE and UP events of one gesture.
                float downPositionX;
                float downPositionY;
                boolean simpleClick = true;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Every new gesture starts as a possible tap.
                        simpleClick = true;
                        downPositionX = event.getX();
                        downPositionY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && simpleClick) {
                        // A tap on a locked pro preference shows the upgrade prompt
                        final float yValue = event.getY();
                        final float xValue = event.getX();
                        final int pos = lv.pointToPosition((int) xValue, (int) yValue);
                        // Category rows are Preferences too, so they pass this cast. They are
                        // enabled, though, so the check below ignores them.
                        Preference pref = (Preference) lv.getAdapter().getItem(pos);
                        // The dialog opens only for a disabled row whose key is in
                        // proPreferenceKeys, and only while unlicensed. Enabled rows get no dialog
                        // here.
                        if (pref != null && !pref.isEnabled() && !isLicensed() && proPreferenceKeys.contains(pref.getKey())) {
                            AppUtils.showProDialog(SettingsApps.this, SettingsApps.this.context, pref.getTitle().toString(), false);
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        final float xDistance = Math.abs(event.getX() - downPositionX);
                        final float yDistance = Math.abs(event.getY() - downPositionY);
                        // Either axis passing the threshold cancels the tap. At density 1.0 the
                        // threshold is 10 px, so a 12 px vertical drag counts as a scroll.
                        final boolean scrolled = yDistance > swipeMinDistance || xDistance > swipeMinDistance;
                        if (scrolled) {
                            simpleClick = false;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture, for example one taken over by the list's own
                        // scrolling, is never treated as a tap.
                        simpleClick = false;
                    }
                    // Returning false leaves the event unconsumed, so the ListView still scrolls
                    // and handles clicks as usual.
                    return false;
                }

            });
        }

        //Keys of pro-only preferences
        proPreferenceKeys = Arrays.asList( new String[] {
                "prefGlowScreenDefaultColor_" + packageName
        } );

        //AllowGlow
        SwitchPreference mAllowGlow = new SwitchPreference(this);

        mAllowGlow.setTitle(getString(R.string.pref_demo_text));
        mAllowGlow.setSummary(getString(R.string.pref_disclosure));
        mAllowGlow.setKey("prefAllowGlow_" + packageName);
        // The switch is set checked only when this app has nothing stored, which makes the default
        // on.
        if (!prefs.contains("prefAllowGlow_" + packageName)) mAllowGlow.setChecked(true);

        //Hide Glow Category
        CustomCategory GlowCategory = new CustomCategory(this);
        GlowCategory.setTitle(R.string.pref_glow_hide);

        //Ignore Category
        CustomCategory ignoreCategory = new CustomCategory(this);
        ignoreCategory.setTitle(R.string.pref_ignore);

        //Extras
        CustomCategory Extras = new CustomCategory(this);
        Extras.setTitle(R.string.pref_extras);

        //Notification App Channel
        CustomCategory nChannel = new CustomCategory(this);
        nChannel.setTitle(R.string.pref_channel);

        PreferenceGroup root = getPreferenceScreen();
        root.addPreference(GlowCategory);
        root.addPreference(ignoreCategory);
        // The channel category is attached only for com.whatsapp. The same test is repeated below
        // to fill it.
        if (packageName.equals("com.whatsapp")) {
            root.addPreference(nChannel);
        }
        root.addPreference(Extras);
        GlowCategory.addPreference(mAllowGlow);

        if (packageName.equals("com.whatsapp")) {
            //Person Pref
            SwitchPreference mChannelPerson = new SwitchPreference(this);

            mChannelPerson.setTitle(getString(R.string.pref_channel_person));
            mChannelPerson.setKey("prefChannelPerson_" + packageName);
            if (!prefs.contains("prefChannelPerson_" + packageName)) mChannelPerson.setChecked(true);

            //Group Pref
            SwitchPreference mChannelGroup = new SwitchPreference(this);

            mChannelGroup.setTitle(getString(R.string.pref_channel_group));
            mChannelGroup.setKey("prefChannelGroup_" + packageName);
            if (!prefs.contains("prefChannelGroup_" + packageName)) mChannelGroup.setChecked(true);

            //Silent Pref
            SwitchPreference mChannelSilent = new SwitchPreference(this);

            mChannelSilent.setTitle(getString(R.string.pref_channel_silent));
            mChannelSilent.setKey("prefChannelSilent_" + packageName);
            if (!prefs.contains("prefChannelSilent_" + packageName)) mChannelSilent.setChecked(true);

            // Only the group and silent switches are added to the channel category.
            nChannel.addPreference(mChannelGroup);
            nChannel.addPreference(mChannelSilent);
        }

        //prefIgnoreUnlocked
        ignoreUnlockedPref = new SwitchPreference(this);
        ignoreUnlockedPref.setTitle(getString(R.string.pref_ignore_unlocked));
        ignoreUnlockedPref.setSummary(getString(R.string.pref_ignore_unlocked_sum));
        ignoreUnlockedPref.setKey("prefIgnoreUnlocked_" + packageName);
        // The global prefIgnoreUnlocked value (default true) seeds the per-app switch only until
        // the app has its own key. With the global value false and no per-app key, the switch
        // starts unchecked.
        Boolean prefIgnoreUnlocked = prefs.getBoolean("prefIgnoreUnlocked", true);
        if (!prefs.contains("prefIgnoreUnlocked_" + packageName))
            ignoreUnlockedPref.setChecked(prefIgnoreUnlocked);

        //prefIgnorePersistent
        ignorePersistPref = new SwitchPreference(this);
        ignorePersistPref.setTitle(getString(R.string.pref_ignore_persist));
        ignorePersistPref.setSummary(getString(R.string.pref_ignore_persist_sum));
        ignorePersistPref.setKey("prefIgnorePersistent_" + packageName);
        // Same seeding as above, but the global prefIgnorePersistent defaults to false.
        Boolean prefIgnorePersistent = prefs.getBoolean("prefIgnorePersistent", false);
        if (!prefs.contains("prefIgnorePersistent_" + packageName))
            ignorePersistPref.setChecked(prefIgnorePersistent);

        ignoreCategory.addPreference(ignoreUnlockedPref);
        ignoreCategory.addPreference(ignorePersistPref);

        //reset item
        Preference menuReset = new Preference(this);
        menuReset.setTitle(getString(R.string.pref_reset));
        menuReset.setSummary(getString(R.string.pref_reset_sum));
        // This key is fixed, not per-package, because it only marks the action row and stores no
        // setting.
        menuReset.setKey("resetApp");
        Extras.addPreference(menuReset);

        //Reset prefs
        Preference resetPref = getPreferenceManager().findPreference("resetApp");
        if (resetPref != null) {
            resetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setCancelable(false);
                    mBuilder.setTitle(getString(R.string.pref_reset));
                    mBuilder.setMessage(getString(R.string.pref_reset_sum)+"?");
                    mBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String
                                    fooAll = "All settings reset to default!";
                            // This local editor shadows the field and works on the same default
                            // preferences file.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            // Only these five per-app keys are removed. The next time the screen
                            // is built, its switches fall back to their seeded defaults.
                            editor.remove("prefGlowScreenDefaultColor_" + packageName);
                            editor.remove("prefIgnoreUnlocked_" + packageName);
                            editor.remove("prefIgnorePersistent_" + packageName);
                            editor.remove("prefAllowGlow_" + packageName);
                            editor.remove("prefAllowText_" + packageName);
                            editor.commit();
                            Toast.makeText(context, fooAll, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Calling finish directly skips onBackPressed, so the "_custom"
                            // marking is not re-run after a reset.
                            finish();
                        }
                    });
                    Dialog alertDialog = mBuilder.create();
                    // The window is styled before show(), which makes the animation and rounded
                    // background apply to the first display.
                    alertDialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                    alertDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white);
                    alertDialog.show();
                    return true;
                }
            });
        }

        // Walks only the top-level entries, and applySummaries descends into categories itself.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); ++i) {
            Preference preference = getPreferenceScreen().getPreference(i);
            applySummaries(preference);
        }
    }

    /**
     * Recurses only into CustomCategory children, so list entries nested in them at any depth get
     * summaries. Any other group type goes to updateSummary, which leaves non-list preferences
     * alone.
     */
    private void applySummaries(Preference preference) {
        if (preference instanceof CustomCategory) {
            CustomCategory category = (CustomCategory) preference;
            int settingsCount = category.getPreferenceCount();
            for (int i = 0; i < settingsCount; ++i) {
                Preference categoryPref = category.getPreference(i);
                applySummaries(categoryPref);
            }
        } else {
            updateSummary(preference);
        }
    }

    /**
     * Shows the selected entry text of a ListPreference as its summary, and a list with no
     * selection gets a null summary. A null argument fails the instanceof test and does nothing.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            preference.setSummary(listPref.getEntry());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the listener is unregistered, so changes made elsewhere in that time
        // produce no summary updates here.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Locking runs on every resume while unlicensed, and nothing in this class re-enables
        // these entries.
        if (!isLicensed()) {
            lockProPreferences();
        }
    }

    /**
     * Disables each pro key's preference and changes its look according to its type. ProPreference
     * is checked before CustomCheckBoxPreference, and any other type gets only a widget layout.
     * Keys with no preference on this screen are skipped.
     */
    public void lockProPreferences() {
        for (String prefKey : proPreferenceKeys) {
            Preference pref = findPreference(prefKey);
            if (pref != null) {
                pref.setEnabled(false);
                if (pref instanceof LockablePreference) {
                    ((LockablePreference)(pref)).setLockState(2);
                }

                if (pref instanceof ProPreference) {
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
     * Returns the installed app's label, falling back to getApplicationLabel when loadLabel gives
     * an empty string. For a name that is not installed, the three battery names map to fixed
     * strings, and any other name returns an empty string.
     */
    public String getAppLabel(String ThePackage) {
        String bname = "";
        try {
            final PackageManager packageManager = this.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(ThePackage, 0);
            if (info != null) {
                bname = info.loadLabel(packageManager).toString();
                if (bname.equals(""))
                    bname = (String) packageManager.getApplicationLabel(info);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Pseudo packages used for the battery events
            if (ThePackage.equals(AppUtils.PKG_CHARGING)) bname = getString(R.string.pref_charge_charging);
            else if (ThePackage.equals(AppUtils.PKG_FULL)) bname = getString(R.string.pref_charge_full);
            else if (ThePackage.equals(AppUtils.PKG_BATTERY_LOW)) bname = getString(R.string.pref_bat_low);
            e.printStackTrace();
        }
        return bname;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equals("prefAllowGlow_" + packageName))
            ;
        if (key.equals(packageName + "_colorApp"))
            ;
        // findPreference returns null for keys not shown on this screen, such as a global key
        // written elsewhere, and updateSummary then does nothing.
        updateSummary(findPreference(key));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass, because this screen starts no activities for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
