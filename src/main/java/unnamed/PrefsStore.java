/*
 * Reads typed values from SharedPreferences. When a key holds a different stored type, it falls
 * back to another read instead of failing.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

public final class PrefsStore implements PreferenceReader {
    public final SharedPreferences preferences;

    public PrefsStore(PreferenceSource type, SharedPreferences preferences) {
        this.preferences = preferences;
        // type is only null-checked; it is not kept.
        Objects.requireNonNull(type);
    }

    @Override
    public String readString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public Long readLong(String key, long defValue) {
        try {
            // A value stored as an int makes getLong throw ClassCastException, so it is read as an
            // int and widened.
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return (long) preferences.getInt(key, (int) defValue);
        }
    }

    @Override
    public Double readDouble(String key, double defValue) {
        try {
            // Doubles are read through a float and keep only float precision. A value stored as a
            // string is parsed instead, and a non-numeric string throws NumberFormatException.
            return (double) preferences.getFloat(key, (float) defValue);
        } catch (ClassCastException e) {
            String v = preferences.getString(key, String.valueOf(defValue));
            return Double.valueOf(v);
        }
    }

    @Override
    public Boolean readBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            // Boolean.valueOf gives true only for "true", in any case; any other string gives
            // false.
            return Boolean.valueOf(preferences.getString(key, String.valueOf(defValue)));
        }
    }
}
