/*
 * Wraps a reply as a status, an error type and an untyped data payload; status and error type both
 * start at UNKNOWN until set.
 */
package com.belririx.gfc.domain;

import com.ls.httpclient.ErrorType;

public class GoogleResponse {
	
	private Status status = Status.UNKNOWN;
	private ErrorType errorType = ErrorType.UNKNOWN;
	/**
	 * Typed as Object, so callers must cast it back to whatever type they stored.
	 */
	private Object data;
	
	public GoogleResponse () {}
	
	public Status getStatus() {
		return status;
	}
	
	public void setStatus( Status theStatus ) {
		this.status = theStatus;
	}
	
	/**
	 * Maps the buffer by exact, case-sensitive comparison with the constant names: 'OK' gives OK,
	 * while 'ok' or any unlisted text gives UNKNOWN, and a null buffer makes contentEquals throw
	 * NullPointerException.
	 */
	public void setStatus( StringBuffer status ) {
		if( Status.OK.name().contentEquals( status ) ) {
			this.status = Status.OK;
		} else if( Status.ZERO_RESULTS.name().contentEquals( status ) ) {
			this.status = Status.ZERO_RESULTS;
		} else if( Status.OVER_QUERY_LIMIT.name().contentEquals( status ) ) {
			this.status = Status.OVER_QUERY_LIMIT;
		} else if( Status.REQUEST_DENIED.name().contentEquals( status ) ) {
			this.status = Status.REQUEST_DENIED;
		} else if( Status.INVALID_REQUEST.name().contentEquals( status ) ) {
			this.status = Status.INVALID_REQUEST;
		} else {
			this.status = Status.UNKNOWN;
		}
	}
	
	public ErrorType getErrorType() {
		return errorType;
	}
	
	public void setErrorType( ErrorType errorType ) {
		this.errorType = errorType;
	}
	
	public Object getData() {
		return data;
	}
	
	public void setData( Object data ) {
		this.data = data;
	}
	
	public static enum Status {
		OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN
	}
}
