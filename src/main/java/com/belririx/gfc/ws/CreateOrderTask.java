/*
 * Creates a taxi order on a background thread. It assembles an Order from the stored user, device
 * push token, address, driver info, company id and the optional time and features, then posts it.
 * If the reply is OK and carries a request token, it saves the order as recent, waits, and polls
 * the request status until the server has processed it or the poll cap is reached. A command
 * failure becomes an error type on the returned Response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.ls.utils.L;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.test.Test;

import java.util.List;

public class CreateOrderTask extends AsyncTask<Void, Void, Response> {

	/**
	 * With the pre-increment check, at most 20 status requests are sent, with 19 waits of 15 s
	 * after the first 10 s wait.
	 */
	private static final int MAX_STATUS_POLLS = 20;

	/**
	 * Counts status requests across the nested getStatus calls. It is never reset, because each
	 * task instance runs once.
	 */
	private int statusPolls;

	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			User user = profileProxy.getUser();
			String authToken = profileProxy.getAuthorizationToken();
			
			OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
			Address address = orderProxy.getAddress();
			// Copies the driver info into the proxy's own Address object before the Order is
			// built, so the info travels in the order XML.
			address.setAdditionalInfo(orderProxy.getDriverInfo());
			
			Order order = new Order(profileProxy.getDevicePushToken(), user, address, orderProxy.getCompanyId());
			
			// The time is set only when a date was chosen, otherwise the Order carries none.
			// Features are set only in features mode.
			if (!orderProxy.isDateEmpty()) order.setTime(orderProxy.getFormattedDate());
			
			if (orderProxy.areFeaturesMode()) {
				List<Feature> features = orderProxy.getCurFeatures();
				order.setFeatures(features);
			}
			
			RemoteCommand createOrderCmd = CmdFactory.createOrder(order, authToken);
			createOrderCmd.execute();
			ServerResponse serverResponse = createOrderCmd.getServerResponse();
			result = (Response) serverResponse.getData();
			Log.i("Response", "CreateOrderTask.................");
			Test.log(result);
			
			if (Response.OK.equals(result)){
				String requestToken = result.getRequestToken();
				// An OK reply without a token is returned as it is, with no polling and no recent
				// save.
				if (requestToken != null) {
					// The recent save happens before the wait, so it is kept even if polling later
					// fails or runs out.
					orderProxy.saveRecent();
					Thread.sleep(10000);
					result = getStatus(result, user, authToken, requestToken);
				} 
			}
			
			
		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			result.setErrorType(errorType);
		} catch (InterruptedException e) {
			// An interrupt keeps its flag and ends the task unconfirmed.
			L.e(e.getMessage());
			Thread.currentThread().interrupt();
			result = Response.UNKNOWN;
		}
		
		return result;
	}
	
	// Polls the request status until the server has processed the order
	private Response getStatus(Response result, User user, String authToken, String requestToken) throws CommandException, InterruptedException{
		RemoteCommand statusCmd = CmdFactory.getRequestStatus(user.getPhone(), user.getPassword(), authToken, requestToken);
		statusCmd.execute();
		
		// If the previous reply carries a token, it replaces the passed one. This affects only the
		// nested call, because the command above was already built.
		if (result.getRequestToken() != null) requestToken = result.getRequestToken();
		
		ServerResponse serverResponse = statusCmd.getServerResponse();
		result = (Response) serverResponse.getData();
		RequestStatus rs = (RequestStatus) result.getData();
		// Recursion continues, 15 s and one stack frame per poll, while the server answers
		// NOT_PROCESSED_YET, up to MAX_STATUS_POLLS polls.
		if (Response.NOT_PROCESSED_YET.equals(result) && ++statusPolls < MAX_STATUS_POLLS){
			Thread.sleep(15000);
			result = getStatus(result, user, authToken, requestToken);
		} 
		Log.i("Response", "CreateOrderStatusTask.................");
		Test.log(result);
		return result;
	}
}
