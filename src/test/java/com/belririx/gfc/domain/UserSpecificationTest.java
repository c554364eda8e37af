/*
 * Checks UserSpecification's rules. validate either passes a user built from six strings or throws
 * one exception class per broken field. The profile path checks the new password and rejects a
 * blank address.
 */
package com.belririx.gfc.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UserSpecificationTest {

    /**
     * thePass fills both the password and the new password. The profile test overrides the new one
     * afterwards so that the two differ.
     */
    private static User user(String thePhone, String theFirst, String theLast, String theMail, String thePass, String theRepeat) {
        User user = new User();
        user.setPhone(thePhone);
        user.setFirstName(theFirst);
        user.setLastName(theLast);
        user.setMail(theMail);
        user.setPassword(thePass);
        user.setNewPassword(thePass);
        user.setPasswordRepeat(theRepeat);
        return user;
    }

    /**
     * Returns the class of whatever validate throws, or null when it passes, so one assertEquals
     * covers both the valid case and each failing case.
     */
    private static Class<?> failure(User theUser) {
        try {
            UserSpecification.validate(theUser);
            return null;
        } catch (Exception e) {
            return e.getClass();
        }
    }

    @Test
    public void eachFieldRuleHasItsError() {
        assertEquals(null, failure(user("6195550100", "Jo", "Ng", "jo@x.org", "1234567", "1234567")));
        assertEquals(WrongPhoneException.class, failure(user("  ", "Jo", "Ng", "jo@x.org", "1234567", "1234567")));
        assertEquals(WrongNameException.class, failure(user("1", " ", "Ng", "jo@x.org", "1234567", "1234567")));
        assertEquals(WrongNameException.class, failure(user("1", "Jo", "", "jo@x.org", "1234567", "1234567")));
        assertEquals(WrongMailException.class, failure(user("1", "Jo", "Ng", " ", "1234567", "1234567")));
        // Six-character passwords give WrongPassException, while the valid case's seven characters
        // pass.
        assertEquals(WrongPassException.class, failure(user("1", "Jo", "Ng", "jo@x.org", "123456", "123456")));
        // A blank repeat counts as a malformed password, not as a mismatch, though it also differs
        // from the password.
        assertEquals(WrongPassException.class, failure(user("1", "Jo", "Ng", "jo@x.org", "1234567", " ")));
        // Two well-formed seven-character passwords that differ give DifferentPassException.
        assertEquals(DifferentPassException.class, failure(user("1", "Jo", "Ng", "jo@x.org", "1234567", "7654321")));
    }

    @Test
    public void profileChecksTheNewPasswordAndAddressMustNotBeBlank() throws Exception {
        // The old password "old" is shorter than seven characters, yet validateByNewPassword
        // passes, so this check does not reject it.
        User user = user("1", "Jo", "Ng", "jo@x.org", "old", "1234567");
        user.setNewPassword("1234567");
        UserSpecification.validateByNewPassword(user);
        try {
            // Whitespace only counts as blank; reaching fail() means no WrongAddressException was
            // thrown.
            UserSpecification.validateAddress("   ");
            fail();
        } catch (WrongAddressException expected) {
        }
    }
}
