/*
 * Checkbox preference that disables its box in lock mode 2 and rebinds its row when the mode
 * changes; setSummaryMode is an alias for setLockState.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/** A check box whose box is disabled in mode 2 (locked). */
public class CustomSummaryCheckBoxPreference extends CheckBoxPreference implements LockablePreference {

    /**
     * The lock mode, 0 until set; only the value 2 changes anything.
     */
    int mode;

    public CustomSummaryCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLockState(int state) {
        mode = state;
        // Rebinds the row, so the box's enabled state follows the new mode at once.
        notifyChanged();
    }

    public void setSummaryMode(int state) {
        setLockState(state);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View box = view.findViewById(android.R.id.checkbox);
        // The box is enabled only if the preference is enabled and the mode is not 2; the
        // preference's own enabled state stays as it is.
        if (box != null) box.setEnabled(isEnabled() && mode != 2);
    }
}
