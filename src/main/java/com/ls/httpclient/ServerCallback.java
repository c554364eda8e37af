package com.ls.httpclient;

/**
 * Told when a RemoteCommand has parsed its reply.
 */
public interface ServerCallback {
	void onComplete(int theCommandId, ServerResponse theResponse);
}
