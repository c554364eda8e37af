/*
 * Runs a login request off the main thread with the login and password held by the profile proxy.
 * On an OK response it stores the response's value as the profile's authorization token. A command
 * failure is reported as an error type on the returned response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.ProfileProxy;

public class TaskLogin extends AsyncTask<Void, Void, Response> {


	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {

			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			RemoteCommand cmdLogin = CmdFactory.login(profileProxy.getLogin(), profileProxy.getPassword());
			cmdLogin.execute();

			ServerResponse serverResponse = cmdLogin.getServerResponse();
			// The server payload is read only after execute, cast to Response. Anything other than
			// OK leaves the stored token unchanged.
			result = (Response)serverResponse.getData();

			if (Response.OK.equals(result)) {
				String authorizationToken = result.getValue();
				profileProxy.setAuthorizationToken(authorizationToken);
			}
		}
		catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			result.setErrorType(errorType);
		}

		return result;
	}

}
