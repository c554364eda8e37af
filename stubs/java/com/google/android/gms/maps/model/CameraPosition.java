package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): where the camera looks and how near.
 */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng theTarget, float theZoom) {
		target = theTarget;
		zoom = theZoom;
	}
}
