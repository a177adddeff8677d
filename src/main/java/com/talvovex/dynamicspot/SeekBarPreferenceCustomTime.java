/*
 * Turns the seek bar's step index into a duration from a fixed table of seconds and shows it as
 * seconds or whole minutes. On save, it writes the seconds under the key plus "Count" before the
 * base class stores the step itself, so readers of either key see matching values.
 */
package com.talvovex.dynamicspot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar over time steps. The step is stored under the key, its length in seconds under the key
 * plus "Count", which the services read.
 */
public class SeekBarPreferenceCustomTime extends SeekBarPreference {

    /**
     * Indexed by step, so step 0 is 5 s and step 9 is 900 s; adding or reordering entries changes
     * what every stored step means.
     */
    static final int[] SECONDS = {5, 10, 15, 20, 30, 60, 120, 300, 600, 900};

    public SeekBarPreferenceCustomTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Caps the inherited maximum at the last table index, so the bar cannot reach a step with
        // no duration.
        max = Math.min(max, SECONDS.length - 1);
    }

    public static int seconds(int step) {
        // Clamps out-of-range steps to the table's ends: step 12 gives index 9, so 900, and step
        // -1 gives index 0, so 5.
        return SECONDS[Math.max(0, Math.min(SECONDS.length - 1, step))];
    }

    @Override
    protected void save(int step) {
        getSharedPreferences().edit().putInt(getKey() + "Count", seconds(step)).apply();
        super.save(step);
    }

    @Override
    protected String valueText(int step) {
        int s = seconds(step);
        // Minutes use integer division: step 6 gives 120 s, shown as "2 min"; step 3 gives 20 s,
        // shown as "20 s".
        return s < 60 ? s + " s" : s / 60 + " min";
    }

    public void setCurrentValue(int step) {
        setValue(step);
    }

    public void setProgress(int step) {
        setValue(step);
    }

    public void updateValue(int step) {
        setValue(step);
    }
}
