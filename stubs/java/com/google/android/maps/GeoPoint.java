package com.google.android.maps;

/**
 * Stand-in for Google Maps Android API v1 (see ItemizedOverlay): a point in microdegrees.
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int theLatitudeE6, int theLongitudeE6) {
		latitudeE6 = theLatitudeE6;
		longitudeE6 = theLongitudeE6;
	}
}
