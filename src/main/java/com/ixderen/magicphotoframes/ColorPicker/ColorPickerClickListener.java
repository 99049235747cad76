/*
 * Callback for a colour choice, which receives the dialog, the chosen colour and an array of
 * colours.
 */
package com.ixderen.magicphotoframes.ColorPicker;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
