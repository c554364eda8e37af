/*
 * Helpers for Google Maps and Android geocoding: turning a coordinate into numbered address lines,
 * testing whether a point lies inside the map's visible bounds, and estimating a radius in meters
 * from the map's on-screen width. Each method reads the map or geocoder afresh on every call and
 * keeps no state. The constants give callers a default center and zoom.
 */
package com.ls.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Utility class with utility methods to access Google Map components.
 */
public class MapUtils {
	
	private static final String NO_ADDRESS_RETURNED = "No Address returned!";

	public static final LatLng SAN_DIEGO = new LatLng(32.722021, -117.160534);
	
	public static final float DEFAULT_MAP_ZOOM_LEVEL = 14f;
	
	/**
	 * Hidden constructor.
	 */
	private MapUtils() {
	}

	/**
	 * @param theContext The context of the current activity
	 * @param theLat The latitude value of the location on the map
	 * @param theLon The longitude value of the location on the map
	 * @return Will return the human readable street name of the given
	 *          location (if available) 
	 */
	public static String getAddress(Context theContext, double theLat, double theLon) {
		Geocoder geocoder = new Geocoder(theContext, Locale.getDefault());
		String result = null;
		try {
			// At most one result is requested, so the last-element pick below takes that single
			// address.
			List<Address> addresses = geocoder.getFromLocation(theLat, theLon, 1);
			if (addresses!= null && addresses.size() > 0) {
				Address returnedAddress = addresses.get(addresses.size() - 1);
				StringBuilder strReturnedAddress = new StringBuilder();
				// getMaxAddressLineIndex() is the last valid index, so include it
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					// Each line is prefixed with its index, e.g. address lines A and B give "0:
					// A\n1: B\n".
					strReturnedAddress.append(i + ": ");
					strReturnedAddress.append(returnedAddress.getAddressLine(i));
					strReturnedAddress.append("\n");
				}
				L.e(strReturnedAddress.toString());
				result = strReturnedAddress.toString();
			}
			else {
				result = NO_ADDRESS_RETURNED;
			}
		} catch (IOException e) {
			L.e(e.getMessage());
			// A geocoder I/O failure returns null, while an empty result returns the
			// NO_ADDRESS_RETURNED text, so callers can tell the two apart.
			result = null;
		}

		return result;
	}

    public static boolean isGeoPointVisibleOnMap(GoogleMap googleMap, LatLng location) {
        Projection projection = googleMap.getProjection();
        VisibleRegion visibleRegion = projection.getVisibleRegion();
        // The bounding box of the visible region; with a tilted or rotated camera it can take in
        // points just outside the area actually shown.
        LatLngBounds latLngBounds = visibleRegion.latLngBounds;
        return (latLngBounds.contains(location));
    }

    public static double getRadious(Activity activity, GoogleMap googleMap) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double radius = 0f;
        // Inset of 16 density-independent pixels from each screen edge, turned into pixels below
        // by multiplying by the display density.
        float disPt = 16f;
        float density = dm.density;
        Projection projection = googleMap.getProjection();
        // Both sample points lie on the top pixel row, so the span measured runs across the top
        // edge, inset on both sides.
        Point start = new Point((int) (density*disPt), 0);
        double latStart = projection.fromScreenLocation(start).latitude;
        double lngStart = projection.fromScreenLocation(start).longitude;

        // With a width of 1080 px and density 2.0 the inset is 32 px, so start x is 32 and end x
        // is 1048.
        Point end = new Point(dm.widthPixels - (int) (density*disPt), 0);

        double latEnd = projection.fromScreenLocation(end).latitude;
        double lngEnd = projection.fromScreenLocation(end).longitude;
        Location locStart = new Location("Start");
        locStart.setLatitude(latStart);
        locStart.setLongitude(lngStart);

        Location locEnd = new Location("End");
        locEnd.setLatitude(latEnd);
        locEnd.setLongitude(lngEnd);

        // distanceTo returns meters, so halving the edge-to-edge span gives a radius in meters; a
        // 3000 m span yields 1500.
        radius = (double)locStart.distanceTo(locEnd)/2.0;
        return radius;
    }

}
