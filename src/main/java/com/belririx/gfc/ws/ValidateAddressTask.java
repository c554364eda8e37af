/*
 * Asks the server to validate a free-text address in the background, authorized by the profile
 * proxy's token. On an OK response carrying at least one address, the order proxy is refreshed and
 * the last returned address becomes the order's address. A command failure is returned as an error
 * type on the response. The response itself is returned in every case, so callers can still
 * inspect its data and error type.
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

public class ValidateAddressTask extends AsyncTask<Void, Void, Response> {

    // Members

    private String address;


    /**
     * The raw address text is sent as given; it is not checked here.
     */
    public ValidateAddressTask(String address) {
        this.address = address;
    }


    // The AsyncTask method that is overridden

    @Override
    protected Response doInBackground(Void... params) {
        Response result = Response.UNKNOWN;
        try {
            ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(
                    ProfileProxy.NAME);
            String theAuthorizationToken = profileProxy.getAuthorizationToken();
            RemoteCommand cmdValidateAddress = CmdFactory.validateAddress(address,
                    theAuthorizationToken);
            cmdValidateAddress.execute();

            ServerResponse serverResponse = cmdValidateAddress.getServerResponse();
            result = (Response) serverResponse.getData();

            if (Response.OK.equals(result)) {
                // On OK the payload is expected to be a list of Address objects.
                List<Address> addresses = (List<Address>) result.getData();
                // A null or empty list still yields OK but leaves the order untouched.
                if (addresses != null && !addresses.isEmpty()) {
                    // The last candidate wins, e.g. with three addresses returned, index 2 is
                    // used.
                    Address lastAddress = addresses.get(addresses.size() - 1);

                    OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(
                            OrderProxy.NAME);
                    // Refresh runs before setAddress, so the new address is applied after the
                    // refresh rather than replaced by it.
                    orderProxy.refresh();
                    orderProxy.setAddress(lastAddress);
                }
            }
        }
        catch (CommandException e) {
            ErrorType errorType = e.getErrorType();
            result.setErrorType(errorType);
        }

        return result;
    }

}
