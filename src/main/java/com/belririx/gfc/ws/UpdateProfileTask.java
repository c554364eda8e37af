/*
 * Sends the given user's changes to the server in the background, authorized by the token held by
 * the profile proxy. The user is saved through the profile proxy only when the server answers OK.
 * A command failure is returned as an error type on the response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;

public class UpdateProfileTask extends AsyncTask<Void, Void, Response> {

    /**
     * The user set in the constructor, used both to build the request and for the local save.
     */
    private User user;


    public UpdateProfileTask(User theUser) {
        user = theUser;
    }

    @Override
    protected Response doInBackground(Void... params) {
        Response result = Response.UNKNOWN;
        try {
            ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(
                    ProfileProxy.NAME);
            String theAuthorizationToken = profileProxy.getAuthorizationToken();
            RemoteCommand cmdLogin = CmdFactory.customerUpdate(user, theAuthorizationToken);
            ServerResponse serverResponse = cmdLogin.getServerResponse();
            cmdLogin.execute();

            result = (Response) serverResponse.getData();

            if (Response.OK.equals(result)) {
                // The save follows the server's acceptance, so a rejected update leaves the
                // locally held profile as it was.
                profileProxy.save(user);
            }
        }
        catch (CommandException e) {
            ErrorType errorType = e.getErrorType();
            result.setErrorType(errorType);
        }

        return result;
    }

}
