/*
 * Stand-in for the colour picker library (com.flask.colorpicker): told of each colour the user
 * taps in the picker.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
