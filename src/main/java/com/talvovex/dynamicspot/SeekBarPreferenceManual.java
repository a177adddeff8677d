/*
 * Lets code set the inherited icons, icon rotations and range of a seek bar preference, calling
 * notifyChanged after each so the row is bound again. reset and resetValue only move the bar to
 * the default value.
 */
package com.talvovex.dynamicspot;

import android.content.Context;
import android.util.AttributeSet;

/** Seek bar over a range set from code, with step icons on both sides. */
public class SeekBarPreferenceManual extends SeekBarPreference {

    public SeekBarPreferenceManual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(int left, int right) {
        iconLeft = left;
        iconRight = right;
        // notifyChanged makes the preference rebind its view, so the new icons appear on a row
        // already on screen.
        notifyChanged();
    }

    public void setIconRotation(int left, int right) {
        rotationLeft = left;
        rotationRight = right;
        notifyChanged();
    }

    public void setRange(int from, int to) {
        min = from;
        max = to;
        // The range is taken as given; the caller keeps from no greater than to.
        notifyChanged();
    }

    /** Moves the bar back to the default value; the caller stores it. */
    public void resetValue() {
        setValue(defaultValue);
    }

    public void reset() {
        resetValue();
    }
}
