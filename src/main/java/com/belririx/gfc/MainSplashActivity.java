/*
 * Shows the splash layout, waits one second, then checks connectivity and runs a login task whose
 * response decides the next screen. Success closes the splash and opens the order screen, an IO
 * failure offers a retry, and any other failure shows the server's message. The activity is its
 * own Runnable, so the first attempt and each retry go through run() posted on the same handler.
 * Error text reaches the dialog through DialogBuilder's stored message, because onCreateDialog
 * receives only an id.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.ls.httpclient.ErrorType;
import com.ls.utils.InternetHelper;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.ws.Response;
import com.belririx.gfc.ws.TaskLogin;

/**
 * Main application splash.
 *
 */
public class MainSplashActivity extends BaseFragmentActivity implements Runnable, NoInternetConnectionDialog.ButtonClickListener {
    /**
     * Intent extra read in checkClosingApp; only the value CLOSE_APP finishes the splash, and a
     * missing extra reads as -1.
     */
    public static final String CLOSE_APP_EXTRA = "com.belririx.gfc.MainSplashActivity.CLOSE_APP_EXTRA";
    public static final int CLOSE_APP = 13;

    /**
     * Managed dialog ids mapped in onCreateDialog; cleanUpAllDialogs removes both so the next
     * showDialog builds them again.
     */
    public static final int ERROR_ID = 13123;
    public static final int RETRY_ID = 13133223;
    
    /**
     * Created with the activity on its thread, so run() is posted to that thread for the delayed
     * first attempt and for each retry.
     */
    private final Handler handler = new Handler();
    private TaskLogin taskLogin;	

    
    @Override
    public void onCreate(final Bundle theSavedInstanceState) {
        super.onCreate(theSavedInstanceState);

        setContentView(R.layout.main);
        FlurryAgent.logEvent("Main Splash screen");
        
        handler.postDelayed(this, 1000);
    }

    @Override
    protected void onResume() {
    	// Runs before every resume, so a relaunch carrying the close-app code finishes the splash
    	// and the pending run() then starts no login.
    	checkClosingApp();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(final int theId) {
    	// A finishing activity gets no alert; the request goes to the superclass instead.
    	if (isFinishing()) {
    		return super.onCreateDialog(theId);
    	}

    	
        if (theId == ERROR_ID) {
        	// showDialog caches a dialog per id, so this runs only on first show or after
        	// removeDialog, using the message handleLoginResponse stored last.
        	return showDialogWithErrorMessage(DialogBuilder.getDialogMessage());
        } else
        if(theId == RETRY_ID) {
        	return showDialogRetryLogin();
        } else {
        	return super.onCreateDialog(theId);
        }
    }
    
    @Override
    public void run() {
        // A splash finished before its second is up starts nothing.
        if (isFinishing()) {
            return;
        }
        // Offline: the no-connection dialog is shown and no task is created; its button callback
        // finishes the splash.
        if (!InternetHelper.isOnline(this)) {
            NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
            return;
        }
        
        taskLogin = new TaskLogin() {
	        @Override
	        protected void onPostExecute(final Response theResponse) {
	        	handleLoginResponse(theResponse);
	        }
		};
		taskLogin.execute();
    }
    
    private void handleLoginResponse(Response theResponse)
    {
    	if (Response.OK.equals(theResponse)) {
        	FlurryAgent.logEvent(getString(R.string.flurry_open_succ_conn));
        	finish(); // close this screen
            Launcher.startOrderActivity(this, 1);
        } else {
        	// IO failures get the fixed retry dialog; every other error shows the response value
        	// in the error dialog.
        	ErrorType errorType = theResponse.getErrorType();
        	FlurryAgent.logEvent(getString(R.string.flurry_communication_error));

			// Note : All IO problems handled here.
			if (ErrorType.IO_EXCEPTION.equals(errorType)){
				showDialog(RETRY_ID);
				FlurryAgent.logEvent(getString(R.string.flurry_communication_retry_attempt));
			} else {
				// A null value is stored as an empty string, so the error dialog never gets a null
				// message.
				DialogBuilder.setDialogMessage(theResponse.getValue() == null ? "" : theResponse.getValue());
				showDialog(ERROR_ID);
			}
        }
    }

    
    /**
     * Create dialog window in case of losing connection.
     */
	private AlertDialog showDialogRetryLogin() {
		AlertDialog dialog;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int pos) {
		    	// Both dialogs are removed rather than dismissed, so a later failure builds them
		    	// afresh; run() then repeats the online check and login.
		    	cleanUpAllDialogs();
		    	handler.post(MainSplashActivity.this);
			}
		};
		dialog = DialogBuilder.createAlertDialog(this, 
												 R.string.unable_to_communicate, 
												 R.string.retry, 
												 listener);
		return dialog;
	}	
    

	 /**
     * Create dialog window with appropriate message and OnClick listener.
     * @param theMessage - to display in dialog.
     */
    private AlertDialog showDialogWithErrorMessage(final String theMessage) {
    	AlertDialog dialog;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(final DialogInterface theDialog, final int thePosition) {
                cleanUpAllDialogs();
                // OK on an error also restarts the login through run(), like the retry button.
                handler.post(MainSplashActivity.this);
            }
		};
		dialog = DialogBuilder.createAlertDialog(this, 
												 theMessage, 
												 R.string.retry, 
												 listener);
		return dialog;
	}	

	/**
	 * Verify intent
	 * 
	 * If it carries the close-app code, finish Activity
	 */
	private void checkClosingApp(){
		Intent data = getIntent();
		
		if (data != null) {
			int closeAppCode = data.getIntExtra(CLOSE_APP_EXTRA, -1);
			if (closeAppCode == CLOSE_APP) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
		
	}

	private void cleanUpAllDialogs() {
		removeDialog(ERROR_ID);
		removeDialog(RETRY_ID);
	}

	@Override
	public void onButtonClick() { 
		finish();
	}

}
