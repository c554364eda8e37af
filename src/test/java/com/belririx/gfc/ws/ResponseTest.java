/*
 * Checks how Response.getValue maps HTTP status codes to Response constants, and that the lookup
 * resets the error type held on the returned constant.
 */
package com.belririx.gfc.ws;

import static org.junit.Assert.assertEquals;

import com.ls.httpclient.ErrorType;

import org.junit.Test;

public class ResponseTest {

    @Test
    public void codesMapToOutcomesAndResetTheErrorType() {
        Response.OK.setErrorType(ErrorType.IO_EXCEPTION);
        assertEquals(Response.OK, Response.getValue(200));
        assertEquals(ErrorType.UNKNOWN, Response.OK.getErrorType());
        // 404 maps to NOT_PROCESSED_YET, and a 500 falls through to UNKNOWN.
        assertEquals(Response.NOT_PROCESSED_YET, Response.getValue(404));
        assertEquals(Response.UNAUTHORIZED, Response.getValue(401));
        assertEquals(Response.FORBIDDEN, Response.getValue(403));
        assertEquals(Response.BAD_REQUEST, Response.getValue(400));
        assertEquals(Response.UNKNOWN, Response.getValue(500));
    }
}
