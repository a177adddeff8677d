/*
 * Supplies settings_livelock as the preference XML to PreferenceFragmentBase and adds no setup
 * step of its own.
 */
package unnamed;

import com.talvovex.dynamicspot.R;

/** Live notifications on the lock screen ("livelock" screen of SettingsActivity). */
public class LiveLockSettingsFragment extends PreferenceFragmentBase {
    @Override
    public int getPreferencesXml() {
        return R.xml.settings_livelock;
    }

    @Override
    public void setupPreferences() {
    }
}
