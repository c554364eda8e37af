package com.ls.httpclient;

/**
 * Kind of failure a RemoteCommand reports through CommandException.
 */
public enum ErrorType {
	UNKNOWN,
	IO_EXCEPTION,
	SAX_EXCEPTION,
	PARSER_CONFIGURATION_EXCEPTION,
	JSON_EXCEPTION
}
