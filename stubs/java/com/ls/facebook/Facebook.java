package com.ls.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK client, a sign-in service that can't be had here. Authorizing
 * signs in at once (the listener hears of it on the main thread) and gives a new access token;
 * requests made while signed in are kept in the order they were made, nothing leaves the device.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle theValues);

		void onFacebookError(FacebookError theError);

		void onError(DialogError theError);

		void onCancel();
	}

	private static final List<Bundle> POSTS = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;

	public Facebook(String theAppId) {
		appId = theAppId;
	}

	/** The requests made through any client, each as its parameters plus "graph-path" and "http-method". */
	public static List<Bundle> getPosts() {
		synchronized (POSTS) {
			return new ArrayList<Bundle>(POSTS);
		}
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorize(Activity theActivity, String[] thePermissions, final DialogListener theListener) {
		accessToken = appId + "-" + UUID.randomUUID();
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				theListener.onComplete(values);
			}
		});
	}

	public String logout(Context theContext) throws MalformedURLException, IOException {
		accessToken = null;
		return "true";
	}

	public String request(String theGraphPath, Bundle theParams, String theMethod) throws IOException {
		if (!isSessionValid() && !theParams.containsKey("access_token")) {
			throw new IOException("not signed in");
		}
		Bundle post = new Bundle(theParams);
		post.putString("graph-path", String.valueOf(theGraphPath));
		post.putString("http-method", theMethod);
		synchronized (POSTS) {
			POSTS.add(post);
			return "{\"id\":\"" + POSTS.size() + "\"}";
		}
	}
}
