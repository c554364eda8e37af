package com.ls.httpclient;

/**
 * Thrown by RemoteCommand.execute when a request or the parsing of its reply fails.
 */
public class CommandException extends Exception {
	private static final long serialVersionUID = 1L;
	private final ErrorType errorType;

	public CommandException(ErrorType theErrorType) {
		super(theErrorType.name());
		errorType = theErrorType;
	}

	public ErrorType getErrorType() {
		return errorType;
	}
}
