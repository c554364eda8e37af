/*
 * Runs the order screen: the pickup address field, the now-or-later choice, feature selection,
 * driver notes and the order button, all reading and writing shared state in the OrderProxy and
 * ProfileProxy held by Model.INSTANCE. Finishing an edit of the address sends it to
 * ValidateAddressTask. A valid result rewrites the field with the formatted address and starts
 * GetFeaturesTask. The order button runs CreateOrderTask only when both a user and an address
 * exist. Each task shows a progress dialog by id in onPreExecute and removes it in onPostExecute,
 * and then a handler picks the next screen or dialog. Error text goes into static DialogBuilder
 * setters before showDialog, because onCreateDialog reads it back when it builds the dialog.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import com.ls.utils.IntentHelper;
import com.ls.utils.InternetHelper;
import com.ls.utils.L;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.DialogHelper;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.domain.UserSpecification;
import com.belririx.gfc.domain.WrongAddressException;
import com.belririx.gfc.ws.CreateOrderTask;
import com.belririx.gfc.ws.GetFeaturesTask;
import com.belririx.gfc.ws.Response;
import com.belririx.gfc.ws.ValidateAddressTask;
import com.belririx.listeners.OnDateChangedListener;
import com.belririx.ui.DateTimePicker;
import com.belririx.ui.DialogHelperView;
import com.belririx.ui.NavigationBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for radio button changes, widget clicks and date picker
 * results, so each of those funnels into one method here that dispatches on the view id.
 */
public class OrderActivity extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnDateChangedListener {

    /**
     * These are values for the MODE extra; onCreate acts only on RELOCATE, which opens the
     * relocate screen at once.
     */
    public static final int RELOCATE = 1;
    public static final int MAP = 2;
    public static final int USER = 3;

    /**
     * This key is used both for the launching intent's extra and for the saved instance state, so
     * a restored activity sees the same mode.
     */
    public static final String MODE = "OrderActivity.MODE";

    /**
     * These are ids for managed dialogs; each one has a branch in onCreateDialog and is removed
     * again in cleanUpAllDialogs.
     */
    public static final int ERROR_NO_TITLE_ID = 11123123;
    public static final int ERROR_ID = 999;
    public static final int DRIVER_INFO_ID = 33312123;
    public static final int GET_FEATURES_ID = 43215;
    public static final int ORDER_CREATION_ID = 443;
    public static final int ADDRESS_VALIDATION_ID = 1234;
    public static final int ACTIVE_ORDER_ID=13;
    public static final int ERROR_ORDER_FAILDED_ID = 14;

    /**
     * Request codes for screens started for a result; USER, MAP and RELOCATE are matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_USER = 12345;

    /**
     * Both the map screen and the saved-locations screen report back under this code, so either
     * way a chosen address leads to a features request.
     */
    public static final int REQUEST_CODE_MAP = 1234;

    public static final int REQUEST_CODE_FEATURES = 34567;

    public static final int REQUEST_CODE_RELOCATE = 23456;

    private NavigationBarView navView;
    
    private DialogHelperView dialogView;

    /**
     * This holds the last text sent for validation, or the last formatted address accepted; an
     * address check not tied to ordering is skipped when the field still equals it, and resetting
     * it to "" forces the next check.
     */
    private String previousAddress = "";

    /**
     * These hold the running tasks so that onDestroy can cancel any that are still held.
     */
    private CreateOrderTask createOrderTask;
    private ValidateAddressTask validateAddressTask;
    private GetFeaturesTask getFeaturesTask;
    
	/**
	 * The time offered when Later is chosen; it starts at construction time and is replaced by the
	 * proxy's date after each confirmed pick.
	 */
	private long mLaterOrderTime = System.currentTimeMillis();

	/**
	 * Taken from the status of a refused order and dialled by callOperatorListener.
	 */
	private String operatorPhone;

	/**
	 * Handles the call-operator button of the failed-order dialog, and dials only when a non-empty
	 * phone was stored.
	 */
	private DialogInterface.OnClickListener callOperatorListener = new DialogInterface.OnClickListener () {
		public void onClick (DialogInterface dialog, int which) {
			if (operatorPhone != null && operatorPhone.length () > 0) {
				IntentHelper.startDialPhone (OrderActivity.this, operatorPhone);
			}
			// The dialog is discarded as OK does, so a later failure shows its own message.
			cleanUpAllDialogs ();
		}
	};
	
    /**
     * A fresh start resets the order proxy's address, features and driver info; a restore only
     * copies the saved mode back into the intent, so the proxy keeps its state.
     */
    @Override
    protected void onCreate (Bundle theSavedInstanceState) {
        super.onCreate (theSavedInstanceState);
        setContentView (R.layout.view_order);
        
        FlurryAgent.logEvent("Main Order Screen");
        
        Intent intent = getIntent ();
        
        // After a restore the saved mode replaces the intent's extra, so the switch below sees the
        // value that was current when the state was saved.
        if (theSavedInstanceState != null) {
            intent.putExtra (MODE, theSavedInstanceState.getInt (MODE, -1));
        } else {
        	OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
        	orderProxy.refresh ();
        	orderProxy.refreshCurFeatures ();
        	orderProxy.setDriverInfo ("");
        }

        // A relocate mode is consumed here, for example MODE=1: it is rewritten to -1 before the
        // relocate screen opens, so a rotation saves -1 and does not open it a second time.
        switch (intent.getIntExtra (MODE, -1)) {
            case RELOCATE:
                intent.putExtra (MODE, -1);
                Launcher.startRelocateActivity (this, REQUEST_CODE_RELOCATE);
                break;
        }

        // initWidgets must come first: it checks rbNow, which runs the Now branch of
        // onCheckedChanged and sets the proxy date to the current time.
        initWidgets ();
        fillWidgets ();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);

        int mode = getIntent ().getIntExtra (MODE, -1);
        outState.putInt (MODE, mode);
    }

    @Override
    protected void onActivityResult (int theRequestCode, int theResultCode, Intent theData) {
        super.onActivityResult (theRequestCode, theResultCode, theData);

        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
        if (theResultCode != RESULT_CANCELED) {
            if (theRequestCode == REQUEST_CODE_MAP && !orderProxy.isAddressEmpty ()) {
                callGetFeatures ();
            } else if (theRequestCode == REQUEST_CODE_USER) {
                fillWidgets ();
            } else if (theRequestCode == REQUEST_CODE_RELOCATE) {
                // A result code of -12 from the relocate screen only logs; any other non-cancel
                // result goes on to use the proxy's address.
                if (theResultCode == -12) {
                    L.i ("GPS location retrieving failed");
                } else {
                    L.i ("GPS location retrieved");
                    ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
                    // With no customer profile, or one that allows a new order, the located
                    // address is used; when the profile says no order can be created, the order
                    // info screen for the last order opens instead.
                    if (profileProxy.isCustomerProfileEmpty ()) {
                        doTryRelocate ();
                    } else {
                        if (!profileProxy.canCreateOrder ()) {
                        	openOrderInfoActivity ();
                        } else {
                        	doTryRelocate ();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume () {
        super.onResume ();

        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
        EditText inputAddress = (EditText) findViewById (R.id.inputAddress);

        ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);

        // Without an authorization token the splash screen is started.
        if (profileProxy.getAuthorizationToken () == null){
        	Launcher.startSplashActivity (this);
        }

        if (orderProxy.isAddressEmpty ()) {
            inputAddress.setText ("");
        } else {
            Address address = orderProxy.getAddress ();
            inputAddress.setText (address.getFormattedAddress ());
        }

        // The features button label depends on how many features are selected: none gives the
        // regular label, one gives that feature's value, and two or more give the multiple label.
        if (!orderProxy.isFeaturesEmpty ()) {
            Button btnFeatures = (Button) findViewById (R.id.btnFeatures);
            List<Feature> features = orderProxy.getCurFeatures ();
            int size = features.size ();
            if (size == 0) {
                btnFeatures.setText (R.string.regular_taxi);
            } else if (size == 1) {
                Feature feature = features.get (0);
                btnFeatures.setText (feature.getValue ());
            } else {
                btnFeatures.setText (R.string.multiple);
            }
        }

        fillWidgets ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        
        removeDialog (DialogHelper.DEFAULT_ID);
        
        if (createOrderTask != null) {
        	createOrderTask.cancel (true);
            createOrderTask = null;
        }
        if (getFeaturesTask != null) {
        	getFeaturesTask.cancel (true);
            getFeaturesTask = null;
        }
        if (validateAddressTask != null) {
        	validateAddressTask.cancel (true);
        	validateAddressTask = null;
        }
    }

    @Override
    protected Dialog onCreateDialog (int theId) {
    	
		// While the activity is finishing, no dialog is built and the superclass result is
		// returned.
		if (!isFinishing ()) {
			DialogHelper helper = new DialogHelper ();
	        if (theId == DialogHelper.DEFAULT_ID) {
	            return helper.showProgressDialog (this, getString (R.string.detecting_cab_companies));
	        } else if (theId == DialogHelper.VALIDATE_ADDRESS_ID) {
	            return helper.showProgressDialog (this, getString (R.string.validating_address));
	        } else if (theId == DialogHelper.BOOKING_TRIP_ID) {
	            return helper.showProgressDialog (this, getString (R.string.booking_trip));
	        } else if (theId == ERROR_ID) {
	            return showDialogWithErrorMessage (DialogBuilder.getTitleMessage (), DialogBuilder.getDialogMessage ());
	        } else if (theId == ERROR_NO_TITLE_ID) {
	            return showDialogWithErrorMessage (DialogBuilder.getDialogMessage ());
	        } else if (theId == GET_FEATURES_ID) {
	            return showDialogRetryGetFeatures ();
	        } else if (theId == ADDRESS_VALIDATION_ID) {
	            return showDialogRetryAddressValidation ();
	        } else if (theId == ORDER_CREATION_ID) {
	            return showDialogRetryOrderCreation ();
	        } else if (theId == DRIVER_INFO_ID) {
	            return showDriverInfoDialog ();
	        } else if(theId == ACTIVE_ORDER_ID) {
	        	return showActiveOrderDialog(); 
	        } else if(theId == ERROR_ORDER_FAILDED_ID) {
	            return showDialogWithErrorMessageFailed (DialogBuilder.getDialogMessage ()); 
	        }
		}
		// This event is reached only when the activity is finishing or the id matched no branch.
		FlurryAgent.logEvent("Alert Dialog appeared with " + theId);
        return super.onCreateDialog (theId);
    }

	@Override
	public void onCheckedChanged (CompoundButton theButtonView, boolean theIsChecked) {
		if (theIsChecked) {
			int id = theButtonView.getId ();
			FlurryAgent.logEvent (getString (R.string.flurry_what_selection_change));
			if (id == R.id.rbNow) {
				callValidateAddress (false);
				OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
				// Now uses the current moment and turns time picking off.
				orderProxy.setDate (new Date ().getTime ());
				orderProxy.setTimePickMode (false);
				RadioButton rbNow = (RadioButton) findViewById (R.id.rbNow);
				rbNow.setTextAppearance (this, R.style.theme_rb_selected);
				RadioButton rbLater = (RadioButton) findViewById (R.id.rbLater);
				rbLater.setTextAppearance (this, R.style.theme_rb);
				TextView whenDate = (TextView) findViewById (R.id.txtWhen);
				whenDate.setText (getString (R.string.now));

			} else if (id == R.id.rbLater) {
				callValidateAddress (false);

				FlurryAgent.logEvent (getString (R.string.flurry_later_setting));
				OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
				// Later reuses the last confirmed time, and the picker opens at it.
				orderProxy.setDate (mLaterOrderTime);
				orderProxy.setTimePickMode (true);
				RadioButton rbNow = (RadioButton) findViewById (R.id.rbNow);
				rbNow.setTextAppearance (this, R.style.order_medium_white);
				RadioButton rbLater = (RadioButton) findViewById (R.id.rbLater);
				rbLater.setTextAppearance (this, R.style.theme_rb_selected);

				// The picker reports back through onDateSet or onDateCancel.
				dialogView.showDateTimeDialog (this, mLaterOrderTime);
			}
		}
	}

	@Override
    public void onClick (View theView) {
        int id = theView.getId ();
        if (id == R.id.btnFeatures) {
            onFeaturesBtnClick ();
        } else if (id == R.id.btnRelocate) {
            FlurryAgent.logEvent (getString (R.string.flurry_relocation));
            Launcher.startRelocateActivity (this, REQUEST_CODE_RELOCATE);
        } else if (id == R.id.btnProfile) {
            FlurryAgent.logEvent (getString (R.string.flurry_profile));
            Launcher.startProfileActivity (this, REQUEST_CODE_USER);
        } else if (id == R.id.btnPin) {
            FlurryAgent.logEvent (getString (R.string.flurry_pin_press_map));
            // The map screen's result returns under REQUEST_CODE_MAP.
            startLocationMapActivity (this);
        } else if (id == R.id.btnOrder) {
            FlurryAgent.logEvent ("Order button clicked");
            onOrderBtnClick ();
        } else if (id == R.id.btnFavorite) {
            FlurryAgent.logEvent (getString (R.string.flurry_star_press_recent_saved_));
            Launcher.startSavedLocationsActivity (this, REQUEST_CODE_MAP);
        } else if (id == R.id.btnFeedback) {
            NavigationBarView.sendFeedBack (this);
        } else if (id == R.id.btnDriverInfo) {
            // The dialog is built by showDriverInfoDialog and pre-filled with any stored text.
            showDialog (DRIVER_INFO_ID);
        } else if (id == R.id.btnClearAddressInput) {
        	// Clearing empties both the field and the proxy's order state.
        	EditText inputAddress = (EditText) findViewById (R.id.inputAddress);
        	inputAddress.setText ("");
        	
        	OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
        	orderProxy.refresh ();
        	// The same text typed again is then validated again.
        	previousAddress = "";
        }
    }

	@Override
	public void onDateSet(DateTimePicker theDateTimePicker) {
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
		SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd, yyyy hh:mm aa", Locale.getDefault ());
		mLaterOrderTime = orderProxy.getDate ();
		String fDate = formatter.format(new Date (mLaterOrderTime));
		TextView whenDate = (TextView) findViewById (R.id.txtWhen);
		whenDate.setText (fDate);
	}
	
	@Override
	public void onDateCancel() {
		RadioButton rbNow = (RadioButton) findViewById (R.id.rbNow);
		rbNow.setChecked (true);
	}
	
	/**
	 * Wires the navigation bar and all screen widgets to this activity.
	 */
	private void initWidgets () {
        View view = findViewById (R.id.inclNavBar);
        dialogView = new DialogHelperView(this);
        navView = new NavigationBarView (view);
        navView.initRelocateButton (this);
        navView.initFeedbackButton (this);

		RadioButton rbNow = (RadioButton) findViewById (R.id.rbNow);
		// The listener is attached before the check, so the initial check of rbNow already runs
		// the Now handler.
		rbNow.setOnCheckedChangeListener (this);
		rbNow.setChecked (true);

		RadioButton rbLater = (RadioButton) findViewById (R.id.rbLater);
		rbLater.setOnCheckedChangeListener (this);
        
        Button btnFeatures = (Button) findViewById (R.id.btnFeatures);
        btnFeatures.setOnClickListener (this);
        
        Button btnDriverInfo = (Button) findViewById (R.id.btnDriverInfo);
        btnDriverInfo.setOnClickListener (this);

        Button btnClearAddressInput = (Button) findViewById (R.id.btnClearAddressInput);
        btnClearAddressInput.setOnClickListener (this);
        
        Button btnProfile = (Button) findViewById (R.id.btnProfile);
        btnProfile.setOnClickListener (this);

        Button btnPin = (Button) findViewById (R.id.btnPin);
        btnPin.setOnClickListener (this);

        Button btnFavorite = (Button) findViewById (R.id.btnFavorite);
        btnFavorite.setOnClickListener (this);

        ImageButton btnOrder = (ImageButton) findViewById (R.id.btnOrder);
        btnOrder.setOnClickListener (this);

        final EditText inputAddress = (EditText) findViewById (R.id.inputAddress);

		// Done on the soft keyboard, or Enter sent as IME_NULL, hides the keyboard and checks the
		// address; returning true marks the action as handled.
		inputAddress.setOnEditorActionListener (new TextView.OnEditorActionListener () {
			@Override
			public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow (inputAddress.getWindowToken (), 0);
					callValidateAddress (false);
					result = true;
				} 
				return result;
			}
		});

        // The clear button is visible only while the field holds text, for example it hides again
        // once the last character is deleted.
        inputAddress.addTextChangedListener (new TextWatcher () {

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				Button clearTextBtn = (Button) findViewById (R.id.btnClearAddressInput);

				if (s.length () == 0) {
					clearTextBtn.setVisibility (View.INVISIBLE);
				} else {
					clearTextBtn.setVisibility (View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged (Editable s) {}

        });

        // Leaving the field checks the address; an unchanged value is skipped inside
        // callValidateAddress.
        inputAddress.setOnFocusChangeListener (new View.OnFocusChangeListener () {
            @Override
            public void onFocusChange (View theView, boolean theFocus) {
                if (!theFocus) {
                    callValidateAddress (false);
                }
            }
        });
    }

    /**
     * This is called from onCreate, onResume and after the profile screen returns, so the panel
     * follows the current user.
     */
    private void fillWidgets () {
        ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
        User user = profileProxy.getUser ();
        // The profile panel is hidden for an empty user. Otherwise it shows, and the name is
        // appended after the welcome text.
        if (user.isEmpty ()) {
            LinearLayout profilePanel = (LinearLayout) findViewById (R.id.profilePanel);
            profilePanel.setVisibility (View.GONE);
        } else {
            findViewById (R.id.profilePanel).setVisibility (View.VISIBLE);
            TextView txtWelcome = (TextView) findViewById (R.id.txtWelcome);
            txtWelcome.setText (R.string.welcome_back);
            txtWelcome.append (user.getFirstName () + " " + user.getLastName ());
        }
    }

    /**
     * Checks connectivity and then the pickup address, and orders only when a user exists as well;
     * otherwise it explains the problem or asks for the user's details.
     */
    private void onOrderBtnClick () { 
    	if (!InternetHelper.isOnline (this)) {
    		NoInternetConnectionDialog.newInstance ().show (getSupportFragmentManager (), "NoInternetConnectionDialog");
		} else {
			OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
			EditText inputAddress = (EditText) findViewById (R.id.inputAddress);
			if (orderProxy.isAddressEmpty ()) {
				DialogBuilder.setTitleMessage (getString (R.string.attention));
				DialogBuilder.setDialogMessage (getString (R.string.please_specify_your_pickup_location_first_));
				showDialog (ERROR_ID);
			} else {
				// SUBMIT ORDER IF ALL CONDITIONS ARE OK
				if (inputAddress.getText ().length () == 0) {
					orderProxy.refresh ();
				}
				ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
				User user = profileProxy.getUser ();
				// A null address gets the invalid-address message; an address with no user opens
				// the user screen so the details can be entered first.
				if (user.isEmpty () || orderProxy.isAddressEmpty ()) {
					if (orderProxy.getAddress () == null) {
						DialogBuilder
								.setDialogMessage("The address you entered is not valid. Please use the pin button to pinpoint your location on a map, or the star button to use saved/recent locations. Or, type in a valid address.");
						showDialog(ERROR_ID);
					} else {
						Launcher.startUserActivity(this);
					}
				} else {
					callCreateOrder();
				}
			}
		}
    }

    /**
     * The features screen opens only when the proxy reports features available; until then the
     * user is asked for a pickup location.
     */
    private void onFeaturesBtnClick() {
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        if (!orderProxy.areFeaturesAvailable ()) {
            DialogBuilder.setDialogMessage(this.getString(R.string.please_specify_your_pickup_location_first_));
            showDialog(ERROR_ID);
        } else {
            Launcher.startFeaturesActivity(this);
        }
    }

    /**
     * Uses the address the relocate screen left in the proxy: a present address fills the field
     * and starts a features request, and an empty one clears the field and shows the
     * invalid-address error.
     */
    private void doTryRelocate () {
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);

        Address address = orderProxy.getAddress ();
        EditText inputAddress = (EditText) findViewById (R.id.inputAddress);

        if (!orderProxy.isAddressEmpty ()) {
            inputAddress.setText (address.getFormattedAddress ());
            callGetFeatures ();
        } else {
            inputAddress.setText ("");
            L.i ("GPS-based address is not valid");

            DialogBuilder.setDialogMessage (getString (R.string.addredd_you_entered_is_not_valid));
            DialogBuilder.setTitleMessage (getString (R.string.attention));
            showDialog (ERROR_ID);
        }
    }

    /**
     * With createOrder false, blank text or text equal to previousAddress returns at once, for
     * example two focus losses with the same text send one request; every caller in this file
     * passes false.
     */
    private void callValidateAddress (final boolean createOrder) {
    	if (!InternetHelper.isOnline (this)) {
    		NoInternetConnectionDialog.newInstance ().show (getSupportFragmentManager (), "NoInternetConnectionDialog");
		} else {
			OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
			EditText inputAddress = (EditText) findViewById (R.id.inputAddress);
			// The field text, not the proxy's address, is what gets validated.
			String address = inputAddress.getText ().toString ();

			if (createOrder && orderProxy.isAddressEmpty ()) {
				DialogBuilder.setTitleMessage (getString (R.string.attention));
				DialogBuilder.setDialogMessage (getString (R.string.please_specify_your_pickup_location_first_));
				showDialog (ERROR_ID);
			} else {
				if (!createOrder) {
					if ((address == null) || (address.trim ().length () == 0) || (previousAddress.equals (address))) {
						return;
					}
				}
				// This is stored before the request, so further triggers with the same text while
				// it runs are skipped.
				previousAddress = address;

				FlurryAgent.logEvent (getString (R.string.flurry_address_field_edit));

				try {
					// A local format check runs before any network call; its exception message
					// becomes the error dialog text.
					UserSpecification.validateAddress (address);
				} catch (WrongAddressException ex) {
					DialogBuilder.setDialogMessage (ex.getMessage ());
					showDialog (ERROR_ID);
					return;
				}
				// The progress dialog opens before the request; afterwards the response is
				// handled, and then either the order flow resumes or the progress dialog is
				// removed.
				validateAddressTask = new ValidateAddressTask (address) {

					@Override
					protected void onPreExecute () {
						super.onPreExecute ();
						showDialog (DialogHelper.VALIDATE_ADDRESS_ID);
					}

					@Override
					protected void onPostExecute (Response theResult) {
						super.onPostExecute (theResult);
						handleValidateAddressResponse (theResult, createOrder);
						if (createOrder) {
							onOrderBtnClick ();
						} else {
							removeDialog (DialogHelper.VALIDATE_ADDRESS_ID);
						}

					}
				};

				validateAddressTask.execute ();
			}
		}
    }

    /**
     * Books the order from the proxies' current state; the booking dialog is removed before the
     * response decides what opens next.
     */
    private void callCreateOrder () {
    	if (!InternetHelper.isOnline (this)) {
    		NoInternetConnectionDialog.newInstance ().show (getSupportFragmentManager (), "NoInternetConnectionDialog");
		} else {
			createOrderTask = new CreateOrderTask () {
				@Override
				protected void onPreExecute () {
					super.onPreExecute ();
					showDialog (DialogHelper.BOOKING_TRIP_ID);
				}

				@Override
				protected void onPostExecute (Response result) {
					super.onPostExecute (result);
					removeDialog (DialogHelper.BOOKING_TRIP_ID);
					handleCreateOrderResponse (result);
				}
			};

			createOrderTask.execute ();
		}
	}

	/**
	 * Asks for the features available at the current address, with the detecting progress dialog
	 * shown while it runs.
	 */
	private void callGetFeatures () {
		if (!InternetHelper.isOnline (this)) {
			NoInternetConnectionDialog.newInstance ().show (getSupportFragmentManager (), "NoInternetConnectionDialog");
		} else {
			getFeaturesTask = new GetFeaturesTask () {
				@Override
				protected void onPreExecute () {
					super.onPreExecute ();
					showDialog (DialogHelper.DEFAULT_ID);
				}

				@Override
				protected void onPostExecute (Response theResponse) {
					super.onPostExecute (theResponse);
					removeDialog (DialogHelper.DEFAULT_ID);
					handleGetFeaturesResponse (theResponse);
				}
			};

			getFeaturesTask.execute ();
		}
	}

    /**
     * An IO failure offers a retry; success writes the proxy's formatted address into the field;
     * any other result is reported as an invalid address.
     */
    private void handleValidateAddressResponse (Response theResponse, boolean createOrder) {
        ErrorType errorType = theResponse.getErrorType ();
        if (ErrorType.IO_EXCEPTION.equals (errorType)) {
            // The text was not validated, so a retry or the next focus loss sends it again.
            previousAddress = "";
            showDialog (ADDRESS_VALIDATION_ID);
        } else if (Response.OK.equals (theResponse)) {
            OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
            Address address = orderProxy.getAddress ();
            if (address != null) {
                EditText inputAddress = (EditText) findViewById (R.id.inputAddress);
                inputAddress.setText (address.getFormattedAddress ());
                previousAddress = address.getFormattedAddress();
                // When validating for an order, the features lookup is skipped because the order
                // flow continues instead.
                if (!createOrder) {
                    callGetFeatures ();
                }
            }
        } else {
        	L.i ("User-input address is incorrect");
        	DialogBuilder.setDialogMessage (getString (R.string.addredd_you_entered_is_not_valid));
        	showDialog (ERROR_ID);
        }
    }

    /**
     * An IO failure offers a retry; success with no features but some referral operators opens the
     * referral screen; any other result shows the response value as the error.
     */
    private void handleGetFeaturesResponse (Response theResponse) {
        ErrorType errorType = theResponse.getErrorType ();
        if (ErrorType.IO_EXCEPTION.equals (errorType)) {
            showDialog (GET_FEATURES_ID);
        } else if (Response.OK.equals (theResponse)) {
            OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);
            if (!orderProxy.areFeaturesAvailable () && !orderProxy.isReferralOperatorsEmpty()) {
                Launcher.startReferralActivity (this);
            }
        } else {
        	DialogBuilder.setDialogMessage (theResponse.getValue ());
        	showDialog (ERROR_ID);
        }
    }

    /**
     * Picks the next step from the result and any RequestStatus data. An OK response with an IO
     * error type opens order info in mode 0 with order id 0. OK data that is not a RequestStatus
     * opens it in mode 1 with id 0.
     */
    private void handleCreateOrderResponse (Response theResponse) {
        ErrorType errorType = theResponse.getErrorType ();
        if ((!Response.OK.equals (theResponse)) && ErrorType.IO_EXCEPTION.equals (errorType)) {
            showDialog (ORDER_CREATION_ID);
        } else if (Response.OK.equals (theResponse) && ErrorType.IO_EXCEPTION.equals (errorType)) {
            ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
            Launcher.startOrderInfoActivity (this, 0, 0L, profileProxy.getDevicePushToken());
        } else if (Response.OK.equals (theResponse)) {
            ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
			Object data = theResponse.getData ();
			if ((data != null) && (data instanceof RequestStatus)) {
				RequestStatus status = (RequestStatus) data;
				// For a successful order, the id is passed only with real-time tracking, and the
				// mode is 0 with taxi tracking and 1 without; for example real-time tracking on
				// and taxi tracking off gives mode 1 with the status's order id.
				if (Order.Type.ORDER_SUCCESS.equalsIgnoreCase (status.getType ())) {
					long orderId = 0;
					Log.i ("handleCreateOrderResponse", "OA status.isSupportRealTimeTracking() : " + status.isSupportRealTimeTracking ());
					if (status.isSupportRealTimeTracking ())
						orderId = status.getOrderId ();
					if (status.isSupportTaxiTracking ()) {
						Launcher.startOrderInfoActivity (this, 0, orderId, profileProxy.getDevicePushToken ());
					} else {
						Launcher.startOrderInfoActivity (this, 1, orderId, profileProxy.getDevicePushToken ());
					}
				} else {
					// For a refused order, a profile that can't create orders gets the
					// active-order dialog, and otherwise the status text is shown with an option
					// to call the operator.
					if (!profileProxy.canCreateOrder ()) {
						showDialog (ACTIVE_ORDER_ID);
					} else {
						operatorPhone = status.getOperatorPhone ();
						DialogBuilder.setDialogMessage(status.getText ());
						showDialog(ERROR_ORDER_FAILDED_ID);
					}
				}
			} else {
				Launcher.startOrderInfoActivity (this, 1, 0L, profileProxy.getDevicePushToken());
			}
		} else {
			DialogBuilder.setDialogMessage (theResponse.getValue ());
			showDialog (ERROR_ID);
		}
	}

	/**
	 * The map opens in order mode with CLEAR_TOP; its result goes to the given activity's
	 * onActivityResult under REQUEST_CODE_MAP.
	 */
	public static void startLocationMapActivity (Activity theActivity) {
		Intent intent = new Intent (theActivity, LocationMapActivity.class);
		intent.putExtra (LocationMapActivity.MODE, LocationMapActivity.MODE_ORDER);
		intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		theActivity.startActivityForResult (intent, REQUEST_CODE_MAP);
	}

	/**
	 * Retry restarts the features request and then removes all cached dialogs so they are rebuilt
	 * next time.
	 */
	private AlertDialog showDialogRetryGetFeatures () {
		AlertDialog dialog = DialogBuilder.createAlertDialog (this, R.string.unable_to_communicate, R.string.retry, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePosition) {
				callGetFeatures ();
				theDialog.cancel ();
				cleanUpAllDialogs ();
			}
		});
		return dialog;
	}

	/**
	 * Retry runs an address check not tied to ordering; previousAddress was reset on the IO
	 * failure, so the same text is sent again.
	 */
	private AlertDialog showDialogRetryAddressValidation () {
		AlertDialog dialog = DialogBuilder.createAlertDialog (this, R.string.unable_to_communicate, R.string.retry, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePosition) {
				callValidateAddress (false);
				theDialog.cancel ();
				cleanUpAllDialogs ();
			}
		});
		return dialog;
	}

	/**
	 * Retry cancels this dialog and books again with the same proxy state.
	 */
	private AlertDialog showDialogRetryOrderCreation () {
		AlertDialog dialog = DialogBuilder.createAlertDialog (this, R.string.unable_to_communicate, R.string.retry, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePosition) {
				callCreateOrder ();
				theDialog.cancel ();
			}
		});
		return dialog;
	}

	/**
	 * Uses the generic error title.
	 */
	private AlertDialog showDialogWithErrorMessage (String theMessage) {
		return showDialogWithErrorMessage (getString (R.string.error), theMessage);
	}

	/**
	 * OK cancels the dialog and removes every cached dialog, so the next error is built with fresh
	 * DialogBuilder text.
	 */
	private AlertDialog showDialogWithErrorMessage (String theTitle, String theMessage) {
		return showDialogWithErrorMessage (theTitle, theMessage, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePosition) {
				theDialog.cancel ();
				cleanUpAllDialogs ();
			}
		});
	}

	/**
	 * Builds an OK-only alert with the given listener and sets the title afterwards.
	 */
	private AlertDialog showDialogWithErrorMessage (String theTitle, String theMessage,
			DialogInterface.OnClickListener posetiveListener) {
		AlertDialog dialog = DialogBuilder.createAlertDialog (this, theMessage, R.string.ok,
				posetiveListener);
		dialog.setTitle (theTitle);
		return dialog;
	}

	/**
	 * The dialog can't be dismissed with Back; its OK opens the order info screen for the last
	 * order.
	 */
	private AlertDialog showActiveOrderDialog() {
		AlertDialog dialog = showDialogWithErrorMessage(getString(R.string.attention), getString(R.string.you_can_t_create_a_new_order),
				new DialogInterface.OnClickListener () {
					@Override
					public void onClick (DialogInterface theDialog, int thePosition) {
						openOrderInfoActivity ();
						theDialog.cancel ();
						cleanUpAllDialogs ();
					}
				} );
		dialog.setCancelable (false);
		return dialog;
	}

	/**
	 * Reads the last order's operator from the customer profile and applies the same rule as a
	 * successful booking: the id only with real-time tracking, mode 0 with taxi tracking and 1
	 * without.
	 */
	protected void openOrderInfoActivity () {
		ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy (ProfileProxy.NAME);
		CustomerProfile customerProfile = profileProxy.getCustomerProfile ();
		CustomerProfile.Order.Operator lastOperator = customerProfile.getLastOrder ().getLastOperator ();
		long orderId = 0;
		Log.i ("openOrderInfoActivity", "OA lastOperator.isSupportRealTimeTracking() : " + lastOperator.isSupportRealTimeTracking ());
		if (lastOperator.isSupportRealTimeTracking ())
			orderId = customerProfile.getLastOrder ().getId ();
		if (lastOperator.isSupportTaxiTracking ()) {
			Launcher.startOrderInfoActivity (this, 0, orderId, profileProxy.getDevicePushToken ());
		} else {
			Launcher.startOrderInfoActivity (this, 1, orderId, profileProxy.getDevicePushToken ());
		}
	}

	/**
	 * The dialog is not cancelable; OK stores the typed text as driver info, and both buttons hide
	 * the keyboard and remove the dialog, so the next open rebuilds it from the proxy.
	 */
	private AlertDialog showDriverInfoDialog () {
		final OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy (OrderProxy.NAME);

		AlertDialog.Builder builder = new AlertDialog.Builder (this);
		builder.setCancelable (false);
		builder.setTitle (R.string.extra_info_for_driver);

		final EditText edit = new EditText (this);
		if (!orderProxy.isDriverInfoEmpty ()) {
			edit.setText (orderProxy.getDriverInfo ());
		}
		edit.setInputType (InputType.TYPE_CLASS_TEXT);

		builder.setView (edit);

		builder.setPositiveButton (R.string.ok, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePos) {
				String text = edit.getText ().toString ();
				orderProxy.setDriverInfo (text);
				InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow (edit.getApplicationWindowToken (), 0);
				dismissDialog (DRIVER_INFO_ID);
				removeDialog (DRIVER_INFO_ID);
			}
		});
		builder.setNegativeButton (R.string.cancel, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface theDialog, int thePos) {
				InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow (edit.getApplicationWindowToken (), 0);
				dismissDialog (DRIVER_INFO_ID);
				removeDialog (DRIVER_INFO_ID);
			}
		});
		AlertDialog result = builder.create ();
		return result;
	}

	/**
	 * The message given to createAlertDialog is replaced by theMessage; OK only removes the cached
	 * dialogs, and the second button dials the stored operator phone.
	 */
	private AlertDialog showDialogWithErrorMessageFailed (String theMessage) {
		final AlertDialog dialog = DialogBuilder.createAlertDialog (this, R.string.error, 
				R.string.ok, new DialogInterface.OnClickListener () {
					@Override
					public void onClick (DialogInterface theDialog, int thePosition) {
						cleanUpAllDialogs ();
					}
				});
		dialog.setTitle (getString (R.string.error));
		dialog.setMessage (theMessage);
		dialog.setButton2 (getString (R.string.call_operator), callOperatorListener);
		return dialog;
	}

	/**
	 * Removes every dialog id this screen shows, so the next showDialog for any of them rebuilds
	 * it with the current DialogBuilder text and listeners.
	 */
	private void cleanUpAllDialogs () {
		removeDialog (DialogHelper.DEFAULT_ID);
		removeDialog (DialogHelper.BOOKING_TRIP_ID);
		removeDialog (GET_FEATURES_ID);
		removeDialog (ADDRESS_VALIDATION_ID);
		removeDialog (DialogHelper.VALIDATE_ADDRESS_ID);
		removeDialog (ORDER_CREATION_ID);
		removeDialog (ERROR_ID);
		removeDialog (ERROR_NO_TITLE_ID);
        removeDialog (DRIVER_INFO_ID);
        removeDialog (ACTIVE_ORDER_ID);
        removeDialog (ERROR_ORDER_FAILDED_ID);
	}
}
