/*
 * Checked exception whose getMessage always returns one fixed text reporting bad mail input.
 */
package com.belririx.gfc.domain;

public class WrongMailException extends Exception {
    private static final long serialVersionUID = 8734959365693553543L;
    private static final String MESSAGE = "Bad mail entered.";

    @Override
    public String getMessage() {
	return MESSAGE;
    }
}
