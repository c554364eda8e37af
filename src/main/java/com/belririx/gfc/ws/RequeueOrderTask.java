/*
 * Requeues the current user's order and waits for the server to process it. It first refreshes the
 * customer profile, stores it on the profile proxy and sends a requeue request. If that answers
 * OK, it waits 10 s and then polls the request status through getStatus. The returned Response is
 * the last one received: from the profile fetch, the requeue call or the final status poll. A
 * command error becomes the error type of the current Response, and an interrupted wait returns
 * UNKNOWN.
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

public class RequeueOrderTask extends AsyncTask<Void, Void, Response> {

    /**
     * Caps status requests per task. With the 10 s first wait and 15 s between polls, 20 polls
     * bound the wait at about 10 + 19 × 15 = 295 s plus request time.
     */
    private static final int MAX_STATUS_POLLS = 20;

    /**
     * Counts the status requests already made. It is never reset; since an AsyncTask runs at most
     * once, it covers that single run.
     */
    private int statusPolls;
    
    @Override
    protected Response doInBackground(Void... params) {

        ServerResponse serverResponse;
        Response result = Response.UNKNOWN;
        try {

            ProfileProxy profileProxy = (ProfileProxy)
                    Model.INSTANCE.getProxy(ProfileProxy.NAME);          
            
            String theAuthorizationToken = 
                    profileProxy.getAuthorizationToken();
            
            User user = profileProxy.getUser();
            RemoteCommand cmdCustomerProfile = 
                    CmdFactory.getCustomerProfile(user.getPhone(), user.getPassword(),
                            theAuthorizationToken);
            cmdCustomerProfile.execute();
            serverResponse = cmdCustomerProfile.getServerResponse();
            result = (Response) serverResponse.getData();
            
            if (Response.OK.equals(result)){
                CustomerProfile customerProfile = 
                       (CustomerProfile)result.getData();
                profileProxy.setCustomerProfile(customerProfile);
                RemoteCommand cmdCompleteOrder = 
	                        CmdFactory.requeueOrder(user, customerProfile, 
	                                theAuthorizationToken);  
	                cmdCompleteOrder.execute();
	                serverResponse = cmdCompleteOrder.getServerResponse();
	                result = (Response) serverResponse.getData();
	                Log.i("Response", "RequeueOrderTask.................");
	                Test.log(result);
                // Read before the OK check, so a non-OK requeue response still yields its token,
                // though the token is used only when status polling runs.
                String requestToken = result.getRequestToken();
                if (Response.OK.equals(result)){
                    Thread.sleep(10000);
                    result = getStatus(result, user, theAuthorizationToken, requestToken);
                    
                }
                Log.i("Response", "RequeueOrderTask Response.OK.equals(result).................");
                   Test.log(result);
            }
        } catch (CommandException e) {
            ErrorType errorType = e.getErrorType();
            result.setErrorType(errorType);
        } catch (InterruptedException e) {
            // An interrupted wait keeps its flag and ends the task unconfirmed.
            L.e(e.getMessage());
            Thread.currentThread().interrupt();
            result = Response.UNKNOWN;
        }
            
                return result;
           
    }
        
    
    /**
     * Asks for the request's status and repeats every 15 s, recursively, while the server answers
     * NOT_PROCESSED_YET, up to MAX_STATUS_POLLS polls.
     */
    private Response getStatus(Response result, User theUser,
    		String theAuthorizationToken, String theRequestToken) throws CommandException, InterruptedException {
        RemoteCommand cmdStatus;
        cmdStatus = CmdFactory.getRequestStatus(theUser.getPhone(), theUser.getPassword(),
                theAuthorizationToken, theRequestToken);
        cmdStatus.execute();
      // At this point result is the previous response, so a token it carries replaces the argument
      // for the next recursive poll. The command above was already built with the incoming token.
      if (result.getRequestToken() != null){
	        theRequestToken = result.getRequestToken();
	   } 
        ServerResponse serverResponseStatus = cmdStatus.getServerResponse();
        result = (Response) serverResponseStatus.getData();            
        RequestStatus status = (RequestStatus)result.getData();
        // Trace: the n-th call raises the counter to n, so on the 20th call a NOT_PROCESSED_YET
        // answer ends the recursion and is returned as is.
        if (Response.NOT_PROCESSED_YET.equals(result) && ++statusPolls < MAX_STATUS_POLLS) {
            Thread.sleep(15000);
            result = getStatus(result, theUser, theAuthorizationToken,
                    theRequestToken);
        }
    	Test.log(result);

        return result;
    }   
}
