/*
 * Builds a list of Address objects and a Response from a SAX stream of an address validation
 * reply. startElement turns the status code into a new Response and opens a fresh Address for each
 * addresses element. characters collects text, and endElement passes the trimmed text to the root
 * parser or the address parser, chosen by the current level. Every field read inside an addresses
 * element lands on the last Address in the list, and getResult attaches that list to the response.
 */
package com.belririx.parse.handler;

import com.ls.httpclient.XContentHandler;
import com.ls.utils.L;
import com.ls.utils.TextParser;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.ws.Response;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddressValidationHandler extends DefaultHandler implements XContentHandler {

    private static final int LEVEL_ROOT = 1;
    private static final int LEVEL_ADRESSES = 2;

    /**
     * Each handler keeps its own level: the start of an addresses element enters it, and its end
     * or the start of a status element returns to root.
     */
    private int CURRENT_LEVEL = LEVEL_ROOT;

    /**
     * Holds the characters seen since the previous end tag, or null when none arrived; SAX may
     * split one text node over several characters calls, hence the append.
     */
    private StringBuffer text;
    private List<Address> addresses = new ArrayList<>();
    /**
     * Starts as Response.UNKNOWN and is replaced by whatever Response.getValue returns at a status
     * start tag, so a message or authtoken read before that tag is set on the earlier object, not
     * on the one getResult returns.
     */
    private Response response = Response.UNKNOWN;

    @Override
    public void characters(char[] chars, int start, int length)
            throws SAXException {
        if (text == null) {
            text = new StringBuffer();
        }

        text.append(new String(chars, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        String value = getText();

        if (CURRENT_LEVEL == LEVEL_ROOT) {
            parseRoot(localName, value);
        } else if (CURRENT_LEVEL == LEVEL_ADRESSES) {
            parseAdress(localName, value);
        }
        // The level is reset only after dispatch, so the addresses end tag itself still goes to
        // parseAdress, where no branch matches it.
        if (localName.equalsIgnoreCase(Elements.ADDRESSES)) {
            CURRENT_LEVEL = LEVEL_ROOT;
        }

    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {

        if (localName.equalsIgnoreCase(Elements.STATUS)) {
            String codeString = atts.getValue(Elements.CODE);
            // atts.getValue returns null when the status element has no code attribute, and
            // Integer.parseInt then throws NumberFormatException, which ends the parse.
            int code = Integer.parseInt(codeString);
            response = Response.getValue(code);
            CURRENT_LEVEL = LEVEL_ROOT;
        } else if (localName.equalsIgnoreCase(Elements.ADDRESSES)) {
            addAdress();
            CURRENT_LEVEL = LEVEL_ADRESSES;
        }

    }

    @Override
    public Response getResult() {
        response.setData(addresses);
        return response;
    }

    public void addAdress() {
        addresses.add(new Address());
    }

    /**
     * Never returns null: with an empty list it first appends a blank Address, so every branch of
     * parseAdress can call setters directly.
     */
    public Address getLastAdress() {
        if (addresses.size() == 0) {
            addresses.add(new Address());
        }
        return addresses.get(addresses.size() - 1);
    }

    private String getText() {
        try {
            // Trimming drops the whitespace between tags, and clearing in finally makes each end
            // tag see only text received after the previous end tag, so a parent closing after its
            // children gets only its trailing text.
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    private void parseAdress(String localName, String value) {
        Address lastAdress = getLastAdress();
        if (localName.equalsIgnoreCase(Elements.IS_SPECIAL)) {
            boolean isSpecial = TextParser.getBoolean(value);
            lastAdress.setSpecial(isSpecial);
        } else if (localName.equalsIgnoreCase(Elements.CITY)) {
            lastAdress.setCity(value);
        } else if (localName.equalsIgnoreCase(Elements.COUNTRY)) {
            lastAdress.setCountry(value);
        } else if (localName.equalsIgnoreCase(Elements.FORMATTED_ADDRESS_XML)) {
            lastAdress.setFormattedAddress(value);
        } else if (localName.equalsIgnoreCase(Elements.STATE)) {
            lastAdress.setState(value);
        } else if (localName.equalsIgnoreCase(Elements.STREET)) {
            lastAdress.setStreet(value);
        } else if (localName.equalsIgnoreCase(Elements.HOUSE)) {
            lastAdress.setHouse(value);
        } else if (localName.equalsIgnoreCase(Elements.ZIP)) {
            lastAdress.setZip(value);
        } else if (localName.equalsIgnoreCase(Elements.LANDMARK)) {
            lastAdress.setLandmark(value);
        } else if (localName.equalsIgnoreCase(Elements.UNIT)) {
            lastAdress.setUnit(value);
        } else if (localName.equalsIgnoreCase(Elements.LAT)) {
            // An empty element leaves 0; Double.parseDouble throws NumberFormatException for
            // non-numeric text.
            double lat = value == null ? 0 : Double.parseDouble(value);
            lastAdress.setLat(lat);
        } else if (localName.equalsIgnoreCase(Elements.LON)) {
            double lon = value == null ? 0 : Double.parseDouble(value);
            lastAdress.setLon(lon);
        }
    }

    private void parseRoot(String localName, String value) {
        if (localName.equalsIgnoreCase(Elements.AUTHTOKEN)) {
            // authtoken and message both write the response value, so whichever ends later wins.
            response.setValue(value);
        } else if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
            L.i("Address validation responce:" + value);
            response.setValue(value);
        }

    }

}
