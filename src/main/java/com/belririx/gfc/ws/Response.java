/*
 * Enumerates server outcomes keyed by HTTP-style status codes, and getValue maps a numeric code to
 * its constant. Each constant also carries mutable fields (error type, payload data, value text
 * and request token) that tasks read after a command completes.
 */
package com.belririx.gfc.ws;

import com.ls.httpclient.ErrorType;

public enum Response {

    UNKNOWN(Response.Code.UNKNOWN),
   
    BAD_REQUEST(Code.BAD_REQUEST),
    UNAUTHORIZED(Code.UNAUTHORIZED),
    FORBIDDEN(Code.FORBIDDEN),
    FOUND(Code.FOUND),
    
    NOT_PROCESSED_YET(Code.NOT_PROCESSED_YET),
    OK(Code.OK);
    
    /**
     * Numeric code for each constant. NOT_PROCESSED_YET is tied to 404, and UNKNOWN to -1, which
     * no switch case matches.
     */
    class Code{
        public final static int UNKNOWN = -1;
        public final static int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int FORBIDDEN = 403;
    	public static final int FOUND = 302;
        public static final int NOT_PROCESSED_YET = 404;
        public static final int OK = 200;
      
        
    }
    
   
    private ErrorType errorType = ErrorType.UNKNOWN;
    /**
     * Payload set by whoever parses the reply; the tasks read it as a list of Address or as a
     * CustomerProfile.
     */
    private Object data;
    private String value;
    private int statusCode;
    private String requestToken;
    
    Response(int statusCode) {
        this.statusCode = statusCode;
    }
    

    /**
     * Unmatched codes fall through to UNKNOWN, so 500 returns UNKNOWN. Every path resets the
     * chosen constant's error type to UNKNOWN before returning it.
     */
    public static Response getValue(int statusCode) {
        Response result = UNKNOWN;
        switch (statusCode) {
	        case Code.BAD_REQUEST:
	            result = BAD_REQUEST;
	            break;
	        case Code.UNAUTHORIZED:
	            result = UNAUTHORIZED;
	            break;
	        case Code.FORBIDDEN:
	            result = FORBIDDEN;
	            break;
	        case Code.FOUND:
	            result = FOUND;
	            break;
	        case Code.NOT_PROCESSED_YET:
	            result = NOT_PROCESSED_YET;
	            break;
	        case Code.OK:
	            result = OK;
            break;
        }
        result.setErrorType(ErrorType.UNKNOWN);
        return result;
    }


	public String getRequestToken() {
		return requestToken;
	}
	
	public int getStatusCode() {
		return statusCode;
	}


	public String getValue() {
		return value;
	}


	public void setRequestToken(String theRequestToken) {
		this.requestToken = theRequestToken;
	}


	public void setValue(String theValue) {
		this.value = theValue;
	}


	public Object getData() {
		return data;
	}


	public void setData(Object theData) {
		this.data = theData;
	}


	public ErrorType getErrorType() {
		return errorType;
	}


	public void setErrorType(ErrorType theErrorType) {
		this.errorType = theErrorType;
	}
}
