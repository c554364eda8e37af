/*
 * Parses a SAX stream of a customer profile reply into one CustomerProfile, which holds a list of
 * orders, each with a list of operators, plus a Response built from the status code. startElement
 * records the element's attributes and moves the level down to order or operator, appending a new
 * object and reading its id attributes at once. characters gathers text, and endElement passes the
 * trimmed text to the parser for the current level, then steps the level back up and clears the
 * attributes. The same element name can set different fields at different levels. endDocument
 * attaches the profile to the response that getResult returns.
 */
package com.belririx.parse.handler;

import com.ls.httpclient.XContentHandler;
import com.ls.utils.TextParser;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.ws.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomerProfileHandler extends DefaultHandler implements XContentHandler {

    /**
     * Levels follow the nesting root, then order, then operator; CURRENT_LEVEL selects which parse
     * method an end tag reaches.
     */
    private static final int LEVEL_ROOT = 1;
    private static final int LEVEL_ORDER = 2;
    private static final int LEVEL_OPERATOR = 3;

    /**
     * HH is the 24-hour field. This instance is static and shared by all handlers.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    /**
     * Each handler keeps its own level, starting at root.
     */
    private int CURRENT_LEVEL = LEVEL_ROOT;

    /**
     * Accumulates text since the previous end tag; getText trims it and resets it to null.
     */
    private StringBuffer text;
    /**
     * Holds only the attributes of the most recently started element, until the next end tag
     * clears it. At an end tag it holds the element's own attributes only when the element has no
     * child elements, so a status code is read correctly only when status has none.
     */
    private final Map<String, String> attsMap = new HashMap<>();
    /**
     * Replaced at a root-level status end tag by Response.getValue, so a message that ended
     * earlier is set on the earlier object.
     */
    private Response response = Response.UNKNOWN;

    /**
     * The single profile filled by root-level elements; orders and operators are nested in its
     * lists.
     */
    private final CustomerProfile customer = new CustomerProfile();

    @Override
    public void characters(char[] chars, int start, int length)
            throws SAXException {

        if (text == null) {
            text = new StringBuffer();
        }

        text.append(new String(chars, start, length));
    }

    @Override
    public void endDocument() throws SAXException {
        // Data is attached only here, so getResult called before the document ends returns a
        // response that this handler has not yet given the profile.
        response.setData(customer);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // This local shadows the text field; getText has already reset the field to null.
        String text = getText();
        if (CURRENT_LEVEL == LEVEL_ROOT) {
            parseRoot(localName, text);
        } else if (CURRENT_LEVEL == LEVEL_ORDER) {
            parseOrder(localName, text);
        } else if (CURRENT_LEVEL == LEVEL_OPERATOR) {
            parseOperator(localName, text);
        }

        // An operator end tag returns to order level and an order end tag returns to root,
        // mirroring the nesting; other end tags leave the level unchanged.
        if (localName.equalsIgnoreCase(Elements.ORDER)) {
            CURRENT_LEVEL = LEVEL_ROOT;
        } else if (localName.equalsIgnoreCase(Elements.OPERATOR)) {
            CURRENT_LEVEL = LEVEL_ORDER;
        }
        // Clearing here means a parent's end tag finds the map empty once any child has closed,
        // which keeps the attribute branches in parseOrder and parseOperator from running again at
        // that point.
        attsMap.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {

        attsMap.clear();
        for (int i = 0; i < atts.getLength(); i++) {
            attsMap.put(atts.getLocalName(i), atts.getValue(i));
        }
        // Calling parseOrder with null text right after addOrder reads the id attribute while the
        // map still holds the order's own attributes; by the order's end tag a child may have
        // cleared them.
        if (localName.equalsIgnoreCase(Elements.ORDER)) {
            CURRENT_LEVEL = LEVEL_ORDER;
            addOrder();
            parseOrder(localName, null);
        }
        // addOperator expects an order to exist: otherwise getLastOrder returns null and calling
        // getOperatorList on it throws NullPointerException.
        if (localName.equalsIgnoreCase(Elements.OPERATOR)) {
            CURRENT_LEVEL = LEVEL_OPERATOR;
            addOperator();
            parseOperator(localName, null);
        }

    }

    @Override
    public Response getResult() {
        return response;
    }

    public void addOrder() {
        List<CustomerProfile.Order> orderList = customer.getOrderList();
        orderList.add(new CustomerProfile.Order());
    }

    public void addOperator() {
        CustomerProfile.Order lastOrder = getLastOrder();
        List<CustomerProfile.Order.Operator> operatorList = lastOrder.getOperatorList();
        operatorList.add(new CustomerProfile.Order.Operator());
    }

    /**
     * Returns null when no order has started, which parseOrder and getLastOperator check before
     * use.
     */
    public CustomerProfile.Order getLastOrder() {
        List<CustomerProfile.Order> orderList = customer.getOrderList();

        return orderList.size() == 0 ? null : orderList.get(orderList.size() - 1);
    }

    /**
     * Returns null both for a null order and for an order with no operators, so parseOperator then
     * skips the element.
     */
    public CustomerProfile.Order.Operator getLastOperator(CustomerProfile.Order order) {
        CustomerProfile.Order.Operator operator = null;
        if (order != null) {
            List<CustomerProfile.Order.Operator> operators = order.getOperatorList();
            if (operators.size() != 0) {
                operator = operators.get(operators.size() - 1);
            }
        }
        return operator;
    }

    private String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    private void parseOperator(String localName, String text) {

        CustomerProfile.Order lastOrder = getLastOrder();
        CustomerProfile.Order.Operator lastOperator = getLastOperator(lastOrder);
        if (lastOperator != null) {
            // At the operator's end tag this branch runs only when the operator had no child
            // elements, and then the map still holds its own attributes.
            if (localName.equalsIgnoreCase(Elements.OPERATOR) && attsMap.size() > 0) {
                String codeString = attsMap.get(Elements.HAS_LOGO);
                boolean hasLogo = TextParser.getBoolean(codeString);
                lastOperator.setHasLogo(hasLogo);
                String codeString1 = attsMap.get(Elements.ID);
                int id = TextParser.getInteger(codeString1);
                lastOperator.setId(id);
            } else if (localName.equalsIgnoreCase(Elements.DISPATCHED_EVENT_TRIGGER)) {
                boolean value = TextParser.getBoolean(text);
                lastOperator.setDispatchedEventTrigger(value);
            } else if (localName
                    .equalsIgnoreCase(Elements.DRIVER_APPROACHING_EVENT_TRIGGER)) {
                boolean value = TextParser.getBoolean(text);
                lastOperator.setDriverApproachingEventTrigger(value);
            } else if (localName.equalsIgnoreCase(Elements.PARTNER_COMPANY)) {
                boolean value = TextParser.getBoolean(text);
                lastOperator.setPartnerCompany(value);
            } else if (localName.equalsIgnoreCase(Elements.ACCEPT_CARD_PAYMENTS)) {
                boolean value = TextParser.getBoolean(text);
                lastOperator.setAcceptCardPayments(value);
            } else if (localName.equalsIgnoreCase(Elements.SUPPORT_TAXI_TRACKING)) {
                boolean value = TextParser.getBoolean(text);
                lastOperator.setSupportTaxiTracking(value);
            } else if (localName.equalsIgnoreCase(Elements.SUPPORT_REAL_TIME_TRACKING)) {
                lastOperator.setSupportRealTimeTracking(TextParser.getBoolean(text));
            } else if (localName.equalsIgnoreCase(Elements.METRO_AREA)) {
                lastOperator.setMetroArea(text);
            } else if (localName.equalsIgnoreCase(Elements.NAME)) {
                // The same name and phone elements at root level set the customer's name and phone
                // instead; only the level decides which.
                lastOperator.setName(text);
            } else if (localName.equalsIgnoreCase(Elements.PHONE)) {
                lastOperator.setPhone(text);
            }
        }
    }

    private void parseOrder(String localName, String text) {
        CustomerProfile.Order lastOrder = getLastOrder();
        if (lastOrder != null) {
            if (localName.equalsIgnoreCase(Elements.ORDER) && attsMap.size() > 0) {
                String id = attsMap.get(Elements.ID);
                int idValue = TextParser.getInteger(id);
                lastOrder.setId(idValue);
            } else if (localName.equalsIgnoreCase(Elements.ADDITIONAL_INF)) {
                lastOrder.setAdditionalinfo(text);
            } else if (localName.equalsIgnoreCase(Elements.CAR_LATITUDE)) {
                // Missing text becomes an empty string before TextParser.getDouble, as with the
                // other coordinate fields below.
                double value = TextParser.getDouble(text == null ? "" : text);
                lastOrder.setCarLatitude(value);
            } else if (localName.equalsIgnoreCase(Elements.CAR_LONGITUDE)) {
                double value = TextParser.getDouble(text == null ? "" : text);
                lastOrder.setCarLongitude(value);
            } else if (localName.equalsIgnoreCase(Elements.COMPLETED_STATUS_ID)) {
                int value = TextParser.getInteger(text);
                lastOrder.setCompletedStatusId(value);
            } else if (localName.equalsIgnoreCase(Elements.PROCESS_STATE_ID)) {
                int value = TextParser.getInteger(text);
                lastOrder.setProcessStateId(value);
            } else if (localName.equalsIgnoreCase(Elements.CONFIRMATION_NUMBER)) {
                lastOrder.setConfirmationNumber(text);
            } else if (localName.equalsIgnoreCase(Elements.DRIVER_NAME)) {
                lastOrder.setDriverName(text);
            } else if (localName.equalsIgnoreCase(Elements.LANDMARK)) {
                lastOrder.setLandmark(text);
            } else if (localName.equalsIgnoreCase(Elements.PICKUP_ADDRESS)) {
                lastOrder.setPickupAddress(text);
            } else if (localName.equalsIgnoreCase(Elements.PICKUP_LATITUDE)) {
                double value = TextParser.getDouble(text == null ? "" : text);
                lastOrder.setPickupLatitude(value);
            } else if (localName.equalsIgnoreCase(Elements.PICKUP_LONGITUDE)) {
                double value = TextParser.getDouble(text == null ? "" : text);
                lastOrder.setPickupLongitude(value);
            } else if (localName.equalsIgnoreCase(Elements.STATUS)) {
                // Inside an order, status is plain text stored on the order; only at root level is
                // it read as the response code attribute.
                lastOrder.setStatus(text);
            } else if (localName.equalsIgnoreCase(Elements.STATUS_VERSION)) {
                int value = TextParser.getInteger(text);
                lastOrder.setStatusVersion(value);
            } else if (localName.equalsIgnoreCase(Elements.VEHICLE_NUMBER)) {
                lastOrder.setVehicleNumber(text);
            }
        }
    }

    private void parseRoot(String localName, String text) {
        // Root elements with no text are skipped entirely, except status, whose code is an
        // attribute.
        if (text != null || localName.equalsIgnoreCase(Elements.STATUS)) {
            if (localName.equalsIgnoreCase(Elements.STATUS)) {
                String codeString = attsMap.get(Elements.CODE);
                int code = TextParser.getInteger(codeString);
                response = Response.getValue(code);
            } else if (localName.equalsIgnoreCase(Elements.MESSAGE)) {
                response.setValue(text);
            } else if (localName.equalsIgnoreCase(Elements.ALLOW_EMAIL_UPDATES)) {
                boolean value = TextParser.getBoolean(text);
                customer.setAllowEmailUpdates(value);
            } else if (localName.equalsIgnoreCase(Elements.DATE_JOINED)) {
                // Parsed with the shared month/day/year 24-hour pattern and stored as milliseconds
                // since the epoch via Date.getTime.
                Date date = TextParser.getDate(text, dateFormat);
                customer.setDataJoined(date.getTime());
            } else if (localName.equalsIgnoreCase(Elements.MAILBOX)) {
                customer.setMailbox(text);
            } else if (localName.equalsIgnoreCase(Elements.PHONE)) {
                customer.setCustomerPhone(text);
            } else if (localName.equalsIgnoreCase(Elements.NAME)) {
                customer.setCustomerName(text);
            }
        }
    }
}
