package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): a camera move to a target, at a new
 * zoom or (NaN) the current one.
 */
public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng theTarget, float theZoom) {
		target = theTarget;
		zoom = theZoom;
	}
}
