/*
 * Hands settings_size to PreferenceFragmentBase as its XML and adds no setup step.
 */
package unnamed;

import com.talvovex.dynamicspot.R;

/** Spot size and position ("size" screen of SettingsActivity). */
public class SizeSettingsFragment extends PreferenceFragmentBase {
    @Override
    public int getPreferencesXml() {
        return R.xml.settings_size;
    }

    @Override
    public void setupPreferences() {
    }
}
