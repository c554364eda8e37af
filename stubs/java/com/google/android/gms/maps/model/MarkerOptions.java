package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): what a new marker shows.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng thePosition) {
		position = thePosition;
		return this;
	}

	public MarkerOptions title(String theTitle) {
		title = theTitle;
		return this;
	}

	public MarkerOptions snippet(String theSnippet) {
		snippet = theSnippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor theIcon) {
		icon = theIcon;
		return this;
	}
}
