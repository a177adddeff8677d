/*
 * Only a holder: the nested interface declares nothing beyond what ColorPicker.ColorPickerListener
 * already has.
 */
package com.talvovex.dynamicspot.customclass.colorpicker;

public class ColorPickerEvents {

    /** The same listener as ColorPicker.ColorPickerListener, under the name the app lists use. */
    public interface OnColorSelectedListener extends ColorPicker.ColorPickerListener {
    }
}
