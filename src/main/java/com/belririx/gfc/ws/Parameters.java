/*
 * String constants naming request parameters; each holds its literal key text, e.g. LAT is "lat"
 * and Q is "q".
 */
package com.belririx.gfc.ws;

public class Parameters {
	
	public static final String LOGIN = "login";
	public static final String PASSWORD = "password";
	public static final String Q = "q";
	public static final String ZIP = "zip";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String CITY = "city";
	public static final String STATE = "state";
	
	
}
