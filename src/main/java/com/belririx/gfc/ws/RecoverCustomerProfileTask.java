/*
 * Sends a customer profile recovery request built from the phone and mail values, authorised with
 * the profile proxy's token, and returns the server's Response. A CommandException becomes the
 * error type of whichever Response is held at that point.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;
import android.util.Log;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.test.Test;

public class RecoverCustomerProfileTask extends AsyncTask<Void, Void, Response> {
    
	private String phone;
	private String mail;
	
    public RecoverCustomerProfileTask(String thePhone, String theMail){
    	this.phone = thePhone;
    	this.mail = theMail;
    	
    }

    @Override
    protected Response doInBackground(Void... params) {

        // Remains UNKNOWN when execute throws, so the catch marks the UNKNOWN constant with the
        // error.
        Response result = Response.UNKNOWN;
        Log.i("recover", phone+mail);
        try {
        	 ProfileProxy profileProxy = (ProfileProxy)
             		Model.INSTANCE.getProxy(ProfileProxy.NAME);
             String theAuthorizationToken = profileProxy.getAuthorizationToken();
            		
        	RemoteCommand cmdRecoverPas = CmdFactory.recoverCustomerProfile(phone, mail, theAuthorizationToken);
        	cmdRecoverPas.execute();
            ServerResponse serverResponse = cmdRecoverPas.getServerResponse();
            // The server response's data must already be a Response constant. Any other type fails
            // the cast with a ClassCastException, which is not caught here.
            result = (Response) serverResponse.getData();
            Test.log(result);
            if (Response.OK.equals(result)){
            }
        } catch (CommandException e) {
            ErrorType errorType = e.getErrorType();
            result.setErrorType(errorType);
        } 

        return result;

    }

    
}
