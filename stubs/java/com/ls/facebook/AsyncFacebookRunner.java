package com.ls.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK's background runner (see Facebook): runs a request on its own
 * thread and tells the listener how it went.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String theResponse, Object theState);

		void onIOException(IOException theException, Object theState);

		void onFileNotFoundException(FileNotFoundException theException, Object theState);

		void onMalformedURLException(MalformedURLException theException, Object theState);

		void onFacebookError(FacebookError theError, Object theState);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook theFacebook) {
		facebook = theFacebook;
	}

	public void request(final String theGraphPath, final Bundle theParams, final String theMethod,
			final RequestListener theListener, final Object theState) {
		new Thread() {
			@Override
			public void run() {
				// This stub sends every IOException to onIOException; the Facebook SDK's runner
				// gives FileNotFoundException and MalformedURLException their own callbacks.
				try {
					theListener.onComplete(facebook.request(theGraphPath, theParams, theMethod), theState);
				} catch (IOException e) {
					theListener.onIOException(e, theState);
				}
			}
		}.start();
	}
}
