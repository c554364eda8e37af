/*
 * Builds unexecuted GET commands for three Google Maps web services: nearby place search, reverse
 * geocoding of a coordinate, and place details by reference. Each method returns a fresh
 * RemoteCommand that the caller must execute and then read through getServerResponse.
 */
package com.belririx.gfc.ws;

import com.ls.httpclient.RemoteCommand;

import org.apache.http.client.methods.HttpGet;

public class GoogleCmdFactory extends BaseCmdFactory {
	

	public static RemoteCommand placeSearch(
			double theLat, double theLon, double theRadios) {
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		result.setUrl("https://maps.googleapis.com/maps/api/place/search/json");
		result.addGetParam("key", "YOUR_GOOGLE_API_KEY");
		result.addGetParam("location", theLat + "," + theLon);
		// String concatenation renders the double in Java form, so a radius of 500 is sent as
		// "500.0".
		result.addGetParam("radius", theRadios + "");
		result.addGetParam("sensor", "false");
		result.setContentHandler(null);
		
		return result;

	}
	
	public static RemoteCommand addressSearch(
			double theLat, double theLon) {
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		result.setUrl("http://maps.googleapis.com/maps/api/geocode/json");
		// Latitude and longitude are joined with a comma and no space, e.g. "40.7,-74.0".
		result.addGetParam("latlng", theLat +","+theLon);
		result.addGetParam("sensor", "false");
		result.setContentHandler(null);
		
		return result;
	
	}

	public static RemoteCommand placeDetails(String theReference) {
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		result.setUrl("https://maps.googleapis.com/maps/api/place/details/json");
		result.addGetParam("key", "YOUR_GOOGLE_API_KEY");
		result.addGetParam("reference", theReference);
		result.addGetParam("sensor", "false");
		result.setContentHandler(null);
		return result;
	}
	
	
	}
