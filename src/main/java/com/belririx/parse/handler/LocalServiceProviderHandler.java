/*
 * Parses a SAX stream of local service providers into a list of LocalServiceOperator objects, each
 * holding Feature objects, plus a Response from the status code. startElement makes every level
 * change: status returns to root, operator appends an operator and reads its id and has-logo
 * attributes, and feature appends a Feature with its id to the latest operator. endElement only
 * passes the trimmed text to the parser for the current level. getResult attaches the operator
 * list to the response.
 */
package com.belririx.parse.handler;

import com.ls.httpclient.XContentHandler;
import com.ls.utils.TextParser;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.ws.Response;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocalServiceProviderHandler extends DefaultHandler implements
        XContentHandler {

    private static final int LEVEL_ROOT = 1;
    private static final int LEVEL_OPERATOR = 2;
    private static final int LEVEL_FEATURES = 3;

    /**
     * Each handler keeps its own level, starting at root.
     */
    private int CURRENT_LEVEL = LEVEL_ROOT;

    private StringBuffer text;
    /**
     * Replaced at each status start tag, so a message parsed before it is set on the earlier
     * object.
     */
    private Response response = Response.UNKNOWN;

    private final List<LocalServiceOperator> operators = new ArrayList<LocalServiceOperator>();

    @Override
    public Response getResult() {
        response.setData(operators);
        return response;
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {

        if (text == null) {
            text = new StringBuffer();
        }
        text.append(new String(chars, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        String txtValue = getText();

        // No end tag changes the level, so after the first feature every later element goes to
        // parseFeature, which keeps only feature, until the next operator or status start tag;
        // operator fields and a message placed after features are therefore not read.
        if (CURRENT_LEVEL == LEVEL_ROOT) {
            parseRoot(localName, txtValue);
        } else if (CURRENT_LEVEL == LEVEL_OPERATOR) {
            parseOperator(localName, txtValue);
        } else if (CURRENT_LEVEL == LEVEL_FEATURES) {
            parseFeature(localName, txtValue);
        }

    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.STATUS)) {
            parseRootAttrs(atts);
            CURRENT_LEVEL = LEVEL_ROOT;
        } else if (localName.equalsIgnoreCase(Elements.OPERATOR)) {
            addOperator();
            parseOperatorAttrs(atts);
            CURRENT_LEVEL = LEVEL_OPERATOR;
        } else if (localName.equalsIgnoreCase(Elements.FEATURE)) {
            Feature feature = new Feature();
            parseFeatureAttrs(feature, atts);
            // Requires a preceding operator: otherwise getLastOperator returns null and addFeature
            // throws NullPointerException.
            getLastOperator().addFeature(feature);
            CURRENT_LEVEL = LEVEL_FEATURES;
        }
    }

    public void addOperator() {
        operators.add(new LocalServiceOperator());
    }

    /**
     * Returns null before the first operator; callers do not check for null, so each relies on an
     * operator having been added first.
     */
    public LocalServiceOperator getLastOperator() {
        return operators.size() == 0 ? null : operators.get(operators.size() - 1);
    }

    /**
     * Trims the text gathered since the last end tag and resets the buffer, so each end tag sees
     * only its own trailing text.
     */
    private String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    private void parseFeature(String localName, String txtValue) {
        Feature lastFeature = getLastOperator().getLastFeature();
        // Sets the value on the Feature that getLastFeature returns; the id was already set at the
        // start tag by parseFeatureAttrs.
        if (localName.equalsIgnoreCase(Elements.FEATURE)) {
            lastFeature.setValue(txtValue);
        }
    }

    private void parseFeatureAttrs(Feature lastFeature, Attributes atts) {
        String id = atts.getValue(Elements.ID);
        lastFeature.setId(id);

    }

    private void parseOperator(String localName, String txtValue) {
        LocalServiceOperator lastOperator = getLastOperator();
        if (localName.equalsIgnoreCase(Elements.DISPATCHED_EVENT_TRIGGER)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setDispatchedEventTrigger(value);
        } else if (localName
                .equalsIgnoreCase(Elements.DRIVER_APPROACHING_EVENT_TRIGGER)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setDriverApproachingEventTrigger(value);
        } else if (localName.equalsIgnoreCase(Elements.PARTNER_COMPANY)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setPartnerCompany(value);
        } else if (localName.equalsIgnoreCase(Elements.ACCEPT_CARD_PAYMENTS)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setAcceptCardPayments(value);
        } else if (localName.equalsIgnoreCase(Elements.SUPPORT_TAXI_TRACKING)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setSupportTaxiTracking(value);
        } else if (localName.equalsIgnoreCase(Elements.METRO_AREA)) {
            lastOperator.setMetroArea(txtValue);
        } else if (localName.equalsIgnoreCase(Elements.NAME)) {
            // Here name and phone go to the operator's name and phone setters; at root level they
            // are not matched at all.
            lastOperator.setOperatorName(txtValue);
        } else if (localName.equalsIgnoreCase(Elements.PHONE)) {
            lastOperator.setOperatorPhone(txtValue);
        } else if (localName.equalsIgnoreCase(Elements.SMS_ONLY)) {
            boolean value = TextParser.getBoolean(txtValue);
            lastOperator.setSmsOnly(value);
        }
    }

    /**
     * Called right after addOperator, so the latest operator is the one just created; a missing
     * attribute reaches TextParser as null.
     */
    private void parseOperatorAttrs(Attributes atts) {
        LocalServiceOperator lastOperator = getLastOperator();
        String id = atts.getValue(Elements.ID);
        String hasLogo = atts.getValue(Elements.HAS_LOGO);
        lastOperator.setId(TextParser.getInteger(id));
        lastOperator.setHasLogo(TextParser.getBoolean(hasLogo));

    }

    private void parseRoot(String localName, String value) {
        if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
            response.setValue(value);
        }
    }

    private void parseRootAttrs(Attributes atts) {
        String codeString = atts.getValue(Elements.CODE);
        // Uses TextParser.getInteger on the code attribute, which is null when the attribute is
        // absent.
        int code = TextParser.getInteger(codeString);
        response = Response.getValue(code);
    }

}
