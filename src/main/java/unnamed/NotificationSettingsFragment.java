/*
 * Settings screen for notification options, loaded from the settings_notification XML.
 * setupPreferences wires click handlers. One opens the popup-blocker package, or its store page if
 * that package is absent. Two others open an app picker, in normal or battery mode. It also
 * removes the sensitive-notification option on older API levels. onProfileChanged keeps the
 * show-all and show-latest switches mutually exclusive with at least one of them on, and it shows
 * a help dialog when ignoring sensitive notifications is turned off.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.cardview.widget.HZkZ.pErsfRfpT;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.gms.ads.internal.offline.buffering.UaDc.OpxEMmcwBeAR;
import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.SettingsNotificationApps;
import com.talvovex.dynamicspot.SpotHelper;

public class NotificationSettingsFragment extends PreferenceFragmentBase {

    @Override
    public void onProfileChanged(String key) {
        // Runs for every changed key. The switch reacts to only three keys, but the check after it
        // runs for any key.
        switch (key) {
            case "prefShowAll":
                // Turning show-all on turns show-latest off, so the two never stay on together.
                if (this.prefs.getBoolean(key, false)) {
                    setSwitchChecked("prefShowLatest", false);
                }
                break;
            case "prefIgnoreSensitive":
                // The dialog appears when this option is switched off, not when it is switched on.
                if (!this.prefs.getBoolean(key, false)) {
                    showSensitiveDialog();
                }
                break;
            case "prefShowLatest":
                // The reverse of the show-all case: turning show-latest on clears show-all.
                if (this.prefs.getBoolean(key, false)) {
                    setSwitchChecked("prefShowAll", false);
                }
                break;
        }

        // Keeps one mode on. If the user unchecks show-latest while show-all is off, both are off,
        // so show-latest is switched back on.
        if (!this.prefs.getBoolean("prefShowAll", false) && !this.prefs.getBoolean("prefShowLatest", false)) {
            setSwitchChecked("prefShowLatest", true);
        }
    }

    @Override
    public String[] getLockedKeys() {
        final String prefBlockPopup = "prefBlockPopup";
        final String prefShowAll = "prefShowAll";
        return new String[]{prefBlockPopup, pErsfRfpT.sbjHZACUQ, prefShowAll};
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.settings_notification;
    }

    @Override
    public void setupPreferences() {
        Preference mBlockPopup = findPreference("prefBlockPopupNew");
        if (mBlockPopup != null) {
            // When the package is installed, only the summary text changes; a click still goes
            // through openPopupBlockerSettings, which chooses between its settings and the store.
            if (isPopupBlockerInstalled()) {
                mBlockPopup.setSummary(R.string.pref_block_new_sum2);
            }
            mBlockPopup.setOnPreferenceClickListener(preference -> {
                openPopupBlockerSettings();
                return true;
            });
        }
        // Below the VANILLA_ICE_CREAM API level, the ignore-sensitive preference is removed from
        // its category. The null checks cover an XML that lacks either entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            PreferenceCategory mIgnoreCategory = (PreferenceCategory) findPreference("ignore");
            Preference mIgnoreSensitive = findPreference("prefIgnoreSensitive");
            if (mIgnoreCategory != null && mIgnoreSensitive != null) {
                mIgnoreCategory.removePreference(mIgnoreSensitive);
            }
        }

        Preference mAppSelect = findPreference("prefAppSelect");
        if (mAppSelect != null) {
            // Both pickers open the same activity and pass different preference keys; the battery
            // picker also sets a flag.
            mAppSelect.setOnPreferenceClickListener(preference -> {
                openAppSelect("prefNotifApps", false);
                return true;
            });
        }

        Preference mBatSelect = findPreference("prefBatSelect");
        if (mBatSelect != null) {
            mBatSelect.setOnPreferenceClickListener(preference -> {
                openAppSelect("prefNotifBat", true);
                return true;
            });
        }
    }

    public final boolean isPopupBlockerInstalled() {
        // A package counts as installed only when the package manager returns a launch intent for
        // it, so a package without a launchable entry counts as absent.
        return requireContext().getPackageManager().getLaunchIntentForPackage("com.talvovex.disablenotificationpopups") != null;
    }

    public final void openAppSelect(String prefKey, boolean isBattery) {
        Intent intent = new Intent(requireContext(), SettingsNotificationApps.class);
        // The preference key is sent in the EXTRA_TITLE extra, not in an extra of its own.
        intent.putExtra(Intent.EXTRA_TITLE, prefKey);
        if (isBattery) {
            // BatteryMode is added only for the battery picker; for the other picker the extra is
            // absent.
            intent.putExtra("BatteryMode", true);
        }
        startActivity(intent);
    }

    public final void openPopupBlockerSettings() {
        // If installed, its app-select activity is launched directly by component name, and any
        // launch failure is ignored. If not installed, the store page opens instead.
        if (isPopupBlockerInstalled()) {
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.talvovex.disablenotificationpopups", "com.talvovex.disablenotificationpopups.SettingsSpotAppSelect");
                intent.setComponent(cn);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            openStore("com.talvovex.disablenotificationpopups");
        }
    }

    public final void showSensitiveDialog() {
        // Offers two ways to allow sensitive notifications. The neutral button copies an adb
        // command to the clipboard and shows a toast. The positive button opens the details screen
        // that SpotHelper supplies.
        Dialog adbDialog = new MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Spot_SettingsDialog)
                .setTitle(R.string.pref_notif_sens_show)
                .setMessage(R.string.pref_notif_enable_sens)
                .setNeutralButton(R.string.pref_notif_sens_adbhint, (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is labelled Command and holds a complete adb shell appops command
                    // that grants RECEIVE_SENSITIVE_NOTIFICATIONS to the app's own package.
                    ClipData clip = ClipData.newPlainText("Command", "adb shell appops set com.talvovex.dynamicspot RECEIVE_SENSITIVE_NOTIFICATIONS allow");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(requireContext(), OpxEMmcwBeAR.MQNYrD, Toast.LENGTH_SHORT).show();
                })
                .setPositiveButton(R.string.pref_notif_sens_hint, (dialog, which) -> {
                    Intent intent = SpotHelper.getDetailsIntent(requireContext());
                    // SINGLE_TOP reuses the target activity if it is already on top instead of
                    // stacking a new copy. A failed launch is ignored.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                })
                .create();
        // A touch outside the dialog does not dismiss it, so the user has to press a button or
        // Back.
        adbDialog.setCanceledOnTouchOutside(false);
        adbDialog.show();
    }
}
