/*
 * Resolves one coordinate into an Address on a background thread through the Android Context and
 * wraps it in a GoogleResponse. Status is set to OK only after the lookup returns. An IOException
 * leaves the status unset and records IO_EXCEPTION as the error type.
 */
package com.belririx.gfc.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.ls.httpclient.ErrorType;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.test.Test;

import java.io.IOException;

public class PlaceSearchTask extends AsyncTask<Void, Void, GoogleResponse> {

	private double lat;
	private double lon;
	private Context context;

	public PlaceSearchTask(Context theContext, double theLat,
			double theLon) {
		this.lon = theLon;
		this.lat = theLat;
		this.context = theContext;
	}

	@Override
	protected GoogleResponse doInBackground(Void... theParams) {
		GoogleResponse result = new GoogleResponse();
		try {
			Address item = Address.createAddress(context,lat, lon);
			result.setStatus(GoogleResponse.Status.OK);
			Test.log(item);
			result.setData(item);
			

		} catch (IOException e) {
			result.setErrorType(ErrorType.IO_EXCEPTION);
		}
		return result;

	}


}
