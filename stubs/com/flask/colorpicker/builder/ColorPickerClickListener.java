/*
 * Stand-in for the colour picker library (com.flask.colorpicker): the positive button's listener,
 * handed the picked colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
