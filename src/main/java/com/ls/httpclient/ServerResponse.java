package com.ls.httpclient;

/**
 * Holds what a RemoteCommand parsed from the server's reply.
 */
public class ServerResponse {
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object theData) {
		data = theData;
	}
}
