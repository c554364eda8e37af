/*
 * SAX content handler that turns an XML status message into a RequestStatus. A start tag named
 * MESSAGE creates a fresh status, and characters collects element text into a buffer. Each end tag
 * takes the trimmed text, clears the buffer, and stores the text in the status field whose element
 * name matches, converting numbers and booleans with TextParser. Field elements must sit inside a
 * MESSAGE element, since status stays null until one starts. The caller reads status once parsing
 * ends.
 */
package com.belririx.gfc.pubnub;

import android.util.Log;

import com.ls.utils.TextParser;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.parse.handler.Elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PubnubXMLHandler extends DefaultHandler {

    /**
     * Read by the caller after parsing; every MESSAGE start tag replaces it, so with several
     * messages only the last one is kept.
     */
    public RequestStatus status;

    private static final String NULL = "NULL";

    /**
     * Text seen since the previous end tag, or null if none has arrived. The parser may deliver
     * one element's text in several chunks, so chunks are appended.
     */
    private StringBuffer text;

    public void startElement(final String uri, final String localName,
	    final String qName, final Attributes atts) throws SAXException {
	if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
	    status = new RequestStatus();
	}
    }

    public void characters(final char[] ch, final int start, final int length)
	    throws SAXException {
	if (this.text == null) {
	    this.text = new StringBuffer();
	}
	this.text.append(new String(ch, start, length));
    }

    public void endElement(final String uri, final String localName,
	    final String qName) throws SAXException {
	// Whitespace between tags lands in the same buffer, so trimming matters: buffered text "\n
	// abc" yields "abc". If no characters arrived since the previous end tag, value is null. End
	// tags that match no branch still clear the buffer.
	String value = getText();
	if (localName.equalsIgnoreCase(Elements.TEXT)) {
	    status.setText(value);
	} else if (localName.equalsIgnoreCase(Elements.CAR_LATITUDE)) {
	    status.setCarLatitude(TextParser.getDouble(value));
	} else if (localName.equalsIgnoreCase(Elements.CAR_LONGITUDE)) {
	    status.setCarLongitude(TextParser.getDouble(value));
	} else if (localName.equalsIgnoreCase(Elements.COMPLETED_STATUS_ID)) {
	    status.setCompletedStatusId(TextParser.getInteger(value));
	} else if (localName.equalsIgnoreCase(Elements.CONFIRMATION_NUMBER)) {
	    // Null becomes an empty string, and every uppercase NULL substring is removed after
	    // trimming, so "12NULL" gives "12" and "NULL" gives ""; lowercase "null" is kept.
	    if (value == null)
		value = "";
	    else if (value.contains(NULL))
		value = value.replace(NULL, "");
	    Log.i("value", value);
	    status.setConfirmationNumber(value);
	} else if (localName.equalsIgnoreCase(Elements.DRIVER_NAME)) {
	    status.setDriverName(value);
	} else if (localName.equalsIgnoreCase(Elements.ETA)) {
	    status.setEta(value);
	} else if (localName.equalsIgnoreCase(Elements.ETA_EXT)) {
	    status.setEtaExt(value);
	} else if (localName.equalsIgnoreCase(Elements.IS_DELAY_MODE)) {
	    status.setDelayMode(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase(Elements.DISPATCHED_EVENT_TRIGGER)) {
	    status.setDispatchedEventTrigger(TextParser.getBoolean(value));
	} else if (localName
		.equalsIgnoreCase(Elements.DRIVER_APPROACHING_EVENT_TRIGGER)) {
	    status.setDriverApproachingEventTrigger(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase(Elements.OPERATOR_NAME)) {
	    status.setOperatorName(value);
	} else if (localName.equalsIgnoreCase(Elements.OPERATOR_PHONE)) {
	    status.setOperatorPhone(value);
	} else if (localName.equalsIgnoreCase(Elements.ACCEPT_CARD_PAYMENTS)) {
	    status.setAcceptCardPayments(TextParser.getBoolean(value));
	} else if (localName.equalsIgnoreCase(Elements.SUPPORT_TAXI_TRACKING)) {
	    status.setSupportTaxiTracking(TextParser.getBoolean(value));
	} else if ( localName.equalsIgnoreCase(Elements.ORDER_ID))
	{
	    status.setOrderId( TextParser.getInteger( value ));
	} else if( localName.equalsIgnoreCase( Elements.STATUS )) {
	    status.setStatus( value );
	} else if( localName.equalsIgnoreCase( Elements.ADDRESS )) {
	    status.setAddress( value );
	} else if( localName.equalsIgnoreCase( Elements.PICKUP_LATITUDE )) {
	    status.setPickupLatitude( TextParser.getDouble(value) );
	} else if( localName.equalsIgnoreCase( Elements.PICKUP_LONGITUDE )) {
	    status.setPickupLongitude( TextParser.getDouble(value) );
	} else if( localName.equalsIgnoreCase( Elements.PROCESS_STATE_ID )) {
	    status.setProcessStateId( TextParser.getInteger(value) );
	} else if( localName.equalsIgnoreCase( Elements.STATUS_VERSION )) {
	    status.setStatusVersion( TextParser.getInteger(value) );
	} else if( localName.equalsIgnoreCase( Elements.VEHICLE_NUMBER )) {
	    status.setVehicleNumber( value );
	    // Vehicle number stands in as operator name only while none is set; an OPERATOR_NAME
	    // element that ends later still overwrites it.
	    if (status.getOperatorName()==null) status.setOperatorName(value);
	} else if( localName.equalsIgnoreCase( Elements.SUPPORT_REAL_TIME_TRACKING )) {
	    status.setSupportRealTimeTracking( TextParser.getBoolean(value));
	} else if( localName.equalsIgnoreCase( Elements.PHONE )) {
	    status.setPhone( value );
	} else if( localName.equalsIgnoreCase( Elements.TOKEN )) {
	    status.setToken( value );
	}
    }

    private String getText() {
	try {
	    // The finally block clears the buffer even on this return, so the next element starts
	    // collecting from empty.
	    return this.text != null ? this.text.toString().trim() : null;
	} finally {
	    this.text = null;
	}
    }
}
