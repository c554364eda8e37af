/*
 * Each call builds a fresh Dialog from the date_time_dialog layout, seeds its DateTimePicker from
 * theTime and wires three buttons. Set writes the picker's millis into OrderProxy, dismisses the
 * dialog, then calls onDateSet. Cancel dismisses and calls onDateCancel. Reset only acts on the
 * picker and leaves the dialog open.
 */
package com.belririx.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belririx.gfc.R;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.listeners.OnDateChangedListener;
import com.ls.model.Model;

import java.util.Calendar;

/**
 * Shows the date-time dialog of a later order: Set keeps the picked time in the order proxy,
 * Reset puts the picker back, Cancel gives up.
 */
public class DialogHelperView {
	private final Context context;

	public DialogHelperView(Context theContext) {
		context = theContext;
	}

	public void showDateTimeDialog(final OnDateChangedListener theListener, long theTime) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.date_time_dialog);
		dialog.setTitle(R.string.go_fast_cab);
		final DateTimePicker picker = (DateTimePicker) dialog.findViewById(R.id.DateTimePicker);
		// Calendar splits theTime in the device's default time zone. Calendar.MONTH is zero-based
		// (March is 2) and is passed on unchanged.
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(theTime);
		picker.initDatePicker(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		picker.initTimePicker(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));

		dialog.findViewById(R.id.SetDateTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				// The proxy is written before the listener runs, so onDateSet can already read the
				// new date from OrderProxy.
				OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
				orderProxy.setDate(picker.getDateTimeMillis());
				dialog.dismiss();
				theListener.onDateSet(picker);
			}
		});
		dialog.findViewById(R.id.ResetDateTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				picker.reset();
			}
		});
		// Only this button calls onDateCancel. The dialog has no cancel listener, so closing it
		// with back tells theListener nothing.
		dialog.findViewById(R.id.CancelDialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				dialog.dismiss();
				theListener.onDateCancel();
			}
		});
		dialog.show();
	}
}
