/*
 * Stand-in for the colour picker library (com.flask.colorpicker): a small working picker. It shows
 * the picked colour on top, then a row of `density` hues and a row of `density` greys from white
 * to black; a tap on a swatch picks its colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    /** How the library draws its wheel; the swatches here look the same for every type. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final View preview;
    private final OnColorSelectedListener listener;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        LinearLayout hues = new LinearLayout(context);
        LinearLayout greys = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            // The library draws a wheel of colour circles. This stub offers only `density` hues at
            // full saturation and brightness plus `density` greys, so no other shades can be
            // picked.
            addSwatch(hues, Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}), size);
            int grey = 255 - 255 * i / Math.max(1, density - 1);
            addSwatch(greys, Color.rgb(grey, grey, grey), size);
        }
        addView(hues);
        addView(greys);
        show(initialColor);
    }

    private void addSwatch(LinearLayout row, final int color, int size) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                show(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
        row.addView(swatch, new LayoutParams(0, size, 1));
    }

    private void show(int color) {
        selectedColor = color;
        preview.setBackgroundColor(color);
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
