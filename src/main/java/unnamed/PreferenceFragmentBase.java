/*
 * Base for settings screens. onCreatePreferences loads the default shared preferences, an editor
 * and the lock state, inflates the subclass XML, fills in summaries, runs the subclass setup and
 * locks the keys from getLockedKeys(). While the screen is resumed, preference changes refresh
 * summaries and reach onProfileChanged. The timer polls for required access and opens
 * SettingsActivity when it is granted, or when time runs out. The launcher field routes activity
 * and permission results to the registered callback.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.MyApp;
import com.talvovex.dynamicspot.settings.SettingsActivity;

import java.util.function.Consumer;

public abstract class PreferenceFragmentBase extends LockablePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public PrefsLockState lockState;
    /**
     * Runs for 60000 ms with a tick every 200 ms, up to 300 checks, once it has been started.
     */
    public final CountDownTimer timer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped while isAdded() is false, but the countdown keeps running.
            if (!isAdded()) {
                return;
            }

            // requireContext() throws when the fragment is not attached, which is why the
            // isAdded() guard comes first.
            if (AppUtils.hasRequiredAccess(requireContext())) {
                launchSettings();
                // Cancelling also prevents onFinish, so settings are launched only once on this
                // path.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, settings open even if access was never granted.
            launchSettings();
        }
    };

    public void launchSettings() {
        // Both timer paths call this method, so this guard covers onFinish as well.
        if (!isAdded()) return;

        // SINGLE_TOP with CLEAR_TOP reuses an existing SettingsActivity in the task instead of
        // stacking a new copy.
        Intent intent = new Intent(requireContext(), SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = requireContext().getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(app).toString();
        } catch (Exception e) {
            // Any failure, such as a package that is not installed, yields an empty label.
            return "";
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled here so the timer cannot launch settings after onDestroy().
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Default id passed to MyApp.applyChanges; subclasses override it.
     */
    public int getLayoutId() {
        return 1;
    }

    /**
     * With the default false, onResume does not call applySettings().
     */
    public boolean shouldRefresh() {
        return false;
    }

    /**
     * With the default empty array, lockPreferences locks nothing.
     */
    public String[] getLockedKeys() {
        return new String[]{};
    }

    /**
     * Recurses into nested groups and summarizes only their leaf preferences. A null group does
     * nothing.
     */
    public void summarizeGroup(PreferenceGroup group) {
        if (group != null) {
            for (int x = 0; x < group.getPreferenceCount(); x++) {
                Preference preference = group.getPreference(x);
                if (preference instanceof PreferenceGroup) {
                    summarizeGroup((PreferenceGroup) preference);
                } else {
                    updatePreferenceSummary(preference);
                }
            }
        }
    }

    public boolean isBatteryOptimizationIgnored() {
        // True when this app's package is exempt from battery optimizations.
        return ((PowerManager) requireContext().getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(requireContext().getPackageName());
    }

    public boolean isLockEnabled() {
        // lockState is only set once onCreatePreferences() has run.
        return lockState.isEnabled();
    }

    /**
     * Only list preferences get a summary. The value "h_11" shows the label of the package stored
     * under key + "_pkg". Any other value, including the "1" used when none is stored, shows getEntry().
     */
    public void updatePreferenceSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            CharSequence titleString = ((ListPreference) preference).getEntry();
            CharSequence shortTitle;
            if (prefs.getString(preference.getKey(), "1").equals("h_11")) {
                // For example, key "x" holding "h_11" shows the label of the package stored under
                // "x_pkg". A missing or unknown package gives an empty summary.
                shortTitle = getAppLabel(prefs.getString(preference.getKey() + "_pkg", ""));
            } else {
                shortTitle = titleString;
            }
            preference.setSummary(shortTitle);
        }
    }

    public abstract int getPreferencesXml();

    public abstract void setupPreferences();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // prefs must be set before summarizeGroup, because updatePreferenceSummary reads it, and
        // lockState must exist before lockPreferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        editor = prefs.edit();
        lockState = new PrefsLockState(requireContext());

        // The screen must be inflated before summaries or setup can find its preferences.
        setPreferencesFromResource(getPreferencesXml(), rootKey);
        summarizeGroup(getPreferenceScreen());
        setupPreferences();
        // Locking runs last, so it applies to preferences the subclass has already set up.
        lockPreferences(lockState, getLockedKeys());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while resumed; onPause() removes it.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Subclasses that return true re-apply settings on every resume.
        if (shouldRefresh()) {
            applySettings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        // MyApp is notified on every pause, after the listener is removed.
        MyApp.onSettingsPaused();
    }

    /**
     * Hook that receives the base key of each changed preference; it does nothing by default.
     */
    public void onProfileChanged(String key) {
    }

    /**
     * A missing key, or a preference that is not two-state, is left unchanged.
     */
    public void setSwitchChecked(String key, boolean checked) {
        Preference preference = findPreference(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(checked);
        }
    }

    public void applySettings() {
        MyApp.applyChanges(getLayoutId());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null keys, and changes while isAdded() is false, are ignored.
        if (key != null && isAdded()) {
            // Keys with no preference on this screen skip the summary but still reach
            // onProfileChanged.
            Preference preference = findPreference(key);
            if (preference != null) {
                updatePreferenceSummary(preference);
            }

            String baseKey = DisplayProfiles.baseKey(key);
            // Subclasses see the key after DisplayProfiles.baseKey, not the raw stored key.
            onProfileChanged(baseKey);
        }
    }

    /** The launcher that this screen registered, if any; its results come back here. */
    public ActivityLauncher launcher;

    public ActivityLauncher registerLauncher(StartForResultContract contract, Consumer<Object> callback) {
        // Each registration replaces launcher, so only the most recent registration receives
        // results.
        return launcher = new ActivityLauncher(this, callback);
    }

    public PermissionLauncher registerPermissionLauncher(RequestPermissionContract contract, Consumer<Object> callback) {
        PermissionLauncher permissionLauncher = new PermissionLauncher(this, callback);
        // PermissionLauncher is stored in the same field, so registering one replaces an activity
        // launcher, and the reverse.
        launcher = permissionLauncher;
        return permissionLauncher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback receives the result code as its argument, and only for
        // ActivityLauncher.REQUEST_CODE.
        if (launcher != null && requestCode == ActivityLauncher.REQUEST_CODE) launcher.callback.accept(resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (launcher != null && requestCode == ActivityLauncher.REQUEST_CODE) {
            // The callback gets true only when at least one result exists and the first is
            // granted. An empty array gives false.
            launcher.callback.accept(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public void openStore(String packageName) {
        try {
            // The market: scheme is tried first, for devices with a store app that handles it.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException anf) {
            // Used when startActivity throws ActivityNotFoundException for the market scheme.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(rateIntent);
        }
    }
}
