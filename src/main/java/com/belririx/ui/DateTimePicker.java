/*
 * A compound view that picks a date and time for an order, with two buttons switching a
 * ViewSwitcher between a DatePicker and a TimePicker. resultDate holds the chosen moment and
 * starts one hour thirty minutes from now. The change listeners copy picker values into it only
 * when they pass the rules: a date from today to two days ahead, a time no earlier than now plus
 * 1:30, and minutes snapped to steps of fifteen. A rejected choice puts the pickers back to
 * resultDate. getDateTimeMillis returns the result after rechecking the picker hour.
 */
package com.belririx.ui;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.belririx.gfc.R;

import java.util.Calendar;

public class DateTimePicker extends RelativeLayout implements View.OnClickListener, DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    private static final int MAX_DAYS_FOR_ORDER = 2;
    /**
     * Added to now together with 30 minutes, so the earliest allowed time is now plus 1:30.
     */
    private static final int MIN_HOUR_DELAY_FOR_ORDER = 1;

    private static final int TIME_PICKER_INTERVAL = 15;

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final ViewSwitcher viewSwitcher;
    private boolean is24h;
    private Calendar resultDate;

    /**
     * Installed while resetTime sets the picker itself, so those changes only snap the minute and
     * skip the checks and resultDate updates in onTimeChanged.
     */
    private TimePicker.OnTimeChangedListener fakeTimeChangedListener = new TimePicker.OnTimeChangedListener() {
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if (minute % TIME_PICKER_INTERVAL != 0) {
                int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
                // A minute one above a step moves up a whole step; anything else falls to the step
                // below. So 16 becomes 30, 14 becomes 0, and 46 becomes 60, which wraps to 0 on
                // the next line.
                minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
                if (minute == 60) minute = 0;

                timePicker.setCurrentMinute(minute);
            }
        }
    };

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.datetimepicker, this, true);

        LinearLayout datePickerView = (LinearLayout) inflater.inflate(R.layout.datepicker, null);
        LinearLayout timePickerView = (LinearLayout) inflater.inflate(R.layout.timepicker, null);

        datePicker = (DatePicker) datePickerView.findViewById(R.id.DatePicker);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        timePicker = (TimePicker) timePickerView.findViewById(R.id.TimePicker);

        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(this);

        Button timeButton = (Button) findViewById(R.id.SwitchToTime);
        timeButton.setOnClickListener(this);

        Button dateButton = (Button) findViewById(R.id.SwitchToDate);
        dateButton.setOnClickListener(this);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
        // Index 0 is the date page and index 1 the time page; onClick moves between them with
        // showPrevious and showNext.
        viewSwitcher.addView(datePickerView, 0);
        viewSwitcher.addView(timePickerView, 1);

        // Runs last because it needs both pickers assigned.
        reset();
    }

    /**
     * Order matters: resultDate must be rebuilt before the pickers are set from it. The -1
     * arguments match no real hour or minute, so resetTime does not call reset again.
     */
    public void reset() {
        resetResult();
        resetDate();
        resetTime(-1, -1);
    }

    private void resetResult() {
        resultDate = Calendar.getInstance();
        resultDate.add(Calendar.HOUR_OF_DAY, 1);
        resultDate.add(Calendar.MINUTE, 30);
    }

    private void resetTime(int theHour, int theMinute) {
        int hour = resultDate.get(Calendar.HOUR_OF_DAY);
        int minute = resultDate.get(Calendar.MINUTE);

        timePicker.setOnTimeChangedListener(fakeTimeChangedListener);
        initHourFormat(timePicker.getContext());
        timePicker.setIs24HourView(is24h);

        // Compares the rejected choice with resultDate's time. A one-step move from it, such as
        // 11:30 to 10:30 or 11:30 to 11:29, triggers a full reset to a new now plus 1:30 instead
        // of restoring the old value.
        int hourDifference = theHour - hour;
        int minuteDifference = theMinute - minute;

        if (minute == theMinute && (hourDifference == 1 || hourDifference == -1)
                || (hour == theHour && (minuteDifference == 1 || minuteDifference == -1))) {
            // reset sets the picker to the new resultDate and restores the listener.
            reset();
            return;
        }

        // Otherwise the picker goes back to resultDate's time, and this view becomes the listener
        // again.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(this);
    }

    private void resetDate() {
        datePicker.init(resultDate.get(Calendar.YEAR), resultDate.get(Calendar.MONTH),
                resultDate.get(Calendar.DAY_OF_MONTH), this);
    }

    /**
     * Reads the system 12/24 hour setting into is24h; AM/PM mode unless the setting is present and not "12".
     */
    private void initHourFormat(Context context) {
        String TIME_12 = "12";

        String timeS = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        is24h = timeS == null || timeS.equals(TIME_12) ? false : true;
    }

    public long getDateTimeMillis() {
        // Only a picker hour that differs from resultDate's hour is rechecked here; a picker that
        // differs in minutes alone leaves resultDate unchanged.
        if (!(timePicker.getCurrentHour() == resultDate.getTime().getHours())) {
            Calendar currTime = Calendar.getInstance();
            currTime.clear(Calendar.SECOND);

            Calendar selectedTime = (Calendar) resultDate.clone();
            selectedTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            selectedTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());

            Calendar minTime = (Calendar) currTime.clone();
            minTime.add(Calendar.HOUR_OF_DAY, MIN_HOUR_DELAY_FOR_ORDER);
            minTime.add(Calendar.MINUTE, 30);

            // The picker time is adopted only when it is not earlier than the minimum. At 10:00
            // the minimum is 11:30, so a picker time of 12:15 replaces resultDate's hour and
            // minute, while 10:45 is ignored.
            if (!minTime.after(selectedTime)) {
                resultDate.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                resultDate.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            }
        }

        return resultDate.getTimeInMillis();
    }

    public void onClick(View src) {
        // The pressed button is disabled and the other enabled, so each direction can only be
        // taken from the opposite page.
        if (src.getId() == R.id.SwitchToDate) {
            src.setEnabled(false);
            findViewById(R.id.SwitchToTime).setEnabled(true);
            viewSwitcher.showPrevious();
        }
        else if (src.getId() == R.id.SwitchToTime) {
            src.setEnabled(false);
            findViewById(R.id.SwitchToDate).setEnabled(true);
            viewSwitcher.showNext();
        }
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar currDate = Calendar.getInstance();
        currDate.clear(Calendar.HOUR);
        currDate.clear(Calendar.MINUTE);
        currDate.clear(Calendar.SECOND);

        // Cloned from currDate, so selectedDate and maxDate share its time-of-day fields and the
        // checks compare dates only.
        Calendar selectedDate = (Calendar) currDate.clone();
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Calendar maxDate = (Calendar) currDate.clone();
        maxDate.add(Calendar.DAY_OF_MONTH, MAX_DAYS_FOR_ORDER);

        // With today the 5th, the 5th to the 7th are accepted, since the 7th equals maxDate and is
        // not after it. The 4th or the 8th sends the picker back to resultDate's date.
        if (selectedDate.after(maxDate) || (selectedDate.before(currDate))) {
            resetDate();
        }
        else {
            resultDate.set(Calendar.YEAR, year);
            resultDate.set(Calendar.MONTH, monthOfYear);
            resultDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        Calendar currTime = Calendar.getInstance();
        currTime.clear(Calendar.SECOND);

        // Takes its date from resultDate, so the minimum-time check counts the chosen day: on a
        // later day any hour passes.
        Calendar selectedTime = (Calendar) resultDate.clone();
        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedTime.set(Calendar.MINUTE, minute);

        Calendar minTime = (Calendar) currTime.clone();
        minTime.add(Calendar.HOUR_OF_DAY, MIN_HOUR_DELAY_FOR_ORDER);
        minTime.add(Calendar.MINUTE, 30);

        // The same snapping as fakeTimeChangedListener, also applied to selectedTime.
        if (minute % TIME_PICKER_INTERVAL != 0) {
            int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
            minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
            if (minute == 60) minute = 0;

            timePicker.setCurrentMinute(minute);
            selectedTime.set(Calendar.MINUTE, minute);
        }

        // The check uses the snapped minute, the one that is stored.
        if (minTime.after(selectedTime)) {
            resetTime(hourOfDay, minute);
        }
        else {
            resultDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            resultDate.set(Calendar.MINUTE, minute);
        }
    }

    /** Load datepicker data */
    public void initDatePicker(int year, int monthOfYear, int dayOfMonth) {
        // Registers this view as the date listener, so later picker changes are checked; the given
        // date itself is not copied into resultDate.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    /** Load timepicker data */
    public void initTimePicker(int hour, int minute) {
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }
}
