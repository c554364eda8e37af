package com.google.android.maps;

/**
 * Stand-in for Google Maps Android API v1 (see ItemizedOverlay): one marked point.
 */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint thePoint, String theTitle, String theSnippet) {
		point = thePoint;
		title = theTitle;
		snippet = theSnippet;
	}
}
