/*
 * Checked exception whose getMessage always returns one fixed text asking the user for a phone
 * number.
 */
package com.belririx.gfc.domain;

public class WrongPhoneException extends Exception {
    private static final long serialVersionUID = -6052353297558590845L;
    private static final String MESSAGE = "Please enter your phone number.";

    @Override
    public String getMessage() {
	return MESSAGE;
    }
}
