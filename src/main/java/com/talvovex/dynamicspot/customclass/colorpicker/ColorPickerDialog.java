/*
 * Palette dialog whose arguments come from newInstance. onCreateDialog lays out oval swatches in
 * rows of the given column count and rings the one equal to the selected colour. A swatch tap, or
 * a colour from the free picker behind the neutral button, goes through pick, which makes the
 * colour opaque unless alpha is shown and passes it to the listener.
 */
package com.talvovex.dynamicspot.customclass.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvovex.dynamicspot.R;

/**
 * Palette of colour swatches in rows of the given columns; the selected one is ringed. A tap on a
 * swatch picks it; "custom" opens the free colour picker (unnamed.ColorPickerDialog) on the
 * selected colour.
 */
public class ColorPickerDialog extends DialogFragment {

    /**
     * Both setters assign this field; with none set, picks are dropped.
     */
    ColorPicker.ColorPickerListener listener;

    public static ColorPickerDialog newInstance(int titleRes, int[] colors, int selected, int columns, int size,
            boolean showAlpha, int pickerMode, int defaultColor) {
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putIntArray("colors", colors);
        args.putInt("selected", selected);
        // At least one column, so the modulo in onCreateDialog never divides by zero.
        args.putInt("columns", Math.max(1, columns));
        args.putInt("size", size);
        args.putBoolean("showAlpha", showAlpha);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ColorPicker.ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setOnColorSelectedListener(ColorPicker.ColorPickerListener listener) {
        this.listener = listener;
    }

    void pick(int color) {
        // Without alpha, the top byte is forced to full: 0x00FF0000 becomes 0xFFFF0000.
        if (!getArguments().getBoolean("showAlpha")) color |= 0xFF000000;
        // fromUser is always true, since picks only come from taps in this dialog or the free
        // picker.
        if (listener != null) listener.onColorSelected(color, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        final Bundle args = getArguments();
        int[] colors = args.getIntArray("colors");
        int columns = args.getInt("columns");
        // A size of 1 gives 64 dp swatches; any other value gives 48 dp.
        int swatch = dp(args.getInt("size") == 1 ? 64 : 48), gap = dp(6);
        LinearLayout grid = new LinearLayout(getActivity());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(dp(16), dp(16), dp(16), 0);
        LinearLayout row = null;
        // A new row starts at every multiple of columns: ten colours in four columns give rows of
        // 4, 4 and 2.
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getActivity());
                grid.addView(row);
            }
            final int color = colors[i];
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The ring needs an exact match including alpha, so a selected colour not in the
            // palette rings nothing.
            if (color == args.getInt("selected")) shape.setStroke(dp(4), Color.GRAY);
            View view = new View(getActivity());
            view.setBackground(shape);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color);
                    // The listener hears the colour before the dialog closes.
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatch, swatch);
            lp.setMargins(gap, gap, gap, gap);
            // Never null here, since index 0 always starts the first row.
            row.addView(view, lp);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setView(grid)
                .setNeutralButton(R.string.pref_color_custom, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The free picker starts on the selected colour; its result goes through
                        // pick, so the alpha rule applies to it too.
                        new unnamed.ColorPickerDialog(getActivity(), args.getInt("selected"),
                                new unnamed.ColorPickerDialog.ColorPickerListener() {
                                    @Override
                                    public void onCancel2(unnamed.ColorPickerDialog d) {
                                    }

                                    @Override
                                    public void onColorSelected(unnamed.ColorPickerDialog d, int color) {
                                        pick(color);
                                    }
                                }).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    int dp(int dp) {
        // The cast truncates: at a density of 2.625, 6 dp is 15.75 px, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }
}
