/*
 * Runs on a background thread and takes phone, password and authorization token from ProfileProxy.
 * It builds the order-status command, runs it, and returns the Response parsed from the reply. A
 * failed run yields Response.UNKNOWN instead.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.RemoteCommand;
import com.ls.model.Model;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;

/**
 * Asks the dispatch service for the status of the customer's current order.
 */
public class CheckOrderTask extends AsyncTask<Void, Void, Response> {

	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			User user = profileProxy.getUser();
			RemoteCommand cmd = CmdFactory.getOrderStatus(user.getPhone(), user.getPassword(), profileProxy.getAuthorizationToken());
			cmd.execute();
			result = (Response) cmd.getServerResponse().getData();
		} catch (CommandException e) {
			// The caller tells a failure from a real reply by the error type set on UNKNOWN here.
			result.setErrorType(e.getErrorType());
		}
		return result;
	}
}
