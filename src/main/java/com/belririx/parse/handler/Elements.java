/*
 * Holds the element and attribute names that the SAX handlers compare against localName or look up
 * in attribute lists.
 */
package com.belririx.parse.handler;

/**
 * Handlers compare with equalsIgnoreCase, so case in the stream may differ, but every hyphen and
 * underscore must match exactly.
 */
public class Elements {

    public static final String UNIT = "unit";
    /**
     * Read as an attribute of order, operator and feature start tags, not as an element.
     */
    public static final String ID = "id";
    public static final String DATE_CREATED = "date-created";
    public static final String ADDITIONAL_INF = "additional-info";
    public static final String SMS_ONLY = "sms-only";
    public static final String IS_SPECIAL = "is-special";
    public static final String RATING = "rating";
    public static final String HOUSE = "house";
    /**
     * Address latitude and longitude; the address handler parses their text with
     * Double.parseDouble.
     */
    public static final String LAT = "lat";
    public static final String STATE = "state";
    public static final String LON = "lon";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String STREET = "street";
    public static final String ZIP = "zip";
    public static final String IS_DELAY_MODE = "is-delay-mode";
    /**
     * Attribute of the status element carrying the numeric code passed to Response.getValue.
     */
    public static final String CODE = "code";
    public static final String ICON = "icon";
    /**
     * name and phone are read at more than one level, customer profile root versus operator, so
     * the handler's level, not the name, decides the target field.
     */
    public static final String NAME = "name";
    public static final String VICINITY = "vicinity";
    public static final String TYPE = "type";
    /**
     * Boolean attribute read from operator start tags.
     */
    public static final String HAS_LOGO = "has-logo";
    public static final String TYPES = "types";
    public static final String SHORT_NAME = "short_name";
    /**
     * Shared by the root status element, whose code attribute sets the response, and by a text
     * field inside a customer profile order.
     */
    public static final String STATUS = "status";
    public static final String LONG_NAME = "long_name";
    public static final String LNG = "lng";
    public static final String LOCATION = "location";
    public static final String GEOMETRY = "geometry";
    public static final String ADDRESS_COMPONENTS = "address_components";
    /**
     * Differs from FORMATTED_ADDRESS_JSON only by hyphen versus underscore; the address handler
     * matches only this hyphen form.
     */
    public static final String FORMATTED_ADDRESS_XML = "formatted-address";
    public static final String FORMATTED_ADDRESS_JSON = "formatted_address";
    public static final String FORMATTED_PHONE_NUMBER = "formatted_phone_number";
    public static final String REFERENCE = "reference";
    public static final String WEBSITE = "website";
    public static final String RESULT = "result";
    public static final String RESULTS = "results";

    public static final String REQUEST_TOKEN = "request-token";
    /**
     * Uses underscores, as does PROCESS_STATE_ID, unlike most order fields here, so a hyphenated
     * spelling in the stream would not match.
     */
    public static final String COMPLETED_STATUS_ID = "completed_status_id";
    public static final String CONFIRMATION_NUMBER = "confirmation-number";

    public static final String DRIVER_NAME = "driver-name";

    /**
     * Matched inside order in the customer profile and inside addresses in address validation.
     */
    public static final String LANDMARK = "landmark";

    public static final String PICKUP_LATITUDE = "pickup-latitude";

    public static final String PICKUP_LONGITUDE = "pickup-longitude";

    public static final String PICKUP_ADDRESS = "pickup-address";

    public static final String DROP_OFF_ADDRESS = "drop-off-address";
    public static final String STATUS_VERSION = "status-version";
    public static final String PROCESS_STATE_ID = "process_state_id";
    public static final String VEHICLE_NUMBER = "vehicle-number";
    public static final String CAR_LATITUDE = "car-latitude";
    public static final String CAR_LONGITUDE = "car-longitude";
    public static final String PICKUP_TIME = "pickup-time";
    public static final String TEXT = "text";
    public static final String MESSAGE = "message";
    public static final String FEATURES = "features";
    public static final String AUTHTOKEN = "authtoken";
    /**
     * Each feature start tag creates a Feature from its id attribute, and its text becomes the
     * value; the local provider handler does not match the features wrapper.
     */
    public static final String FEATURE = "feature";
    /**
     * Each addresses element, not address, opens a new Address in the validation handler.
     */
    public static final String ADDRESSES = "addresses";
    public static final String ADDRESS = "address";
    public static final String PAYMENT = "payment";
    public static final String ETA_EXT = "eta-ext";

    public static final String TOKEN = "token";
    public static final String ETA = "eta";
    public static final String ORDER_ID = "order-id";
    public static final String ORDER = "order";
    public static final String OPERATOR_PHONE = "operator-phone";
    public static final String OPERATOR_NAME = "operator-name";

    public static final String ALLOW_EMAIL_UPDATES = "allow-email-updates";
    public static final String DATE_JOINED = "date-joined";
    public static final String MAILBOX = "mailbox";
    public static final String PHONE = "phone";

    /**
     * Starts a new operator, nested in an order in the customer profile and placed directly in the
     * list in the local provider reply.
     */
    public static final String OPERATOR = "operator";
    public static final String DISPATCHED_EVENT_TRIGGER = "dispatched-event-trigger";
    public static final String DRIVER_APPROACHING_EVENT_TRIGGER =
            "driver-approaching-event-trigger";
    public static final String METRO_AREA = "metro-area";
    public static final String PARTNER_COMPANY = "partner-company";
    public static final String ACCEPT_CARD_PAYMENTS = "accept-card-payments";
    public static final String SUPPORT_TAXI_TRACKING = "support-taxi-tracking";
    public static final String SUPPORT_REAL_TIME_TRACKING = "support-real-time-tracking";

}
