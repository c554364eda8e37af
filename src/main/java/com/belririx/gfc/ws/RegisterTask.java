/*
 * Creates a customer account for a User. On success it saves the user in the profile proxy and
 * fetches the new customer profile with the user's phone and password. The fetched profile is
 * stored only when that second call also answers OK, and the returned Response comes from the last
 * call made. Both calls share the authorization token read once from the profile proxy.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;

public class RegisterTask extends AsyncTask<Void, Void, Response> {
    
    private User user;

    public RegisterTask(User user){
        this.user = user;
    }

    @Override
    protected Response doInBackground(Void... params) {
        RemoteCommand cmdLogin;
        Response result = Response.UNKNOWN;
        try {
            ProfileProxy profileProxy = (ProfileProxy)
                    Model.INSTANCE.getProxy(ProfileProxy.NAME);          
            
            String theAuthorizationToken = 
                    profileProxy.getAuthorizationToken();
            cmdLogin = CmdFactory.customerCreate(user, theAuthorizationToken);
            ServerResponse serverResponse = cmdLogin.getServerResponse();
            cmdLogin.execute();
            result = (Response) serverResponse.getData();
            
            if (Response.OK.equals(result)){
                // The user is saved as soon as creation succeeds, before the profile fetch and
                // whatever its outcome.
                profileProxy.save(user);
               
                RemoteCommand cmdCustomerProfile = 
                        CmdFactory.getCustomerProfile(user.getPhone(), user.getPassword(),
                                theAuthorizationToken);
                cmdCustomerProfile.execute();
                serverResponse = cmdCustomerProfile.getServerResponse();
                result = (Response) serverResponse.getData();
                CustomerProfile customerProfile = 
                        (CustomerProfile)result.getData();

                if (Response.OK.equals(result)){
                    profileProxy.setCustomerProfile(customerProfile);
                }
            }
        } catch (CommandException e) {
            ErrorType errorType = e.getErrorType();
            // If the second call throws, result is still the OK from account creation, and that
            // constant receives the error type.
            result.setErrorType(errorType);
        } 

        return result;

    }

    
}
