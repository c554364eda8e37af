/*
 * Looks up the local service providers for the current order address on a background thread and
 * sorts them into the OrderProxy. A partner company that is not SMS-only supplies the order's
 * company id and features, and every other operator is added as a referral. A command failure
 * becomes an error type on the returned Response.
 */
package com.belririx.gfc.ws;

import android.os.AsyncTask;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;

import java.util.List;

public class GetFeaturesTask extends AsyncTask<Void, Void, Response> {

	@Override
	protected Response doInBackground(Void... params) {
		Response result = Response.UNKNOWN;
		try {
			OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
			Address address = orderProxy.getAddress();
			
			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			String authToken = profileProxy.getAuthorizationToken();
						
			RemoteCommand localProviderCmd = CmdFactory.getLocalServiceProvider(address, authToken);
			localProviderCmd.execute();
			ServerResponse localProviderServerResponse = localProviderCmd.getServerResponse();
			result = (Response) localProviderServerResponse.getData();
			
			if (result == Response.OK){
				List<LocalServiceOperator> serviceProviders = (List<LocalServiceOperator>) result.getData();
				
				if (serviceProviders.size() > 0) {
					for (LocalServiceOperator operator : serviceProviders) {
						// Each matching operator overwrites the company id and features, so the
						// last match in the list wins. For example, if the partners are ids 4 and
						// 9, the order ends with "9" and the features of id 9. Referral operators
						// accumulate across the loop.
						if (operator.isPartnerCompany() && !operator.isSmsOnly()){
							orderProxy.setCompanyId(String.valueOf(operator.getId()));
							orderProxy.setFeatures(operator.getFeatures());
						} else {
							orderProxy.addRefferalOperator(operator);
						}
					}
				}
			}
			
		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			// The error type is set on the current result, which is UNKNOWN if the command failed
			// before any reply was read.
			result.setErrorType(errorType);
		}
		
		return result;
	}
}
