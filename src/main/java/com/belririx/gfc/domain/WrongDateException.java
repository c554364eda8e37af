/*
 * Checked exception whose getMessage always returns the fixed MESSAGE text; it also publishes two
 * numeric limits as constants.
 */
package com.belririx.gfc.domain;

public class WrongDateException extends Exception {
    private static final long serialVersionUID = 8719154402633740403L;

    public static final long MIN_TIME_DIFFERENCE = 1;
    public static final long MAX_TIME_DIFFERENCE = 48;

    public static final String MESSAGE = "The date you entered is not valid.";

    @Override
    public String getMessage() {
	return MESSAGE;
    }
}
