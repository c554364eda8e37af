/*
 * Builds web service request bodies as XML strings by plain concatenation, each wrapped in one
 * request element. Text values pass through escape so the five XML special characters cannot break
 * the markup, while booleans and coordinates are appended as they are. Several builders reuse
 * another's body by delegating to it. The order builder gathers user, service info, address, time
 * and features from a single Order. Nothing is parsed or checked against a schema, and no state is
 * kept between calls.
 */
package com.belririx.gfc.ws;

import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.GFCServiceInfo;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.User;

public class XMLCreator {

    /**
     * Shares its body with createDeleteXml: phone and password only. For example, phone 555 and
     * password a<b give <request><phone>555</phone><password>a&lt;b</password></request>.
     */
    public static String createCustomerProfileXml(String phone, String password) {
        return createDeleteXml(phone, password);
    }

    public static String createDeleteXml(String phone, String password) {
        return "<request><phone>" + escape(phone) + "</phone><password>" + escape(password)
                + "</password></request>";
    }

    /**
     * Carries the phone and mailbox but no password.
     */
    public static String createForgotPasswordXml(String phone, String mailBox) {
        return "<request><phone>" + escape(phone) + "</phone><mailbox>" + escape(mailBox)
                + "</mailbox></request>";
    }

    /**
     * Builds a phone, password and order-id body; the order id is escaped like the other values.
     */
    public static String createGetOrderCurrentStatusXml(String phone, String password,
                                                        String orderIid) {
        return "<request><phone>" + escape(phone) + "</phone><password>" + escape(password)
                + "</password><order-id>" + escape(orderIid)
                + "</order-id></request>";
    }

    /**
     * Only the phone is sent, so the element order is simply request then phone.
     */
    public static String createNotMyAccountRequestXml(String phone) {
        return "<request><phone>" + escape(phone) + "</phone></request>";
    }

    /**
     * Cancelling an order sends the same body as a status request: phone, password and response
     * type.
     */
    public static String createOrderCancelingXml(String phone, String password,
                                                 String responseType) {
        return createStatusRequestingXml(phone, password, responseType);
    }

    /**
     * Credentials come from the User, the order id from the profile, and the remaining elements
     * are written in the fixed order response type, order id, app type, app version, complete
     * reason.
     */
    public static String createOrderCompletingXml(User theUser,
                                                  CustomerProfile theCustomerProfile,
                                                  String responseType, String deviceApptype,
                                                  String deviceAppVersion,
                                                  String theCompleteReason) {
        // Only the first order of the profile's list is used, so at least one order must be
        // present when get(0) is read.
        CustomerProfile.Order order = theCustomerProfile.getOrderList().get(0);
        return "<request><phone>" + escape(theUser.getPhone())
                + "</phone><password>" + escape(theUser.getPassword())
                + "</password><response-type>" + escape(responseType)
                + "</response-type><order-id>" + escape(order.getId())
                + "</order-id><device-app-type>" + escape(deviceApptype)
                + "</device-app-type><device-app-version>" + escape(deviceAppVersion)
                + "</device-app-version><complete-reason>" + escape(theCompleteReason)
                + "</complete-reason></request>";
    }

    /**
     * Same credentials and first-order lookup as the completing request, but without the device
     * and reason elements.
     */
    public static String createOrderHighPriorityRequeueXml(User theUser,
                                                           CustomerProfile theCustomerProfile,
                                                           String responseType) {
        CustomerProfile.Order order = theCustomerProfile.getOrderList().get(0);
        return "<request><phone>" + escape(theUser.getPhone())
                + "</phone><password>" + escape(theUser.getPassword())
                + "</password><response-type>" + escape(responseType)
                + "</response-type><order-id>" + escape(order.getId())
                + "</order-id></request>";
    }

    /**
     * Reads address, user and service info up front and assumes none of them is null, since each
     * is dereferenced straight away.
     */
    public static String createOrderCreatingXml(Order theOrder) {
        Address address = theOrder.getAddress();
        User user = theOrder.getUser();
        GFCServiceInfo gfcServiceInfo = theOrder.getGfcServiceInfo();
        StringBuilder builder = new StringBuilder();
        builder.append("<request>");
            builder.append("<phone>").append(escape(user.getPhone())).append("</phone>");
            builder.append("<password>").append(escape(user.getPassword())).append("</password>");
            builder.append("<mailbox>").append(escape(user.getMail())).append("</mailbox>");
            // First and last name are joined by one space inside a single name element; a null
            // part shows as the text null, e.g. Ann and null give Ann null.
            builder.append("<name>").append(escape(user.getFirstName())).append(" ").append(escape(user.getLastName())).append("</name>");
            builder.append("<company-id>").append(escape(gfcServiceInfo.getCompanyId())).append("</company-id>");
            builder.append("<device-app-type>").append(escape(gfcServiceInfo.getDeviceAppType())).append("</device-app-type>");
            builder.append("<device-app-version>").append(escape(gfcServiceInfo.getDeviceAppVersion())).append("</device-app-version>");
            builder.append("<device-push-token>").append(escape(gfcServiceInfo.getDevicePushToken())).append("</device-push-token>");
            builder.append("<response-type>").append(escape(gfcServiceInfo.getResponseType())).append("</response-type>");
            builder.append("<address ");
                // The boolean is written as true or false inside the attribute, and the closing
                // angle bracket here also ends the address start tag.
                builder.append("is-special=\"").append(address.isSpecial()).append("\">");
                // Formatted address has no null check of its own, so a null value reaches escape
                // and is written as the text null.
                builder.append("<formatted-address>").append(escape(address.getFormattedAddress())).append("</formatted-address>");
                // Each of these optional fields becomes an empty element when null, e.g. a missing
                // city gives <city></city>, so the element is always present.
                builder.append("<city>").append(address.getCity() == null ? "" : escape(address.getCity())).append("</city>");
                builder.append("<country>").append(address.getCountry() == null ? "" : escape(address.getCountry())).append("</country>");
                builder.append("<house>").append(address.getHouse() == null ? "" : escape(address.getHouse())).append("</house>");
                builder.append("<street>").append(address.getStreet() == null ? "" : escape(address.getStreet())).append("</street>");
                builder.append("<landmark>").append(address.getLandmark() == null ? "" : escape(address.getLandmark())).append("</landmark>");
                builder.append("<unit>").append(address.getUnit() == null ? "" : escape(address.getUnit())).append("</unit>");
                // Latitude and longitude are appended without escape, using the builder's default
                // conversion for their type.
                builder.append("<lat>").append(address.getLat()).append("</lat>");
                builder.append("<lon>").append(address.getLon()).append("</lon>");
                builder.append("<state>").append(address.getState() == null ? "" : escape(address.getState())).append("</state>");
                builder.append("<zip>").append(address.getZip() == null ? "" : escape(address.getZip())).append("</zip>");
                builder.append("<additional-info>").append(address.getAdditionalInfo() == null ? "" : escape(address.getAdditionalInfo())).append("</additional-info>");
            builder.append("</address>");
            // The time element is left out entirely when the order reports an empty time.
            if (!theOrder.isTimeEmpty()) {
                builder.append("<time>").append(escape(theOrder.getTime())).append("</time>");
            }
            // The features element appears only when there is at least one feature; e.g. ids 3 and
            // 7 give <features><feature id="3" /><feature id="7" /></features>.
            if (!theOrder.isFeaturesEmpty()) {
                builder.append("<features>");
                    for (Feature item : theOrder.getFeatures()) {
                        builder.append("<feature ");
                            // Escaping matters here because the id sits inside a double-quoted
                            // attribute, where a raw quote would end it early.
                            builder.append("id=\"").append(escape(item.getId())).append("\" />");
                    }
                builder.append("</features>");
            }
        builder.append("</request>");
        return builder.toString();
    }

    /**
     * The email-updates flag goes out as the literal true or false, while the four text values are
     * escaped.
     */
    public static String createRegisterXml(String name, String phone, String password, String mailbox,
                                           boolean allowEmailUpdates) {
        return "<request><name>" + escape(name)
                + "</name><phone>" + escape(phone)
                + "</phone><password>" + escape(password)
                + "</password><mailbox>" + escape(mailbox)
                + "</mailbox><allow-email-updates>" + allowEmailUpdates
                + "</allow-email-updates></request>";
    }

    /**
     * Identifies the request by its token rather than by an order id.
     */
    public static String createRequestStatusRequestingXml(String phone, String password,
                                                          String requestToken) {
        return "<request><phone>" + escape(phone)
                + "</phone><password>" + escape(password)
                + "</password><request-token>" + escape(requestToken)
                + "</request-token></request>";
    }

    /**
     * Also the body used by createOrderCancelingXml.
     */
    public static String createStatusRequestingXml(String phone, String password, String responseType) {
        return "<request><phone>" + escape(phone)
                + "</phone><password>" + escape(password)
                + "</password><response-type>" + escape(responseType)
                + "</response-type></request>";
    }

    /**
     * The element order differs from the parameter order: new-name comes before new-password,
     * though newPassword is the earlier argument.
     */
    public static String createUpdateXml(String phone, String password, String newPassword,
                                         String newName, String newMail, boolean allowEmailUpdates) {
        return "<request><phone>" + escape(phone)
                + "</phone><password>" + escape(password)
                + "</password><new-name>" + escape(newName)
                + "</new-name><new-password>" + escape(newPassword)
                + "</new-password><new-mailbox>" + escape(newMail)
                + "</new-mailbox><allow-email-updates>" + allowEmailUpdates
                + "</allow-email-updates></request>";
    }

    /**
     * Sends phone and name but no password.
     */
    public static String createValidateAnonymousCustomerXml(String phone, String name) {
        return "<request><phone>" + escape(phone)
                + "</phone><name>" + escape(name)
                + "</name></request>";
    }

    /**
     * Validating a password reuses the delete body, so both requests look the same on the wire.
     */
    public static String createValidatePasswordXml(String phone, String password) {
        return createDeleteXml(phone, password);
    }

    /**
     * Replaces the five XML special characters with entities, e.g. Tom & "Jo" becomes Tom &amp;
     * &quot;Jo&quot;. A null value becomes the text "null" through String.valueOf.
     */
    private static String escape(Object value) {
        // Taking Object lets non-String values such as ids be escaped through their string form.
        String text = String.valueOf(value);
        // The capacity is only a starting size; the builder grows as entities expand, e.g. one &
        // becomes five characters.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }



}
