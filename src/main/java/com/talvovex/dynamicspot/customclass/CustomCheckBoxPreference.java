/*
 * Shows a checkbox preference with a radio button in place of its box, and offers several alias
 * methods that set the checked state and rebind the row. The stored value and toggling are
 * CheckBoxPreference's own.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/** A check box shown as a radio button; the screens keep one of a group checked. */
public class CustomCheckBoxPreference extends CheckBoxPreference {

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The frame that holds the row's widget; when a layout has none, the row is returned
        // without a radio button.
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            // Clears any widget already in the frame, so only the radio button is shown.
            frame.removeAllViews();
            RadioButton radio = new RadioButton(getContext());
            // The id the base CheckBoxPreference looks up when it binds the view, so the radio
            // button gets the preference's checked state.
            radio.setId(android.R.id.checkbox);
            // Not clickable or focusable, so taps reach the row, and the preference toggles
            // through its normal click handling.
            radio.setClickable(false);
            radio.setFocusable(false);
            frame.addView(radio);
            // Forces the frame visible, so the radio button shows even when the inflated layout
            // hides the frame.
            frame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** Sets the state and redraws the row. */
    public void updateState(boolean checked) {
        setChecked(checked);
        // notifyChanged rebinds the row, so the radio button shows the new state on a row already
        // on screen.
        notifyChanged();
    }

    /**
     * The four methods below are aliases that all go through updateState.
     */
    public void updateCheckState(boolean checked) {
        updateState(checked);
    }

    public void updateChecked(boolean checked) {
        updateState(checked);
    }

    public void updateCheckedState(boolean checked) {
        updateState(checked);
    }

    public void refreshChecked(boolean checked) {
        updateState(checked);
    }
}
