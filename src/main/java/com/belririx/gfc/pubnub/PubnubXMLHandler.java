package com.belririx.gfc.pubnub;

import android.util.Log;

import com.ls.utils.TextParser;
import com.belririx.gfc.domain.RequestStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills one RequestStatus from a message payload, matching element local names
 * case-insensitively.
 */
public class PubnubXMLHandler extends DefaultHandler {

    /**
     * Stays null until a "message" element starts. A second "message" element replaces it, so only
     * the last message's values are returned.
     */
    public RequestStatus status;

    /**
     * Literal removed from confirmation numbers before they are stored.
     */
    private static final String NULL = "NULL";

    private StringBuffer text;

    public void startElement(final String uri, final String localName,
	    final String qName, final Attributes atts) throws SAXException {
	if (localName.equalsIgnoreCase("message")) {
	    status = new RequestStatus();
	}
    }

    /**
     * SAX may deliver one element's text in several chunks, so the chunks are appended until the
     * next end tag.
     */
    public void characters(final char[] ch, final int start, final int length)
	    throws SAXException {
	if (this.text == null) {
	    this.text = new StringBuffer();
	}
	this.text.append(new String(ch, start, length));
    }

    public void endElement(final String uri, final String localName,
	    final String qName) throws SAXException {
	// Every end tag consumes the buffer, matched or not. Whitespace between tags lands in the next
	// element's value, which is why getText trims.
	String value = getText();
	if (localName.equalsIgnoreCase("text")) {
	    status.setText(value);
	} else if (localName.equalsIgnoreCase("car-latitude")) {
	    status.setCarLatitude(TextParser.getDouble(value));
	} else if (localName.equalsIgnoreCase("car-longitude")) {
	    status.setCarLongitude(TextParser.getDouble(value));
	} else if (localName.equalsIgnoreCase("completed_status_id")) {
	    status.setCompletedStatusId(TextParser.getInteger(value));
	} else if (localName.equalsIgnoreCase("confirmation-number")) {
	    // Every occurrence is removed, e.g. "NULL" becomes "" and "AB12NULL" becomes "AB12".
	    if (value == null)
		value = "";
	    else if (value.contains(NULL))
		value = value.replace(NULL, "");
	    Log.i("value", value);
	    status.setConfirmationNumber(value);
	} else if (localName.equalsIgnoreCase("driver-name")) {
	    status.setDriverName(value);
	} else if (localName.equalsIgnoreCase("eta")) {
	    status.setEta(value);
	} else if (localName.equalsIgnoreCase("eta-ext")) {
	    status.setEtaExt(value);
	} else if (localName.equalsIgnoreCase("is-delay-mode")) {
	    status.setDelayMode(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase("dispatched-event-trigger")) {
	    status.setDispatchedEventTrigger(TextParser.getBoolean(value));
	} else if (localName
		.equalsIgnoreCase("driver-approaching-event-trigger")) {
	    status.setDriverApproachingEventTrigger(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase("operator-name")) {
	    status.setOperatorName(value);
	} else if (localName.equalsIgnoreCase("operator-phone")) {
	    status.setOperatorPhone(value);
	} else if (localName.equalsIgnoreCase("accept-card-payments")) {
	    status.setAcceptCardPayments(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase("support-taxi-tracking")) {
	    status.setSupportTaxiTracking(TextParser.getBoolean(value));
	} else if ( localName.equalsIgnoreCase("order-id"))
	{
	    status.setOrderId( TextParser.getInteger( value ));
	} else if( localName.equalsIgnoreCase( "status" )) {
	    status.setStatus( value );
	} else if( localName.equalsIgnoreCase( "address" )) {
	    status.setAddress( value );
	} else if( localName.equalsIgnoreCase( "pickup-latitude" )) {
	    status.setPickupLatitude( TextParser.getDouble(value) );
	} else if( localName.equalsIgnoreCase( "pickup-longitude" )) {
	    status.setPickupLongitude( TextParser.getDouble(value) );
	} else if( localName.equalsIgnoreCase( "process_state_id" )) {
	    status.setProcessStateId( TextParser.getInteger(value) );
	} else if( localName.equalsIgnoreCase( "status-version" )) {
	    status.setStatusVersion( TextParser.getInteger(value) );
	} else if( localName.equalsIgnoreCase( "vehicle-number" )) {
	    status.setVehicleNumber( value );
	    // Falls back to the vehicle number only if no operator-name has been seen yet. An
	    // operator-name that comes later still overwrites it, so element order decides the result.
	    if (status.getOperatorName()==null) status.setOperatorName(value);
	} else if( localName.equalsIgnoreCase( "support-real-time-tracking" )) {
	    status.setSupportRealTimeTracking( TextParser.getBoolean(value));
	} else if( localName.equalsIgnoreCase( "phone" )) {
	    status.setPhone( value );
	} else if( localName.equalsIgnoreCase( "token" )) {
	    status.setToken( value );
	}
    }

    /**
     * Returns the trimmed text, or null when no characters arrived. It always clears the buffer so
     * the next element starts empty.
     */
    private String getText() {
	try {
	    return this.text != null ? this.text.toString().trim() : null;
	} finally {
	    this.text = null;
	}
    }
}
