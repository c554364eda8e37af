package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap).
 */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int theResourceId) {
		return new BitmapDescriptor(null, theResourceId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap theBitmap) {
		return new BitmapDescriptor(theBitmap, 0);
	}
}
