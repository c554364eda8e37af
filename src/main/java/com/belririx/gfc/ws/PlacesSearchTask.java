/*
 * Searches Google Places around a point, then turns each result into a map marker that is
 * published to the UI thread one at a time through publishProgress. Each place is first converted
 * to an Address, and places whose address the order proxy reports as empty are skipped. For the
 * rest, the icon is downloaded and scaled. A place with a loaded icon is wrapped in a PlaceHolder,
 * registered on the order proxy and sent out as MarkerData. The returned GoogleResponse holds the
 * parsed status and place list, or an error type when the command or an address lookup fails.
 */
package com.belririx.gfc.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.OverlayItem;
import com.ls.httpclient.CommandException;
import com.ls.httpclient.ErrorType;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.ls.model.Model;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.MarkerData;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.Place;
import com.belririx.gfc.domain.PlaceHolder;
import com.belririx.parse.handler.PlaceJHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONObject;

public class PlacesSearchTask extends
		AsyncTask<Void, MarkerData, GoogleResponse> {

	private double lat;
	private double lon;
	private double radious;
	private Context context;
	private OverlayItem overlayitem;
	private EditText editAddress;
	private TextView driverInfo;

	public PlacesSearchTask(Context theContext, double theLat, double theLon,
			double theRadious) {
		this.lon = theLon;
		this.lat = theLat;
		this.radious = theRadious;
		this.context = theContext;

	}

	@Override
	protected GoogleResponse doInBackground(Void... theParams) {
		RemoteCommand cmdPlaceSearch;
		ServerResponse serverResponse = new ServerResponse();
		GoogleResponse result = new GoogleResponse();
		try {
			cmdPlaceSearch = GoogleCmdFactory
					.placeSearch(lat, lon, radious);
			cmdPlaceSearch.execute();
			serverResponse = cmdPlaceSearch.getServerResponse();
			JSONObject json = (JSONObject) serverResponse.getData();
			// PlaceJHandler turns the raw JSON into the GoogleResponse whose status and place list
			// drive the loop below. A failed command throws before this point, leaving result as
			// the empty GoogleResponse created above.
			PlaceJHandler filter = new PlaceJHandler(json);
			result = filter.getResult();

			
			if (GoogleResponse.Status.OK.equals(result.getStatus())) {
				OrderProxy orderProxy = (OrderProxy) Model.INSTANCE
						.getProxy(OrderProxy.NAME);
				List<Place> items = (List<Place>) result.getData();
				for (Place item : items){
					// Address.createAddress may throw IOException, which ends the whole loop
					// through the catch below with IO_EXCEPTION.
					Address address = Address.createAddress(context,item);
					if (orderProxy.isAddressEmpty(address))continue;
					Bitmap icon = this.loadDrowable(item.getIcon());
					if (icon != null ){
						PlaceHolder placeHolder = new PlaceHolder();
						placeHolder.setAddress(address);
						placeHolder.setPlace(item);
						// The place is stored on the order proxy before its marker is published,
						// so the proxy already holds every PlaceHolder the UI receives.
						orderProxy.addBusinessPlace(placeHolder);
						MarkerData markerData = new MarkerData();
						markerData.setIcon(icon);
						markerData
								.setPosition(new LatLng(address.getLat(), address
										.getLon()));
						markerData.setPlaceHolder(placeHolder);
						// publishProgress hands the marker to onProgressUpdate on the UI thread
						// while this loop continues.
						publishProgress(markerData);
					} else {
						// stop at the first place whose icon could not be loaded
						return result;
					}
				}

			}

		} catch (CommandException e) {
			ErrorType errorType = e.getErrorType();
			result.setErrorType(errorType);
		} catch (IOException e) {
			result.setErrorType(ErrorType.IO_EXCEPTION);
		}
		return result;

	}

	/**
	 * Returns null on a malformed URL, an I/O failure or data that is no image, and the caller treats null as the signal
	 * to stop.
	 */
	private Bitmap loadDrowable(String urlName) {
		Bitmap icon = null;
		try {
			URL url = new URL(urlName);
			URLConnection ucon = url.openConnection();
			// Bounds only the connect phase, at 3 s; no read timeout is set here.
			ucon.setConnectTimeout(3000);
			InputStream is = ucon.getInputStream();

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap == null) {
				return null;
			}
			// Icons are scaled to a 22 dp square. At density 2.0 that is 44 by 44 pixels, and the
			// int cast truncates, so density 1.33 gives 29.
			final float scale = context.getResources().getDisplayMetrics().density;
			int width = (int) (22 * scale);
			int height = (int) (22 * scale);

			// The final false turns off filtering while scaling.
			Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, width,
					height, false);
			icon = resizedbitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return icon;
	}

	public OverlayItem getOverlayitem() {
		return overlayitem;
	}

	public void setOverlayitem(OverlayItem overlayitem) {
		this.overlayitem = overlayitem;
	}


	public EditText getEditAddress() {
		return editAddress;
	}


	public void setEditAddress(EditText editAddress) {
		this.editAddress = editAddress;
	}


	public TextView getDriverInfo() {
		return driverInfo;
	}


	public void setDriverInfo(TextView driverInfo) {
		this.driverInfo = driverInfo;
	}


	

}
