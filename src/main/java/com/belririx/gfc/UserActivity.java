/*
 * Drives the screen where a customer either logs in with phone and password or registers, and then
 * places the pending order that OrderProxy holds. Input is checked with UserSpecification and
 * connectivity with InternetHelper. Each request runs as a task whose onPreExecute shows the
 * shared progress dialog and whose onPostExecute removes it and routes the Response. A successful
 * login or registration chains into callCreateOrder, whose result opens the order info screen or a
 * dialog. Every dialog is built in onCreateDialog by id, and error text travels through
 * DialogBuilder's stored message, so setDialogMessage must run before showDialog(ERROR_ID) or
 * showDialog(ERROR_ORDER_FAILDED_ID).
 */
package com.belririx.gfc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ls.httpclient.ErrorType;
import com.ls.model.Model;
import com.ls.utils.IntentHelper;
import com.ls.utils.InternetHelper;
import com.belririx.dialogs.DialogBuilder;
import com.belririx.dialogs.DialogHelper;
import com.belririx.dialogs.NoInternetConnectionDialog;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.DifferentPassException;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.domain.UserSpecification;
import com.belririx.gfc.domain.WrongMailException;
import com.belririx.gfc.domain.WrongNameException;
import com.belririx.gfc.domain.WrongPassException;
import com.belririx.gfc.domain.WrongPhoneException;
import com.belririx.gfc.test.Test;
import com.belririx.gfc.ws.CreateOrderTask;
import com.belririx.gfc.ws.GetCustomerProfileTask;
import com.belririx.gfc.ws.RecoverCustomerProfileTask;
import com.belririx.gfc.ws.RegisterTask;
import com.belririx.gfc.ws.Response;
import com.belririx.listeners.OnEmailSettedListener;
import com.belririx.ui.NavigationBarView;

/**
 * The activity is the click listener for the continue and recover buttons, is handed to the
 * navigation bar through initBackButton, and is the checked-change listener for both radio
 * buttons; onClick and onCheckedChanged dispatch by view id.
 */
public class UserActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Every dialog id must differ from the others and from the progress id DialogHelper.DEFAULT_ID, since
	 * onCreateDialog picks the dialog by id alone.
	 */
	public static final int USER_CREATION_ID = 12304;

	/**
	 * Id of the retry dialog for a failed order creation; its button calls callCreateOrder again.
	 */
	public static final int CREATE_ORDER_ID = 4430;

	/**
	 * Id of the retry dialog shown when password recovery fails with an IO error.
	 */
	public static final int RECOVER_CUSTOMER_PROFILE_ID = 1333123;

	/**
	 * Id of the generic error dialog, whose text is read from DialogBuilder.getDialogMessage()
	 * when the dialog is built.
	 */
	public static final int ERROR_ID = 343215;

	/**
	 * Id of the non-cancelable notice shown when the order was not accepted and ProfileProxy
	 * reports that no new order can be created.
	 */
	public static final int ACTIVE_ORDER_ID = 13;

	/**
	 * Id of the error dialog for a rejected order, which adds a button that dials operatorPhone.
	 */
	public static final int ERROR_ORDER_FAILDED_ID = 14;

	/**
	 * Each task field holds the most recent task of its kind, so onPause can cancel it.
	 */
	private GetCustomerProfileTask getCustomerProfileTask;

	private RegisterTask registerTask;

	private CreateOrderTask createOrderTask;

	private RecoverCustomerProfileTask recoverCustomerProfileTask;

	/** The phone and mail of the last recovery request, which its retry sends again. */
	private String recoverPhone;
	private String recoverMail;
	
	/**
	 * Operator number taken from the last rejected order status; callOperatorListener reads it at
	 * click time.
	 */
	private String operatorPhone;

	@Override
	protected void onCreate(Bundle theSavedInstanceState) {
		super.onCreate(theSavedInstanceState);
		setContentView(R.layout.view_user);
		initWidgets();
	}

	@Override
	public void onClick(View theView) {

		// btnBack goes to the order screen with the same call that onBackPressed makes for the
		// hardware back key.
		if (theView.getId() == R.id.btnContinue) {
			onContinueBtnClick();
		} else if (theView.getId() == R.id.btnBack) {
			Launcher.startOrderActivity(this, 1);
		} else if (theView.getId() == R.id.btnRecover) {
			onRecoverPasswordBtnClick();
		}
	}

	@Override
	protected void onPause() {
		// Removes the progress dialog and cancels every task started here, so no request is left
		// tied to a paused screen.
		removeDialog(DialogHelper.DEFAULT_ID);

		if (createOrderTask != null) {
			createOrderTask.cancel(true);
		}

		if (getCustomerProfileTask != null) {
			getCustomerProfileTask.cancel(true);
		}

		if (recoverCustomerProfileTask != null) {
			recoverCustomerProfileTask.cancel(true);
		}

		if (registerTask != null) {
			registerTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int theId) {
		DialogHelper helper = new DialogHelper();
		// Picks the dialog through chained conditionals. For example, id 13 (ACTIVE_ORDER_ID)
		// builds showActiveOrderDialog, and an id matching none of them falls through to the
		// superclass. Managed dialogs are created once per id and then reused until removed, so
		// the message read here stays fixed until removeDialog runs.
		return theId == DialogHelper.DEFAULT_ID ? helper.showProgressDialog(this, getString(R.string.verifying_cred))
				: theId == ERROR_ID ? showDialogWithErrorMessage(DialogBuilder.getDialogMessage())
						: theId == USER_CREATION_ID ? showDialogRetryUserCreation()
								: theId == CREATE_ORDER_ID ? showDialogRetryCreateOrder() :
									theId == RECOVER_CUSTOMER_PROFILE_ID ? showDialogRetryRecoverCustomerProfile() :
										theId == ACTIVE_ORDER_ID ? showActiveOrderDialog() :
											theId == ERROR_ORDER_FAILDED_ID ? showDialogWithErrorMessageFailed(DialogBuilder.getDialogMessage())
																: super.onCreateDialog(theId);
	}
	
	/**
	 * Removes every managed dialog id, so the next showDialog for any of them calls onCreateDialog
	 * again and picks up the current message instead of reusing a cached dialog.
	 */
	private void cleanUpAllDialogs(){
		removeDialog(DialogHelper.DEFAULT_ID);
		removeDialog(ERROR_ID);
		removeDialog(USER_CREATION_ID);
		removeDialog(CREATE_ORDER_ID);
		removeDialog(RECOVER_CUSTOMER_PROFILE_ID);
		removeDialog(ACTIVE_ORDER_ID);
		removeDialog(ERROR_ORDER_FAILDED_ID);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton theButtonView, boolean isChecked) {
		// Only a button that becomes checked acts; callbacks for a button being unchecked are
		// ignored.
		if (isChecked) {
			if (theButtonView.getId() == R.id.rbExistingUser) {
				onExistingUserChecked();
			} else if (theButtonView.getId() == R.id.rbNewUser) {
				onNewUserChecked();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Launcher.startOrderActivity(this, 1);
	}
	

	private void initWidgets() {

		View view = findViewById(R.id.inclNavBar);
		NavigationBarView navView = new NavigationBarView(view);
		navView.initBackButton(this);

		RadioButton rbNewUser = (RadioButton) findViewById(R.id.rbNewUser);
		rbNewUser.setOnCheckedChangeListener(this);
		// The listener is attached before setChecked, so this call runs onNewUserChecked and the
		// registration form is the one shown first.
		rbNewUser.setChecked(true);

		RadioButton rbExistingUser = (RadioButton) findViewById(R.id.rbExistingUser);
		rbExistingUser.setOnCheckedChangeListener(this);

		ImageButton btnContinue = (ImageButton) findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(this);

		Button btnRecover = (Button) findViewById(R.id.btnRecover);
		btnRecover.setOnClickListener(this);

		// The pickup address comes from the shared OrderProxy; when it has none, the activity
		// finishes instead of showing the form.
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
		TextView pickupAddress = (TextView) findViewById(R.id.txtAddress);

		Address address = orderProxy.getAddress();
		if (address != null) {
			pickupAddress.setText(address.getFormattedAddress());
		} else {
			finish();
		}
	}

	/**
	 * Shows the login form, hides the registration form and restyles both radio buttons to mark
	 * the selected one.
	 */
	private void onExistingUserChecked() {

		RadioButton rbExistingUser = (RadioButton) findViewById(R.id.rbExistingUser);
		rbExistingUser.setTextAppearance(this, R.style.theme_rb_selected);

		RadioButton rbNewUser = (RadioButton) findViewById(R.id.rbNewUser);
		rbNewUser.setTextAppearance(this, R.style.theme_rb);

		((LinearLayout) findViewById(R.id.layoutNewUser)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.layoutExistingUser)).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the registration form and hides the login form, the reverse of onExistingUserChecked.
	 */
	private void onNewUserChecked() {

		RadioButton rbExistingUser = (RadioButton) findViewById(R.id.rbExistingUser);
		rbExistingUser.setTextAppearance(this, R.style.order_medium_white);

		RadioButton rbNewUser = (RadioButton) findViewById(R.id.rbNewUser);
		rbNewUser.setTextAppearance(this, R.style.theme_rb_selected);

		((LinearLayout) findViewById(R.id.layoutNewUser)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.layoutExistingUser)).setVisibility(View.GONE);
	}

	/**
	 * The checked state of rbExistingUser, not which layout is visible, decides between login and
	 * registration.
	 */
	private void onContinueBtnClick() {

		RadioButton rbExistingUser = (RadioButton) findViewById(R.id.rbExistingUser);
		if (rbExistingUser.isChecked()) {
			doLogin();
		} else {
			doCreateNewUser();
		}
	}

	/**
	 * Recovery starts from the phone typed in the login form. Only a valid phone opens the mail
	 * prompt, whose listener hands both values to validateMail; an invalid phone shows the
	 * exception text in the error dialog.
	 */
	private void onRecoverPasswordBtnClick() {
		EditText editPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
		final String phone = editPhoneNumber.getText().toString();
		try {
			UserSpecification.validatePhone(phone);

			final AlertDialog enterMail = DialogBuilder.enterMail(this, new OnEmailSettedListener() {
				@Override
				public void onEmailSetted(DialogInterface dialog, String mail) {
					validateMail(phone, mail);
				}
			});
			enterMail.show();
		} catch (WrongPhoneException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
		}
	}

	/**
	 * Runs from the mail prompt's listener; recovery starts only if the mail passes
	 * UserSpecification, and otherwise the exception text fills the error dialog.
	 */
	private void validateMail(String thePhone, String theMail) {
		try {
			UserSpecification.validateMail(theMail);
			recoverPassword(thePhone, theMail);
		} catch (WrongMailException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
		}
	}

	private void recoverPassword(String thePhone, String theMail) {
		recoverPhone = thePhone;
		recoverMail = theMail;

		// When offline, a NoInternetConnectionDialog fragment is shown and no task is created, but
		// the phone and mail are already stored for a later retry.
		if(!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
		}
		else {
			recoverCustomerProfileTask = new RecoverCustomerProfileTask(thePhone, theMail) {
				protected void onPreExecute() {
					super.onPreExecute();
					// The progress dialog DEFAULT_ID is shown before each task and removed in its
					// onPostExecute before the result is handled.
					showDialog(DialogHelper.DEFAULT_ID);
				};

				protected void onPostExecute(Response result) {
					super.onPostExecute(result);
					removeDialog(DialogHelper.DEFAULT_ID);
					handleRecoverCustomerProfileResponse(result);
				}
			};
			recoverCustomerProfileTask.execute();
		}
	}

	private void handleRecoverCustomerProfileResponse(Response theResult) {

		// An IO error offers a retry, and any other non-OK response shows its value as an error.
		// An OK response triggers nothing here and leaves the screen as it is.
		ErrorType errorType = theResult.getErrorType();
		if (ErrorType.IO_EXCEPTION.equals(errorType)) {
			showDialog(RECOVER_CUSTOMER_PROFILE_ID);
		} else if (!Response.OK.equals(theResult)) {
			DialogBuilder.setDialogMessage(theResult.getValue());
			showDialog(ERROR_ID);
		}
	}

	/**
	 * Copies the six registration fields into a new User without checking them; doCreateNewUser
	 * validates the result.
	 */
	private User getUserFromUi() {
		EditText editPhone = (EditText) findViewById(R.id.editPhone);
		EditText editName = (EditText) findViewById(R.id.editName);
		EditText editLastName = (EditText) findViewById(R.id.editLastName);
		EditText editEmail = (EditText) findViewById(R.id.editEmail);
		EditText editNewPassword = (EditText) findViewById(R.id.editNewPassword);
		EditText editRepPassword = (EditText) findViewById(R.id.editRepPassword);

		final String phone = editPhone.getText().toString();
		final String firstName = editName.getText().toString();
		final String lastName = editLastName.getText().toString();
		final String mail = editEmail.getText().toString();
		final String newPassword = editNewPassword.getText().toString();
		final String passwordRepeat = editRepPassword.getText().toString();

		User result = new User();
		result.setFirstName(firstName);
		result.setLastName(lastName);
		result.setMail(mail);
		result.setPhone(phone);
		result.setPassword(newPassword);
		result.setPasswordRepeat(passwordRepeat);
		
		return result;
	}

	/**
	 * Validates the phone and then the password, stopping at the first failure so only one message
	 * is shown. For example, an invalid phone shows its message and the password is never checked.
	 */
	private void doLogin() {

		EditText editPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
		EditText editPassword = (EditText) findViewById(R.id.editPassword);

		final String phone = editPhoneNumber.getText().toString();
		final String pass = editPassword.getText().toString();

		try {
			UserSpecification.validatePhone(phone);
		} catch (WrongPhoneException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		}

		try {
			UserSpecification.validatePassword(pass);
		} catch (WrongPassException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		
		callGetCustomerProfile(phone, pass);
	}

	private void doCreateNewUser() {

		// UserSpecification.validate signals the broken rule with one of five exception types.
		// Each branch shows that message and returns, so no request is made.
		User user = getUserFromUi();
		try {
			UserSpecification.validate(user);
		} catch (WrongPhoneException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		} catch (WrongNameException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		} catch (WrongMailException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		} catch (WrongPassException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		} catch (DifferentPassException e) {
			DialogBuilder.setDialogMessage(e.getMessage());
			showDialog(ERROR_ID);
			return;
		}
		
		callRegisterCustomer(user);
	}
	

	private void callGetCustomerProfile(String thePhone, String thePassword) {

		// When offline, only the no-connection dialog is shown and no task is started.
		if(!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
		}
		else {
			getCustomerProfileTask = new GetCustomerProfileTask(thePhone, thePassword) {
	
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showDialog(DialogHelper.DEFAULT_ID);
				};
	
				@Override
				protected void onPostExecute(Response theResult) {
					super.onPostExecute(theResult);
					removeDialog(DialogHelper.DEFAULT_ID);
	
					// An OK profile lookup goes straight to order creation. An IO error reuses the
					// USER_CREATION_ID retry dialog, which calls onContinueBtnClick and so repeats
					// the login while the existing-user button stays checked.
					if (Response.OK.equals(theResult)) {
						callCreateOrder();
					} else {
						ErrorType errorType = theResult.getErrorType();
						if (ErrorType.IO_EXCEPTION.equals(errorType)) {
							showDialog(USER_CREATION_ID);
						} else {
							Test.log(theResult);
							DialogBuilder.setDialogMessage(theResult.getValue());
							showDialog(ERROR_ID);
						}
					}
				}
			};
			getCustomerProfileTask.execute();
		}
	}

	private void callRegisterCustomer(User theUser) {

		if(!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
		}
		else {
			registerTask = new RegisterTask(theUser) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showDialog(DialogHelper.DEFAULT_ID);
				};
	
				@Override
				protected void onPostExecute(Response theResponse) {
					super.onPostExecute(theResponse);
					removeDialog(DialogHelper.DEFAULT_ID);
					
					// An IO error is checked first and offers the shared retry. After that, OK
					// chains into callCreateOrder, and any other response shows its value as an
					// error.
					ErrorType errorType = theResponse.getErrorType();
					if (ErrorType.IO_EXCEPTION.equals(errorType)) {
						showDialog(USER_CREATION_ID);
					} else {
						if (Response.OK.equals(theResponse)) {
							callCreateOrder();
						} else {
							DialogBuilder.setDialogMessage(theResponse.getValue());
							showDialog(ERROR_ID);
						}
					}
				}
			};
			registerTask.execute();
		}
	}

	/**
	 * Takes no arguments, so the same call serves the login and registration success paths and the
	 * CREATE_ORDER_ID retry.
	 */
	private void callCreateOrder() {

		if(!InternetHelper.isOnline(this)) {
			NoInternetConnectionDialog.newInstance().show(getSupportFragmentManager(), "NoInternetConnectionDialog");
		}
		else {
			createOrderTask = new CreateOrderTask() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showDialog(DialogHelper.DEFAULT_ID);
				}
	
				@Override
				protected void onPostExecute(Response theResponse) {
					super.onPostExecute(theResponse);
					removeDialog(DialogHelper.DEFAULT_ID);
					handleCreateOrderResponse(theResponse);
				}
			};
			createOrderTask.execute();
		}
	}

	private void handleCreateOrderResponse(Response theResponse) {
		
		// An OK response whose data is a RequestStatus of type ORDER_SUCCESS opens the order info
		// screen. orderId stays 0 unless real-time tracking is supported, and the second argument
		// is 0 when taxi tracking is supported, else 1. For example, real-time false and taxi true
		// give startOrderInfoActivity(this, 0, 0, token).
		if (Response.OK.equals(theResponse)) {

			final ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
			final Object data = theResponse.getData();
			if (data != null && data instanceof RequestStatus) {
				final RequestStatus status = (RequestStatus) data;
				if (status.getType().equalsIgnoreCase(Order.Type.ORDER_SUCCESS)) {
					
					long orderId = 0;
					Log.i("isSupportRealTimeTracking()" , "UA status.isSupportRealTimeTracking() : " + status.isSupportRealTimeTracking());
					if (status.isSupportRealTimeTracking()) {
						orderId = ((RequestStatus) data).getOrderId();
					}
					if (status.isSupportTaxiTracking()) {
						Launcher.startOrderInfoActivity(this, 0, orderId, profileProxy.getDevicePushToken());
					} else {
						Launcher.startOrderInfoActivity(this, 1, orderId, profileProxy.getDevicePushToken());
					}
						
				} else {
					Log.i("UAhandleCreateOrderResponse", "not Order.Type.ORDER_SUCCESS");
					
					// For a status of another type, the active-order notice is shown when
					// ProfileProxy forbids a new order. Otherwise the operator number is kept and
					// the status text is shown in the failed-order dialog.
					if (!profileProxy.canCreateOrder()) {
						showDialog(ACTIVE_ORDER_ID);
					} else {
				
						operatorPhone  = status.getOperatorPhone();
						DialogBuilder.setDialogMessage(status.getText());
						showDialog(ERROR_ORDER_FAILDED_ID);
					}
				}		
				
			} else {
				// OK data that is not a RequestStatus, including null, still opens the order info
				// screen with second argument 1 and order id 0.
				Launcher.startOrderInfoActivity(this, 1, 0, profileProxy.getDevicePushToken());
			}
			
		} else {
			Log.i("UAhandleCreateOrderResponse", "no Response.OK");
			ErrorType errorType = theResponse.getErrorType();
			// A non-OK IO error offers the order retry; other failures show the response value.
			if (ErrorType.IO_EXCEPTION.equals(errorType)) {
				showDialog(CREATE_ORDER_ID);
			} else {
				DialogBuilder.setDialogMessage(theResponse.getValue());
				showDialog(ERROR_ID);
			}
		}
	}
	

	/**
	 * Every retry first removes all managed dialogs, so the next error or retry dialog is rebuilt
	 * rather than reused.
	 */
	private AlertDialog showDialogRetryUserCreation() {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface theDialog, int thePosition) {
						cleanUpAllDialogs();
						// Logs in or registers again, as the selected tab says.
						onContinueBtnClick();
					}
				});
		return dialog;
	}

	private AlertDialog showDialogRetryCreateOrder() {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface theDialog, int thePosition) {
						cleanUpAllDialogs();
						callCreateOrder();
					}
				});
		return dialog;
	}

	private AlertDialog showDialogRetryRecoverCustomerProfile() {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.unable_to_communicate, R.string.retry,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface theDialog, int thePosition) {
						cleanUpAllDialogs();
						// Resends the phone and mail stored by the last recoverPassword call, even
						// if the fields have changed since.
						recoverPassword(recoverPhone, recoverMail);
					}
				});
		return dialog;
	}

	/**
	 * Overload used by showActiveOrderDialog that takes a title, a message and an OK listener. The
	 * one-argument overload below instead wires both OK and back to cleanUpAllDialogs.
	 */
	private AlertDialog showDialogWithErrorMessage(String theTitle, String theMessage,
			DialogInterface.OnClickListener possetiveListener) {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, theMessage, R.string.ok, possetiveListener);
		dialog.setTitle(theTitle);
		return dialog;
	}
	private AlertDialog showActiveOrderDialog() {
		AlertDialog dialog = showDialogWithErrorMessage(getString(R.string.attention),
				getString(R.string.you_can_t_create_a_new_order), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface theDialog, int thePosition) {
						openOrderInfoActivity();
						theDialog.cancel();
						cleanUpAllDialogs();
					}
				});

		// The dialog is not cancelable, so OK is the only way out. OK opens the order info screen
		// for the last order in the customer profile and then removes all dialogs.
		dialog.setCancelable(false);

		return dialog;
	}
	
	
	/**
	 * Follows the ORDER_SUCCESS branch of handleCreateOrderResponse but reads tracking support and
	 * the order id from the last order's last operator in the stored CustomerProfile instead of a
	 * RequestStatus.
	 */
	protected void openOrderInfoActivity() {

		final ProfileProxy profileProxy = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
		
		final CustomerProfile customerProfile = profileProxy.getCustomerProfile();
		
		final CustomerProfile.Order.Operator lastOperator = customerProfile.getLastOrder().getLastOperator();
		
		long orderId = 0;
		Log.i("isSupportRealTimeTracking()" , " UA lastOperator.isSupportRealTimeTracking() : " 
		+ lastOperator.isSupportRealTimeTracking());
		if (lastOperator.isSupportRealTimeTracking()) {
			orderId = customerProfile.getLastOrder().getId();
		}
		if (lastOperator.isSupportTaxiTracking()) {
			Launcher.startOrderInfoActivity(this, 0, orderId, profileProxy.getDevicePushToken());
		} else {
			Launcher.startOrderInfoActivity(this, 1, orderId, profileProxy.getDevicePushToken());
		}
		
	}


	private AlertDialog showDialogWithErrorMessage(String theMessage) {
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, theMessage, R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface theDialog, int thePosition) {
				cleanUpAllDialogs();
			}
		});
		// Back discards the dialog as OK does, so the next error is built with its own message.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface theDialog) {
				cleanUpAllDialogs();
			}
		});
		return dialog;
	}

	// TODO: Check this dialogs and remove codes duplication
	private AlertDialog showDialogWithErrorMessageFailed(String theMessage) {
		// The text comes from the stored message via onCreateDialog. Title and message are set
		// after creation, and the second button uses callOperatorListener.
		AlertDialog dialog = DialogBuilder.createAlertDialog(this, R.string.error, R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface theDialog, int thePosition) {
				cleanUpAllDialogs();
			}
		});
		dialog.setTitle(getString(R.string.error));
		dialog.setMessage(theMessage);
		dialog.setButton2(getString(R.string.call_operator),callOperatorListener);

		return dialog;
	}
	
	/**
	 * A single listener field shared by every failed-order dialog. It reads operatorPhone at click
	 * time, so it dials the number from the most recent rejected order.
	 */
	private DialogInterface.OnClickListener callOperatorListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// With a null or empty operatorPhone nothing is dialed, but the dialogs are still
			// removed.
			if (operatorPhone != null && operatorPhone.length() > 0) {
				IntentHelper.startDialPhone(UserActivity.this, operatorPhone);
			}
			// The dialog is discarded as OK does, so a later failure shows its own message.
			cleanUpAllDialogs();
		}

	};

	

	
}
