/*
 * Lets the user choose an address on a Google map, keeping the chosen address in the shared
 * OrderProxy from Model.INSTANCE. The address can be chosen in four ways. Tapping the map
 * reverse-geocodes that point and drops a pin. Typing an address validates it when the user
 * presses Done or hides the keyboard. Tapping a nearby-place marker copies that place into the
 * order. Each camera move runs a nearby-places search that adds markers, skipping places already
 * drawn. "Use location" then either returns RESULT_OK or opens SaveLocationActivity, depending on
 * the MODE extra.
 */
package com.belririx.gfc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import com.ls.utils.InternetHelper;
import com.ls.utils.LocationUtils;
import com.ls.utils.MapUtils;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.MarkerData;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.Place;
import com.belririx.gfc.domain.PlaceHolder;
import com.belririx.gfc.ws.PlaceSearchTask;
import com.belririx.gfc.ws.PlacesSearchTask;
import com.belririx.gfc.ws.Response;
import com.belririx.gfc.ws.ValidateAddressTask;
import com.belririx.ui.NavigationBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own button clicks and the map's tap, camera and marker callbacks. All of them run
 * on the UI thread, as do the AsyncTask pre, progress and post callbacks that change the views and
 * fields.
 */
public class LocationMapActivity extends BaseFragmentActivity implements View.OnClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

	/**
	 * Intent extra read by useLocation. A missing extra gives -1, which matches neither mode, so
	 * "use location" only logs and stays on screen.
	 */
	public static final String MODE = "LocationMapActivity.MODE";

	public static final int MODE_ORDER = 1;
	public static final int MODE_SAVE = 2;

	/**
	 * Zoom applied when jumping to the current location. Other camera moves keep the present zoom.
	 */
	public static final int DEFAULT_ZOOM_LEVEL = 18;
	public static final int SEARCHING_ZOOM_LEVEL = 16;

	/**
	 * Ids of managed dialogs built by onCreateDialog, with the message taken from DialogBuilder's
	 * static getters. cleanUpAllDialogs removes both ids.
	 */
	public static final int ERROR_ID = 123123123;
	public static final int ERROR_RES_ID = 1231123123;

	/** for keyboard hiding purpose */
	public boolean wasAddressChanged = false;
	/**
	 * Set while the keyboard is measured as open. Cleared once a typed address is validated on
	 * hide, so each keyboard session validates at most once.
	 */
	public boolean wasOpened = false;
	/**
	 * The last address pin added by initLocation or getAddress. getAddress removes it before
	 * adding the next one, so usually one such pin is visible. The current-location pin is not
	 * held here.
	 */
	public Marker mMarkerForRemoving;

	private NavigationBarView navBar;
	private ProgressBar mProgressBar;
	/**
	 * Kept so onPause can cancel it. Each new validation overwrites the reference.
	 */
	private ValidateAddressTask validateAddressTask;
	/**
	 * Ids of places that already have a marker, so repeated camera-change searches do not stack
	 * duplicate markers. initCurLocation clears it together with the map.
	 */
	private List<String> mPlacesId = new ArrayList<String>();
	/** Read by a marker click's background task while place searches write it on the UI thread. */
	private Map<Marker, PlaceHolder> mMarkersMap = Collections.synchronizedMap(new LinkedHashMap<Marker, PlaceHolder>());

	/**
	 * Null when the map fragment or its map is unavailable. Every map operation checks it first.
	 */
	private GoogleMap mGoogleMap;

	/**
	 * The order of steps matters. initWidgets adds the current-location pin before fillWidgets
	 * adds the saved-address pin, so the saved pin becomes mMarkerForRemoving.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_location_map);

		initBar();
		initKeyboardHendler();
		initWidgets();
		fillWidgets();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * cancel makes AsyncTask skip onPostExecute, so a validation finishing after the pause does
	 * not update the fields or the map.
	 */
	@Override
	protected void onPause() {
		if (validateAddressTask != null) {
			validateAddressTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		FlurryAgent.logEvent(getString(R.string.flurry_back));
		super.onDestroy();
	}

	/**
	 * Builds the managed error dialogs only while the activity is not finishing. Otherwise, or for
	 * unknown ids, it defers to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int theId) {
		if (!isFinishing()) {
			if (theId == ERROR_ID) {
				return showErrorDialog(DialogBuilder.getDialogMessage());
			} else if (theId == ERROR_RES_ID) {
				return showErrorDialog(DialogBuilder.getDialogMessageId());
			}
		}
		return super.onCreateDialog(theId);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View theView) {
		int id = theView.getId();
		if (id == R.id.btnBack) {
			goBack();
		} else if (theView.getId() == R.id.btnUseLocation) {
			useLocation();
		} else if (id == R.id.btnPin) {
			initCurLocation();
		} else if (id == R.id.btnClearAddressInput) {
			((EditText) findViewById(R.id.editAddress)).setText("");
		}
	}

	/**
	 * Reverse-geocodes the tapped point. The tap is ignored while the map progress bar is visible,
	 * which covers a running tap lookup or places search.
	 */
	@Override
	public void onMapClick(final LatLng geoPoint) {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			return;
		}

		if (!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
			return;
		}

		final Button clearTextBtn = (Button) findViewById(R.id.btnClearAddressInput);
		// The clear button is hidden during the lookup and shown again when it ends, whatever the
		// result.
		new PlaceSearchTask(this, geoPoint.latitude, geoPoint.longitude) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressBar.setVisibility(View.VISIBLE);
				clearTextBtn.setVisibility(View.INVISIBLE);

			}

			@Override
			protected void onPostExecute(GoogleResponse result) {
				super.onPostExecute(result);
				mProgressBar.setVisibility(View.INVISIBLE);
				clearTextBtn.setVisibility(View.VISIBLE);
				handleGoogleAddressResponse(result, geoPoint);
			}

		}.execute();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		handleOnCameraChange(cameraPosition);
	}

	/**
	 * Fills the fields only on a tap that opens the info window, so tapping an already open marker
	 * changes nothing. Returning false lets the map also run its default marker handling.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (!marker.isInfoWindowShown()) {
			marker.showInfoWindow();
			fillAddressAndDriverInfo(marker);
		}
		return false;
	}

	/**
	 * Run from the error dialog's OK button so the managed dialogs are rebuilt with fresh messages
	 * next time.
	 */
	private void cleanUpAllDialogs() {
		removeDialog(ERROR_ID);
		removeDialog(ERROR_RES_ID);
	}

	private void initBar() {
		View view = findViewById(R.id.inclNavBar);
		navBar = new NavigationBarView(view);
		navBar.initBackButton(this);
	}

	/**
	 * Treats the window as showing a keyboard when the root view is more than 120 px taller than
	 * the visible frame. For example, a height of 1920 with a visible frame of 1100 gives a
	 * difference of 820, which counts as open. After closing, a difference of 75 is at most 120,
	 * which counts as closed.
	 */
	private void initKeyboardHendler() {

		// Root of the layout, watched to detect when the soft keyboard is shown or hidden.
		final View activityRootView = findViewById(R.id.root);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();

				activityRootView.getWindowVisibleDisplayFrame(r);

				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				// Validation runs only on an open-to-closed change after the text was edited. If
				// the text is unchanged, wasOpened stays true until a later edited close.
				if (heightDiff <= 120 && wasOpened) {
					if (wasAddressChanged) {
						wasOpened = false;
						final EditText editAddress = (EditText) findViewById(R.id.editAddress);

						validateAddress(editAddress.getText().toString(), false);
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put(getString(R.string.flurry_manual_address_data_entry), editAddress.getText()
								.toString());
						FlurryAgent.logEvent(getString(R.string.flurry_manual_address_data_entry), articleParams);
					}
				} else if (heightDiff > 120) {
					wasOpened = true;
				}
			}
		});
	}

	/**
	 * If the map is unavailable, this returns before initCurLocation and initInputAddress, so the
	 * address field gets no watcher or editor-action listener.
	 */
	private void initWidgets() {
		Button btnClearAddressInput = (Button) findViewById(R.id.btnClearAddressInput);
		btnClearAddressInput.setOnClickListener(this);

		Button btnPin = (Button) findViewById(R.id.btnPin);
		btnPin.setOnClickListener(this);

		ImageButton button = (ImageButton) findViewById(R.id.btnUseLocation);
		button.setOnClickListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressMap);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		if (mapFragment != null) {
			mGoogleMap = mapFragment.getMap();
			if (mGoogleMap == null) {
				return;
			}
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mGoogleMap.setOnMapClickListener(this);
			mGoogleMap.setOnCameraChangeListener(this);
			mGoogleMap.setOnMarkerClickListener(this);

			final UiSettings uiSettings = mGoogleMap.getUiSettings();
			uiSettings.setCompassEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);

			initCurLocation();
			initInputAddress();

		}
	}

	/**
	 * Prefills the fields and an address pin from an address already on the order. With no
	 * address, the fields keep their layout defaults.
	 */
	private void fillWidgets() {
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
		Address address = orderProxy.getAddress();

		if (address != null) {

			final EditText editAddress = (EditText) findViewById(R.id.editAddress);
			editAddress.setText(address.getFormattedAddress());

			TextView editDriverInfo = (TextView) findViewById(R.id.editDriverInfo);
			editDriverInfo.setText(address.getLandmark());

			LatLng destinationAddress = new LatLng(address.getLat(), address.getLon());
			initLocation(R.drawable.pin_a, destinationAddress, false);
		}
	}

	/**
	 * Any text change sets wasAddressChanged, including setText from code. That is why the code
	 * paths that write the field clear the flag afterwards.
	 */
	private void initInputAddress() {
		final EditText editAddress = (EditText) findViewById(R.id.editAddress);
		editAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wasAddressChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				View clearTextBtn = findViewById(R.id.btnClearAddressInput);
				if (s.length() == 0) {
					clearTextBtn.setVisibility(View.INVISIBLE);
				} else {
					clearTextBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		editAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				// IME_NULL covers the Enter key. The flag is cleared before the keyboard is hidden
				// so the layout listener does not validate the same text a second time.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					wasAddressChanged = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);

					validateAddress(editAddress.getText().toString(), false);
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put(getString(R.string.flurry_manual_address_data_entry), editAddress.getText()
							.toString());
					FlurryAgent.logEvent(getString(R.string.flurry_manual_address_data_entry), articleParams);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Returns silently for null or empty text and shows the offline dialog when there is no
	 * connection. With useLocation true, a successful validation continues straight into
	 * useLocation.
	 */
	private void validateAddress(final String theAddress, final boolean useLocation) {
		if (theAddress == null || theAddress.length() == 0) {
			return;
		}
		if (!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
			return;
		}

		final View bar = findViewById(R.id.progressAddress);
		final View clearTextBtn = findViewById(R.id.btnClearAddressInput);
		validateAddressTask = new ValidateAddressTask(theAddress) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bar.setVisibility(View.VISIBLE);
				clearTextBtn.setVisibility(View.INVISIBLE);
			}

			@Override
			protected void onPostExecute(Response result) {
				super.onPostExecute(result);
				// Skips UI updates when the activity is already finishing.
				if (!isFinishing()) {
					bar.setVisibility(View.INVISIBLE);

					if (theAddress != null && theAddress.length() > 0) {
						clearTextBtn.setVisibility(View.VISIBLE);
					} else {
						clearTextBtn.setVisibility(View.INVISIBLE);
					}
					handleValidateAddressResponse(result, useLocation);
				}
			}
		};
		validateAddressTask.execute();
	}

	/**
	 * On success, the address is read back from OrderProxy rather than from the response object.
	 * IO_EXCEPTION offers a retry, and any other outcome shows the "cannot determine" error.
	 */
	private void handleValidateAddressResponse(Response theResponse, final boolean useLocation) {

		ErrorType errorType = theResponse.getErrorType();
		if (Response.OK.equals(theResponse)) {
			final OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
			final Address address = orderProxy.getAddress();
			if (address == null) {
				showErrorDialog(getString(R.string.cannot_determine_address)).show();

			} else {
				final EditText editAddress = (EditText) findViewById(R.id.editAddress);
				editAddress.setText(address.getFormattedAddress());
				wasAddressChanged = false;
				
				final TextView editDriverInfo = (TextView) findViewById(R.id.editDriverInfo);
				// A null landmark is stored as an empty string, while the field shows the "nothing
				// special" placeholder instead.
				if (address.getLandmark() == null) {
					address.setLandmark("");
					editDriverInfo.setText(getString(R.string.nothing_special));
				} else {
					editDriverInfo.setText(address.getLandmark());
				}

				final LatLng geoPoint = new LatLng(address.getLat(), address.getLon());
				// Adds a pin_a marker and records it as mMarkerForRemoving, then centres on it at
				// the current zoom.
				initLocation(R.drawable.pin_a, geoPoint, false);
				if (mGoogleMap != null) {
					mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(geoPoint));
				}
				if (useLocation) {
					useLocation();
				}
			}
		} else if (ErrorType.IO_EXCEPTION.equals(errorType)) {
			retryAddressValidation();
		} else {
			showErrorDialog(getString(R.string.cannot_determine_address)).show();
		}
	}

	/**
	 * The address text is captured when the dialog is built. Retry revalidates that captured
	 * string even if the field changes meanwhile.
	 */
	protected void retryAddressValidation() {
		final EditText editAddress = (EditText) findViewById(R.id.editAddress);
		final String address = editAddress.getText().toString();
		AlertDialog noInternet = DialogBuilder.createAlertDialog(this,
				R.string.unable_to_communicate,
				R.string.retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						validateAddress(address, false);
						dialog.cancel();
					}
				});
		if (!isFinishing()) {
			noInternet.show();
		}
	}

	private void initCurLocation() {
		if (mGoogleMap != null) {
			// Removes every marker, including place markers and the dropped pin, before the
			// current-location pin is added. The places are forgotten too, so later searches draw
			// them again.
			mGoogleMap.clear();
			mPlacesId.clear();
			mMarkersMap.clear();
			FlurryAgent.logEvent(getString(R.string.flurry_pin_press_for_current_location));
			// A latitude or longitude of exactly 0.0 is treated as a failed fix for logging only.
			// A pin is still placed there and the camera still moves there.
			Location lastKnownLocation = LocationUtils.getAccurateLocation(this);
			double lat = lastKnownLocation.getLatitude();
			double lon = lastKnownLocation.getLongitude();
			if (lat == 0.0 || lon == 0.0) {
				FlurryAgent.logEvent(getString(R.string.flurry_location_fail));
			} else {
				FlurryAgent.logEvent(getString(R.string.flurry_successful_determination));
			}
			LatLng currentLocation = new LatLng(lat, lon);
			initLocation(R.drawable.pin_c, currentLocation, true);
			// The camera move also fires onCameraChange, which starts a places search around the
			// new position.
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, DEFAULT_ZOOM_LEVEL));
		}
	}

	/**
	 * Only non-current pins are tracked in mMarkerForRemoving. The current-location pin therefore
	 * survives getAddress replacing address pins, until initCurLocation clears the map.
	 */
	private void initLocation(final int drawableRes, final LatLng theGeoPoint, final boolean isCurrentLocation) {
		if (mGoogleMap != null) {
			MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(drawableRes))
					.position(theGeoPoint);
			if (!isCurrentLocation) {
				mMarkerForRemoving = mGoogleMap.addMarker(markerOptions);
			} else {
				mGoogleMap.addMarker(markerOptions);
			}
		}
	}

	/**
	 * Requires a non-empty address on the order. A trimmed, non-empty driver-info text overwrites
	 * the address landmark before the mode decides what happens next.
	 */
	private void useLocation() {
		final int mode = getIntent().getIntExtra(MODE, -1);
		final OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
		if (orderProxy.isAddressEmpty()) {
			showErrorDialog(getString(R.string.cannot_determinate_valid_address)).show();
			return;
		}

		TextView editDriverInfo = (TextView) findViewById(R.id.editDriverInfo);
		String driverInfoText = editDriverInfo.getText().toString().trim();

		if (driverInfoText.length() > 0) {
			orderProxy.getAddress().setLandmark(driverInfoText);
			FlurryAgent.logEvent(getString(R.string.flurry_address_field_edit));
		}
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(getString(R.string.flurry_use_location), orderProxy.getAddress().toString());
		FlurryAgent.logEvent(getString(R.string.flurry_use_location), articleParams);

		switch (mode) {
		case MODE_ORDER:
			createOrder();
			break;
		case MODE_SAVE:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		startSaveLocationActivity();
	}

	/**
	 * Hands RESULT_OK to the caller, which reads the chosen address from the shared OrderProxy.
	 */
	private void createOrder() {
		setResult(RESULT_OK);
		finish();
	}

	AlertDialog showErrorDialog(final int theMessage) {
		return showErrorDialog(getString(theMessage));
	}

	/**
	 * Returns the dialog without showing it. Callers show it, or onCreateDialog hands it to the
	 * framework.
	 */
	AlertDialog showErrorDialog(final String theMessage) {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, theMessage, R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						cleanUpAllDialogs();
					}
				});
		dialog.setTitle(R.string.error);
		return dialog;
	}

	private void startSaveLocationActivity() {
		Intent intent = new Intent(this, SaveLocationActivity.class);
		startActivity(intent);
	}

	/**
	 * Hides the keyboard before finishing with RESULT_CANCELED, which back press and the back
	 * button share.
	 */
	private void goBack() {
		final EditText editAddress = (EditText) findViewById(R.id.editAddress);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * A usable address is stored on the order and marked with pin_a. Otherwise the field shows the
	 * error text, the order keeps its previous address, and the plain pin marks the tapped point.
	 */
	private void handleGoogleAddressResponse(GoogleResponse result, LatLng thePoint) {
		EditText editAddress = (EditText) findViewById(R.id.editAddress);
		TextView editDriverInfo = (TextView) findViewById(R.id.editDriverInfo);
		Address address = (Address) result.getData();
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
		int iconResource = R.drawable.pin;
		if (!orderProxy.isAddressEmpty(address)) {
			orderProxy.setAddress(address);
			iconResource = R.drawable.pin_a;
			editAddress.setText(address.getFormattedAddress());

			if (address.getLandmark() == null) {
				address.setLandmark("");
				editDriverInfo.setText(getString(R.string.nothing_special));
			} else {
				editDriverInfo.setText(address.getLandmark());
			}
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Latitude: ", thePoint.latitude + "");
			articleParams.put("Longitude: ", thePoint.longitude + "");
			FlurryAgent.logEvent(getString(R.string.flurry_pin_drop_on_map_success), articleParams);

		} else {
			editAddress.setText(getString(R.string.cannot_determinate_valid_address));
			editDriverInfo.setText(getString(R.string.nothing_special));
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Latitude: ", thePoint.latitude + "");
			articleParams.put("Longitude: ", thePoint.longitude + "");
			FlurryAgent.logEvent(getString(R.string.flurry_pin_drop_on_map_fail), articleParams);
		}
		// Must follow setText: the text written here is not the user's edit.
		wasAddressChanged = false;
		getAddress(iconResource, thePoint);
	}

	/**
	 * Replaces the tracked address pin with a new one at the point. The camera is centred at the
	 * present zoom, which fires another places search.
	 */
	private void getAddress(final int iconResource, LatLng point) {
		if (mGoogleMap != null) {
			if(mMarkerForRemoving != null){
				mMarkerForRemoving.remove();
			}
			mMarkerForRemoving = mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(iconResource)).position(
					point));
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
		}
	}

	/**
	 * Runs a nearby-places search for each camera change, including changes made by code. The
	 * search radius comes from MapUtils for the visible map. When offline, each move shows the
	 * offline dialog instead.
	 */
	private void handleOnCameraChange(CameraPosition cameraPosition) {
		if (mGoogleMap != null) {
			double radius = MapUtils.getRadious(this, mGoogleMap);
			LatLng point = cameraPosition.target;
			double lat = point.latitude;
			double lon = point.longitude;
			
			if (!InternetHelper.isOnline(this)) {
				NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
				return;
			}
			
			new PlacesSearchTask(this, lat, lon, radius) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onProgressUpdate(MarkerData... values) {
					super.onProgressUpdate(values);
					MarkerData markerData = values[0];
					PlaceHolder placeHolder = markerData.getPlaceHolder();
					final Place place = placeHolder.getPlace();
					Address address = placeHolder.getAddress();
					String title = place.getName();
					String snippet = address.getFormattedAddress();
					if (!mPlacesId.contains(place.getId())) {
						mPlacesId.add(place.getId());
						if (mGoogleMap != null) {
							final Marker marker = mGoogleMap.addMarker(new MarkerOptions().icon(
									BitmapDescriptorFactory.fromBitmap(markerData.getIcon())).position(
									markerData.getPosition())
									.title(title).snippet(snippet));
							// Links the marker to its place so a later marker tap can set the
							// order's address from it.
							mMarkersMap.put(marker, placeHolder);
						}
					}
				}

				@Override
				protected void onPostExecute(GoogleResponse result) {
					super.onPostExecute(result);
					mProgressBar.setVisibility(View.INVISIBLE);

				}

			}.execute(new Void[] {});
		}
		
	}

	/**
	 * Copies the marker's snippet into the address field and its title into driver info, using the
	 * placeholder when the title is blank. The order is updated only when it already has an
	 * address.
	 */
	private void fillAddressAndDriverInfo(final Marker marker) {
		TextView textDriverInfo = (TextView) findViewById(R.id.editDriverInfo);
		EditText editAddress = (EditText) findViewById(R.id.editAddress);
		String formattedAddress = marker.getSnippet();
		String driverInfo = marker.getTitle();
		if(driverInfo == null || driverInfo.trim().length() == 0){
			driverInfo = getString(R.string.nothing_special);
		}
		textDriverInfo.setText(driverInfo);
		editAddress.setText(formattedAddress);
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
		Address address = orderProxy.getAddress();
		if (address != null) {
			address.setFormattedAddress(formattedAddress);
			new AsyncTask<Void, Void, PlaceHolder>() {

				@Override
				protected PlaceHolder doInBackground(Void... params) {
					// The synchronized map is read off the UI thread. A marker that is not in it,
					// such as an address pin, yields null.
					return mMarkersMap.get(marker);
				}

				@Override
				protected void onPostExecute(PlaceHolder result) {
					// Replaces the order's address with the place's own address and sets its
					// landmark to the place name. For example, tapping a café marker makes the
					// café name the landmark.
					if (result != null) {
						OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
						Address address = result.getAddress();
						address.setLandmark(result.getPlace().getName());
						orderProxy.setAddress(result.getAddress());
					}
				}
			}.execute();
			
		}
	}
}
