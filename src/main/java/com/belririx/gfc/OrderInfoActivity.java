/*
 * Tracks one placed cab order on screen and lets the user cancel it, finish it, report a stolen
 * ride or ask to be requeued. Status reaches the screen in one of two ways. With no order id, a
 * repeating alarm broadcasts the update action once a minute, the receiver runs CheckOrderTask,
 * and handleCheckOrderResponse updates the view. Once an order id is known, from the launch intent
 * or from a status that supports real-time tracking, a PubNub subscription on the order's channel
 * delivers Base64 XML messages that handlePubnubResponse turns into the same panel changes. Before
 * any numbered dialog is shown, its text is stored with DialogBuilder, and every failure dialog
 * calls cleanUpAllDialogs so the next showDialog rebuilds it with fresh text.
 */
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
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ls.facebook.DialogError;
import com.ls.facebook.Facebook;
import com.ls.facebook.FacebookError;
import com.ls.facebook.FacebookHelper;
import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import android.util.Base64;
import com.ls.utils.IntentHelper;
import com.ls.utils.InternetHelper;
import com.ls.utils.L;
import com.ls.utils.MapUtils;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.DialogHelper;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.Order.StatusID;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.pubnub.PubnubXMLParser;
import com.belririx.gfc.ws.CancelOrderTask;
import com.belririx.gfc.ws.CheckOrderTask;
import com.belririx.gfc.ws.CompleteOrderTask;
import com.belririx.gfc.ws.RequeueOrderTask;
import com.belririx.gfc.ws.Response;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Facebook dialog listener for FacebookHelper, the click listener for every button
 * that initWidgets wires, and the map's camera-change listener.
 */
public class OrderInfoActivity extends BaseFragmentActivity implements Facebook.DialogListener,

View.OnClickListener,
		GoogleMap.OnCameraChangeListener {

	/**
	 * A nonzero long under this key makes setContentView subscribe to real-time updates, and makes
	 * onCreate skip the polling alarm; a missing key reads as 0.
	 */
	public static final String ORDER_ID = "com.belririx.gfc.OrderInfoActivity.ORDER_ID";

	/**
	 * Chooses the layout in setContentView: MODE_MAP inflates the map layout and MODE_SINGLE the
	 * plain one; any other value inflates nothing.
	 */
	public static final String MODE = "com.belririx.gfc.OrderInfoActivity.MODE";

	/**
	 * Read from the result intent in onActivityResult; its value picks which completion reason, if
	 * any, is sent to the server.
	 */
	public static final String TYPE_EXTRA = "com.belririx.gfc.OrderInfoActivity.TYPE_EXTRA";

	public static final int MODE_MAP = 0;

	public static final int MODE_SINGLE = 1;

	/**
	 * onActivityResult dispatches only results that carry this request code.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * Interval in milliseconds between update broadcasts from the polling alarm, so 60000 is one
	 * status request per minute.
	 */
	private static final long PERIOD = 60000;

	private static final int LOG_OUT_ID = 1230;

	public static final int NEW_ORDER_TYPE = 12;

	public static final int COMPLITE_ORDER_TYPE = 13;

	public static final int STOLEN_ORDER_TYPE = 14;

	/**
	 * Posts the share message and handles log out; it is built in onCreate with this activity as
	 * its dialog listener.
	 */
	private FacebookHelper facebook;

	/**
	 * Holds the broadcast that the repeating alarm fires; it stays null until startTrackingOrder
	 * runs, and stopTrackingOrder checks that before cancelling.
	 */
	private PendingIntent stopAlarmIntent;

	/**
	 * The most recent status poll; it is cancelled before a complete or cancel request starts and
	 * in onDestroy, so a late poll result does not overwrite the newer state.
	 */
	private CheckOrderTask checkOrderTask;

	/**
	 * Created on the first offline check and then reused, so repeated offline checks re-show one
	 * fragment instead of stacking copies.
	 */
	private NoInternetConnectionDialog mNoInternetConnectionDialog;

	private CancelOrderTask cancelOrdertask;

	/**
	 * Stores the reason of a completion that failed with an IO error, because onCreateDialog
	 * builds the ORDER_COMPLETING_ID retry dialog from this field.
	 */
	private String completeReason;

	private CompleteOrderTask completeOrderTask;

	private RequeueOrderTask requeueOrderTask;

	/**
	 * Stays null when the layout has no map fragment or the map is not available; every map
	 * operation checks for that first.
	 */
	private GoogleMap mGoogleMap;

	/**
	 * Pickup point from the last status; onCameraChange needs both this and mTaxiLocation before
	 * it fits the camera.
	 */
	private LatLng mDestinationLocation = null;

	/**
	 * Car position from the last status that had nonzero coordinates; it is kept when a later
	 * status has none.
	 */
	private LatLng mTaxiLocation = null;

	/**
	 * Set to true by fillWidgets whenever it moves the camera, and consumed by onCameraChange, so
	 * the fit to both points runs once per status update even though setZoom itself moves the
	 * camera.
	 */
	private boolean isCameraMoved = true;

	/**
	 * On any connectivity change it makes the PubNub client reconnect; it is registered only while
	 * real-time tracking is set up and is unregistered in onDestroy.
	 */
	private BroadcastReceiver mPubnubReceiver;

	private Pubnub pubnub;

	/**
	 * 0 means no order id is known yet; the id also forms the channel name that the PubNub
	 * callbacks compare against.
	 */
	private long orderId;

	private int mode;

	/**
	 * Second button of the failure dialog; it reads operatorPhone when clicked, so it dials the
	 * phone from the latest status, and it does nothing when that phone is null or empty.
	 */
	private DialogInterface.OnClickListener callOperatorListener = new DialogInterface.OnClickListener() {
		public void onClick(android.content.DialogInterface dialog, int which) {
			if (operatorPhone != null && operatorPhone.length() > 0) {
				IntentHelper.startDialPhone(OrderInfoActivity.this, operatorPhone);
			}
		};
	};

	/**
	 * Written by fillWidgets and by each failure branch just before
	 * showDialog(ERROR_ORDER_FAILDED_ID), so the call-operator button matches the failure being
	 * shown.
	 */
	private String operatorPhone;

	/**
	 * Dialog ids for showDialog and onCreateDialog; ORDER_COMPLETING_ID has the same value as
	 * COMPLITE_ORDER_TYPE, but the two are only ever compared in separate switches.
	 */
	public static final int ERROR_ID = 123;

	public static final int GETTING_STATUS_ID = 131335673;

	public static final int ERROR_ORDER_FAILDED_ID = 1343123;

	public static final int ORDER_COMPLETING_ID = 13;

	public static final int ORDER_CANCELING_ID = 1543;

	public static final String DEVICE_TOKEN = "com.belririx.gfc.OrderInfoActivity.DEVICE_TOKEN";

	/**
	 * Raw status text from the last fillWidgets call; initVoidedRide shows it as the panel's main
	 * text.
	 */
	private String rideStatus;

	private void cleanUpAllDialogs() {
		// DEFAULT_ID is the placing-order progress dialog; every id that onCreateDialog handles is
		// discarded here.
		removeDialog(DialogHelper.DEFAULT_ID);
		removeDialog(ERROR_ORDER_FAILDED_ID);
		removeDialog(ERROR_ID);
		removeDialog(ORDER_CANCELING_ID);
		removeDialog(GETTING_STATUS_ID);
		removeDialog(ORDER_COMPLETING_ID);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so update broadcasts only poll while
	 * this activity exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context theContext, Intent theIntent) {
			// The filter registered in onCreate carries the update action, which arrives from the
			// polling alarm, and the Facebook posted and failed actions.
			if (theIntent.getAction().contentEquals(getString(R.string.action_update))) {
				// do request
				getStatus();
			} else if (theIntent.getAction().contentEquals(FacebookHelper.ACTION_POSTED)) {
				Toast.makeText(OrderInfoActivity.this, R.string.facebook_on_posted, Toast.LENGTH_LONG).show();
			} else if (theIntent.getAction().contentEquals(FacebookHelper.ACTION_FAILED)) {
				Toast.makeText(OrderInfoActivity.this, R.string.facebook_on_dialog_error, Toast.LENGTH_LONG).show();
			}
		}

	};

	@Override
	protected void onCreate(Bundle theSavedInstanceState) {
		super.onCreate(theSavedInstanceState);
		// getting data
		setContentView();
		FlurryAgent.logEvent("Order Info Screen");

		facebook = new FacebookHelper(this, this);

		// register updater
		IntentFilter filter = new IntentFilter(getString(R.string.action_update));
		filter.addAction(FacebookHelper.ACTION_POSTED);
		filter.addAction(FacebookHelper.ACTION_FAILED);
		// Registration comes before startTrackingOrder, because the alarm's first trigger time of
		// 0 lies in the past and the first broadcast arrives at once.
		registerReceiver(receiver, filter);

		// init widgets
		initWidgets();

		// setContentView has already read orderId from the intent: without an id the screen polls
		// through the alarm, and with one the PubNub subscription is already running.
		if (orderId == 0) {
			startTrackingOrder();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored; for the others the returned type picks the completion
		// reason, and NEW_ORDER_TYPE, a missing extra (-1) or an unknown type does nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE:
				int type = data.getIntExtra(TYPE_EXTRA, -1);
				switch (type) {
				case NEW_ORDER_TYPE:
					break;
				case COMPLITE_ORDER_TYPE:
					callCompleteOrder(Order.CompleteReason.COMPLETED);
					break;
				case STOLEN_ORDER_TYPE:
					callCompleteOrder(Order.CompleteReason.STOLEN);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View theView) {
		// Dispatches on view id; every button handled here gets this listener in initWidgets.
		if (theView.getId() == R.id.btnFacebookShare) {
			facebook.postMessageOnWall(this, R.string.facebook_link, R.string.facebook_message, R.string.facebook_name,
					R.string.facebook_picture);
		} else if (theView.getId() == R.id.btnCancelOrder) {
			FlurryAgent.logEvent("Cancel Order button clicked");
			onCancleOrderBtnClick();
		} else if (theView.getId() == R.id.btnNewOrder) {
			FlurryAgent.logEvent("New Order button clicked");
			onNewOrderBtnClick();
		} else if (theView.getId() == R.id.btnMyRideOver) {
			FlurryAgent.logEvent("My Ride is Over button clicked");
			callCompleteOrder(Order.CompleteReason.COMPLETED);
		} else if (theView.getId() == R.id.btnHelpImNotInCab) {
			FlurryAgent.logEvent("I am not in the Cab button clicked");
			callCompleteOrder(Order.CompleteReason.STOLEN);
		} else if (theView.getId() == R.id.btnStillNeedCab) {
			FlurryAgent.logEvent("I still in the Cab button clicked");
			callRequeueOrder();
		} else if (theView.getId() == R.id.btnDontNeedCab) {
			FlurryAgent.logEvent("Dont need Cab Anymore button clicked");
			// Only hides the ride-in-progress panel; no request is sent to the server.
			removeRideInPrgerssScreen();
		} else if (theView.getId() == R.id.btnCallDisptacher) {
			// Dials only when the last status or failure supplied a non-empty operator phone.
			if (operatorPhone != null && operatorPhone.length() > 0) {
				FlurryAgent.logEvent("Calling Dispatcher Center : " + operatorPhone);
				IntentHelper.startDialPhone(this, operatorPhone);
			}
		}
	}

	/**
	 * The empty body swallows the back key, so the user leaves this screen through the new-order
	 * button.
	 */
	@Override
	public void onBackPressed() {

		// do not go back on info activity
	}

	/**
	 * Managed dialogs are built once per id and reused until removeDialog, so the texts read here
	 * from DialogBuilder and completeReason must be set before the matching showDialog call.
	 */
	protected Dialog onCreateDialog(int theId) {
		Dialog dialog = null;
		DialogHelper helper = new DialogHelper();
		if (theId == DialogHelper.DEFAULT_ID) {
			dialog = helper.showProgressDialog(this, getString(R.string.placing_order));
		} else if (theId == ERROR_ORDER_FAILDED_ID) {
			dialog = showDialogWithErrorMessageFailed(DialogBuilder.getDialogMessage());
		} else if (theId == ORDER_CANCELING_ID) {
			dialog = showDialogRetryOrderCanceling();
		} else if (theId == GETTING_STATUS_ID) {
			dialog = showDialogRetryGettintStatus();
		} else if (theId == ORDER_COMPLETING_ID) {
			dialog = showDialogRetryOrderCompleting(completeReason);
		} else if (theId == ERROR_ID) {
			dialog = showDialogWithErrorMessage(DialogBuilder.getDialogMessage());
		} else {
			FlurryAgent.logEvent("Alert Dialog appeared with " + theId);
			// Unknown ids are logged to Flurry and left to the superclass.
			dialog = super.onCreateDialog(theId);
		}

		return dialog;
	}

	/**
	 * Releases everything this screen started: the receivers, running tasks, the PubNub client and
	 * the alarm. The alarm is held by the system and would keep broadcasting after the activity is
	 * gone.
	 */
	protected void onDestroy() {
		removeDialog(DialogHelper.DEFAULT_ID);
		unregisterReceiver(receiver);
		if (cancelOrdertask != null) {
			cancelOrdertask.cancel(true);
		}
		if (checkOrderTask != null) {
			checkOrderTask.cancel(true);
		}
		if (mPubnubReceiver != null) {
			unregisterReceiver(mPubnubReceiver);
		}
		// Ends the subscription and the client's threads, so no callback reaches this activity.
		if (pubnub != null) {
			pubnub.shutdown();
		}
		stopTrackingOrder();
		super.onDestroy();
	}

	/**
	 * Adds a single log-out item; returning true makes the menu show.
	 */
	public boolean onCreateOptionsMenu(Menu theMenu) {
		theMenu.add(0, LOG_OUT_ID, 0, R.string.log_out).setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	/**
	 * Only LOG_OUT_ID has a case; any other item is consumed without action, since the method
	 * returns true for every item.
	 */
	public boolean onMenuItemSelected(int theFeatureId, MenuItem theItem) {
		switch (theItem.getItemId()) {
		case LOG_OUT_ID:
			facebook.logOut();
		}
		return true;
	}

	/**
	 * Runs after every camera move, but it fits the camera only when both points are known and
	 * fillWidgets has flagged a new position; the flag is cleared so setZoom's own moves do not
	 * trigger another fit.
	 */
	public void onCameraChange(CameraPosition cameraPosition) {
		if (mDestinationLocation != null && mTaxiLocation != null && isCameraMoved) {
			setZoom(mDestinationLocation, mTaxiLocation);
			isCameraMoved = false;
		}

	}

	/* INFO PANEL LOGIC */

	public void onComplete(Bundle theValues) {
		// Called when the Facebook dialog finishes; the share post is attempted again.
		facebook.postMessageOnWall(this, R.string.facebook_link, R.string.facebook_message, R.string.facebook_name,
				R.string.facebook_picture);
	}

	/**
	 * Each Facebook failure or cancel only shows a toast; the dialog error is also logged with its
	 * message.
	 */
	public void onFacebookError(FacebookError theError) {
		Toast.makeText(this, R.string.facebook_on_facebook_error, Toast.LENGTH_LONG).show();
	}

	public void onError(DialogError theError) {
		Toast.makeText(this, R.string.facebook_on_dialog_error, Toast.LENGTH_LONG).show();
		L.e(theError.getMessage());
	}

	public void onCancel() {
		Toast.makeText(this, R.string.facebook_on_cancle, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads the launch extras, defaulting to MODE_MAP with orderId 0, and inflates the layout that
	 * initWidgets depends on. When an id is present, real-time tracking is set up before the
	 * layout is inflated.
	 */
	private void setContentView() {
		Intent intent = getIntent();

		mode = MODE_MAP;

		if (intent == null) {
			setContentView(R.layout.view_order_info_map);
		} else {
			mode = intent.getIntExtra(MODE, MODE_MAP);
			orderId = intent.getLongExtra(ORDER_ID, 0);
			if (orderId != 0) {
				// The client is only used here to subscribe and to read channel history.
				pubnub = new Pubnub("", // PUBLISH_KEY
						"YOUR_PUBNUB_SUBSCRIBE_KEY", // SUBSCRIBE_KEY
						"", false);

				mPubnubReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context arg0, Intent intent) {
						// After a network change the client drops its connection and subscribes
						// again to its channels.
						pubnub.disconnectAndResubscribe();
					}

				};
				registerReceiver(mPubnubReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				// The channel name is a fixed prefix followed by the decimal order id; both
				// callbacks compare incoming channel names against the same form.
				String orderSubMsg = new StringBuilder("gofastcab-order-").append(orderId).toString();
				subscribe(orderSubMsg);
				// Fetching history shows the latest published status at once, instead of waiting
				// for the next message.
				detailedHistory(orderSubMsg);
			}
		}

		if (mode == MODE_MAP) {
			setContentView(R.layout.view_order_info_map);
		} else if (mode == MODE_SINGLE) {
			setContentView(R.layout.view_order_info);
		}

	}

	/**
	 * Stops delivery for the channel; the client itself stays alive until onDestroy shuts it down.
	 */
	private void unsubscribe(String channel) {
		pubnub.unsubscribe(channel);
	}

	/**
	 * The channel name goes into the args table under the channel key. Callbacks arrive on the
	 * PubNub client's threads, which is why handlePubnubResponse switches to the UI thread.
	 * Exceptions from subscribing are swallowed, so a failed subscription leaves the screen
	 * without updates.
	 */
	private void subscribe(String message) {
		Hashtable<String, String> args = new Hashtable<String, String>(1);
		args.put("channel", message);
		try {
			pubnub.subscribe(args, new Callback() {
				public void connectCallback(String channel, Object message) {
				}

				public void disconnectCallback(String channel, Object message) {
				}

				public void reconnectCallback(String channel, Object message) {
				}

				public void successCallback(String channel, Object messageR) {
					// Messages from any other channel, including one for an earlier order id, are
					// ignored.
					if (channel.equalsIgnoreCase("gofastcab-order-" + orderId)) {
						// toString() always passes a String, so notifyUser decodes it through its
						// String branch.
						notifyUser(messageR.toString());
					}
				}

				@Override
				public void errorCallback(String channel, PubnubError error) {

				}
			});
		} catch (Exception e1) {

		}
	}

	private void detailedHistory(String channel) {
		// A count of 1 asks for only the most recent message on the channel.
		pubnub.detailedHistory(channel, 1, new Callback() {
			@Override
			public void successCallback(String channelR, Object message) {
				if (channelR.equalsIgnoreCase("gofastcab-order-" + orderId)) {
					String pubResponse = null;
					// The history result is read as a JSON array, and only its first element is
					// decoded.
					JSONArray obj = (JSONArray) message;
					if (obj.length() > 0) {
						try {
							JSONArray rec = obj.getJSONArray(0);
							byte[] bytes = Base64.decode(rec.toString(), Base64.DEFAULT);
							pubResponse = new String(bytes, "UTF-8");
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// Skips the update when the history was empty or decoding failed, leaving the
					// screen unchanged.
					if (pubResponse != null && pubResponse.length() > 0) {
						handlePubnubResponse(pubResponse);
					}
				}
			}

			@Override
			public void errorCallback(String channel, PubnubError error) {
			}
		});
	}

	/**
	 * Takes the text of a JSONObject, String or JSONArray, Base64-decodes it and reads the bytes
	 * as UTF-8; any other type leaves the result null. Malformed Base64 makes Base64.decode throw
	 * IllegalArgumentException, which the outer catch absorbs.
	 */
	private void notifyUser(Object message) {
		String pubResponse = null;
		try {
			if (message instanceof JSONObject) {
				JSONObject obj = (JSONObject) message;
				byte[] bytes = Base64.decode(String.valueOf(obj), Base64.DEFAULT);
				try {
					pubResponse = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (message instanceof String) {
				String obj = (String) message;
				byte[] bytes = Base64.decode(obj, Base64.DEFAULT);
				try {
					pubResponse = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (message instanceof JSONArray) {
				JSONArray obj = (JSONArray) message;
				byte[] bytes = Base64.decode(obj.toString(), Base64.DEFAULT);
				try {
					pubResponse = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a non-empty decoded payload is parsed; anything else is dropped without a message.
		if (pubResponse != null && pubResponse.length() > 0) {
			handlePubnubResponse(pubResponse);
		}
	}

	/**
	 * Parses the XML into a RequestStatus on the calling thread, then applies the same status
	 * transitions as handleCheckOrderResponse on the UI thread, because views may only be touched
	 * there.
	 */
	private void handlePubnubResponse(String pubResponse) {
		final PubnubXMLParser pnParser = new PubnubXMLParser(pubResponse);
		final RequestStatus status = pnParser.parsePubnubXml();

		runOnUiThread(new Runnable() {
			public void run() {

				fillWidgets(status);
				// A running meter hides the cancel option and shows the ride panel with the finish
				// and stolen buttons.
				if (status.getStatus().equalsIgnoreCase(StatusID.METERON.getName())) {
					LinearLayout l = (LinearLayout) findViewById(R.id.layoutCancelOrder);
					l.setVisibility(View.GONE);
					showRideInPrgerssScreen();
					initNormalRide();
				} else if (status.getStatus().equalsIgnoreCase(StatusID.METEROFF.getName())
						|| status.getStatus().equalsIgnoreCase(StatusID.OK.getName())) {
					// Unsubscribing first stops further finished-ride messages from sending the
					// completion request again.
					unsubscribe("gofastcab-order-" + orderId);
					callCompleteOrder(Order.CompleteReason.COMPLETED);
				} else if (status.getStatus().equalsIgnoreCase(StatusID.VOIDEDBYDISPATCHER.getName())
						|| status.getStatus().equalsIgnoreCase(StatusID.VOIDEDBYDRIVER.getName())) {
					// A voided order stops listening and shows the voided options: call
					// dispatcher, still need a cab, don't need one.
					unsubscribe("gofastcab-order-" + orderId);
					showRideInPrgerssScreen();
					initVoidedRide();
				}

			}
		});
	}

	/* EOF INFO PANEL LOGIC */

	/* WIDGETS LOGIC */

	private void initWidgets() {
		// The last-update labels appear only when an order id is known, which is the case where
		// updates arrive in real time.
		if (orderId != 0) {
			TextView lu = (TextView) findViewById(R.id.textViewLU);
			lu.setVisibility(View.VISIBLE);

			TextView t = (TextView) findViewById(R.id.textViewT);
			t.setVisibility(View.VISIBLE);
		}

		// hide/show facebook share button
		if ("YES".equals(getString(R.string.facebook_enable))) {
			ImageButton btnFacebookShare = (ImageButton) findViewById(R.id.btnFacebookShare);
			btnFacebookShare.setOnClickListener(this);
		} else {
			LinearLayout layoutFacebookShare = (LinearLayout) findViewById(R.id.layoutFacebookShare);
			layoutFacebookShare.setVisibility(View.GONE);
		}

		ImageButton btnCancelOrder = (ImageButton) findViewById(R.id.btnCancelOrder);
		btnCancelOrder.setOnClickListener(this);

		ImageButton btnComplateOrder = (ImageButton) findViewById(R.id.btnNewOrder);
		btnComplateOrder.setOnClickListener(this);
		// INITIALIZE MAP
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		// Map setup is skipped when the layout has no map fragment or the map cannot be obtained;
		// mGoogleMap then stays null.
		if (mapFragment != null) {
			mGoogleMap = mapFragment.getMap();
			if (mGoogleMap != null) {

				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				UiSettings uiSettings = mGoogleMap.getUiSettings();
				uiSettings.setZoomControlsEnabled(true);
				uiSettings.setRotateGesturesEnabled(false);

				// Starts at the fixed MapUtils location, zoom 14, until fillWidgets moves the
				// camera to the pickup.
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.SAN_DIEGO, 14.0f));
				mGoogleMap.setOnCameraChangeListener(this);
			}
		}

		Button btnMyRideOver = (Button) findViewById(R.id.btnMyRideOver);
		btnMyRideOver.setOnClickListener(this);

		Button btnHelpImNotInCab = (Button) findViewById(R.id.btnHelpImNotInCab);
		btnHelpImNotInCab.setOnClickListener(this);

		Button btnStillNeedCab = (Button) findViewById(R.id.btnStillNeedCab);
		btnStillNeedCab.setOnClickListener(this);

		Button btnDontNeedCab = (Button) findViewById(R.id.btnDontNeedCab);
		btnDontNeedCab.setOnClickListener(this);

		Button btnCallDisptacher = (Button) findViewById(R.id.btnCallDisptacher);
		btnCallDisptacher.setOnClickListener(this);

	}

	/**
	 * Shown after a STOLEN completion succeeds: the finish and stolen buttons are hidden, and the
	 * not-in-cab text appears with the dispatcher, still-need and don't-need options.
	 */
	private void initStolenRide() {
		TextView mainText = (TextView) findViewById(R.id.ride_in_progress_main_text);
		mainText.setText(getString(R.string.your_ride_is_in_progress));
		findViewById(R.id.layoutMyRideOver).setVisibility(View.GONE);
		findViewById(R.id.layoutHelpImNotInCab).setVisibility(View.GONE);
		findViewById(R.id.layoutNotInCabText).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutCallDisptacher).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutStillNeedCab).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutDontNeedCab).setVisibility(View.VISIBLE);

	}

	/**
	 * Same options as the stolen panel, but without the not-in-cab text; the main text is the raw
	 * status saved by fillWidgets.
	 */
	private void initVoidedRide() {
		TextView mainText = (TextView) findViewById(R.id.ride_in_progress_main_text);
		mainText.setText(rideStatus);
		findViewById(R.id.layoutMyRideOver).setVisibility(View.GONE);
		findViewById(R.id.layoutHelpImNotInCab).setVisibility(View.GONE);
		findViewById(R.id.layoutNotInCabText).setVisibility(View.GONE);
		findViewById(R.id.layoutCallDisptacher).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutStillNeedCab).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutDontNeedCab).setVisibility(View.VISIBLE);

	}

	/**
	 * The in-progress state: only the finish and stolen buttons are visible.
	 */
	private void initNormalRide() {
		TextView mainText = (TextView) findViewById(R.id.ride_in_progress_main_text);
		mainText.setText(getString(R.string.your_ride_is_in_progress));

		findViewById(R.id.layoutMyRideOver).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutHelpImNotInCab).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutNotInCabText).setVisibility(View.GONE);
		findViewById(R.id.layoutCallDisptacher).setVisibility(View.GONE);
		findViewById(R.id.layoutStillNeedCab).setVisibility(View.GONE);
		findViewById(R.id.layoutDontNeedCab).setVisibility(View.GONE);

	}

	/**
	 * CLEAR_TOP finishes this screen if OrderActivity is below it in the task, and RELOCATE sets
	 * the mode that OrderActivity starts in.
	 */
	private void onNewOrderBtnClick() {
		Intent intent = new Intent(this, OrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(OrderActivity.MODE, OrderActivity.RELOCATE);
		startActivity(intent);
	}

	/**
	 * FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for the same action, so calling
	 * this again does not leave two alarms. A trigger time of 0 fires at once, then repeats every
	 * PERIOD; RTC does not wake a sleeping device.
	 */
	private void startTrackingOrder() {
		Intent stopIntent = new Intent(getString(R.string.action_update));
		stopAlarmIntent = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// schedule to repeat
		am.setRepeating(AlarmManager.RTC, 0, PERIOD, stopAlarmIntent);
	}

	/**
	 * Does nothing when no alarm was created, so the many calls in the status handlers and
	 * onDestroy can repeat it.
	 */
	private void stopTrackingOrder() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (stopAlarmIntent != null) {
			am.cancel(stopAlarmIntent);
		}
	}

	private void startPB() {
		((ProgressBar) findViewById(R.id.progressInfo)).setVisibility(View.VISIBLE);
	}

	private void stopPB() {
		((ProgressBar) findViewById(R.id.progressInfo)).setVisibility(View.GONE);
	}

	/**
	 * When offline it only shows the dialog; the alarm's next broadcast, if one is scheduled,
	 * tries again. Each call replaces checkOrderTask with a new task.
	 */
	private void getStatus() {
		if (!InternetHelper.isOnline(this)) {
			showNoInternetConnectionDialog();
		} else {
			checkOrderTask = new CheckOrderTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					startPB();
				}

				@Override
				protected void onPostExecute(Response theResult) {
					super.onPostExecute(theResult);
					stopPB();
					handleCheckOrderResponse(theResult);
				}
			};
			checkOrderTask.execute();
		}
	}

	/**
	 * IO errors and responses without status data open the retry dialog, and other failed
	 * responses show the server text. For successful statuses the type and status pick the panel
	 * change; for example a STATUS_SUCCESS with METEROFF stops polling and sends a COMPLETED
	 * completion.
	 */
	private void handleCheckOrderResponse(Response theResult) {
		ErrorType errorType = theResult.getErrorType();
		if (ErrorType.IO_EXCEPTION.equals(errorType)) {
			showDialog(GETTING_STATUS_ID);
		} else if (Response.OK.equals(theResult)) {
			Object data = theResult.getData();
			if (data != null && data instanceof RequestStatus) {
				RequestStatus status = (RequestStatus) data;
				if (Order.Type.STATUS_SUCCESS.equalsIgnoreCase(status.getType())) {
					// everything fine
					fillWidgets(status);
					if (StatusID.METERON.getName().equalsIgnoreCase(status.getStatus())) {
						LinearLayout l = (LinearLayout) findViewById(R.id.layoutCancelOrder);
						l.setVisibility(View.GONE);
						showRideInPrgerssScreen();
						initNormalRide();
					} else if (StatusID.METEROFF.getName().equalsIgnoreCase(status.getStatus())
							|| StatusID.OK.getName().equalsIgnoreCase(status.getStatus())) {
						stopTrackingOrder();
						callCompleteOrder(Order.CompleteReason.COMPLETED);

					} else if (StatusID.VOIDEDBYDISPATCHER.getName().equalsIgnoreCase(status.getStatus())
							|| StatusID.VOIDEDBYDRIVER.getName().equalsIgnoreCase(status.getStatus())) {
						stopTrackingOrder();
						stopRefreshing();
						showRideInPrgerssScreen();
						initVoidedRide();
					}
				} else if (Order.Type.COMPLETE_SUCCESS.equalsIgnoreCase(status.getType())) {
					stopTrackingOrder();
					callCompleteOrder(Order.CompleteReason.COMPLETED);
				} else {
					// Any other type is a failure: its operator phone and text feed the failure
					// dialog with its call-operator button.
					operatorPhone = status.getOperatorPhone();
					DialogBuilder.setDialogMessage(status.getText());
					showDialog(ERROR_ORDER_FAILDED_ID);
				}

				// This check runs for every status type. When the server supports real-time
				// tracking, the screen switches from alarm polling to a PubNub subscription on the
				// order id it returned.
				if (status.isSupportRealTimeTracking()) {
					orderId = status.getOrderId();
					if (orderId != 0) {
						// A client and receiver from an earlier real-time status are released first.
						if (mPubnubReceiver != null) {
							unregisterReceiver(mPubnubReceiver);
						}
						if (pubnub != null) {
							pubnub.shutdown();
						}
						pubnub = new Pubnub("", // PUBLISH_KEY
								"YOUR_PUBNUB_SUBSCRIBE_KEY", // SUBSCRIBE_KEY
								"", false);

						mPubnubReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context arg0, Intent intent) {
								pubnub.disconnectAndResubscribe();
							}

						};
						registerReceiver(mPubnubReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
						String orderSubMsg = new StringBuilder("gofastcab-order-").append(orderId).toString();
						subscribe(orderSubMsg);
						detailedHistory(orderSubMsg);
						// Stopped only after the subscription is in place, so no more polls
						// overlap with pushed updates.
						stopTrackingOrder();
					}
				}
			} else {
				showDialog(GETTING_STATUS_ID);
			}
		} else {
			DialogBuilder.setDialogMessage(theResult.getValue());
			showDialog(ERROR_ID);

		}
	}

	/**
	 * Cancelling asks for confirmation first; only the positive answer reaches doCancelOrder.
	 */
	private void onCancleOrderBtnClick() {
		DialogBuilder.question(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface theDialog, int theWhich) {
				Log.i("Cancel", "Cancel : onCancleOrderBtnClick onClick");
				doCancelOrder();
			}
		}).show();

	}

	/**
	 * Sends the still-need-a-cab request, showing the progress bar while it runs; when offline,
	 * only the dialog appears.
	 */
	private void callRequeueOrder() {
		if (!InternetHelper.isOnline(this)) {
			showNoInternetConnectionDialog();
		} else {
			requeueOrderTask = new RequeueOrderTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					startPB();
				}

				@Override
				protected void onPostExecute(Response result) {
					super.onPostExecute(result);
					stopPB();
					handleRequeueOrderResponse(result);
				}
			};
			requeueOrderTask.execute();
		}
	}

	private void handleRequeueOrderResponse(Response theResponse) {

		ErrorType errorType = theResponse.getErrorType();

		// The ride panel is hidden before the result is examined, so even an IO error, which shows
		// nothing, leaves it closed.
		removeRideInPrgerssScreen();

		if (ErrorType.IO_EXCEPTION.equals(errorType)) {

			// do nothing
		} else if (Response.OK.equals(theResponse)) {

			ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			RequestStatus status = (RequestStatus) theResponse.getData();
			// A new order was placed: the cancel option comes back, and tracking resumes either in
			// real time or by polling.
			if (status.getType().equalsIgnoreCase(Order.Type.ORDER_SUCCESS)) {
				fillWidgets(status);
				startRefreshing();

				if (status.isSupportRealTimeTracking()) {
					orderId = status.getOrderId();
					if (orderId != 0) {
						// An order that began by polling has no client yet.
						if (pubnub == null) {
							pubnub = new Pubnub("", "YOUR_PUBNUB_SUBSCRIBE_KEY", "", false);
						}
						String orderSubMsg = new StringBuilder("gofastcab-order-").append(orderId).toString();
						// Subscribes the client to the new order's channel; unlike the other setup
						// paths, history is not read here.
						subscribe(orderSubMsg);
					}
				} else {
					// Restarts the alarm and polls at once, so the status refreshes without
					// waiting a minute.
					startTrackingOrder();
					getStatus();
				}

			} else if (profileProxy.canCreateOrder()) {
				operatorPhone = status.getOperatorPhone();
				DialogBuilder.setDialogMessage(status.getText());

				showDialog(ERROR_ORDER_FAILDED_ID);
			}

		} else {
			DialogBuilder.setDialogMessage(theResponse.getValue());
			showDialog(ERROR_ID);

		}

	}

	/**
	 * Sends the completion with the given reason. The pending status poll is cancelled first so it
	 * cannot redraw the old state, and on an IO error the reason is saved for the retry dialog.
	 */
	private void callCompleteOrder(final String theCompleteReason) {

		if (!InternetHelper.isOnline(this)) {
			showNoInternetConnectionDialog();
		} else {

			completeOrderTask = new CompleteOrderTask(theCompleteReason) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (checkOrderTask != null) {
						checkOrderTask.cancel(true);
					}
					startPB();
				}

				@Override
				protected void onPostExecute(Response theResult) {
					super.onPostExecute(theResult);
					stopPB();
					ErrorType errorType = theResult.getErrorType();
					if (ErrorType.IO_EXCEPTION.equals(errorType)) {
						completeReason = theCompleteReason;
						showDialog(ORDER_COMPLETING_ID);
					} else if (theResult == Response.OK) {
						RequestStatus status = (RequestStatus) theResult.getData();
						if (status.getType().equalsIgnoreCase(Order.Type.COMPLETE_SUCCESS)) {

							fillWidgets(status);
							stopTrackingOrder();
							stopRefreshing();

							// A stolen report swaps in the stolen panel, and a normal completion
							// closes the panel; any other reason leaves the panel as it was.
							if (theCompleteReason.equalsIgnoreCase(Order.CompleteReason.STOLEN)) {
								initStolenRide();
							}
							if (theCompleteReason.equalsIgnoreCase(Order.CompleteReason.COMPLETED)) {
								removeRideInPrgerssScreen();
							}

						} else {
							operatorPhone = status.getOperatorPhone();
							DialogBuilder.setDialogMessage(status.getText());

							showDialog(ERROR_ORDER_FAILDED_ID);
						}
					} else {
						DialogBuilder.setDialogMessage(theResult.getValue());
						showDialog(ERROR_ID);

					}
				}

			};

			completeOrderTask.execute();
		}
	}

	private void removeRideInPrgerssScreen() {
		findViewById(R.id.incRideInProgress).setVisibility(View.GONE);
	}

	private void showRideInPrgerssScreen() {
		findViewById(R.id.incRideInProgress).setVisibility(View.VISIBLE);
	}

	/**
	 * The cancel button is disabled and shows its cancelling image while the request runs, and
	 * both are restored when it ends, so one tap sends one request.
	 */
	private void doCancelOrder() {
		if (!InternetHelper.isOnline(this)) {
			showNoInternetConnectionDialog();
		} else {
			Log.i("Cancel", "Cancel : doCancelOrder Start");
			final ImageButton btnCancelOrder = ((ImageButton) findViewById(R.id.btnCancelOrder));

			cancelOrdertask = new CancelOrderTask() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					FlurryAgent.logEvent("Cancel Order start");
					Log.i("Cancel", "Cancel : doCancelOrder onPreExecute");
					if (checkOrderTask != null) {
						checkOrderTask.cancel(true);
					}
					btnCancelOrder.setEnabled(false);
					btnCancelOrder.setImageResource(R.drawable.but_cancelling_order_text_icon);
					startPB();
				}

				@Override
				protected void onPostExecute(Response theResult) {
					super.onPostExecute(theResult);
					Log.i("Cancel", "Cancel : doCancelOrder onPostExecute");
					btnCancelOrder.setEnabled(true);
					btnCancelOrder.setImageResource(R.drawable.but_cancel_order_text_icon);
					stopPB();

					ErrorType errorType = theResult.getErrorType();

					// A failed response with an IO error offers a retry. OK with an IO error type
					// marks the order as cancelled on screen only. OK otherwise needs
					// CANCEL_SUCCESS in the status, and any other failure shows the server text.
					if (!Response.OK.equals(theResult) && ErrorType.IO_EXCEPTION.equals(errorType)) {
						FlurryAgent.logEvent("Cancel Order finish with error");
						showDialog(ORDER_CANCELING_ID);
					} else if (Response.OK.equals(theResult) && ErrorType.IO_EXCEPTION.equals(errorType)) {
						TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
						txtStatus.setText(getString(R.string.canceled));
						stopTrackingOrder();
						stopRefreshing();
						findViewById(R.id.txtETA).setVisibility(View.GONE);
						findViewById(R.id.labelETA).setVisibility(View.GONE);

					} else if (theResult == Response.OK) {
						Object data = theResult.getData();
						// An OK response without status data changes nothing on screen.
						if (data != null && data instanceof RequestStatus) {
							RequestStatus status = (RequestStatus) theResult.getData();
							if (Order.Type.CANCEL_SUCCESS.equalsIgnoreCase(status.getType())) {
								FlurryAgent.logEvent("Cancel Order finish with success");
								fillWidgets(status);
								stopTrackingOrder();
								stopRefreshing();

							} else {
								FlurryAgent.logEvent("Cancel Order finish with error");
								operatorPhone = status.getOperatorPhone();
								DialogBuilder.setDialogMessage(status.getText());

								showDialog(ERROR_ORDER_FAILDED_ID);
							}
						}
					} else {
						FlurryAgent.logEvent("Cancel Order finish with error");
						DialogBuilder.setDialogMessage(theResult.getValue());
						showDialog(ERROR_ID);

					}
				}

			};
			cancelOrdertask.execute();
		}

	}

	/**
	 * show NoInternetConnectionDialog
	 */
	private void showNoInternetConnectionDialog() {
		// Shows the dialog only when it is not already on screen, so repeated offline checks do
		// not stack copies.
		if (mNoInternetConnectionDialog == null) {
			mNoInternetConnectionDialog = NoInternetConnectionDialog.newInstance();
			mNoInternetConnectionDialog.show(this.getSupportFragmentManager(), "NoInternetConnectionDialog");
		} else {
			Dialog dialog = mNoInternetConnectionDialog.getDialog();
			if (dialog == null) {
				mNoInternetConnectionDialog.show(this.getSupportFragmentManager(), "NoInternetConnectionDialog");
			} else if (!dialog.isShowing()) {
				mNoInternetConnectionDialog.show(this.getSupportFragmentManager(), "NoInternetConnectionDialog");
			}
		}
	}

	private void stopRefreshing() {
		// Hides the cancel option and shows the new-order button; startRefreshing below does the
		// reverse.
		LinearLayout l = (LinearLayout) findViewById(R.id.layoutCancelOrder);
		l.setVisibility(View.GONE);
		LinearLayout n = (LinearLayout) findViewById(R.id.layoutNewOrder);
		n.setVisibility(View.VISIBLE);
	}

	private void startRefreshing() {
		LinearLayout l = (LinearLayout) findViewById(R.id.layoutCancelOrder);
		l.setVisibility(View.VISIBLE);
		LinearLayout n = (LinearLayout) findViewById(R.id.layoutNewOrder);
		n.setVisibility(View.GONE);
	}

	protected void fillWidgets(RequestStatus theRequestStatus) {
		// Skipped while finishing, since the views may already be going away when a late task or
		// callback arrives.
		if (!isFinishing()) {

			TextView tText = (TextView) findViewById(R.id.textViewT);
			// hh is 12-hour time without AM/PM: at 14:05 the label reads 02:05.
			String currentTime = (String) DateFormat.format("hh:mm", new Date());
			tText.setText(currentTime);

			TextView txtConfirmationNumber = (TextView) findViewById(R.id.txtConfirmationNumber_);
			txtConfirmationNumber.setText(theRequestStatus.getConfirmationNumber());

			TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
			txtStatus.setText(theRequestStatus.getStatus());

			// Kept for initVoidedRide, which shows it as the panel's main text.
			rideStatus = theRequestStatus.getStatus();

			TextView txtETA = (TextView) findViewById(R.id.txtETA);
			TextView labelETA = (TextView) findViewById(R.id.labelETA);

			if (theRequestStatus.getEtaExt() == null) {
				txtETA.setVisibility(View.GONE);
				labelETA.setVisibility(View.GONE);
			} else {
				labelETA.setVisibility(View.VISIBLE);
				txtETA.setVisibility(View.VISIBLE);
				txtETA.setText(theRequestStatus.getEtaExt());

			}

			TextView txtCab = (TextView) findViewById(R.id.txtCab);
			TextView labelCab = (TextView) findViewById(R.id.labelCab);

			// The cab line prefers the operator name, falls back to the vehicle number, and is
			// hidden when both are null.
			if (theRequestStatus.getOperatorName() != null) {
				txtCab.setVisibility(View.VISIBLE);
				labelCab.setVisibility(View.VISIBLE);
				txtCab.setText(theRequestStatus.getOperatorName());
			} else if (theRequestStatus.getVehicleNumber() != null) {
				txtCab.setVisibility(View.VISIBLE);
				labelCab.setVisibility(View.VISIBLE);
				txtCab.setText(theRequestStatus.getVehicleNumber());
			} else {
				txtCab.setVisibility(View.GONE);
				labelCab.setVisibility(View.GONE);
			}

			TextView txtLocation = (TextView) findViewById(R.id.txtLocation);

			String location = theRequestStatus.getAddress();

			if (location != null) {
				// Strips literal null tokens left in the address: "12 Main St null, City" becomes
				// "12 Main St, City", and "A null B" becomes "A B".
				location = location.replace(" null,", ",");
				location = location.replace(" null ", " ");
			}

			txtLocation.setVisibility(View.VISIBLE);
			txtLocation.setText(location);

			// Replaced on every update, so it can become null and disable the dispatcher and
			// call-operator dialing.
			operatorPhone = theRequestStatus.getOperatorPhone();

			if (mGoogleMap != null) {
				// Clearing first removes the previous pickup and car markers, so each update draws
				// just one of each.
				mGoogleMap.clear();
				mDestinationLocation = new LatLng(theRequestStatus.getPickupLatitude(),
						theRequestStatus.getPickupLongitude());
				mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup))
						.position(mDestinationLocation));
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDestinationLocation, 14.0f));
				isCameraMoved = true;

				double carLat = theRequestStatus.getCarLatitude();
				double carLng = theRequestStatus.getCarLongitude();
				// Coordinates of zero count as no car position; mTaxiLocation then keeps its
				// earlier value and no car marker is drawn.
				if (carLat != 0d && carLng != 0d) {
					mTaxiLocation = new LatLng(carLat, carLng);
					mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
							.position(mTaxiLocation));
					mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mTaxiLocation, 14.0f));
					// Setting the flag lets the next camera change widen the view until both the
					// pickup and the car fit.
					isCameraMoved = true;
				}

			}

		}
	}

	/**
	 * Fits both points by lowering the zoom one level at a time while keeping the taxi centred.
	 * For example, starting at zoom 14 with the pickup off screen, it tries 13, then 12, and so
	 * on, and stops at the first level where both points are visible.
	 */
	private void setZoom(LatLng finishGeoPoint, LatLng taxiGeoPoint) {
		if (mGoogleMap != null) {
			float curZoomLevel = mGoogleMap.getCameraPosition().zoom;
			while (true) {
				if (MapUtils.isGeoPointVisibleOnMap(mGoogleMap, finishGeoPoint)
						&& MapUtils.isGeoPointVisibleOnMap(mGoogleMap, taxiGeoPoint))
					break;
				curZoomLevel--;
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(taxiGeoPoint, curZoomLevel));
			}
		}

	}

	/* EOF WIDGETS LOGIC */

	/* DIALOGS LOGIC */

	private AlertDialog showDialogRetryOrderCanceling() {
		// The retry button starts the cancel request again, then removes every managed dialog so
		// later ones are rebuilt with fresh text.
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int thePosition) {
						Log.i("Cancel", "Cancel : showDialogRetryOrderCanceling onClick");
						doCancelOrder();
						cleanUpAllDialogs();
					}
				});
		return dialog;
	}

	private AlertDialog showDialogRetryGettintStatus() {
		// Retrying a status poll runs getStatus again, then removes the managed dialogs.
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int thePosition) {
						getStatus();
						cleanUpAllDialogs();
					}
				});
		return dialog;
	}

	private AlertDialog showDialogRetryOrderCompleting(final String theCompleteReason) {
		// The reason is fixed when the dialog is built, so a retry resends the same completion
		// reason.
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface theDialog, int thePosition) {
						callCompleteOrder(theCompleteReason);
						cleanUpAllDialogs();
					}
				});
		return dialog;
	}

	private AlertDialog showDialogWithErrorMessage(String theTitle, String theMessage) {
		// The OK button cancels the dialog and then removes all managed dialogs, so the next error
		// rebuilds it with its own message.
		return showDialogWithErrorMessage(theTitle, theMessage, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface theDialog, final int thePosition) {
				theDialog.cancel();
				cleanUpAllDialogs();
			}
		});
	}

	private AlertDialog showDialogWithErrorMessage(String theTitle, String theMessage,
			DialogInterface.OnClickListener possetiveListener) {
		// The message text is passed in directly, with the title set separately.
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, theMessage, R.string.ok, possetiveListener);
		dialog.setTitle(theTitle);
		return dialog;
	}

	private AlertDialog showDialogWithErrorMessage(String theMessage) {
		// Used for ERROR_ID, with the generic error title and the message stored through
		// DialogBuilder.
		return showDialogWithErrorMessage(getString(R.string.error), theMessage);
	}

	/**
	 * Failure dialog whose OK button only clears the dialogs; its second button dials
	 * operatorPhone through callOperatorListener, so that field must be set before showDialog.
	 */
	private AlertDialog showDialogWithErrorMessageFailed(String theMessage) {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.error, R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface theDialog, int thePosition) {
						cleanUpAllDialogs();
					}
				});
		dialog.setTitle(getString(R.string.error));
		dialog.setMessage(theMessage);
		// setButton2 adds the second button of the AlertDialog, which calls the operator.
		dialog.setButton2(getString(R.string.call_operator), callOperatorListener);
		return dialog;
	}

}
