/*
 * Lazily creates one cancellable ProgressDialog per helper instance and returns it. Only the first
 * call's context and message are applied; later calls return that same dialog with its original
 * message.
 */
package com.belririx.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public final class DialogHelper {

	public static final int DEFAULT_ID = 123123;
	
	public static final int VALIDATE_ADDRESS_ID = 10000;
	
	public static final int BOOKING_TRIP_ID = 100887;
	
	/**
	 * Message used by the one-argument overload.
	 */
	private static final String WAIT_PLEASE = "Wait please..";

	private ProgressDialog dialog;

	public ProgressDialog showProgressDialog(Context theContext) {
		initDialog(theContext, WAIT_PLEASE);
		return dialog;
	}

	public ProgressDialog showProgressDialog(Context theContext, String theMessage) {
		initDialog(theContext, theMessage);
		return dialog;
	}

	private void initDialog(Context theContext, String theMessage) {
		if (dialog == null) {
			dialog = new ProgressDialog(theContext);
			dialog.setCancelable(true);
			dialog.setMessage(theMessage);
		}
	}

}
