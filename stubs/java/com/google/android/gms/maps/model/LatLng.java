package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): a point in degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Unlike the real LatLng, latitude is not clamped and longitude is not wrapped.
	 */
	public LatLng(double theLatitude, double theLongitude) {
		latitude = theLatitude;
		longitude = theLongitude;
	}

	@Override
	public boolean equals(Object theOther) {
		return theOther instanceof LatLng && ((LatLng) theOther).latitude == latitude
				&& ((LatLng) theOther).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
