/*
 * A preference row that shows the chosen color as a round swatch and opens a color-picker dialog
 * when tapped. Its settings come either from the color constructor or from XML attributes. The
 * color is stored as an int preference: it is loaded or seeded in onSetInitialValue and written
 * again by onColorSelected, which the dialog calls through the listener set in onClick.
 * onCreateView builds the swatch that updateSwatch repaints. When the preference is not
 * persistent, the color and picker settings survive configuration changes through SavedState.
 */
package com.talvovex.dynamicspot.customclass;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPicker;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPickerDialog;

import app.glowcolor.ResourceIds;

public class ColorPreference extends Preference implements ColorPicker.ColorPickerListener {

    Context context;
    /**
     * Palette offered in the dialog; onClick substitutes five basic colors when it is empty.
     */
    private int[] colors;
    private int color;
    private int titleResId = R.string.app_select;
    private int columns;
    private int pickerMode;
    private int defaultColor;
    private boolean showAlpha;
    /**
     * When true, onBindView overrides the title and summary text sizes and colors and the row
     * padding.
     */
    private boolean useCustomTextStyle;
    private View swatchView;

    public ColorPreference(Context context, int color) {
        super(context);
        this.context = context;
        colors = getContext().getResources().getIntArray(R.array.light_colors);
        titleResId = R.string.app_select;
        columns = 5;
        useCustomTextStyle = true;
        showAlpha = false;
        pickerMode = 0;
        defaultColor = Color.BLACK;
        this.color = color;
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index, so each index below must match the position of its entry
        // in ResourceIds.attrIdSet40.
        final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.attrIdSet40, 0, 0);
        try {
            int colorsResId = arr.getResourceId(1, R.array.light_colors);
            if (colorsResId != 0) {
                colors = getContext().getResources().getIntArray(colorsResId);
            }
            // The id is read once to test whether it is present and again with the app_select
            // fallback, so the field keeps its initializer value when the attribute is missing.
            int titleResId = arr.getResourceId(3, 0);
            if (titleResId != 0) {
                this.titleResId = arr.getResourceId(3, R.string.app_select);
            }
            columns = arr.getInt(2, 5);
            useCustomTextStyle = arr.getBoolean(4, true);
            // showAlpha defaults to true here but to false in the color constructor.
            showAlpha = arr.getBoolean(0, true);
            pickerMode = arr.getInt(7, 0);
            defaultColor = arr.getColor(6, Color.BLACK);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            arr.recycle();
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Resolves the theme attribute into a TypedValue, passes its data to obtainStyledAttributes as
     * a style resource and reads the attribute's color from it, returning -1 (opaque white as
     * ARGB) when none is found.
     */
    private int resolveThemeColor(int attr) {
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, tv, true);
        TypedArray arr = getContext().obtainStyledAttributes(tv.data, new int[]{attr});
        int cc = arr.getColor(0, -1);
        arr.recycle();
        return cc;
    }

    /**
     * A new oval ShapeDrawable is installed on every call and its paint is tinted with the current
     * color; invalidate makes the swatch redraw.
     */
    private void updateSwatch() {
        swatchView.setBackground(new ShapeDrawable(new OvalShape()));
        ((ShapeDrawable) swatchView.getBackground()).getPaint().setColor(color);
        swatchView.invalidate();
    }

    @Override
    public void onColorSelected(int color, boolean fromUser) {
        // The pick is stored first, then mirrored into color so the swatch and the next dialog
        // start from it.
        persistInt(color);
        this.color = color;
        updateSwatch();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (useCustomTextStyle) {
            TextView titleView = (TextView) view.findViewById(android.R.id.title);
            TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(resolveThemeColor(android.R.attr.textColorPrimary));
            summaryView.setTextColor(resolveThemeColor(android.R.attr.textColorSecondary));
            // Disabled rows use textColorSecondaryNoDisable for both texts, replacing the colors
            // just set.
            if (!isEnabled()) {
                titleView.setTextColor(resolveThemeColor(android.R.attr.textColorSecondaryNoDisable));
                summaryView.setTextColor(resolveThemeColor(android.R.attr.textColorSecondaryNoDisable));
            }
            ((View) (summaryView.getParent().getParent())).setPadding((int) dpToPx(16.0F), 0, (int) dpToPx(16.0F), 0);
        }
    }

    @Override
    protected void onClick() {
        // A local reference is used so the fallback palette for an empty array does not replace
        // the configured one.
        int[] colors = this.colors;
        if (colors.length == 0) {
            colors = new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
        }
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(titleResId,
                colors, color, columns, 2, showAlpha, pickerMode,
                defaultColor);
        dialog.setListener(this);
        // The context must be an Activity for this cast to succeed; the dialog is shown with no
        // tag.
        dialog.show(((Activity) getContext()).getFragmentManager(), null);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        swatchView = new View(getContext());
        // The swatch is 46dp square; on a screen with density 3.0 that is 138px.
        final int width = (int) dpToPx(46.0F);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, width);
        swatchView.setLayoutParams(lp);
        updateSwatch();
        ViewGroup vg = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        vg.setVisibility(View.VISIBLE);
        // Enabled rows show the swatch; disabled rows show a 32dp pro_item_bl image instead, so
        // the swatch is created but never attached.
        if (isEnabled()) {
            vg.addView(swatchView);
        } else {
            ImageView imageView = new ImageView(context);
            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(w, w));
            imageView.setBackgroundResource(R.drawable.pro_item_bl);
            vg.addView(imageView);
        }
        return view;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray arr, int index) {
        // Reads the XML default as an integer, falling back to black; the result reaches
        // onSetInitialValue as v.
        return arr.getInteger(index, Color.BLACK);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a state whose class is exactly SavedState is unpacked; anything else, including
        // null, is handed to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            color = ss.color;
            colors = ss.colors;
            columns = ss.columns;
            useCustomTextStyle = ss.useCustomTextStyle;
            showAlpha = ss.showAlpha;
            pickerMode = ss.pickerMode;
            defaultColor = ss.defaultColor;
            // swatchView is still null when state is restored before onCreateView, so the repaint
            // is skipped and onCreateView later paints with the restored color.
            if (swatchView != null) {
                updateSwatch();
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Persistent preferences read their color back from storage, so only the superclass state
        // is kept; otherwise the settings are bundled into SavedState.
        if (isPersistent()) {
            return super.onSaveInstanceState();
        } else {
            Parcelable pa = super.onSaveInstanceState();
            SavedState saved = new SavedState(pa);
            saved.color = color;
            saved.colors = colors;
            saved.columns = columns;
            saved.useCustomTextStyle = useCustomTextStyle;
            saved.showAlpha = showAlpha;
            saved.pickerMode = pickerMode;
            saved.defaultColor = defaultColor;
            return saved;
        }
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object v) {
        // When restore is true a stored value exists and is read, with black as the fallback;
        // otherwise the default from onGetDefaultValue is unboxed and written out.
        if (restore) {
            color = getPersistedInt(Color.BLACK);
        } else {
            color = (Integer) v;
            persistInt(color);
        }
    }

    /**
     * Carries the non-persistent settings through a Parcel; the read order in the Parcel
     * constructor must match writeToParcel field for field, or values land in the wrong fields.
     */
    private static class SavedState extends BaseSavedState {
        /**
         * The static creator the framework calls to rebuild SavedState instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public ColorPreference.SavedState createFromParcel(Parcel in) {
                return new ColorPreference.SavedState(in);
            }

            public ColorPreference.SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int color;
        int[] colors;
        int columns;
        boolean useCustomTextStyle;
        boolean showAlpha;
        int pickerMode;
        int defaultColor;

        public SavedState(Parcel p) {
            super(p);
            color = p.readInt();
            colors = p.createIntArray();
            columns = p.readInt();
            // Booleans travel as single bytes, where any nonzero byte means true.
            useCustomTextStyle = p.readByte() != 0;
            showAlpha = p.readByte() != 0;
            pickerMode = p.readInt();
            defaultColor = p.readInt();
        }

        public SavedState(Parcelable parcel) {
            super(parcel);
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
            dest.writeIntArray(colors);
            dest.writeInt(columns);
            dest.writeByte((byte) (useCustomTextStyle ? 1 : 0));
            dest.writeByte((byte) (showAlpha ? 1 : 0));
            dest.writeInt(pickerMode);
            dest.writeInt(defaultColor);
        }
    }
}
