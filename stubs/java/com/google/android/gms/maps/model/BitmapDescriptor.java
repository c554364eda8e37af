package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): a marker's image, a bitmap or a
 * drawable resource.
 */
public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap theBitmap, int theResourceId) {
		bitmap = theBitmap;
		resourceId = theResourceId;
	}

	public Bitmap getBitmap(Resources theResources) {
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(theResources, resourceId);
	}
}
