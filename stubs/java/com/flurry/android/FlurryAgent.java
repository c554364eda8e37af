package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which can't be had here: sessions and events go to the
 * log, nothing is sent anywhere.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context theContext, String theApiKey) {
		Log.i(TAG, "session start " + theContext.getClass().getSimpleName());
	}

	public static void onEndSession(Context theContext) {
		Log.i(TAG, "session end " + theContext.getClass().getSimpleName());
	}

	public static void logEvent(String theEvent) {
		Log.i(TAG, theEvent);
	}

	public static void logEvent(String theEvent, Map<String, String> theParams) {
		Log.i(TAG, theEvent + " " + theParams);
	}
}
