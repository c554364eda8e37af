/*
 * Opens a plain-text ACTION_SEND intent with recipients, subject and body. If no activity can
 * handle it, a long toast is shown and the exception does not reach the caller.
 */
package com.ls.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class EmailUtils {
	
	private static final String CANNOT_FOUDN_EMAIL_CLIENT = "Cannot foudn email client's. Please install some first.";
	
	public static void sendMail(Context theContext, String [] theEmailList, String theSubject, String theBody){
		long start = System.currentTimeMillis();
		try{
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(EmailType.PLAIN_TEXT);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, theEmailList);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, theSubject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, theBody);
			theContext.startActivity(emailIntent);
		}catch(ActivityNotFoundException ex){
			Toast.makeText(theContext, CANNOT_FOUDN_EMAIL_CLIENT, Toast.LENGTH_LONG).show();
		}
		// The elapsed time is logged at error level on both the sent path and the toast path.
		L.e(" time : " + (System.currentTimeMillis() - start) + " ms");
	}
	
	
	public static class EmailType{
		public static final String PLAIN_TEXT = "text/plain";
	}
}
