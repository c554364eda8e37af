/*
 * Runs on a background thread and reads the saved user and the authorization token from
 * ProfileProxy. It builds the cancel command from phone, password and token, runs it, and returns
 * the Response the parser left in the server response's data.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.RemoteCommand;
import com.ls.model.Model;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;

/**
 * Cancels the customer's current order at the dispatch service.
 */
public class CancelOrderTask extends AsyncTask<Void, Void, Response> {

	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			User user = profileProxy.getUser();
			RemoteCommand cmd = CmdFactory.cancelOrder(user.getPhone(), user.getPassword(), profileProxy.getAuthorizationToken());
			cmd.execute();
			result = (Response) cmd.getServerResponse().getData();
		} catch (CommandException e) {
			// On failure the result stays Response.UNKNOWN, now carrying the CommandException's
			// error type.
			result.setErrorType(e.getErrorType());
		}
		return result;
	}
}
