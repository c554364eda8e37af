/*
 * A mutable holder of form values with no validation: setters store what they get and getters
 * return it. isEmpty is the only derived result. newPassword and passwordRepeat sit beside
 * password, and nothing here compares them.
 */
package com.belririx.gfc.domain;

/**
 * The customer: what the profile and registration forms hold and the service knows them by.
 * A user without a phone is empty: nobody has signed in or registered yet.
 */
public class User {
	private String phone;
	private String password;
	private String newPassword;
	private String passwordRepeat;
	private String firstName;
	private String lastName;
	private String mail;
	private boolean allowEmailUpdates;

	/**
	 * All fields start null or false, so the new user's isEmpty is true.
	 */
	public static User createEmpty() {
		return new User();
	}

	public boolean isEmpty() {
		// The phone is not trimmed. Null and a zero-length phone count as empty, but a phone of
		// one space does not.
		return this.phone == null || this.phone.length() == 0;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String thePhone) {
		this.phone = thePhone;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String thePassword) {
		this.password = thePassword;
	}

	public String getNewPassword() {
		return this.newPassword;
	}

	public void setNewPassword(String theNewPassword) {
		this.newPassword = theNewPassword;
	}

	public String getPasswordRepeat() {
		return this.passwordRepeat;
	}

	public void setPasswordRepeat(String thePasswordRepeat) {
		this.passwordRepeat = thePasswordRepeat;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String theFirstName) {
		this.firstName = theFirstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String theLastName) {
		this.lastName = theLastName;
	}

	public String getMail() {
		return this.mail;
	}

	public void setMail(String theMail) {
		this.mail = theMail;
	}

	public boolean isAllowEmailUpdates() {
		return this.allowEmailUpdates;
	}

	public void setAllowEmailUpdates(boolean theAllowEmailUpdates) {
		this.allowEmailUpdates = theAllowEmailUpdates;
	}
}
