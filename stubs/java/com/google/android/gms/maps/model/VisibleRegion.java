package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): what the map view shows.
 */
public final class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds theBounds) {
		latLngBounds = theBounds;
	}
}
