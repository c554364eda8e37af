/*
 * Screen points come only from the target, zoom and view size; the real Projection also follows
 * camera bearing and tilt.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): screen points from the camera, the
 * zoom and the view's size by Web Mercator, 256 pixels for the world at zoom 0.
 */
public final class Projection {
	private final LatLng target;
	private final double worldSize;
	private final int width;
	private final int height;

	Projection(LatLng theTarget, float theZoom, int theWidth, int theHeight) {
		target = theTarget;
		worldSize = 256 * Math.pow(2, theZoom);
		width = theWidth;
		height = theHeight;
	}

	private double worldX(double theLongitude) {
		return (theLongitude + 180) / 360 * worldSize;
	}

	private double worldY(double theLatitude) {
		double sin = Math.sin(Math.toRadians(theLatitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	public Point toScreenLocation(LatLng thePoint) {
		return new Point((int) Math.round(worldX(thePoint.longitude) - worldX(target.longitude) + width / 2.0),
				(int) Math.round(worldY(thePoint.latitude) - worldY(target.latitude) + height / 2.0));
	}

	public LatLng fromScreenLocation(Point thePoint) {
		double x = worldX(target.longitude) + thePoint.x - width / 2.0;
		double y = worldY(target.latitude) + thePoint.y - height / 2.0;
		double longitude = x / worldSize * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		return new LatLng(latitude, longitude);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng southwest = fromScreenLocation(new Point(0, height));
		LatLng northeast = fromScreenLocation(new Point(width, 0));
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}
}
