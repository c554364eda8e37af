/*
 * Builds a one-button alert through DialogBuilder. Tapping the button reaches the host activity
 * only when it implements the nested listener interface.
 */
package com.belririx.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belririx.gfc.R;

/**
 * Tells that there is no connection; its button is handed to the activity when it is a
 * ButtonClickListener.
 */
public class NoInternetConnectionDialog extends DialogFragment {

	public interface ButtonClickListener {
		void onButtonClick();
	}

	public static NoInternetConnectionDialog newInstance() {
		return new NoInternetConnectionDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle theSavedInstanceState) {
		return DialogBuilder.createAlertDialog(getActivity(), R.string.no_internet_connection, R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface theDialog, int theWhich) {
						// getActivity() is read at tap time. If the fragment is detached it is
						// null, instanceof is false and nothing is called.
						if (getActivity() instanceof ButtonClickListener) {
							((ButtonClickListener) getActivity()).onButtonClick();
						}
					}
				});
	}
}
