/*
 * Shows the stored user's phone, names and e-mail, and on Save builds a new User from the form,
 * validates it and sends it with an update task. The task's pre step shows a progress dialog under
 * DialogHelper.DEFAULT_ID and its post step removes it, then shows success, a retry prompt for IO
 * failures, or the server's message. On success the stored profile is replaced by the sent user,
 * with its new password taken as current. Error text travels through DialogBuilder's stored
 * message because onCreateDialog receives only an id, and cleanUpAllDialogs removes every dialog
 * so the next showing is rebuilt.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import com.ls.utils.InternetHelper;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.DialogHelper;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.DifferentPassException;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.domain.UserSpecification;
import com.belririx.gfc.domain.WrongMailException;
import com.belririx.gfc.domain.WrongNameException;
import com.belririx.gfc.domain.WrongPassException;
import com.belririx.gfc.domain.WrongPhoneException;
import com.belririx.gfc.ws.Response;
import com.belririx.gfc.ws.UpdateProfileTask;
import com.belririx.ui.NavigationBarView;

/**
 * Application User profile.
 *
 */

public class ProfileActivity extends BaseFragmentActivity
{
	/**
	 * The progress dialog uses DialogHelper.DEFAULT_ID, which must not clash with these ids.
	 */
	public static final int ERROR_ID         	= 13493123;
	/**
	 * Ids for the success and retry dialogs; onCreateDialog maps each id to its builder.
	 */
	public static final int PROFILE_UPDATED_ID  = 123;
	public static final int PROFILE_UPDATE_ID   = 15943;

	private NavigationBarView navView;
	/**
	 * Kept so onPause can cancel an update still running.
	 */
	private UpdateProfileTask updateProfileTask;

	@Override
	public void onCreate(Bundle theSavedInstanceState)
	{
		super.onCreate(theSavedInstanceState);

		setContentView(R.layout.view_profile);
		initWidgets();
		fillWidgets();
	}


	@Override
	protected void onPause()
	{
		// The progress dialog and any running task are dropped on every pause, so leaving the
		// screen abandons an update in progress.
		removeDialog(DialogHelper.DEFAULT_ID);
		
		if (updateProfileTask != null) {
			updateProfileTask.cancel(true);
		}
		super.onPause();
	}
    

	@Override
	protected void onDestroy()
	{
		// Logged on every destroy, including a plain back.
		FlurryAgent.logEvent(getString(R.string.flurry_logou));		
		super.onDestroy();
	}

	
	@Override
	protected Dialog onCreateDialog(int theId)
	{
		// A fresh helper is built on each call; it is used only for the progress dialog.
		DialogHelper helper = new DialogHelper();
		if (theId == DialogHelper.DEFAULT_ID) {
			Dialog dialog = helper.showProgressDialog(this, getString(R.string.updating_profile));
			return dialog;
		}
		
		if (theId == ERROR_ID) {
			// Runs only when no cached ERROR_ID dialog exists, so the message is the one stored
			// just before showDialog.
			return showDialogWithErrorMessage(DialogBuilder.getDialogMessage());
		} else
		if (theId == PROFILE_UPDATE_ID) {
			return showDialogRetryProfileUpdate();
		} else
		if (theId == PROFILE_UPDATED_ID) {
			return showDialogSuccesse();
		} else {
			return super.onCreateDialog(theId);
		}
	}
	
	private void cleanUpAllDialogs() {
		removeDialog(DialogHelper.DEFAULT_ID);
		removeDialog(ERROR_ID);
		removeDialog(PROFILE_UPDATE_ID);
		removeDialog(PROFILE_UPDATED_ID);
	}
	
	private void initWidgets()
	{
		// Init the navigation bar.
		View navBar = findViewById(R.id.inclNavBar);
		navView = new NavigationBarView( navBar);
		navView.initBackButton( 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}
		);
		navView.initLogOutButton(
			new View.OnClickListener() {
				@Override
				public void onClick(View theView) {
					doLogOut();
				}
			}
		);

		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doUpdateProfile();

				}
			}
        );
	}

	private void fillWidgets()
	{
		// The profile proxy is looked up by name in the shared Model each time; filling, saving,
		// logging out and the task's success path all use the user it holds.
		ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
		User user = profileProxy.getUser();

		TextView txtPhone           = (TextView) findViewById(R.id.txtPhone);
		// Phone is shown read-only and later copied from the stored user, so it cannot be changed
		// on this screen.
		txtPhone.setText( user.getPhone());          
		EditText editName           = (EditText) findViewById(R.id.editName);
		editName.setText(user.getFirstName());       
		EditText editLastName       = (EditText) findViewById(R.id.editLastName);
		editLastName.setText(user.getLastName());    
		EditText editEmail          = (EditText) findViewById(R.id.editEmail);
		editEmail.setText(user.getMail());           
	}

	private void doUpdateProfile()
	{
		ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
		User user = profileProxy.getUser();
		
		// getUserFromUi returns a new User and only reads the stored one, so the proxy is
		// untouched until the update succeeds.
		user = getUserFromUi(user);

		try {
			UserSpecification.validateByNewPassword(user);
			callUpdateProfile(user);
		}
		catch (WrongNameException ex) {
			// Each of the five validation exceptions stops before callUpdateProfile and shows its
			// own message in the error dialog with an OK button.
			DialogBuilder.setDialogMessage(ex.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		catch (WrongMailException ex) {
			DialogBuilder.setDialogMessage(ex.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		catch (WrongPhoneException ex) {
			DialogBuilder.setDialogMessage(ex.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		catch (DifferentPassException ex) {
			DialogBuilder.setDialogMessage(ex.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		catch (WrongPassException ex) {
			DialogBuilder.setDialogMessage(ex.getMessage());
			showDialog(ERROR_ID);
			return;
		}
	}

	private void doLogOut()
	{
		ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
		// The stored profile is cleared before finishing, and RESULT_OK lets a caller waiting for
		// a result see the logout.
		profileProxy.clear();
		setResult(Activity.RESULT_OK);
		finish();
		
		FlurryAgent.logEvent(getString(R.string.flurry_logou));
	}

	private User getUserFromUi( User theUser)
	{
		EditText editName		= (EditText) findViewById(R.id.editName);
		EditText editLastName	= (EditText) findViewById(R.id.editLastName);
		EditText editEmail		= (EditText) findViewById(R.id.editEmail);
		EditText editNewPassword= (EditText) findViewById(R.id.editNewPassword);
		EditText editRepeatPassword = (EditText) findViewById(R.id.editRepPassword);

		// Phone and current password come from the stored user; names, e-mail and both
		// new-password fields come from the form.
		String phone            = theUser.getPhone();
		String firstName        = editName.getText().toString();
		String lastName         = editLastName.getText().toString();
		String mail             = editEmail.getText().toString();
		String newPass          = editNewPassword.getText().toString();
		String oldPass          = theUser.getPassword();
		String passwordRepeat   = editRepeatPassword.getText().toString();
		
		
		User result = new User();
		
		
		// An empty new-password field means keep the current password: with stored password "abc",
		// new and repeat are both sent as "abc", so they match.
		if (newPass.length() <= 0) {
			newPass = oldPass;
			passwordRepeat = oldPass;
		}
		
		result.setPhone( phone);
		result.setLastName( lastName);
		result.setFirstName( firstName);
		result.setNewPassword( newPass);
		result.setPassword(oldPass);
		result.setPasswordRepeat( passwordRepeat);
		result.setMail( mail);
		// E-mail updates are always sent as off.
		result.setAllowEmailUpdates( false);

		return result;
	}

	private void callUpdateProfile(final User theUser)
	{
		// Connectivity is checked after validation, so invalid input is reported even without a
		// connection.
		if (!InternetHelper.isOnline(this)) {
            NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
            return;
        }
		
		FlurryAgent.logEvent(getString(R.string.flurry_save));
		
		updateProfileTask = new UpdateProfileTask(theUser)
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
	        	// The progress dialog uses DialogHelper.DEFAULT_ID. onPostExecute removes it before showing any
	        	// result dialog.
	        	showDialog(DialogHelper.DEFAULT_ID);
			}

			@Override
			protected void onPostExecute(Response theResponse)
			{
				super.onPostExecute(theResponse);
	        	removeDialog(DialogHelper.DEFAULT_ID);
				
	        	if (Response.OK.equals(theResponse)) {
	        		showDialog(PROFILE_UPDATED_ID);
					ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
					// The stored profile is replaced by the sent user, whose new password becomes
					// its current one so a later update sends it as the old password.
					profileProxy.clear();
					theUser.setPassword(theUser.getNewPassword());
					profileProxy.save( theUser);
	            } else {
	            	ErrorType errorType = theResponse.getErrorType();

	    			// Note : All IO problems handled here.
	    			if (ErrorType.IO_EXCEPTION.equals(errorType)){
	    				showDialog(PROFILE_UPDATE_ID);
	    			} else {
	    				// Non-IO errors pass the response value through the shared message to the
	    				// ERROR_ID dialog.
	    				DialogBuilder.setDialogMessage(theResponse.getValue());
	    				showDialog(ERROR_ID);
	    			}
	            }
			}
		};
	      
		updateProfileTask.execute();
	}

	 private AlertDialog showDialogRetryProfileUpdate()
	 {
		AlertDialog dialog;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(final DialogInterface theDialog, final int thePosition) {
                // Retry reruns doUpdateProfile, which reads the form again rather than resending
                // theUser, so edits made meanwhile are validated and sent.
                cleanUpAllDialogs();
                doUpdateProfile();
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
            }
		};
		dialog = DialogBuilder.createAlertDialog(this, 
												 theMessage, 
												 R.string.ok, 
												 listener);
		// Back discards the dialog as OK does, so the next error is built with its own message.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface theDialog) {
				cleanUpAllDialogs();
			}
		});
		return dialog;
	}

    /**
     * Creates and shows dialog
     * informs user that profile successfully updated.
     */
	private AlertDialog showDialogSuccesse() {
		AlertDialog dialog;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface theDialog, int thePosition) {
				// Removing the success dialog lets a later successful update show it again.
				cleanUpAllDialogs();
			}
		};
		dialog = DialogBuilder.createAlertDialog(this, 
												 R.string.profile_updated_successfully,
												 R.string.ok, 
												 listener);
		
		
		return dialog;
	}

}
