/*
 * Callback pair: one receives the DateTimePicker when a date is set, the other fires on cancel.
 */
package com.belririx.listeners;

import com.belririx.ui.DateTimePicker;

public interface OnDateChangedListener {

    void onDateSet(DateTimePicker dateTimePicker);

    void onDateCancel();

}
