package com.belririx.gfc;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import com.ls.utils.GPSUtils;
import com.ls.utils.InternetHelper;
import com.ls.utils.L;
import com.ls.utils.LocationUtils;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.ws.CheckOrderTask;
import com.belririx.gfc.ws.GetCustomerProfileTask;
import com.belririx.gfc.ws.GetLocalInfoTask;
import com.belririx.gfc.ws.Response;
import com.belririx.ui.CircleLoaderView;

/**
 * This view will be shown during the ordering process, do not start directly with an intent
 */
public class RelocateActivity extends BaseFragmentActivity implements NoInternetConnectionDialog.ButtonClickListener {

	/**
	 * A public static integer representing the check order DialogBuilder */
	public static final int CHECK_ORDER_ID = 13;
	public static final int GET_CUSTOMER_PROFILE = 14;
	public static final int OPEN_GPS_SETTINGS_ID = 15;
	public static final int OPEN_GPS_NOT_FOUND_ID = 16;
	/**
	 * A public static integer representing the error DialogBuilder */
	public static final int ERROR_ID = 999;
	/**
	 * A public static integer representing the get local info DialogBuilder */
	public static final int GET_LOCAL_INFO_ID = 159343;

	/**
	 * Timeout in milliseconds: 15000 ms is 15 seconds from startTrackingOrder until the
	 * GPS-not-found broadcast fires.
	 */
	private static final long PERIOD = 15000;

	private CheckOrderTask checkOrderTask;
	private GetCustomerProfileTask customerProfileTask;
	private GetLocalInfoTask getLocalInfoTask;

	/**
	 * Set true only by a non-null GPS fix. It is reported back as RESULT_OK when true and as the
	 * result code -12 when no fix arrived.
	 */
	protected boolean locationRetrieved;


	/** The listener for the GPS location */
	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onStatusChanged(final String theProvider, final int theStatus, final Bundle theExtras) {}
		@Override
		public void onProviderEnabled(final String theProvider) {}
		@Override
		public void onProviderDisabled(final String theProvider) {}
		@Override
		public void onLocationChanged(final Location theLocation) {
			// Null fixes are ignored. The first real fix cancels the timeout alarm and stops
			// listening before chooseMode, so neither the broadcast nor a later fix can start the
			// flow a second time.
			if (theLocation != null) {
				locationRetrieved = true;
				L.i("GPS location defined:" + theLocation.toString());
				stopTrackingOrder();
				GPSUtils.stopListening(gpsListener);
				chooseMode();
			}
		}
	};

    private PendingIntent stopAlarmIntent;


	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle theSavedInstanceState) {
		super.onCreate(theSavedInstanceState);
		setContentView(R.layout.view_relocate);

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity, including while paused.
        initReceiver();
		initLoader();
	}

    private void initReceiver() {
        IntentFilter theFilter=new IntentFilter(getString(R.string.action_gps_not_found));
        registerReceiver(receiver, theFilter);
    }

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the GPS settings screen. Until a request
		// has started, each run restarts listening and re-arms the 15 s timeout.
		if (customerProfileTask == null && getLocalInfoTask == null) {
			initGPS();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing drops both the alarm and the listener, so no fix or timeout drives the flow
		// while in the background. onResume restarts them unless a request has started.
		stopTrackingOrder();
		if (gpsListener != null) {
			GPSUtils.stopListening(gpsListener);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTrackingOrder();
		if (gpsListener != null) {
			GPSUtils.stopListening(gpsListener);
		}
        unregisterReceiver(receiver);

	}

	/**
	 * This method creates dont differrent kinds of dialogs.
	 * 
	 * @param theId an id of the dialog
	 * @return a dialog with a choosen id
	 */
	@Override
	protected Dialog onCreateDialog(final int theId) {
		// A finishing activity gets no custom dialog.
		if (isFinishing()) {
			return super.onCreateDialog(theId);
		}
		
		else if (theId == GET_LOCAL_INFO_ID) {
			return showDialogRetryGetLocalInfo();
		}
		
		else if (theId == CHECK_ORDER_ID) {
			return showDialogRetryCheckOrder();
		}
		else if (theId == GET_CUSTOMER_PROFILE) {
			return showDialogRetryGetCustomerProfile();
		}
		else if (theId == ERROR_ID) {
			// The text comes from the static DialogBuilder message, which callers set just before
			// showDialog(ERROR_ID).
			String message = DialogBuilder.getDialogMessage();
			return showDialogWithErrorMessage(message);
		}
		else if (theId == OPEN_GPS_SETTINGS_ID) {
			return showDialogAskUserForGps();
		}
		else if (theId == OPEN_GPS_NOT_FOUND_ID) {
			return showDialogGPSNotFound();
		}
		return super.onCreateDialog(theId);
	}
	

	/**
	 * Init the GPS tracking
	 */
	private void initGPS() {
		if (GPSUtils.isGpsOn()) {
			// Reset before listening so the result code reflects only this attempt.
			locationRetrieved = false;
			L.i("Launching GPS location definition");
			GPSUtils.startListening(gpsListener);
			startTrackingOrder();
		} 
		else {
			// With GPS off, no listener or alarm is started. The flow waits for the user's answer
			// in this dialog.
			showDialog(OPEN_GPS_SETTINGS_ID);
		}
	}

	/**
	 * Requests local info for an empty user, the customer profile otherwise
	 */
	private void chooseMode() {
		// An empty user goes straight to local info. Otherwise the profile is fetched first and
		// may end the flow early.
		ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
		User user = profileProxy.getUser();
		if (user.isEmpty()) {
			callGetLocalInfo();
		}else{
			callGetCustomerProfile();
		}
	}

	/**
	 * initiates an activity loader.
	 */
	private void initLoader() {
		ImageView bgCircle = (ImageView)findViewById(R.id.bgCircle);
		// measure(0, 0) passes UNSPECIFIED specs, which gives the intrinsic size before layout.
		// The loader is then sized square to the background circle's measured width.
		bgCircle.measure(0, 0);

		RelativeLayout loaderRoot = (RelativeLayout)findViewById(R.id.loaderRoot);
		loaderRoot.measure(0, 0);

		int  loaderSize = bgCircle.getMeasuredWidth();
		int loaderStrockWidth = 3;
		int loaderBlur = 5;
		CircleLoaderView circleLoaderView =new CircleLoaderView(this, loaderSize, loaderSize, getResources().getColor(R.color.theme_circle_loader),loaderStrockWidth,loaderBlur);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loaderSize, loaderSize);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		circleLoaderView.setLayoutParams(layoutParams);

		loaderRoot.addView(circleLoaderView);
	}

	/**
	 * Schedules the GPS-not-found broadcast after PERIOD
	 */
	private void startTrackingOrder() {
		Intent theIntent = new Intent(getString(R.string.action_gps_not_found));
		// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier timeout intent, so only one
		// timeout stays pending.
		stopAlarmIntent = PendingIntent.getBroadcast(this, 0, theIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device. For example, at time T it fires
		// at T + 15000.
		am.set(AlarmManager.RTC, System.currentTimeMillis() + PERIOD, stopAlarmIntent);
	}
	
	/**
	 * Cancels the scheduled GPS-not-found broadcast
	 */
	private void stopTrackingOrder() {
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // stopAlarmIntent stays null until a timeout has been scheduled, as on the GPS-off path.
        if(stopAlarmIntent!= null) {
        	am.cancel(stopAlarmIntent);
        }
	}

	/**
	 * calls retrieving customer profile.
	 */
	private void callGetCustomerProfile() {
		// While offline, nothing is requested. The dialog's button reaches onButtonClick, which
		// cancels the whole flow.
		if (!InternetHelper.isOnline(RelocateActivity.this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
			return;
		}

		customerProfileTask = new GetCustomerProfileTask() {

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.GetCustomerProfileTask#onPreExecute()
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.GetCustomerProfileTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(final Response theRresult) {
				super.onPostExecute(theRresult);
				ErrorType error = theRresult.getErrorType();
				// An IO failure offers a retry. Any other non-OK response shows the server's
				// message.
				if (ErrorType.IO_EXCEPTION.equals(error)) {
					showDialog(GET_CUSTOMER_PROFILE);
				}
				else if (Response.OK.equals(theRresult)) {
					ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
					if (!profileProxy.canCreateOrder()){
						// When no order can be created, the flow ends here without local info. -12
						// signals that no GPS fix arrived.
						setResult(locationRetrieved ? RESULT_OK : -12);
						finish();
					} else {
						callGetLocalInfo();
					}
				}
				else {
					DialogBuilder.setDialogMessage(theRresult.getValue());
					showDialog(ERROR_ID);
				}
			}
		};

		customerProfileTask.execute();
	}


	/**
	 * calling check order.
	 */
	private void callCheckOrder() {
		if (!InternetHelper.isOnline(RelocateActivity.this)) {
			NoInternetConnectionDialog.newInstance()
					.show(getSupportFragmentManager(), 
							"NoInternetConnectionDialog");
            return;
        }

        Log.i("OrderStatus", "OrderStatus RelocateActivity callCheckOrder");
		checkOrderTask = new CheckOrderTask() {

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.CheckOrderTask#onPreExecute()
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
                Log.i("OrderStatus", "OrderStatus RelocateActivity callCheckOrder onPreExecute");

            }

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.CheckOrderTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(final Response theRresult) {
				super.onPostExecute(theRresult);

				ErrorType error = theRresult.getErrorType();
				if (ErrorType.IO_EXCEPTION.equals(error)) {
					showDialog(CHECK_ORDER_ID);
				}
				else if (Response.OK.equals(theRresult)) {
					Object responseData = theRresult.getData();
					// Missing data or data of the wrong type is treated like a network failure and
					// offers a retry.
					if(responseData == null || (!(responseData instanceof RequestStatus))) {
						showDialog(CHECK_ORDER_ID);
						return;
					}
					RequestStatus status = (RequestStatus)responseData;
					String requestStatus = status.getType();
					if (!RequestStatus.canCreateOrder(requestStatus)) {
						Intent intent = new Intent();
						// The status type goes back to the caller under OrderActivity.MODE with
						// RESULT_OK.
						intent.putExtra(OrderActivity.MODE, requestStatus);
						setResult(RESULT_OK, intent);
						finish();
					}
					else {
						callGetLocalInfo();
					}
				}
				else {
					DialogBuilder.setDialogMessage(theRresult.getValue());
					showDialog(ERROR_ID);
				}

			}
		};

		checkOrderTask.execute();
	}

	/**
	 * Calling get local info.
	 */
	private void callGetLocalInfo() {
		if (!InternetHelper.isOnline(RelocateActivity.this)) {
			NoInternetConnectionDialog.newInstance()
					.show(getSupportFragmentManager(),
							"NoInternetConnectionDialog");
			return;
		}
		Location lastKnownLocation = LocationUtils.getAccurateLocation(this);

		double latitude = lastKnownLocation.getLatitude();
		double longitude = lastKnownLocation.getLongitude();
		
		// A zero coordinate only changes the analytics event. The request is still sent with these
		// values.
		if (latitude!= 0 && longitude != 0) {
			FlurryAgent.logEvent(getString(R.string.flurry_successful_determination));
		}
		else {
			FlurryAgent.logEvent(getString(R.string.flurry_location_fail));
		}

		getLocalInfoTask = new GetLocalInfoTask(latitude, longitude) {

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.GetLocalInfoTask#onPreExecute()
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/* (non-Javadoc)
			 * @see com.belririx.gfc.ws.GetLocalInfoTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(final Response theRresult) {
				super.onPostExecute(theRresult);

				ErrorType error = theRresult.getErrorType();
				if (ErrorType.IO_EXCEPTION.equals(error)) {
					showDialog(GET_LOCAL_INFO_ID);
				}
				else {
					// Every non-IO outcome, including error responses, ends the flow. The result
					// code depends only on whether a GPS fix arrived.
					setResult(locationRetrieved ? RESULT_OK : -12);
					finish();
				}
			}
		};

		getLocalInfoTask.execute();
	}


	/**
	 * Create dialog for retry check order.
	 * 
	 * @return dialog for retry check order
	 */
	@SuppressWarnings("deprecation")
	private AlertDialog showDialogRetryCheckOrder() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface theDialog, final int thePos) {
				// removeDialog discards the cached instance, so a later showDialog builds a fresh
				// dialog.
				callCheckOrder();
				cleanUpAllDialogs();
			}
		};

		AlertDialog dialog = DialogBuilder.createAlertDialog(RelocateActivity.this, R.string.unable_to_communicate, R.string.retry, positiveListener);
		return dialog;
	}
	
	/**
	 * Create dialog for retry get customer profile.
	 * 
	 * @return dialog for retry get customer profile
	 */
	@SuppressWarnings("deprecation")
	private AlertDialog showDialogRetryGetCustomerProfile() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface theDialog, final int thePos) {
				callGetCustomerProfile();
				cleanUpAllDialogs();
			}
		};

		AlertDialog dialog = DialogBuilder.createAlertDialog(RelocateActivity.this, R.string.unable_to_communicate, R.string.retry, positiveListener);
		return dialog;
	}

	/**
	 * Create dialog for retry get local info.
	 * 
	 * @return dialog for retry get local info
	 */
	@SuppressWarnings("deprecation")
	private AlertDialog showDialogRetryGetLocalInfo() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface theDialog, final int thePos) {
				callGetLocalInfo();
				cleanUpAllDialogs();
			}
		};

		AlertDialog dialog = DialogBuilder.createAlertDialog(RelocateActivity.this, R.string.unable_to_communicate, R.string.retry, positiveListener);
		return dialog;
	}
	
	/**
	 * Create dialog for wrong request. Set message from helpcenter
	 * 
	 * @param theMessage message from helpcenter
	 * 
	 * @return dialog with text from helpcenter
	 */
	private AlertDialog showDialogWithErrorMessage(final String theMessage) {
		String title = getString(R.string.error);
		
		return showDialogWithErrorMessage(title, theMessage);
	}

	/**
	 * Create dialog with notification that GPS not found but you can still order request.
	 * 
	 * @return dialog
	 */
	private AlertDialog showDialogGPSNotFound() {
		String title = getString(R.string.attention);
		String message = getString(R.string.we_are_unable_to_find);
		
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			
			/* (non-Javadoc)
			 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
			 */
			@Override
			public void onClick(final DialogInterface theDialog, final int thePosition) {
					chooseMode();
					cleanUpAllDialogs();
				}
			};
		
		AlertDialog showDialogWithErrorMessage = showDialogWithErrorMessage(title, message, positiveListener);
		// Not cancelable, so the user must press the button to continue to chooseMode.
		showDialogWithErrorMessage.setCancelable(false);
		return showDialogWithErrorMessage;
	}
	

	
	/**
	 * Create dialog for wrong request. Set message and title from helpcenter
	 * 
	 * @param theTitle title from helpcenter
	 * @param theMessage message from helpcenter
	 * 
	 * @return dialog with text from helpcenter
	 */	
	private AlertDialog showDialogWithErrorMessage(final String theTitle, final String theMessage) {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
		 */
		@Override
		public void onClick(final DialogInterface theDialog, final int thePosition) {
				theDialog.cancel();
				cleanUpAllDialogs();
				// The error ends the flow, as a failed local info request does.
				setResult(locationRetrieved ? RESULT_OK : -12);
				finish();
			}
		};
		
		return showDialogWithErrorMessage(theTitle, theMessage, positiveListener);
	}

	/**
	 * Create dialog with custom listener for positive button
	 * 
	 * @param theTitle title from helpcenter
	 * @param theMessage message from helpcenter
	 * @param possetiveListener new listener
	 * 
	 * @return dialog
	 */
	private AlertDialog showDialogWithErrorMessage(
			final String theTitle, 
			final String theMessage,
			final DialogInterface.OnClickListener possetiveListener) {
		
		AlertDialog dialog = DialogBuilder.createAlertDialog(RelocateActivity.this, theMessage, R.string.ok, possetiveListener);
		dialog.setTitle(theTitle);
		return dialog;
	}

	/**
	 * Create dialog for ask user for GPS. Will be shown when GPS turned off. 
	 * 
	 * @return dialog
	 */
	private AlertDialog showDialogAskUserForGps() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// set dialog message
		alertDialogBuilder
			.setMessage(R.string.gps_is_disabled)
			.setCancelable(false)
			.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,final int id) {
					 // The dialog is left in place. Returning from settings triggers onResume,
					 // which calls initGPS again.
					 GPSUtils.callGpsSettingsScren(RelocateActivity.this);
				}
			  })
			.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,final int id) {
					
					// Declining continues without a fix. locationRetrieved stays false, so a
					// finish from customer profile or local info reports -12.
					chooseMode();
					cleanUpAllDialogs();
				}
			});
	 
		AlertDialog alert = alertDialogBuilder.create();			
		return alert;
	}
	
	/**
	 * unregisters all dialogs.
	 */
	private void cleanUpAllDialogs() {
		// All six ids are dropped so that the next showDialog calls onCreateDialog again. ERROR_ID
		// then picks up the latest message.
		removeDialog(GET_LOCAL_INFO_ID);
		removeDialog(CHECK_ORDER_ID);
		removeDialog(ERROR_ID);
		removeDialog(GET_CUSTOMER_PROFILE);
		removeDialog(OPEN_GPS_SETTINGS_ID);
		removeDialog(OPEN_GPS_NOT_FOUND_ID);
		
	}

	/**
	 * on button click.
	 */
	@Override
	public void onButtonClick() {
		// Reached from the NoInternetConnectionDialog button. It abandons the whole flow.
		setResult(RESULT_CANCELED);
        finish();
		
	}

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context theContext, Intent theIntent) {
            // Timeout path. It cancels the alarm, removes any open dialog, such as the GPS prompt,
            // and shows the not-found dialog, whose button continues without a fix.
            if(theIntent.getAction().contentEquals(getString(R.string.action_gps_not_found))) {
				stopTrackingOrder();
				GPSUtils.stopListening(gpsListener);
				cleanUpAllDialogs();
				showDialog(OPEN_GPS_NOT_FOUND_ID);
            }
        }
    };	
}
