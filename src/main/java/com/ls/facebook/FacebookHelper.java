/*
 * Posts text and images to the user's Facebook wall for one Activity, through a Facebook client
 * built from APP_ID in the constructor. Every post method first checks its input and then calls
 * login(). Without a valid session, login() starts authorization through the stored dialog
 * listener and returns false, so the post is dropped and must be requested again later. Text goes
 * to "me/feed" in an AsyncTask, and images go as bytes through AsyncFacebookRunner. Results show
 * as toasts or an alert dialog, or go out as ACTION_POSTED and ACTION_FAILED broadcasts from the
 * activity.
 */
package com.ls.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belririx.dialogs.DialogBuilder;
import com.belririx.gfc.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookHelper {
	
	public static final String TAG = "FacebookHelper";
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String APP_SECRET = "YOUR_FACEBOOK_APP_SECRET";
	public static final String[] PERMISSIONS = new String[] { "publish_stream" };
	/**
	 * Broadcast action sent only from the onComplete callback in doPostImage.
	 */
	public static final String ACTION_POSTED = "action.posted.to.facebook";
	/**
	 * Broadcast action sent for a failed upload in doPostImage and for a failed post in the
	 * four-string postMessageOnWall.
	 */
	public static final String ACTION_FAILED = "action.failed.to.facebook";
	
	private static final String SIGNED_OUT = "Signed out!";
	private static final String UPDATED = "Updated!";
	private static final String ENTER_SOME_TEXT_FIRS = "Enter some text firs..";
	private static final String BAD_IMAGE_PATH = "Bad image path..";
	private static final String BAD_IMAGE = "Bad image..";

	/**
	 * Shared by every method: it holds the session that login() checks and the access token that
	 * doPostImage sends.
	 */
	private Facebook facebookClient;
	private Activity activity;
	
	/**
	 * Receives the result of the authorization that login() starts. It is set in the constructor,
	 * so it is present before any login.
	 */
	private Facebook.DialogListener facebookListener;

	public FacebookHelper(Activity theActivity, Facebook.DialogListener theFacebookListener) {
		facebookClient = new Facebook(APP_ID);
		activity = theActivity;
		setFacebookListener(theFacebookListener);
	}
	
	/**
	 * Starts authorization when there is no valid session.
	 * @return true if the session is already valid, false otherwise.
	 */
	public boolean login() {
		boolean result = false;

		// A false return does not mean failure. Authorization is under way, and its result arrives
		// only at facebookListener, never back at the post that called login().
		if (!facebookClient.isSessionValid()) {
			facebookClient.authorize(activity, PERMISSIONS, facebookListener);
		} else {
			result = true;
		}
		return result;
	}

	public void logOut() {
		try {
			// Logout errors are only logged, and the signed-out toast below is shown either way.
			facebookClient.logout(activity);
		} catch (MalformedURLException e) {
			Log.e(TAG + " : [logOut]", e.getMessage());
		} catch (IOException e) {
			Log.e(TAG + " : [logOut]", e.getMessage());
		}

		Toast.makeText(activity, SIGNED_OUT, Toast.LENGTH_LONG).show();
	}

	public void postMessageOnWall(String theMessage) {
		// contentEquals("") rejects only the empty string, so a message made of spaces is still
		// posted.
		if (theMessage == null || theMessage.contentEquals("")) {
			Toast.makeText(activity, ENTER_SOME_TEXT_FIRS, Toast.LENGTH_LONG).show();
		} else if (login()) {
			final Bundle params = new Bundle();
			params.putString("message", theMessage);

			// Only a successful post shows the toast. A failed request is logged inside
			// postInBackground and the user sees nothing.
			postInBackground(params, new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, UPDATED, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	public void postMessageOnWall(Context theContext, int theLink, int theMessage, int theName, int thePicture) {
		// The resource ids are resolved against theContext, not the stored activity, before the
		// four-string overload is called.
		String link = theContext.getString(theLink);
		String message = theContext.getString(theMessage);
		String name = theContext.getString(theName);
		String picture = theContext.getString(thePicture);

		postMessageOnWall(link,	message, name, picture);
	}
	
	public void postMessageOnWall(String theLink, String theMessage, String theName, String thePicture) {
		// Only the message is checked. The link, name and picture go into the bundle even when
		// they are null.
		if (theMessage == null || theMessage.contentEquals("")) {
			Toast.makeText(activity, ENTER_SOME_TEXT_FIRS, Toast.LENGTH_LONG).show();
		} else if (login()) {
			final Bundle params = new Bundle();
			
			params.putString("link", theLink);
			params.putString("message", theMessage);
			params.putString("name", theName);
			params.putString("picture", thePicture);
			// Shown in onPreExecute on the UI thread and dismissed in onPostExecute whether or not
			// the post succeeded.
			final ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage("Sharing...");
			
			new AsyncTask<Void, Void, Boolean>() {
				
				@Override
				protected void onPreExecute() {
					dialog.show();
				};
				
				@Override
				protected Boolean doInBackground(Void... theVoids) {
					try {					
						// Runs on the background thread. An IOException becomes a false result
						// instead of propagating.
						facebookClient.request("me/feed", params, "POST");
					} catch (IOException e) {
						Log.e(TAG + " : [postMessageOnWall]", e.getMessage());
						return false;
					}
					return true;
				}
				
				@Override
				protected void onPostExecute(Boolean thePosted) {
					dialog.dismiss();
					// A failed post is reported as the request listener reports one.
					if (thePosted) {
						showDialog("Success", "Message has been successfully posted on your wall.");
					} else {
						activity.sendBroadcast(new Intent(ACTION_FAILED));
					}
				};
	
			}.execute();
		}
	}

	public void postMessageOnWall(int theMessageId) {
		// The id is resolved with the activity's resources. The text then goes through the same
		// empty check and login gate as the String overload, but success shows an alert dialog
		// instead of a toast.
		String message = activity.getString(theMessageId);
		if (message == null || message.contentEquals("")) {
			Toast.makeText(activity, ENTER_SOME_TEXT_FIRS, Toast.LENGTH_LONG).show();
		} else if (login()) {
			final Bundle params = new Bundle();
			
			params.putString("message", message);
			postInBackground(params, new Runnable() {
				@Override
				public void run() {
					showDialog("Success", "Message has been successfully posted on your wall.");
				}
			});
		}
	}
	
	/**
	 * Posts the message to the wall off the UI thread; theOnPosted runs on the UI thread once the
	 * post has gone. A failure is only logged.
	 */
	private void postInBackground(final Bundle theParams, final Runnable theOnPosted) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... theVoids) {
				try {
					facebookClient.request("me/feed", theParams, "POST");
					return true;
				} catch (IOException e) {
					Log.e(TAG + " : [postMessageOnWall]", e.getMessage());
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean thePosted) {
				// On false, nothing reaches the UI thread, so the caller gets no failure callback.
				if (thePosted) {
					theOnPosted.run();
				}
			}
		}.execute();
	}

	private void showDialog(String theTitle, String theMessage){
		AlertDialog dialog = DialogBuilder.createAlertDialog(activity, theMessage, R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface theDialog, int thePosition) {
				theDialog.cancel();
			}
		});
		dialog.setTitle(theTitle);
		dialog.show();
	}
	
	
	public void postImageOnWall(String theImagePathName) {
		// decodeFile returns the file's raw bytes without decoding them, so any readable file is
		// uploaded. Null means the path could not be read.
		byte[] bitmap = ImageHelper.decodeFile(theImagePathName);
		if (bitmap == null) {
			Toast.makeText(activity, BAD_IMAGE_PATH, Toast.LENGTH_LONG).show();
		} else if (login()) {
			doPostImage(bitmap);
		}
	}
	
	public void postImageOnWall(Bitmap theImageToPost) {
		if(theImageToPost == null) {
			Toast.makeText(activity, BAD_IMAGE_PATH, Toast.LENGTH_LONG).show();
		} else if (login()) {
			// The image is compressed to JPEG at quality 100 only after login() succeeds, so no
			// encoding is done while authorization is pending.
			byte[] bitmap = ImageHelper.decodeFile(theImageToPost);
			doPostImage(bitmap);
		}
	}
	
	public void postImageOnWall(Drawable theImageToPost) {
 		// Precondition: theImageToPost must be a non-null BitmapDrawable. A null or any other
 		// Drawable throws here, before the check below.
 		Bitmap bitmap = ((BitmapDrawable) theImageToPost).getBitmap();
 		if(bitmap == null) {
			Toast.makeText(activity, BAD_IMAGE, Toast.LENGTH_LONG).show();
		} else if (login()) {
			byte[] bytes = ImageHelper.decodeFile(bitmap);
			doPostImage(bytes);
		}
	}

	public void postImageOnWall(int theImageToPost) {
 		Drawable drawable = activity.getResources().getDrawable(theImageToPost);
 		if(drawable == null) {
			Toast.makeText(activity, BAD_IMAGE, Toast.LENGTH_LONG).show();
		} else {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// Unlike the other overloads, a null bitmap here is skipped without a toast.
			if (bitmap != null && login()) {
				byte[] bytes = ImageHelper.decodeFile(bitmap);
				doPostImage(bytes);
			}
		}
	}
	
	/**
	 * Uploads the image asynchronously and broadcasts the result.
	 */
	private void doPostImage(byte[] theBitmap) {
		// The parameters name the "photos.upload" method and carry the current access token and
		// the image bytes. No graph path is passed to the runner.
		Bundle params = new Bundle();
		params.putString("access_token", facebookClient.getAccessToken());  
		params.putString("method", "photos.upload");  
		params.putByteArray("picture", theBitmap);  

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebookClient);
		// Each failure callback broadcasts ACTION_FAILED, dismisses the progress dialog and logs
		// the error. onComplete broadcasts ACTION_POSTED.
		mAsyncRunner.request(null, params, "POST", new AsyncFacebookRunner.RequestListener() {
			
			// Shown when the listener object is constructed, on the calling thread, before
			// request() is issued. Every callback dismisses it.
			ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating status...");

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				Intent intent = new Intent(ACTION_FAILED);
				activity.sendBroadcast(intent);
				dialog.dismiss();
				Log.e(TAG + " : [requestListener]", e.getMessage());
			}
			
			@Override
			public void onIOException(IOException e, Object state) {
				Intent intent = new Intent(ACTION_FAILED);
				activity.sendBroadcast(intent);
				dialog.dismiss();
				Log.e(TAG + " : [requestListener]", e.getMessage());
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				Intent intent = new Intent(ACTION_FAILED);
				activity.sendBroadcast(intent);
				dialog.dismiss();
				Log.e(TAG + " : [requestListener]", e.getMessage());
			}
			
			@Override
			public void onFacebookError(FacebookError e, Object state) {
				Intent intent = new Intent(ACTION_FAILED);
				activity.sendBroadcast(intent);
				dialog.dismiss();
				Log.e(TAG + " : [requestListener]", e.getMessage());
			}
			
			@Override
			public void onComplete(String response, Object state) {
				Intent intent = new Intent(ACTION_POSTED);
				activity.sendBroadcast(intent);
				dialog.dismiss();
			}
		}, null);
	}
	
	public void setFacebookListener(Facebook.DialogListener theFacebookListener) {
		this.facebookListener = theFacebookListener;
	}
}
