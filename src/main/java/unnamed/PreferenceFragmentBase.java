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

public abstract class PreferenceFragmentBase extends LockablePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public LockState lockState;
    /**
     * Polls every 200 ms for up to 60 s. Settings open as soon as the app reports ready, or when
     * time runs out.
     */
    public final CountDownTimer timer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped while m0() is false, but the countdown keeps running.
            if (!m0()) {
                return;
            }

            if (AppUtils.isReady(E1())) {
                launchSettings();
                // Cancelling after launching stops later ticks and onFinish from launching again.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            launchSettings();
        }
    };

    public void launchSettings() {
        if (!m0()) return;

        Intent intent = new Intent(E1(), SettingsActivity.class);
        // setFlags replaces all flags, so it must come before the two addFlags calls.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        R1(intent);
    }

    /**
     * Returns an empty string for an unknown package or any other failure.
     */
    public String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = E1().getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(app).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void F0() {
        // Cancelled here so the timer cannot launch settings after F0().
        timer.cancel();
        super.F0();
    }

    /**
     * Subclass hooks. The defaults are layout 1, no refresh on resume and no locked keys.
     */
    public int getLayoutId() {
        return 1;
    }

    public boolean shouldRefresh() {
        return false;
    }

    public String[] getLockedKeys() {
        return new String[]{};
    }

    /**
     * Recurses into nested groups and updates only leaf preferences. A null group is ignored.
     */
    public void summarizeGroup(PreferenceGroup group) {
        if (group != null) {
            for (int x = 0; x < group.U0(); x++) {
                Preference preference = group.T0(x);
                if (preference instanceof PreferenceGroup) {
                    summarizeGroup((PreferenceGroup) preference);
                } else {
                    updatePreferenceSummary(preference);
                }
            }
        }
    }

    public boolean isBatteryOptimizationIgnored() {
        return ((PowerManager) E1().getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(E1().getPackageName());
    }

    public boolean isLockEnabled() {
        // lockState is only set once c2() has run.
        return lockState.isEnabled();
    }

    /**
     * Only list preferences get a summary. The value "h_11" shows the label of the package stored
     * under key + "_pkg". Any other value, including the "1" used when none is stored, shows W0().
     */
    public void updatePreferenceSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            String titleString = ((ListPreference) preference).W0();
            String shortTitle;
            if (prefs.getString(preference.p(), "1").equals("h_11")) {
                shortTitle = getAppLabel(prefs.getString(preference.p() + "_pkg", ""));
            } else {
                shortTitle = titleString;
            }
            preference.D0(shortTitle);
        }
    }

    public abstract int getPreferencesXml();

    public abstract void setupPreferences();

    @Override
    public void c2(Bundle savedInstanceState, String rootKey) {
        // prefs and lockState must exist before inflating, because summarizeGroup reads prefs and
        // lockPreferences uses lockState.
        prefs = PreferenceManager.getDefaultSharedPreferences(E1());
        editor = prefs.edit();
        lockState = new PrefsLockState(E1());

        k2(getPreferencesXml(), rootKey);
        // Summaries need the inflated hierarchy. Locking runs last, after the subclass setup, on
        // the keys it reports.
        summarizeGroup(Y1());
        setupPreferences();
        lockPreferences(lockState, getLockedKeys());
    }

    @Override
    public void V0() {
        super.V0();
        // The listener is registered only while resumed; Q0() removes it.
        prefs.registerOnSharedPreferenceChangeListener(this);
        if (shouldRefresh()) {
            applySettings();
        }
    }

    @Override
    public void Q0() {
        super.Q0();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        MyApp.onSettingsPaused();
    }

    public void onProfileChanged(String key) {
    }

    public void setSwitchChecked(String key, boolean checked) {
        Preference preference = a(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).P0(checked);
        }
    }

    public void applySettings() {
        MyApp.applyChanges(getLayoutId());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null keys, and changes while m0() is false, are ignored.
        if (key != null && m0()) {
            Preference preference = a(key);
            if (preference != null) {
                updatePreferenceSummary(preference);
            }

            // Subclasses receive the base key from DisplayProfiles.baseKey, not the raw key.
            String baseKey = DisplayProfiles.baseKey(key);
            onProfileChanged(baseKey);
        }
    }

    public void openStore(String packageName) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            R1(rateIntent);
        } catch (ActivityNotFoundException anf) {
            // Used when R1 throws ActivityNotFoundException for the market scheme.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            R1(rateIntent);
        }
    }
}
