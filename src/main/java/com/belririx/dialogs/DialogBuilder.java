/*
 * Static factories that build AlertDialogs titled with the go_fast_cab string and return them
 * without showing them. They cover a yes/no prompt for cancelling an order, single-button alerts
 * and an email prompt that hands the typed text to an OnEmailSettedListener. The four alert
 * overloads differ only in whether the message and button text are string resources or literal
 * strings. The class also holds a message id, a message and a title in static fields, exposed
 * through getters and setters; no method here reads them.
 */
package com.belririx.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.belririx.gfc.R;
import com.belririx.listeners.OnEmailSettedListener;

public class DialogBuilder {
  
	/**
	 * Same value as DialogHelper.DEFAULT_ID.
	 */
	public static final int DEFAULT_ID = 123123;
	
	/**
	 * Static, so a single value is shared by every caller for the life of the process; the fields
	 * start at 0 and empty strings.
	 */
	private static int dialogMessageId = 0;
	private static String dialogMessage = "";
	private static String titleMessage = "";

	public static AlertDialog question(Context theContext, DialogInterface.OnClickListener theOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.go_fast_cab);
		builder.setMessage(R.string.are_you_sure_you_want_to_cancel_this_order_);
		// Only YES runs the caller's listener, which gets the dialog and
		// DialogInterface.BUTTON_POSITIVE as its arguments.
		builder.setPositiveButton("YES", theOk);
		// An empty handler is enough here because AlertDialog dismisses itself after any button
		// click, so NO just closes the dialog.
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		AlertDialog alert = builder.create();
		
		return alert;
	}
	
	/**
	 * Takes a resource-id message and a literal button label; a null listener still gives a button
	 * that only dismisses the dialog.
	 */
	public static AlertDialog createAlertDialog(Context theContext, int themessage, String theButtonText, DialogInterface.OnClickListener theListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.go_fast_cab);
		builder.setMessage(themessage);
		builder.setPositiveButton(theButtonText, theListener);
		AlertDialog alert = builder.create();
		
		return alert;
	}
	
	public static AlertDialog createAlertDialog(Context theContext, String theMessage, String theButtonText, DialogInterface.OnClickListener theListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.go_fast_cab);
		builder.setMessage(theMessage);
		builder.setPositiveButton(theButtonText, theListener);
		AlertDialog alert = builder.create();
		
		return alert;
	}

	public static AlertDialog createAlertDialog(Context theContext, String theMessage, int theButtonText, DialogInterface.OnClickListener theListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.go_fast_cab);
		builder.setMessage(theMessage);
		builder.setPositiveButton(theButtonText, theListener);
		AlertDialog alert = builder.create();
		
		return alert;
	}
	
	public static AlertDialog createAlertDialog(Context theContext, int theMessage, int theButtonText, DialogInterface.OnClickListener theListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.go_fast_cab);
		builder.setMessage(theMessage);
		builder.setPositiveButton(theButtonText, theListener);
		AlertDialog alert = builder.create();
		
		return alert;
	}

	public static AlertDialog enterMail(Context theContext, final OnEmailSettedListener theListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(theContext);
		builder.setTitle(R.string.please_enter_your_email_);
		
		final EditText edit = new EditText(theContext);
		// The email variation only picks the keyboard layout; the text is not checked here, so
		// empty or malformed input is passed on as typed.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		builder.setView(edit);
		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface theDialog, int thePos) {
  			// The text is read when OK is tapped, not when the dialog is built, and the dialog is
  			// passed along so the listener can act on it.
  			theListener.onEmailSetted(theDialog, edit.getText().toString());				
			}
		});
		
		// Cancel closes the dialog through the built-in dismiss, and the listener is not told
		// about it.
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface theDialog, int thePos) {
				
			}
		});
		
		AlertDialog alert = builder.create();		
		return alert;
	}
	
	public static int getDialogMessageId() {
		return dialogMessageId;
	}
	
	public static void setDialogMessageId(int dialogMessageId) {
		DialogBuilder.dialogMessageId = dialogMessageId;
	}
	
	public static String getDialogMessage() {
		return dialogMessage;
	}
	
	public static void setDialogMessage(String dialogMessage) {
		DialogBuilder.dialogMessage = dialogMessage;
	}

	public static String getTitleMessage() {
		return titleMessage;
	}

	public static void setTitleMessage(String titleMessage) {
		DialogBuilder.titleMessage = titleMessage;
	}
	
}
