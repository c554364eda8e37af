/*
 * Keeps the customer's profile, user details and authorization token, backed by two private
 * SharedPreferences stores: one for the session's user fields and one for the token.
 * initialize(Context) must run before any method that touches preferences or system services,
 * since they all use the stored context. getUser() lazily rebuilds the user from the session
 * store, save(User) writes it there, and clear() wipes that store and the in-memory profile.
 * canCreateOrder decides from the first order in the customer profile whether a new order may be
 * placed.
 */
package com.belririx.gfc.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ls.model.Proxy;

import java.util.List;
import java.util.UUID;

public class ProfileProxy extends Proxy {
	private static final String PREFS_CUSTOMER_SESSION_STORE = "com.belririx.web.CustomerSessionStore";
	private static final String PREFS_AUTHORIZATION_STORE = "com.belririx.web.Authorization";

	/**
	 * Keys in the session store, each prefixed with the store name.
	 */
	private static final String MAIL = PREFS_CUSTOMER_SESSION_STORE + ".mail";
	private static final String FIRST_NAME = PREFS_CUSTOMER_SESSION_STORE + ".firstName";
	private static final String LAST_NAME = PREFS_CUSTOMER_SESSION_STORE + ".lastName";
	private static final String PHONE = PREFS_CUSTOMER_SESSION_STORE + ".phone";
	private static final String PASS = PREFS_CUSTOMER_SESSION_STORE + ".pass";
	private static final String AUTHORIZATION_TOKEN = "com.belririx.web.authorization";

	public static final String NAME = "proxy.profile";

	private CustomerProfile customerProfile;
	private String login;
	private String password;
	/**
	 * Starts as an empty user; getUser() replaces it from preferences, and
	 * getUser(CustomerProfile, String) fills it in place.
	 */
	private User user;

	private Context context;

	public ProfileProxy() {
		super(ProfileProxy.NAME);
		this.user = User.createEmpty();
	}

	public void initialize(Context theContext) {
		this.context = theContext;
	}

	/**
	 * Leaves login, password and the authorization token alone; the token lives in a separate
	 * store.
	 */
	public void clear() {
		this.customerProfile = null;
		this.user = User.createEmpty();

		final SharedPreferences.Editor editor = this.context.getSharedPreferences(ProfileProxy.PREFS_CUSTOMER_SESSION_STORE, Context.MODE_PRIVATE)
				.edit();

		editor.clear();
		editor.commit();
	}

	/**
	 * Reads preferences only while the in-memory user is empty, and builds a new User only if a
	 * phone was saved; otherwise the empty user is returned. Once filled, later calls return the
	 * cached object without rereading.
	 */
	public User getUser() {
		if (this.user.isEmpty()) {
			final SharedPreferences savedSession = this.context.getSharedPreferences(ProfileProxy.PREFS_CUSTOMER_SESSION_STORE,
					Context.MODE_PRIVATE);
			final String phone = savedSession.getString(ProfileProxy.PHONE, null);
			final String password = savedSession.getString(ProfileProxy.PASS, null);
			final String firstName = savedSession.getString(ProfileProxy.FIRST_NAME, null);
			final String lastName = savedSession.getString(ProfileProxy.LAST_NAME, null);
			final String mail = savedSession.getString(ProfileProxy.MAIL, null);

			if (phone != null) {
				this.user = new User();
				this.user.setPhone(phone);
				this.user.setPassword(password);
				this.user.setFirstName(firstName);
				this.user.setLastName(lastName);
				this.user.setMail(mail);
			}
		}

		return this.user;
	}

	/**
	 * Builds a UUID from three hashes. The Android ID string's hash fills the most significant 64
	 * bits; the device id hash shifted left 32 bits, OR'd with the SIM serial hash, fills the
	 * least significant. Prefixing each value with an empty string turns a null into the text
	 * "null", so hashCode never sees null.
	 */
	public String getDevicePushToken() {
		final TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = "" + Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		return deviceUuid.toString();
	}

	/**
	 * Returns false for a null user; otherwise returns the result of commit(), which reports
	 * whether the write reached storage.
	 */
	public boolean save(User theUser) {
		boolean result = false;

		if (theUser != null) {
			final SharedPreferences prefs = this.context.getSharedPreferences(ProfileProxy.PREFS_CUSTOMER_SESSION_STORE,
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();

			editor.putString(ProfileProxy.PHONE, theUser.getPhone());
			editor.putString(ProfileProxy.PASS, theUser.getPassword());
			editor.putString(ProfileProxy.FIRST_NAME, theUser.getFirstName());
			editor.putString(ProfileProxy.LAST_NAME, theUser.getLastName());
			editor.putString(ProfileProxy.MAIL, theUser.getMail());

			result = editor.commit();
		}

		return result;
	}

	public String getLogin() {
		return this.login;
	}

	public void setLogin(String theLogin) {
		this.login = theLogin;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String thePassword) {
		this.password = thePassword;
	}

	/**
	 * Returns null when no token has been stored.
	 */
	public String getAuthorizationToken() {
		final SharedPreferences prefs = this.context.getSharedPreferences(ProfileProxy.PREFS_AUTHORIZATION_STORE,
				Context.MODE_PRIVATE);
		return prefs.getString(ProfileProxy.AUTHORIZATION_TOKEN, null);
	}

	public void setAuthorizationToken(String theAuthorizationToken) {
		final SharedPreferences prefs = this.context.getSharedPreferences(ProfileProxy.PREFS_AUTHORIZATION_STORE,
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(ProfileProxy.AUTHORIZATION_TOKEN, theAuthorizationToken);
		editor.commit();
	}

	/**
	 * Splits the customer name on single spaces. The last word becomes the last name, and all
	 * earlier words, joined by spaces, become the first name. For "A B C" the loop builds "A "
	 * then "A B" and stops at "C"; a one-word name gives an empty first name. The shared user
	 * field is updated and returned; a null name returns null and leaves it unchanged.
	 */
	public User getUser(CustomerProfile theCustomerProfile, String thePassword) {
		String firstName = "";
		String lastName = "";

		final String name = theCustomerProfile.getCustomerName();
		if (name != null) {
			final String[] split = name.split(" ");

			for (int i = 0; i < split.length; i++) {
				if (i == split.length - 1) {
					lastName = split[i];
					break;
				} else {
					firstName += split[i];
					if (i != split.length - 2) {
						firstName += " ";
					}
				}
			}

			this.user.setFirstName(firstName);
			this.user.setLastName(lastName);
			this.user.setPhone(theCustomerProfile.getCustomerPhone());
			this.user.setPassword(thePassword);
			this.user.setMail(theCustomerProfile.getMailbox());

			return this.user;
		}

		return null;
	}

	public CustomerProfile getCustomerProfile() {
		return this.customerProfile;
	}

	public void setCustomerProfile(CustomerProfile theCustomerProfile) {
		this.customerProfile = theCustomerProfile;
	}

	public boolean isCustomerProfileEmpty() {
		return this.customerProfile == null;
	}

	/**
	 * Only the first order in the profile's list is checked. With no profile or an empty list the
	 * result is true; otherwise it is true only when that order's state is canceled, completed,
	 * incomplete, incomplete-rejected or incomplete-duplicate.
	 */
	public boolean canCreateOrder() {
		boolean result = true;

		if (!this.isCustomerProfileEmpty()) {
			List<CustomerProfile.Order> orderList = this.customerProfile.getOrderList();
			final int size = orderList.size();
			CustomerProfile.Order order = null;

			if (size > 0) {
				order = orderList.get(0);
			}

			if (order != null) {
				final long processStateId = order.getProcessStateId();
				if (Order.ProcessStateID.CANCELED == processStateId || Order.ProcessStateID.COMPLETED == processStateId
						|| Order.ProcessStateID.INCOMPLETE == processStateId
						|| Order.ProcessStateID.INCOMPLETEREJECTED == processStateId
						|| Order.ProcessStateID.INCOMPLETEDUPLICATE == processStateId) {
					result = true;
				} else {
					result = false;
				}
			}
		}

		return result;
	}

}
