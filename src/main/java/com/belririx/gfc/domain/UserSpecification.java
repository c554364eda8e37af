/*
 * Validates user form input through static checks, each throwing a specific checked exception at
 * the first problem and returning normally otherwise. validate and validateByNewPassword run the
 * phone, name, mail and password checks in that order; they differ only in whether the current or
 * the new password is compared to the repeat. Every check trims its input, so whitespace-only
 * values fail, and a null argument throws NullPointerException from trim.
 */
package com.belririx.gfc.domain;

public class UserSpecification {

	private static final String PHONE_PREF = "+1";
	private static final int PHONE_LENGTH = 14;
	private static final int PHONE_LENGTH_2 = 12;
	private static final int PASS_LENGTH = 7;

	public static void validate(User theUser) throws WrongPhoneException, WrongNameException, WrongMailException,
			DifferentPassException, WrongPassException {
		UserSpecification.validatePhone(theUser.getPhone());
		UserSpecification.validateName(theUser.getFirstName(), theUser.getLastName());
		UserSpecification.validateMail(theUser.getMail());
		UserSpecification.validatePassword(theUser.getPassword(), theUser.getPasswordRepeat());

	}

	public static void validateByNewPassword(User theUser) throws WrongPhoneException, WrongNameException,
			WrongMailException, DifferentPassException, WrongPassException {
		UserSpecification.validatePhone(theUser.getPhone());
		UserSpecification.validateName(theUser.getFirstName(), theUser.getLastName());
		UserSpecification.validateMail(theUser.getMail());
		UserSpecification.validatePassword(theUser.getNewPassword(), theUser.getPasswordRepeat());
	}

	public static void validateAddress(final String address) throws WrongAddressException {

		if (address.trim().length() == 0) {
			throw new WrongAddressException();
		}
	}

	/**
	 * Rejects only blank numbers; no prefix or length is enforced here.
	 */
	public static void validatePhone(final String phone) throws WrongPhoneException {

		final String value = phone.trim();
		if (value.length() == 0) {
			throw new WrongPhoneException();
		}
	}

	/**
	 * Length is measured after trimming, but equality is checked on the raw strings. So "abcdefg "
	 * with repeat "abcdefg" passes the seven-character minimum and then throws
	 * DifferentPassException. A blank repeat throws WrongPassException instead.
	 */
	public static void validatePassword(final String pass, final String repeatPass) throws DifferentPassException,
			WrongPassException {

		final String value = pass.trim();
		if (value.length() == 0) {
			throw new WrongPassException();
		} else if (value.length() < PASS_LENGTH) {
			throw new WrongPassException();
		} else if (repeatPass.trim().length() == 0) {
			throw new WrongPassException();
		} else if (!pass.contentEquals(repeatPass) || pass.length() == 0) {
			throw new DifferentPassException();
		}
	}

	public static void validatePassword(final String pass) throws WrongPassException {

		final String value = pass.trim();
		if (value.length() == 0) {
			throw new WrongPassException();
		} else if (value.length() < PASS_LENGTH) {
			throw new WrongPassException();
		}
	}

	public static void validateMail(final String mail) throws WrongMailException {

		if (mail.trim()
				.length() == 0) {
			throw new WrongMailException();
		}
	}

	private static void validateName(final String firsName, final String lastName) throws WrongNameException {

		if (firsName.trim()
				.length() == 0) {
			throw new WrongNameException();
		} else if (lastName.trim()
				.length() == 0) {
			throw new WrongNameException();
		}
	}

}
