/*
 * Completes an order on a background thread in three dependent steps. It fetches the customer
 * profile, sends the completion with that profile and the reason, then polls the request status
 * until the server has processed the request or the poll cap is reached. Each step runs only after
 * an OK reply to the one before, and polling uses the request token from the completion reply. As
 * a side effect the fetched profile is stored in ProfileProxy. A command failure becomes an error
 * type on the returned Response.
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
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.test.Test;

public class CompleteOrderTask extends AsyncTask<Void, Void, Response> {

	/**
	 * Because the check pre-increments, at most 20 status requests are sent. Trace: the first
	 * request runs with statusPolls at 0, and the 20th raises it to 20, which stops the loop.
	 * Counting the first 10 s wait and 19 waits of 15 s, the sleeping adds up to about 295 s.
	 */
	private static final int MAX_STATUS_POLLS = 20;

	private String completeReason;
	/**
	 * Shared by the nested getRequest calls. It starts at zero and is never reset, which matches
	 * the rule that an AsyncTask instance executes only once.
	 */
	private int statusPolls;
	
	public CompleteOrderTask(String theCompleteReason){
		completeReason = theCompleteReason;
	}
	
	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			String authToken = profileProxy.getAuthorizationToken();
			User user = profileProxy.getUser();
			
			RemoteCommand customerProfileCmd = CmdFactory.getCustomerProfile(user.getPhone(), user.getPassword(), authToken);
			customerProfileCmd.execute();
			ServerResponse customerProfileServerResponse = customerProfileCmd.getServerResponse();
			// When the reply is OK, the data of the Response is the CustomerProfile that the
			// completion command needs.
			result = (Response) customerProfileServerResponse.getData();
			if (Response.OK.equals(result)){
				CustomerProfile theCustomerProfile = (CustomerProfile) result.getData();
				
				profileProxy.setCustomerProfile(theCustomerProfile);
				
				RemoteCommand completeOrderCmd = CmdFactory.completeOrder(user, theCustomerProfile, authToken, completeReason);
				completeOrderCmd.execute();
				ServerResponse orderCompeteServerResponse = completeOrderCmd.getServerResponse();
				result = (Response) orderCompeteServerResponse.getData();
				Log.i("Response", "CompleteOrderTask.................");
				Test.log(result);
				
				// The token is read before the OK check and is used only when the reply is OK.
				String requestToken = result.getRequestToken();
				if (Response.OK.equals(result)){
					// Waits 10 s before the first status request.
					Thread.sleep(10000);
					result = getRequest(result, user, authToken, requestToken);
				}
				Log.i("Response", "CompleteOrderTask Response.OK.equals(result).................");
				Test.log(result);
			}
			
		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			// The error type is set on whichever Response was assigned last. It is UNKNOWN if the
			// profile command is the one that failed.
			result.setErrorType(errorType);
		} catch (InterruptedException e) {
			// An interrupt keeps its flag and ends the task unconfirmed.
			L.e(e.getMessage());
			Thread.currentThread().interrupt();
			result = Response.UNKNOWN;
		}
		
		return result;
	}
	
	// Polls the request status until the server has processed the request
	private Response getRequest(Response result, User user, String authToken, String requestToken) throws CommandException, InterruptedException{
		RemoteCommand statusCmd = CmdFactory.getRequestStatus(user.getPhone(), user.getPassword(), authToken, requestToken);
		statusCmd.execute();
		
		ServerResponse serverResponse = statusCmd.getServerResponse();
		result = (Response) serverResponse.getData();
		// Each NOT_PROCESSED_YET reply adds a 15 s wait and one more stack frame, up to
		// MAX_STATUS_POLLS polls; after that the NOT_PROCESSED_YET reply is returned.
		if (Response.NOT_PROCESSED_YET.equals(result) && ++statusPolls < MAX_STATUS_POLLS){
			Thread.sleep(15000);
			result = getRequest(result, user, authToken, requestToken);
		} 
		
		RequestStatus rs = (RequestStatus) result.getData();
		
		return result;
	}
}
