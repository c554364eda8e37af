package com.ls.facebook;

/**
 * Stand-in for the Facebook SDK's error of a request (see Facebook).
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String theMessage) {
		super(theMessage);
	}
}
