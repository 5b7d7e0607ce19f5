/*
 * Stand-in for the Material Date Range Picker library class
 * com.borax12.materialdaterangepicker.time.RadialPickerLayout, written for this project. It
 * holds only what the app needs: the type of the view handed to
 * TimePickerDialog.OnTimeSetListener.
 */
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content of a {@link TimePickerDialog}: a column holding the "From" and "To" time pickers.
 * It is the view reported with the chosen times.
 */
public class RadialPickerLayout extends LinearLayout {

    public RadialPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
