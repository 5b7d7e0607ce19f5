/*
 * Stand-in for the Material Date Range Picker library class
 * com.borax12.materialdaterangepicker.time.TimePickerDialog, written for this project. It holds
 * only the members the app calls.
 */
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;


/**
 * A dialog for choosing a time range: a plain {@link TimePicker} under the heading "From" and
 * one under the heading "To" (content descriptions "From" and "To"), one above the other in a
 * scrolling column. OK reports both times, hours in
 * 24-hour form, to the {@link OnTimeSetListener} together with the dialog's
 * {@link RadialPickerLayout}; Cancel cancels the dialog, which calls the listener set with
 * {@link #setOnCancelListener(DialogInterface.OnCancelListener)}.
 */
public class TimePickerDialog extends DialogFragment {

    private static final String STATE_VALUES = "range_values";
    private static final String STATE_24_HOUR = "range_24_hour";

    /**
     * Receives the chosen range.
     */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener listener;
    private DialogInterface.OnCancelListener onCancelListener;
    /** hour and minute of the start and then of the end. */
    private int[] values = new int[4];
    private boolean is24HourMode;

    private RadialPickerLayout layout;
    private TimePicker startPicker;
    private TimePicker endPicker;

    /**
     * Public for the framework, which recreates dialog fragments; use one of the
     * {@code newInstance} methods.
     */
    public TimePickerDialog() {
    }

    /**
     * Creates a dialog whose start and end both begin at the given time.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        return newInstance(callback, hourOfDay, minute, is24HourMode, hourOfDay, minute);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, int hourOfDayEnd, int minuteEnd) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = callback;
        dialog.is24HourMode = is24HourMode;
        dialog.values = new int[]{hourOfDay, minute, hourOfDayEnd, minuteEnd};
        return dialog;
    }

    /**
     * Sets the start time, hour in 24-hour form.
     */
    public void setStartTime(int hourOfDay, int minute) {
        values[0] = hourOfDay;
        values[1] = minute;
        showValues();
    }

    /**
     * Sets the end time, hour in 24-hour form.
     */
    public void setEndTime(int hourOfDay, int minute) {
        values[2] = hourOfDay;
        values[3] = minute;
        showValues();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int[] saved = savedInstanceState.getIntArray(STATE_VALUES);
            if (saved != null && saved.length == 4) {
                values = saved;
            }
            is24HourMode = savedInstanceState.getBoolean(STATE_24_HOUR, is24HourMode);
        }
        // After the framework recreates the dialog the listener is gone; an activity that
        // listens itself is found again.
        if (listener == null && getActivity() instanceof OnTimeSetListener) {
            listener = (OnTimeSetListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        layout = new RadialPickerLayout(getActivity());
        startPicker = new TimePicker(getActivity());
        startPicker.setContentDescription("From");
        endPicker = new TimePicker(getActivity());
        endPicker.setContentDescription("To");
        startPicker.setIs24HourView(is24HourMode);
        endPicker.setIs24HourView(is24HourMode);
        layout.addView(newHeading("From"));
        layout.addView(startPicker, centred());
        layout.addView(newHeading("To"));
        layout.addView(endPicker, centred());
        ScrollView scroller = new ScrollView(getActivity());
        scroller.addView(layout);
        showValues();

        return new AlertDialog.Builder(getActivity())
                .setView(scroller)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyTimeSet();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        readPickers();
        outState.putIntArray(STATE_VALUES, values);
        outState.putBoolean(STATE_24_HOUR, is24HourMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readPickers();
        layout = null;
        startPicker = null;
        endPicker = null;
    }

    private void notifyTimeSet() {
        if (startPicker != null) {
            // Commits a value still being typed into a spinner field.
            startPicker.clearFocus();
            endPicker.clearFocus();
        }
        readPickers();
        if (listener != null) {
            listener.onTimeSet(layout, values[0], values[1], values[2], values[3]);
        }
    }

    @SuppressWarnings("deprecation")
    private void readPickers() {
        if (startPicker == null || endPicker == null) {
            return;
        }
        values[0] = startPicker.getCurrentHour();
        values[1] = startPicker.getCurrentMinute();
        values[2] = endPicker.getCurrentHour();
        values[3] = endPicker.getCurrentMinute();
    }

    @SuppressWarnings("deprecation")
    private void showValues() {
        if (startPicker == null || endPicker == null) {
            return;
        }
        startPicker.setCurrentHour(values[0]);
        startPicker.setCurrentMinute(values[1]);
        endPicker.setCurrentHour(values[2]);
        endPicker.setCurrentMinute(values[3]);
    }

    private static LinearLayout.LayoutParams centred() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private TextView newHeading(String text) {
        TextView heading = new TextView(getActivity());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        heading.setPadding(padding, padding, padding, 0);
        heading.setTypeface(null, Typeface.BOLD);
        heading.setText(text);
        return heading;
    }
}
