/*
 * Extends the androidx seek bar preference so that every saved step also stores a derived count of
 * seconds beside it.
 */
package com.talvovex.dynamicspot.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

import com.talvovex.dynamicspot.SeekBarPreferenceCustomTime;

/**
 * A seek bar for a time setting of the fragment settings: the step under the key, its length in
 * seconds under the key plus "Count", which the services read.
 */
public class SeekBarTimePreference extends SeekBarPreference {
    public SeekBarTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistInt(int value) {
        // Checked so the extra value is written only when the preference would save its own, under
        // the key plus "Count", with seconds from SeekBarPreferenceCustomTime.seconds of the step.
        if (shouldPersist()) {
            getSharedPreferences().edit().putInt(getKey() + "Count", SeekBarPreferenceCustomTime.seconds(value)).apply();
        }
        return super.persistInt(value);
    }
}
