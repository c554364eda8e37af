/*
 * Checked exception thrown for a blank address, whose getMessage always returns the fixed MESSAGE
 * text.
 */
package com.belririx.gfc.domain;

public class WrongAddressException extends Exception {

	private static final long serialVersionUID = 1838262158758606279L;
	public final static String MESSAGE = "The address you entered is not valid. Please use the pin button to pinpoint your location on a map, or the star button to use saved/recent locations. Or, type in a valid address.";

	@Override
	public String getMessage() {
		return MESSAGE;
	}

}
