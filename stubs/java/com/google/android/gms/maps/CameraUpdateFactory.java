package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap).
 */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng theTarget) {
		return new CameraUpdate(theTarget, Float.NaN);
	}

	public static CameraUpdate newLatLngZoom(LatLng theTarget, float theZoom) {
		return new CameraUpdate(theTarget, theZoom);
	}
}
