/*
 * Feeds hand-written service replies through the XML content handlers and checks the Response each
 * yields: its constant from the status code, plus any value, request token or parsed data. Most
 * replies are wrapped by reply() in a response element whose status child carries the code.
 * parse() runs a namespace-aware SAX reader over the reply and casts the handler's result. The
 * PubNub parser is tested on its own, from a bare message string.
 */
package com.belririx.parse.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.pubnub.PubnubXMLParser;
import com.belririx.gfc.ws.Response;
import com.ls.httpclient.XContentHandler;

import java.io.StringReader;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.belririx.gfc.HttpClientRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The dispatch service's replies as the handlers read them. */
@RunWith(HttpClientRunner.class)
public class HandlersTest {

    /** Parses as RemoteCommand does. */
    static Response parse(XContentHandler theHandler, String theXml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness off, SAX may hand the handler an empty localName, so the
        // setting matches the parsing these handlers get elsewhere.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(theHandler);
        reader.parse(new InputSource(new StringReader(theXml)));
        // getResult returns Object, and each handler tested here yields a Response.
        return (Response) theHandler.getResult();
    }

    private static String reply(int theCode, String theContent) {
        // The status element holds only a space, so the code reaches the handlers only through its
        // attribute. For example, reply(401, "<message>x</message>") gives <response><status
        // code="401"> </status><message>x</message></response>.
        return "<response><status code=\"" + theCode + "\"> </status>" + theContent + "</response>";
    }

    @Test
    public void requestReplyGivesTokenValueAndStatus() throws Exception {
        // For a 200 reply the authtoken text becomes the Response's value.
        Response login = parse(new RequestHandler(), reply(200, "<authtoken>T1</authtoken>"));
        assertEquals(Response.OK, login);
        assertEquals("T1", login.getValue());

        // A request-token element fills getRequestToken rather than the value.
        assertEquals("R9", parse(new RequestHandler(), reply(200, "<request-token>R9</request-token>")).getRequestToken());

        Response status = parse(new RequestHandler(), reply(200, "<message type=\"status_success\"><status>Meter On</status>"
                + "<order-id>7</order-id><confirmation-number>AB-NULL</confirmation-number><car-latitude>32.5</car-latitude></message>"));
        RequestStatus data = (RequestStatus) status.getData();
        assertEquals("status_success", data.getType());
        assertEquals("Meter On", data.getStatus());
        // order-id and car-latitude text are parsed to numbers, 7 and 32.5.
        assertEquals(7, data.getOrderId());
        // "AB-NULL" comes back as "AB-", so the literal NULL is removed from the confirmation
        // number.
        assertEquals("AB-", data.getConfirmationNumber());
        assertEquals(32.5, data.getCarLatitude(), 0);
        // A status message carries no request token, so getRequestToken stays null.
        assertEquals(null, status.getRequestToken());
        RequestStatus blank = (RequestStatus) parse(new RequestHandler(), reply(200,
                "<message type=\"status_success\"><confirmation-number/></message>")).getData();
        // An empty confirmation-number element gives an empty string, not null.
        assertEquals("", blank.getConfirmationNumber());

        // On 401 the message text becomes the value.
        Response refused = parse(new RequestHandler(), reply(401, "<message>Wrong login</message>"));
        assertEquals(Response.UNAUTHORIZED, refused);
        assertEquals("Wrong login", refused.getValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressesAndProvidersAreListed() throws Exception {
        List<Address> addresses = (List<Address>) parse(new AddressValidationHandler(),
                reply(200, "<addresses><city>A</city><lat>1.5</lat></addresses><addresses><city>B</city></addresses>")).getData();
        // Each addresses element adds one Address in document order, so index 1 is city B.
        assertEquals(2, addresses.size());
        assertEquals("B", addresses.get(1).getCity());
        assertEquals(1.5, addresses.get(0).getLat(), 0);
        // An empty lat element is tolerated. A message after the list becomes the value while the
        // list stays in the data.
        Response found = parse(new AddressValidationHandler(), reply(200, "<addresses><city>C</city><lat/></addresses><message>Found</message>"));
        assertEquals("Found", found.getValue());
        assertEquals(1, ((List<Address>) found.getData()).size());

        List<LocalServiceOperator> operators = (List<LocalServiceOperator>) parse(new LocalServiceProviderHandler(), reply(200,
                "<operator id=\"4\" has-logo=\"true\"><name>Cab</name><phone>555</phone><partner-company>true</partner-company>"
                + "<sms-only>true</sms-only><features><feature id=\"2\">Child seat</feature></features></operator>"
                + "<operator id=\"5\" has-logo=\"false\"><name>Other</name></operator>")).getData();
        // The id and has-logo attributes and the child flags are read as int and boolean. The
        // second operator, with only a name, still becomes an entry.
        assertEquals(2, operators.size());
        LocalServiceOperator first = operators.get(0);
        assertEquals(4, first.getId());
        assertTrue(first.isPartnerCompany() && first.isSmsOnly() && first.isHasLogo());
        // A feature keeps its id attribute as a String and its text as the value.
        assertEquals("2", first.getFeatures().get(0).getId());
        assertEquals("Child seat", first.getFeatures().get(0).getValue());
        assertEquals("Other", operators.get(1).getOperatorName());
    }

    @Test
    public void profileListsOrdersWithTheirOperators() throws Exception {
        // Customer fields sit at the top, then an order holding its status, state id and an
        // operator whose name carries a lang attribute.
        Response profile = parse(new CustomerProfileHandler(), reply(200, "<name>Jane Doe</name><phone>1</phone>"
                + "<date-joined>01/02/2020 12:30:00</date-joined>"
                + "<order id=\"12\"><status>Dispatched</status><process_state_id>2</process_state_id>"
                + "<operator id=\"6\" has-logo=\"true\"><support-taxi-tracking>true</support-taxi-tracking><name lang=\"en\">Valley</name>"
                + "</operator></order>"));
        assertEquals(Response.OK, profile);
        CustomerProfile customer = (CustomerProfile) profile.getData();
        assertEquals("Jane Doe", customer.getCustomerName());
        // getLastOrder gives the only order here, id 12.
        CustomerProfile.Order order = customer.getLastOrder();
        assertEquals(12, order.getId());
        assertEquals(2, order.getProcessStateId());
        assertEquals("Dispatched", order.getStatus());
        CustomerProfile.Order.Operator operator = order.getLastOperator();
        assertEquals("Valley", operator.getName());
        assertTrue(operator.isSupportTaxiTracking());
        // partner-company is absent from this operator, so it reads as false.
        assertFalse(operator.isPartnerCompany());
        assertEquals(6, operator.getId());
        assertTrue(operator.isHasLogo());
        // The hour is read back through a default-zone Calendar, so 12 from 12:30:00 holds only if
        // the handler parses in that zone too.
        Calendar joined = Calendar.getInstance();
        joined.setTimeInMillis(customer.getDataJoined());
        assertEquals(12, joined.get(Calendar.HOUR_OF_DAY));

        // A self-closed status with code 401 and no body still maps to UNAUTHORIZED.
        assertEquals(Response.UNAUTHORIZED, parse(new CustomerProfileHandler(), "<response><status code=\"401\"/></response>"));
    }

    @Test
    public void pubnubStatusMessageIsRead() {
        // Reads a bare message with no response wrapper. vehicle-number fills the operator name,
        // and support-real-time-tracking sets the flag.
        RequestStatus status = new PubnubXMLParser("<message type=\"status_success\"><order-id>1000</order-id>"
                + "<status>Meter On</status><vehicle-number>Cab 100</vehicle-number><car-latitude>33.45</car-latitude>"
                + "<support-real-time-tracking>true</support-real-time-tracking></message>").parsePubnubXml();
        assertEquals(1000, status.getOrderId());
        assertEquals("Meter On", status.getStatus());
        assertEquals("Cab 100", status.getOperatorName());
        assertEquals(33.45, status.getCarLatitude(), 0);
        assertTrue(status.isSupportRealTimeTracking());
        assertEquals("", new PubnubXMLParser("<message><confirmation-number></confirmation-number></message>").parsePubnubXml()
                .getConfirmationNumber());
        // With no XML given, parsePubnubXml returns null rather than throwing.
        assertEquals(null, new PubnubXMLParser().parsePubnubXml());
    }
}
