package com.ls.facebook;

/**
 * Stand-in for the Facebook SDK's error of the sign-in dialog (see Facebook).
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String theMessage) {
		super(theMessage);
	}
}
