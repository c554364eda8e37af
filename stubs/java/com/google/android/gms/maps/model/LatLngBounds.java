package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): the box between two corners.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng theSouthwest, LatLng theNortheast) {
		southwest = theSouthwest;
		northeast = theNortheast;
	}

	public boolean contains(LatLng thePoint) {
		return southwest.latitude <= thePoint.latitude && thePoint.latitude <= northeast.latitude
				&& southwest.longitude <= thePoint.longitude && thePoint.longitude <= northeast.longitude;
	}
}
