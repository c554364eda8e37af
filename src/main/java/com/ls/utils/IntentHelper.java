/*
 * Starts external apps through intents to view a web page, compose an email or SMS, or open the
 * dialer. Failures from startActivity are not caught here and reach the caller.
 */
package com.ls.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

public class IntentHelper {
	private static final String SMS_BODY = "sms_body";
	private static final String VND_ANDROID_DIR_MMS_SMS = "vnd.android-dir/mms-sms";
	private static final String MESSAGE_RFC822 = "message/rfc822";
	private static final String TEL = "tel:";
	private static final String SELECT_EMAIL_APPLICATION = "Select email application.";
	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";

	public static void openBrowser(final Context theContext, final String theUrl) throws ActivityNotFoundException{
		String url = theUrl;
		if (!theUrl.startsWith(HTTP) && !theUrl.startsWith(HTTPS)) {
			url = HTTP + theUrl;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		theContext.startActivity(intent);
	}

	public static void sendEmail(Context theContext, final String[] emails, final String theSubject, final String theBody) throws ActivityNotFoundException{
		sendEmail(theContext, SELECT_EMAIL_APPLICATION, emails, theSubject, theBody);
	}

	/**
	 * Uses the message/rfc822 type and wraps the intent in a chooser titled with title. The
	 * four-argument form passes a fixed prompt as the title.
	 */
	public static void sendEmail(final Context theContext,final String title, final String[] emails, final String theSubject, final String theBody) throws ActivityNotFoundException{
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType(MESSAGE_RFC822);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, theSubject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, theBody);
		theContext.startActivity(Intent.createChooser(intent, title));
	}

	public static void sendSms(Context theContext, String theText) throws ActivityNotFoundException{
			final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// The draft text is passed through the sms_body extra, under the mms-sms directory
			// type.
			sendIntent.setType(VND_ANDROID_DIR_MMS_SMS);
			sendIntent.putExtra(SMS_BODY, theText);
			theContext.startActivity(sendIntent);
	}

	public static void startDialPhone(final Context theContext, final String thePhone) throws ActivityNotFoundException{
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			// Html.fromHtml turns any markup or entities in the number into plain text before the
			// tel: prefix is added. ACTION_DIAL only fills in the dialer and places no call.
			phoneIntent.setData(Uri.parse(TEL + Html.fromHtml(thePhone)));
			theContext.startActivity(phoneIntent);
	}
}
