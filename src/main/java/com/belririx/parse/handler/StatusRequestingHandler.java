/*
 * Builds a Response and a RequestStatus from an XML reply delivered through SAX callbacks.
 * characters collects element text into a buffer. endElement takes that text through getText and
 * routes it, by case-insensitive element name, either to the Response value or to a RequestStatus
 * setter, converting numbers and flags with TextParser. startElement reads attributes: the code on
 * the status element picks which Response object is used, and the type on the message element goes
 * into the status. getResult joins the two by setting the status as the response's data.
 */
package com.belririx.parse.handler;

import android.util.Log;

import com.ls.httpclient.XContentHandler;
import com.ls.utils.TextParser;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.ws.Response;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * <p> Handler for extracting {@link Response} from API response. </p>
 *
 */
public class StatusRequestingHandler extends DefaultHandler implements XContentHandler {
    /**
     * Marker text that is stripped out of the confirmation number.
     */
    private static final String NULL = "NULL";

    /**
     * Starts as Response.UNKNOWN and is replaced by startElement when a status element carries a
     * code. Authtoken or message values set before that land on the earlier object.
     */
    private Response response;
    private final RequestStatus status;
    /**
     * Text gathered since the last endElement; null when none has arrived.
     */
    private StringBuffer text;

    public StatusRequestingHandler() {
        status = new RequestStatus();
        response = Response.UNKNOWN;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node across several calls, so the pieces are appended rather than
        // replacing each other.
        if (text == null) {
            text = new StringBuffer();
        }
        text.append(new String(ch, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Every end tag consumes and clears the buffer, even for names that are not handled below.
        String value = getText();
        // Authtoken and message text both become the Response value; whichever of them comes last
        // in the document wins.
        if (localName.equalsIgnoreCase(Elements.AUTHTOKEN)) {
            response.setValue(value);
        }
        else if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
            response.setValue(value);
        }
        else if (localName.equalsIgnoreCase(Elements.TEXT)) {
            status.setText(value);
        }
        else if (localName.equalsIgnoreCase(Elements.CAR_LATITUDE)) {
            status.setCarLatitude(TextParser.getDouble(value));
        }
        else if (localName.equalsIgnoreCase(Elements.CAR_LONGITUDE)) {
            status.setCarLongitude(TextParser.getDouble(value));
        }
        else if (localName.equalsIgnoreCase(Elements.COMPLETED_STATUS_ID)) {
            status.setCompletedStatusId(TextParser.getInteger(value));
        }
        else if (localName.equalsIgnoreCase(Elements.CONFIRMATION_NUMBER)) {
            // getText returns null for an element with no text, which becomes the empty string.
            // Otherwise every occurrence of NULL is removed, so 12NULL becomes 12, while lowercase
            // null is kept as is.
            if (value == null) {
                value = "";
            } else if (value.contains(NULL)) {
                value = value.replace(NULL, "");
            }
            Log.i("value", value);
            status.setConfirmationNumber(value);
        }
        else if (localName.equalsIgnoreCase(Elements.DRIVER_NAME)) {
            status.setDriverName(value);
        }
        else if (localName.equalsIgnoreCase(Elements.ETA)) {
            status.setEta(value);
        }
        else if (localName.equalsIgnoreCase(Elements.ETA_EXT)) {
            status.setEtaExt(value);
        }
        else if (localName.equalsIgnoreCase(Elements.IS_DELAY_MODE)) {
            status.setDelayMode(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.DISPATCHED_EVENT_TRIGGER)) {
            status.setDispatchedEventTrigger(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.DRIVER_APPROACHING_EVENT_TRIGGER)) {
            status.setDriverApproachingEventTrigger(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.OPERATOR_NAME)) {
            status.setOperatorName(value);
        }
        else if (localName.equalsIgnoreCase(Elements.OPERATOR_PHONE)) {
            status.setOperatorPhone(value);
        }
        else if (localName.equalsIgnoreCase(Elements.ACCEPT_CARD_PAYMENTS)) {
            status.setAcceptCardPayments(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.SUPPORT_TAXI_TRACKING)) {
            status.setSupportTaxiTracking(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.ORDER_ID)) {
            status.setOrderId(TextParser.getInteger(value));
        }
        else if (localName.equalsIgnoreCase(Elements.STATUS)) {
            status.setStatus(value);
        }
        else if (localName.equalsIgnoreCase(Elements.ADDRESS)) {
            status.setAddress(value);
        }
        else if (localName.equalsIgnoreCase(Elements.PICKUP_LATITUDE)) {
            status.setPickupLatitude(TextParser.getDouble(value));
        }
        else if (localName.equalsIgnoreCase(Elements.PICKUP_LONGITUDE)) {
            status.setPickupLongitude(TextParser.getDouble(value));
        }
        else if (localName.equalsIgnoreCase(Elements.PROCESS_STATE_ID)) {
            status.setProcessStateId(TextParser.getInteger(value));
        }
        else if (localName.equalsIgnoreCase(Elements.STATUS_VERSION)) {
            status.setStatusVersion(TextParser.getInteger(value));
        }
        else if (localName.equalsIgnoreCase(Elements.VEHICLE_NUMBER)) {
            status.setVehicleNumber(value);
        }
        else if (localName.equalsIgnoreCase(Elements.SUPPORT_REAL_TIME_TRACKING)) {
            status.setSupportRealTimeTracking(TextParser.getBoolean(value));
        }
        else if (localName.equalsIgnoreCase(Elements.PHONE)) {
            status.setPhone(value);
        }
        else if (localName.equalsIgnoreCase(Elements.TOKEN)) {
            status.setToken(value);
        }
    }

    @Override
    public Response getResult() {
        // The status is set as data on whichever Response startElement last chose, so this is
        // meant to be read after parsing ends.
        response.setData(status);
        return response;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        int code = 0;

        if (localName.equalsIgnoreCase(Elements.STATUS)) {
            String codeString = atts.getValue(Elements.CODE);
            if (codeString != null) {
                // A non-numeric code makes parseInt throw NumberFormatException, which ends the
                // parse. Without a code attribute the previous response stays.
                code = Integer.parseInt(codeString);
                response = Response.getValue(code);
            }
        }
        else if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
            String type = atts.getValue(Elements.TYPE);
            status.setType(type);
        }
    }

    private String getText() {
        try {
            // The value is trimmed, so whitespace and line breaks between tags do not reach the
            // setters. The finally clears the buffer after the value is computed.
            return text != null ? text.toString().trim() : null;
        }
        finally {
            text = null;
        }
    }
}
