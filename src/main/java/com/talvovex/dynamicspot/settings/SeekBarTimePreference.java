package com.talvovex.dynamicspot.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/** A seek bar for a time setting of the fragment settings. */
public class SeekBarTimePreference extends SeekBarPreference {
    public SeekBarTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
