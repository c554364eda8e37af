package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): a marker on the map.
 */
public final class Marker {
	private final MarkerOptions options;
	private final List<Marker> map;
	private boolean infoWindowShown;

	public Marker(MarkerOptions theOptions, List<Marker> theMap) {
		options = theOptions;
		map = theMap;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/**
	 * Only sets a flag and draws nothing, unlike the real marker's info window.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void remove() {
		map.remove(this);
	}
}
