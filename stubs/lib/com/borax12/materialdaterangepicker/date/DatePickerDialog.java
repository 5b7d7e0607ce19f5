/*
 * Stand-in for the Material Date Range Picker library class
 * com.borax12.materialdaterangepicker.date.DatePickerDialog, written for this project. It holds
 * only the members the app calls.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A dialog for choosing a date range: a plain {@link DatePicker} under the heading "From" and
 * one under the heading "To" (content descriptions "From" and "To"), one above the other in a
 * scrolling column, both limited to the minimum and maximum dates set before the dialog is shown. OK reports both dates to the
 * {@link OnDateSetListener}; Cancel closes the dialog without reporting. Months are 0-based, as
 * in {@link Calendar}.
 */
public class DatePickerDialog extends DialogFragment {

    private static final String STATE_VALUES = "range_values";
    private static final String STATE_MIN = "range_min";
    private static final String STATE_MAX = "range_max";

    /**
     * Receives the chosen range.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    /** year, month, day of the start and then of the end. */
    private int[] values = new int[6];
    private Calendar minDate;
    private Calendar maxDate;

    private DatePicker startPicker;
    private DatePicker endPicker;

    /**
     * Public for the framework, which recreates dialog fragments; use
     * {@link #newInstance(OnDateSetListener, int, int, int, int, int, int)}.
     */
    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth, int yearEnd, int monthOfYearEnd,
                                               int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callBack;
        dialog.values = new int[]{year, monthOfYear, dayOfMonth, yearEnd, monthOfYearEnd, dayOfMonthEnd};
        return dialog;
    }

    /**
     * Earliest date either picker allows.
     */
    public void setMinDate(Calendar calendar) {
        minDate = calendar == null ? null : (Calendar) calendar.clone();
        applyLimits();
    }

    /**
     * Latest date either picker allows.
     */
    public void setMaxDate(Calendar calendar) {
        maxDate = calendar == null ? null : (Calendar) calendar.clone();
        applyLimits();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int[] saved = savedInstanceState.getIntArray(STATE_VALUES);
            if (saved != null && saved.length == 6) {
                values = saved;
            }
            minDate = toCalendar(savedInstanceState.getLong(STATE_MIN, Long.MIN_VALUE));
            maxDate = toCalendar(savedInstanceState.getLong(STATE_MAX, Long.MIN_VALUE));
        }
        // After the framework recreates the dialog the listener is gone; an activity that
        // listens itself is found again.
        if (listener == null && getActivity() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        startPicker = new DatePicker(getActivity());
        startPicker.setContentDescription("From");
        endPicker = new DatePicker(getActivity());
        endPicker.setContentDescription("To");
        column.addView(newHeading("From"));
        column.addView(startPicker, centred());
        column.addView(newHeading("To"));
        column.addView(endPicker, centred());
        ScrollView scroller = new ScrollView(getActivity());
        scroller.addView(column);

        startPicker.init(values[0], values[1], values[2], null);
        endPicker.init(values[3], values[4], values[5], null);
        applyLimits();

        return new AlertDialog.Builder(getActivity())
                .setView(scroller)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDateSet();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        readPickers();
        outState.putIntArray(STATE_VALUES, values);
        if (minDate != null) {
            outState.putLong(STATE_MIN, minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            outState.putLong(STATE_MAX, maxDate.getTimeInMillis());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readPickers();
        startPicker = null;
        endPicker = null;
    }

    private void notifyDateSet() {
        if (startPicker != null) {
            // Commits a value still being typed into a spinner field.
            startPicker.clearFocus();
            endPicker.clearFocus();
        }
        readPickers();
        if (listener != null) {
            listener.onDateSet(this, values[0], values[1], values[2], values[3], values[4], values[5]);
        }
    }

    private void readPickers() {
        if (startPicker == null || endPicker == null) {
            return;
        }
        values[0] = startPicker.getYear();
        values[1] = startPicker.getMonth();
        values[2] = startPicker.getDayOfMonth();
        values[3] = endPicker.getYear();
        values[4] = endPicker.getMonth();
        values[5] = endPicker.getDayOfMonth();
    }

    private void applyLimits() {
        if (startPicker == null || endPicker == null) {
            return;
        }
        if (maxDate != null) {
            startPicker.setMaxDate(maxDate.getTimeInMillis());
            endPicker.setMaxDate(maxDate.getTimeInMillis());
        }
        if (minDate != null) {
            startPicker.setMinDate(minDate.getTimeInMillis());
            endPicker.setMinDate(minDate.getTimeInMillis());
        }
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

    private static Calendar toCalendar(long millis) {
        if (millis == Long.MIN_VALUE) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
