/*
 * Keeps the latest GPS fix in a static field that a shared listener updates once startListening is
 * called without a custom listener. Until the first fix arrives, getLocation returns a location at
 * latitude 0, longitude 0. The location manager is fetched from the application context when the
 * class loads, so that context must be available before first use. Each start should be paired
 * with a stop given the same listener, since the null and no-argument forms only touch the shared
 * one. A custom listener does not update the stored fix.
 */
package com.ls.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.belririx.gfc.App;

public class GPSUtils{
	public static final long UPDATE_TIME = 1000;
	public static final int GPS_UNDEFINED = -12;
	private static final String CANCEL = "Cancel";
	private static final String GOTO_SETTINGS_PAGE = "Goto Settings Page To Enable GPS";
	private static final String GPS_IS_DISABLED = "GPS is disabled in your device. Would you like to enable it?";
	private static final String GPS = "gps";
	private static final LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
	private static Location lastGpsLocation = new Location(LocationManager.GPS_PROVIDER);
	private static LocationListener listener;

	static{
		lastGpsLocation.setLatitude(0);
		lastGpsLocation.setLongitude(0);

		listener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				Log.e("GPSHelper  [onLocationChanged] :", "Global Listener: Location changed to  "+location.getLatitude()+" and "+location.getLongitude());
				// Replaces the stored object rather than copying into it, so a Location returned
				// earlier by getLocation keeps its old values.
				lastGpsLocation =  location;
			}
		};
	}

	public static boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Reads the allowed-providers settings string and checks it for the substring gps, whereas
	 * isGpsEnabled asks the location manager.
	 */
	public static boolean isGpsOn() {
		String provider = android.provider.Settings.Secure.getString(App.getContext()
				.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return provider.contains(GPS);
	}

	// Ask the user to goto the GPS Settings Screen
	public static void askUserForGps(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setMessage(GPS_IS_DISABLED);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(GOTO_SETTINGS_PAGE, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				callGpsSettingsScren(context);
			}
		});

		alertDialogBuilder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	// Goto Setting Page to Enable GPS
	public static void callGpsSettingsScren(Context context) {
		Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// This flag is needed to start an activity from a context that is not an activity.
		callGPSSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callGPSSettingIntent);
	}

	public static Location getLocation(){
		return lastGpsLocation;
	}

	public static void startListening(){
		startListening(null);
	}
	public static void startListening(LocationListener theListener){
		if(theListener == null){
			// Requests updates at least 1000 ms apart with a minimum distance of 0 metres.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_TIME, 0, listener);
		}else{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_TIME, 0, theListener);
		}
	}

	public static void stopListening(){
		stopListening(null);
	}
	public static void stopListening(LocationListener theListener){
		if(theListener == null){
			locationManager.removeUpdates(listener);
		}else{
			locationManager.removeUpdates(theListener);
		}
	}
}
