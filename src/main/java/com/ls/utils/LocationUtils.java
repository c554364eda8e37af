package com.ls.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Utility class with common methods to access GPS location information.
 */
public class LocationUtils {
	/**
	 * Private constructor. Prevents instantiation.
	 */
	private LocationUtils() {
		
	}
	
	/**
	 * Looks for the last known location from the best enabled provider, falling back
	 * to any provider, and returns it.
	 * 
	 * @param theManager The location manager to query
	 * @return The last known location, or a location at 0,0 if none is known
	 */
	public static Location getLastKnownLocation(LocationManager theManager) {
		// Asks for a fine-accuracy provider with no power limit; only enabled providers are
		// considered.
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		crit.setPowerRequirement(Criteria.NO_REQUIREMENT);
		// getBestProvider returns null when no enabled provider matches, which skips straight to
		// the fallback below.
		String bestProvider = theManager.getBestProvider(crit, true);
		
		Location output = null;
        if (bestProvider != null) {
                output = theManager.getLastKnownLocation(bestProvider);
        }
        if (output == null) {
                // The fallback queries every provider, enabled or not, and keeps the first
                // non-null last-known fix in list order.
                List<String> providers = theManager.getAllProviders();
                for (String providerStr : providers) {
                        output = theManager.getLastKnownLocation(providerStr);
                        if (output != null) {
                                break;
                        }
                }
        }
        
        if (output == null) {
        	// Never returns null: with no fix anywhere, a "gps" location at latitude 0, longitude
        	// 0 stands in.
        	output = new Location(LocationManager.GPS_PROVIDER);
        	output.setLatitude(0);
        	output.setLongitude(0);
        }
        
        return output;
	}

    /**
     * Tries the GPS last-known fix, then the network one, with no criteria; with neither, logs and
     * returns the same 0,0 location.
     */
    public static Location getAccurateLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(null == location) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if(null == location) {
            L.e("last known location is null");
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(0);
            location.setLongitude(0);
        }

        return location;
    }
	
	/**
	 * Converts the given latitude value into a value that is acceptable inside a GeoPoint object.
	 * 
	 * @param theLat
	 *            The latitude value to be converted (in degree).
	 * @return An acceptable latitude integer.
	 */
	public static int getLat(double theLat) {
		// Scales degrees to whole micro-degrees, e.g. 32.722021 becomes 32722021; the cast
		// truncates toward zero. At most 180000000 in magnitude, well inside int range.
		return (int) (theLat * 1000000 /*E6*/);
	}
	
	/**
	 * Converts the given longitude value into a value that is acceptable inside a GeoPoint object.
	 * 
	 * @param theLon
	 *            The longitude value to be converted (in degree).
	 * @return An acceptable longitude integer.
	 */
	public static int getLon(double theLon) {
		return (int) (theLon * 1000000 /*E6*/);
	}

	
	/**
	 * Converts the given latitude integer value from a GoeoPoint object to a double type.
	 * 
	 * @param theLat
	 *            The latitude value to be converted (in micro-degree).
	 * @return An double latitude value.
	 */
	public static double getLat(int theLat) {
		// The cast comes before the division so it is floating-point: 32722021 becomes 32.722021,
		// not 32.
		return (double) theLat / 1000000 /*E6*/;
	}
	

	/**
	 * Converts the given longitude integer value from a GoeoPoint object to a double type.
	 * 
	 * @param theLon
	 *            The longitude value to be converted (in micro-degree).
	 * @return An double longitude value.
	 */
	public static double getLon(int theLon) {
		return (double) theLon / 1000000 /*E6*/;
	}

}
