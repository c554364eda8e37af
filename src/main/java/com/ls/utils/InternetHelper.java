/*
 * Reports whether the device has an active network that is connected or connecting. With no active
 * network the info is null, which gives false.
 */
package com.ls.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetHelper {
	
	private InternetHelper() {}

	public static boolean isOnline(Context theContext) {
		ConnectivityManager cm = (ConnectivityManager) theContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return ((info != null) && (info.isConnectedOrConnecting()));
	}
}
