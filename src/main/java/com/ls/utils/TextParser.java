package com.ls.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class to parse various values from Text strings. These might be useful while reading properties from external source, e.g. preferences or xmls.
 */
public class TextParser {

	/**
	 * Parses the given string into a boolean variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.        
	 * @return The parsed value from the text.
	 */
	public static Boolean getBoolean(String theInput) {
		// Uses false as the default.
		return getBoolean(theInput, false);
	}
	
	/**
	 * Parses the given string into a boolean variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @param theDefaultValue
	 *            The default value to be set upon error.            
	 * @return The parsed value from the text.
	 */
	public static Boolean getBoolean(String theInput, boolean theDefaultValue) {
		boolean result = theDefaultValue;
		try {
			// Only "true" or "false", in any letter case, is parsed; anything else, including null,
			// keeps the default.
			if ("true".equalsIgnoreCase(theInput) || "false".equalsIgnoreCase(theInput)) {
				result = Boolean.parseBoolean(theInput);
			} else {
				throw new NumberFormatException("not a boolean: " + theInput);
			}
		} catch (NumberFormatException mne) {
			// logged, result will remain unchanged
			L.e(mne.toString());
		}
		return result;
	}
	
	/**
	 * Parses the given string into a int variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @return The parsed value from the text.
	 */
	public static Integer getInteger(String theInput) {
		// Uses 0 as the default.
		return getInteger(theInput, 0);
	}
	
	/**
	 * Parses the given string into a int variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @param theDefaultValue
	 *            The default value to be set upon error.
	 * @return The parsed value from the text.
	 */
	public static Integer getInteger(String theInput, int theDefaultValue) {
		int result = theDefaultValue;
		try {
			// Throws NumberFormatException, which returns the default, for null, empty,
			// surrounding spaces, a leading '+' aside, or values beyond int range such as
			// "2147483648".
			result = Integer.parseInt(theInput);
		} catch (NumberFormatException mne) {
			// logged, result will remain unchanged
			L.e(mne.toString());
		}
		return result;
	}

	
	/**
	 * Parses the given string into a long variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @return The parsed value from the text.
	 */
	public static Long getLong(String theInput) {
		return getLong(theInput, 0);
	}
	
	/**
	 * Parses the given string into a long variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @param theDefaultValue
	 *            The default value to be set upon error.
	 * @return The parsed value from the text.
	 */
	public static Long getLong(String theInput, long theDefaultValue) {
		long result = theDefaultValue;
		try {
			// Same rules as parseInt but for long range; a trailing "L" is rejected.
			result = Long.parseLong(theInput);
		} catch (NumberFormatException mne) {
			// logged, result will remain unchanged
			L.e(mne.toString());
		}
		return result;
	}
	
	/**
	 * Parses the given string into a float variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @return The parsed value from the text.
	 */
	public static Float getFloat(String theInput) {
		return getFloat(theInput, 0);
	}
	
	/**
	 * Parses the given string into a float variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @param theDefaultValue
	 *            The default value to be set upon error.
	 * @return The parsed value from the text.
	 */
	public static Float getFloat(String theInput, float theDefaultValue) {
		float result = theDefaultValue;
		try {
			// Accepts surrounding whitespace, exponents, "NaN", "Infinity" and an 'f' or 'd'
			// suffix. A null input throws NullPointerException, which is not caught here.
			result = Float.parseFloat(theInput);
		} catch (NumberFormatException mne) {
			// logged, result will remain unchanged
			L.e(mne.toString());
		}
		return result;
	}
	
	
	/**
	 * Parses the given string into a double variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @return The parsed value from the text.
	 */
	public static Double getDouble(String theInput) {
		return getDouble(theInput, 0);
	}
	
	/**
	 * Parses the given string into a double variable.
	 * 
	 * @param theInput
	 *            The input string to parse, shouldn't be null, but not validated.
	 * @param theDefaultValue
	 *            The default value to be set upon error.
	 * @return The parsed value from the text.
	 */
	public static Double getDouble(String theInput, double theDefaultValue) {
		double result = theDefaultValue;
		try {
			// Same rules as parseFloat; a null input throws NullPointerException, which is not
			// caught here.
			result = Double.parseDouble(theInput);
		} catch (NumberFormatException mne) {
			// logged, result will remain unchanged
			L.e(mne.toString());
		}
		return result;
	}

	/**
	 * Parses with the caller's format. SimpleDateFormat keeps state while parsing, so one instance
	 * must not be used from several threads at once.
	 */
	public static Date getDate(String theInput, SimpleDateFormat theSdf) {
		// The default is taken before parsing, so a failed parse returns the time of this call.
		Date result = new Date();
		try {
			result = theSdf.parse(theInput);
		} catch (ParseException e) {
			L.e(e.toString());
		}

		return result;
	}
}
