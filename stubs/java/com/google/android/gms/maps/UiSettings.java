package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): which controls the map offers. The
 * stand-in draws none of them.
 */
public final class UiSettings {
	private boolean compassEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean zoomControlsEnabled = true;

	public void setCompassEnabled(boolean theEnabled) {
		compassEnabled = theEnabled;
	}

	public void setRotateGesturesEnabled(boolean theEnabled) {
		rotateGesturesEnabled = theEnabled;
	}

	public void setZoomControlsEnabled(boolean theEnabled) {
		zoomControlsEnabled = theEnabled;
	}
}
