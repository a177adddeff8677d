/*
 * Callback for a changed preference, given the preferences, the key and its old value as a string.
 */
package unnamed;

import android.content.SharedPreferences;

public interface PrefsChangeListener {
  void onPreferenceChanged(SharedPreferences prefs, String key, String oldValue);
}
