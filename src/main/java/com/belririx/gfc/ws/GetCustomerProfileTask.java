/*
 * Fetches the customer profile for a phone and password on a background thread. It takes the
 * credentials from the stored user or from the constructor arguments. On an OK reply it stores the
 * profile and asks ProfileProxy for a user built from the profile and password. It saves that
 * user, or returns the Response for code -100 when none comes back. A command failure becomes an
 * error type on the returned Response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.test.Test;

import junit.framework.Assert;

public class GetCustomerProfileTask extends AsyncTask<Void, Void, Response> {

	/**
	 * Initialised when the task is constructed, so the no-argument constructor can read the stored
	 * user. doInBackground looks the proxy up again in a local variable.
	 */
	private ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
	private String phone;
	private String password;
	
	public GetCustomerProfileTask() {
		User theUser = profileProxy.getUser();
		// Throws JUnit's AssertionFailedError when no user is stored, so this constructor needs a
		// saved user.
		Assert.assertNotNull(theUser);
		phone = theUser.getPhone(); 
		password = theUser.getPassword();
	}
	
	/**
	 * Takes the credentials directly when no stored user should be used for them.
	 */
	public GetCustomerProfileTask(String theLogin, String thePassword){
		phone = theLogin; 
		password = thePassword;
	}
	
	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			String authToken = profileProxy.getAuthorizationToken();
			
			RemoteCommand getCustomerProfileCmd = CmdFactory.getCustomerProfile(phone, password, authToken);
			getCustomerProfileCmd.execute();
			ServerResponse serverResponse = getCustomerProfileCmd.getServerResponse();
			result = (Response) serverResponse.getData();
			CustomerProfile theCustomerProfile = (CustomerProfile) result.getData();
			
			Log.i("Response", "GetCustomerProfileTask.................");
			Test.log(result);
			
			if (Response.OK.equals(result)){
				profileProxy.setCustomerProfile(theCustomerProfile);
				
				// When no user comes back, the OK reply is replaced by the Response for code -100,
				// which keeps the original value and error type, and nothing is saved. The profile
				// stored just above stays set.
				User user = profileProxy.getUser(theCustomerProfile, password);
				if (user == null){
					String value = result.getValue();
					ErrorType errType = result.getErrorType();
					result = Response.getValue(-100);
					result.setErrorType(errType);
					result.setValue(value);
				} else {
					profileProxy.save(user);
				}
			} 
			
		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			result.setErrorType(errorType);
		}
		
		return result;
	}
}
