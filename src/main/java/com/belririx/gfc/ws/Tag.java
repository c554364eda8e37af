/*
 * Holds literal XML fragments from which request bodies are assembled by string concatenation.
 * Most entries form an OPEN and CLOSE pair around one element's text. A few split a start tag so
 * that attribute values can be inserted. The constants hold only markup, so escaping of inserted
 * text is left to the code that joins them.
 */
package com.belririx.gfc.ws;

public class Tag {
    
	
	
	public static final String ADDITIONAL_INFO_OPEN = "<additional-info>"; 
	public static final String ADDITIONAL_INFO_CLOSE = "</additional-info>";

	/**
	 * ADDRESS_OPEN leaves the start tag open for the attribute. ADDRESS_OPEN +
	 * ADDRESS_IS_SPECIAL_OPEN + "true" + ADDRESS_IS_SPECIAL_CLOSE yields <address
	 * is-special="true">, and child elements follow before ADDRESS_CLOSE.
	 */
	public static final String ADDRESS_OPEN = "<address "; 
	public static final String ADDRESS_IS_SPECIAL_OPEN= "is-special=\""; 
	public static final String ADDRESS_IS_SPECIAL_CLOSE= "\">"; 
	public static final String ADDRESS_CLOSE = "</address>";
	
	public static final String ALLOW_EMAIL_UPDATES_OPEN = "<allow-email-updates>"; 
	public static final String ALLOW_EMAIL_UPDATES_CLOSE = "</allow-email-updates>";
	
	/**
	 * Plain pairs such as these surround a bare text value: CITY_OPEN + "Boston" + CITY_CLOSE
	 * yields <city>Boston</city>.
	 */
	public static final String CITY_OPEN = "<city>"; 
	public static final String CITY_CLOSE = "</city>";

	public static final String COMPANY_ID_OPEN = "<company-id>"; 
	public static final String COMPANY_ID_CLOSE = "</company-id>";

	public static final String COMPLETE_REASON_OPEN = "<complete-reason>"; 
	public static final String COMPLETE_REASON_CLOSE = "</complete-reason>";

	public static final String COUNTRY_OPEN = "<country>"; 
	public static final String COUNTRY_CLOSE = "</country>";

	public static final String DEVICE_APP_TYPE_OPEN = "<device-app-type>"; 
	public static final String DEVICE_APP_TYPE_CLOSE = "</device-app-type>";

	public static final String DEVICE_APP_VERSION_OPEN = "<device-app-version>"; 
	public static final String DEVICE_APP_VERSION_CLOSE = "</device-app-version>";

	public static final String DEVICE_PUSH_TOKEN_OPEN = "<device-push-token>"; 
	public static final String DEVICE_PUSH_TOKEN_CLOSE = "</device-push-token>";
	
	public static final String DROP_OFF_ADDRESS_OPEN = "<drop-off-address>"; 
	public static final String DROP_OFF_ADDRESS_CLOSE = "</drop-off-address>";

	public static final String FEATURES_OPEN = "<features>"; 
	public static final String FEATURES_CLOSE = "</features>";

	/**
	 * A feature is a self-closing element. FEATURE_OPEN + FEATURE_ID_OPEN + "5" + FEATURE_CLOSE
	 * yields <feature id="5" />, and FEATURES_OPEN and FEATURES_CLOSE supply a separate wrapping
	 * element.
	 */
	public static final String FEATURE_OPEN = "<feature "; 
	public static final String FEATURE_ID_OPEN = "id=\""; 
	public static final String FEATURE_CLOSE = "\" />";
	

	
	public static final String FORMATTED_ADDRESS_OPEN = "<formatted-address>"; 
	public static final String FORMATTED_ADDRESS_CLOSE = "</formatted-address>";

	public static final String HOUSE_OPEN = "<house>"; 
	public static final String HOUSE_CLOSE = "</house>";

	public static final String LANDMARK_OPEN = "<landmark>"; 
	public static final String LANDMARK_CLOSE = "</landmark>";

	public static final String LAT_OPEN = "<lat>"; 
	public static final String LAT_CLOSE = "</lat>";

	public static final String LON_OPEN = "<lon>"; 
	public static final String LON_CLOSE = "</lon>";

	public static final String MAILBOX_OPEN = "<mailbox>"; 
	public static final String MAILBOX_CLOSE = "</mailbox>";

	public static final String NAME_OPEN = "<name>"; 
	public static final String NAME_CLOSE = "</name>";

	/**
	 * NEW_MAILBOX, NEW_NAME and NEW_PASSWORD use new-prefixed element names that differ from
	 * mailbox, name and password.
	 */
	public static final String NEW_MAILBOX_OPEN = "<new-mailbox>"; 
	public static final String NEW_MAILBOX_CLOSE = "</new-mailbox>";

	public static final String NEW_EMAIL_UPDATES_OPEN = "<allow-email-updates>"; 
	public static final String NEW_EMAIL_UPDATES_CLOSE = "</allow-email-updates>";

	public static final String NEW_NAME_OPEN = "<new-name>"; 
	public static final String NEW_NAME_CLOSE = "</new-name>";

	public static final String NEW_PASSWORD_OPEN = "<new-password>"; 
	public static final String NEW_PASSWORD_CLOSE = "</new-password>";

	public static final String ORDER_ID_OPEN = "<order-id>"; 
	public static final String ORDER_ID_CLOSE = "</order-id>";

	public static final String PASSWORD_OPEN = "<password>"; 
	public static final String PASSWORD_CLOSE = "</password>";
	
	/**
	 * PAYMENT_CLOSE supplies both the end of the start tag and the end tag, so a payment is always
	 * an empty element. Its content lies only in its name and type attributes, each wrapped by its
	 * own _OPEN and _CLOSE quote constants.
	 */
	public static final String PAYMENT_OPEN = "<payment "; 
	public static final String PAYMENT_NAME_OPEN = "name=\"";
	public static final String PAYMENT_NAME_CLOSE = "\"";
	public static final String PAYMENT_CLOSE = "></payment>";
	public static final String PAYMENT_TYPE_OPEN = "type=\"";
	public static final String PAYMENT_TYPE_CLOSE = "\"";

	public static final String PHONE_OPEN = "<phone>"; 
	public static final String PHONE_CLOSE = "</phone>";

	public static final String REQUEST_OPEN = "<request>"; 
	public static final String REQUEST_CLOSE = "</request>";
	
	public static final String REQUEST_TOKEN_OPEN = "<request-token>"; 
	public static final String REQUEST_TOKEN_CLOSE = "</request-token>";
	
	public static final String RESPONSE_TYPE_OPEN = "<response-type>"; 
	public static final String RESPONSE_TYPE_CLOSE = "</response-type>";

	public static final String STATE_OPEN = "<state>"; 
	public static final String STATE_CLOSE = "</state>";

	public static final String STREET_OPEN = "<street>"; 
	public static final String STREET_CLOSE = "</street>";

	public static final String TIME_OPEN = "<time>"; 
	public static final String TIME_CLOSE = "</time>";

	public static final String UNIT_OPEN = "<unit>"; 
	public static final String UNIT_CLOSE = "</unit>";

	public static final String ZIP_OPEN = "<zip>"; 
	public static final String ZIP_CLOSE = "</zip>";

	
}
