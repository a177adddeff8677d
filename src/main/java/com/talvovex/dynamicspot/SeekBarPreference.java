/*
 * Builds a vertical view with the standard preference row on top and, below it, a row holding a
 * left icon, the seek bar, a right icon and the value text, each found again by its tag.
 * onBindView pushes value, range and enabled state into these views. Drags and icon taps ask the
 * change listener first, then save and persist the new value. The shared state is value: setValue
 * only changes it and redraws, while save also persists it.
 */
package com.talvovex.dynamicspot;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference holding one int, edited with a seek bar under the title (android:max, default 100).
 * A tap on the optional icons beside the bar moves the value by one.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    protected int value, defaultValue, min, max;
    protected int iconLeft, iconRight, rotationLeft, rotationRight;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads max from the android namespace of the XML tag, so it is 100 when the attribute is
        // missing.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Runs only when the XML gives a default, so otherwise defaultValue stays 0 and that is
        // the fallback when restoring.
        defaultValue = a.getInt(index, 0);
        return defaultValue;
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object def) {
        // On a fresh start, def holds what onGetDefaultValue returned, and it is written at once
        // so storage and the field agree.
        value = restore ? getPersistedInt(defaultValue) : (Integer) def;
        if (!restore) persistInt(value);
    }

    /** Moves the bar to the value; the caller stores it. */
    public void setValue(int v) {
        value = v;
        notifyChanged();
    }

    public int getValue() {
        return value;
    }

    /** The text shown right of the bar. */
    protected String valueText(int v) {
        return String.valueOf(v);
    }

    /** Stores a value the user chose. */
    protected void save(int v) {
        value = v;
        persistInt(v);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(super.onCreateView(box));
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        bar.setPadding(pad, 0, pad, dp(8));
        bar.addView(icon(-1));
        SeekBar seek = new SeekBar(getContext());
        seek.setTag("seek");
        bar.addView(seek, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(icon(1));
        TextView text = new TextView(getContext());
        text.setTag("value");
        text.setMinWidth(dp(48));
        text.setGravity(Gravity.END);
        bar.addView(text);
        box.addView(bar);
        return box;
    }

    private ImageView icon(final int step) {
        ImageView icon = new ImageView(getContext());
        icon.setTag(step < 0 ? "left" : "right");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps to the range, for example value 100 with max 100 and step 1 stays 100,
                // and value 0 with step -1 stays at min.
                int next = Math.max(min, Math.min(max, value + step));
                if (callChangeListener(next)) {
                    save(next);
                    // Rebinds the view so the bar and text show the value the icon set.
                    notifyChanged();
                }
            }
        });
        return icon;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seek = view.findViewWithTag("seek");
        // Detaching the listener keeps the range and progress set below from reaching
        // onProgressChanged while the view is rebound.
        seek.setOnSeekBarChangeListener(null);
        seek.setMin(min);
        seek.setMax(max);
        seek.setProgress(value);
        seek.setEnabled(isEnabled());
        seek.setOnSeekBarChangeListener(this);
        ((TextView) view.findViewWithTag("value")).setText(valueText(value));
        bindIcon((ImageView) view.findViewWithTag("left"), iconLeft, rotationLeft);
        bindIcon((ImageView) view.findViewWithTag("right"), iconRight, rotationRight);
    }

    private void bindIcon(ImageView icon, int res, int rotation) {
        // A resource of 0 means no icon, and GONE lets the bar take its space.
        icon.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) icon.setImageResource(res);
        icon.setRotation(rotation);
        icon.setEnabled(isEnabled());
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Only user drags are saved, because progress set in code also fires this callback.
        if (!fromUser) return;
        if (callChangeListener(progress)) {
            // Updates only the text in the same row, without notifyChanged, so the bar under the
            // finger is not rebuilt mid-drag.
            save(progress);
            ((TextView) ((View) seek.getParent()).findViewWithTag("value")).setText(valueText(progress));
        } else {
            // When the listener rejects the value, the bar snaps back to the last saved value.
            seek.setProgress(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }

    protected int dp(int dp) {
        // The value is scaled by screen density and truncated, so 16 at density 2.0 gives 32
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
