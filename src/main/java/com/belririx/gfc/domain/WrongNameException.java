/*
 * Checked exception whose getMessage always returns one fixed text asking for first and last name.
 */
package com.belririx.gfc.domain;

public class WrongNameException extends Exception {
    private static final long serialVersionUID = 1737175182018967856L;
    private static final String MESSAGE = "Enter your first and last name.";

    @Override
    public String getMessage() {
	return MESSAGE;
    }
}
