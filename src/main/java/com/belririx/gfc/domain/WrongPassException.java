/*
 * Checked exception whose getMessage always returns one fixed text stating the seven-character
 * password minimum.
 */
package com.belririx.gfc.domain;

public class WrongPassException extends Exception {
    private static final long serialVersionUID = -1304809847469942381L;
    private static final String MESSAGE = "Password must be at least 7 characters length.";

    @Override
    public String getMessage() {
	return MESSAGE;
    }
}
