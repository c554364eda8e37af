/*
 * Runs a local-info lookup for one coordinate pair off the UI thread, authorised with the token
 * held by the profile proxy. The command from CmdFactory carries lat and lon as decimal strings.
 * When the server answers OK, the order proxy is refreshed and takes the last address of the
 * returned list as its address. A command failure becomes the error type of the returned Response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;

import java.util.List;

public class GetLocalInfoTask extends AsyncTask<Void, Void, Response> {

   private double lat;
   
   private double lon;
   
    public GetLocalInfoTask(double theLat, double theLon) {
        this.lat = theLat;
        this.lon = theLon;
    }

	@Override
	protected Response doInBackground(Void... theParams) {
		// Stays UNKNOWN if the command throws before a response is read, so the catch below puts
		// the error type on UNKNOWN.
		Response result = Response.UNKNOWN;
		RemoteCommand cmdGetInfo;
		try {
			 ProfileProxy profileProxy = (ProfileProxy)
             Model.INSTANCE.getProxy(ProfileProxy.NAME);     

            String theAuthorizationToken = 
                    profileProxy.getAuthorizationToken();
			cmdGetInfo = CmdFactory.getLocalInfo(String.valueOf(lat), String.valueOf(lon), theAuthorizationToken);
			cmdGetInfo.execute();
			ServerResponse serverResponse = cmdGetInfo.getServerResponse();
			result = (Response) serverResponse.getData();
			if (Response.OK.equals(result)){
				 OrderProxy orderProxy = (OrderProxy)
						 Model.INSTANCE.getProxy(OrderProxy.NAME);
				 orderProxy.refresh();
				 List<Address> addresses = (List<Address>)result.getData();
				if (addresses != null && !addresses.isEmpty()){
					// Of several returned addresses only the last is used; with three results,
					// index 2 is picked.
					Address lastAddress = addresses.get(addresses.size()-1);
					orderProxy.refresh();
					orderProxy.setAddress(lastAddress);
				}
			}
	
		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			result.setErrorType(errorType);
		}
		
	
		return result;
	
	}
	
}
