/*
 * Holds the listener interface told of a picked colour.
 */
package com.talvovex.dynamicspot.customclass.colorpicker;

public class ColorPicker {

    /** Told the colour that the user picked. */
    public interface ColorPickerListener {
        void onColorSelected(int color, boolean fromUser);
    }
}
