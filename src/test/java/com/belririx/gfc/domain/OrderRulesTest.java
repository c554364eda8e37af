/*
 * Plain JUnit checks of the domain's order rules, run with no Android runner.
 * ProfileProxy.canCreateOrder is given a customer profile whose order list holds one order of a
 * chosen process state, and RequestStatus.canCreateOrder is given status strings. Address
 * equality, hashing and copy are checked, and XMLCreator.createOrderCreatingXml is checked for the
 * request text it builds from an Order.
 */
package com.belririx.gfc.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belririx.gfc.ws.XMLCreator;

import java.util.Arrays;

import org.junit.Test;

/** Whether a new order may be placed, and the order request the service receives. */
public class OrderRulesTest {

    /**
     * Builds a profile whose only order has theProcessState, so that order is the latest one
     * canCreateOrder looks at.
     */
    private static boolean canCreateWithLatest(long theProcessState) {
        ProfileProxy profile = new ProfileProxy();
        CustomerProfile customer = new CustomerProfile();
        CustomerProfile.Order latest = new CustomerProfile.Order();
        latest.setProcessStateId(theProcessState);
        customer.getOrderList().add(latest);
        profile.setCustomerProfile(customer);
        return profile.canCreateOrder();
    }

    @Test
    public void onlyAFinishedLatestOrderAllowsANewOne() {
        // A profile with no customer profile set may place an order.
        assertTrue(new ProfileProxy().canCreateOrder());
        // States 4, 5, 6, 14 and 16 allow a new order; states 1 and 2 below don't.
        for (long finished : new long[] {4, 5, 6, 14, 16}) {
            assertTrue(canCreateWithLatest(finished));
        }
        assertFalse(canCreateWithLatest(1));
        assertFalse(canCreateWithLatest(2));
        assertFalse(RequestStatus.canCreateOrder("status_success"));
        assertTrue(RequestStatus.canCreateOrder("status_failed"));
    }

    @Test
    public void addressesAreEqualByFormattedText() {
        Address first = new Address();
        Address second = new Address();
        // Two blank addresses are already equal.
        assertEquals(first, second);
        first.setFormattedAddress("1 A St");
        first.setSpecial(true);
        second.setFormattedAddress("1 A St");
        // The special flag and latitude differ, yet the hashes match and the set keeps one, so
        // only the formatted address decides equality.
        second.setLat(3);
        assertEquals(first.hashCode(), second.hashCode());
        assertTrue(new java.util.HashSet<Address>(Arrays.asList(first, second)).size() == 1);
        // copy keeps the special flag even though equality ignores it.
        assertTrue(first.copy().isSpecial());
    }

    @Test
    public void orderXmlCarriesCustomerAddressTimeAndFeatures() {
        User user = new User();
        user.setPhone("619");
        // The '<' here and the '&' in the address check that values are escaped in the XML.
        user.setPassword("p<w");
        user.setFirstName("Jo");
        user.setLastName("Ng");
        user.setMail("jo@x.org");
        Address address = new Address();
        address.setFormattedAddress("1 A St & B");
        address.setCity("San Diego");
        address.setLat(32.5);
        address.setAdditionalInfo("Blue door");
        Order order = new Order("token", user, address, "1");
        String plain = XMLCreator.createOrderCreatingXml(order);
        // With no time or features set, the request leaves out both elements.
        assertFalse(plain.contains("<time>") || plain.contains("<features>"));

        order.setTime("2026-12-17T18:30");
        Feature feature = new Feature();
        feature.setId("2");
        order.setFeatures(Arrays.asList(feature));
        String xml = XMLCreator.createOrderCreatingXml(order);
        // The name joins first and last name with a space, and Order's last argument becomes
        // company-id.
        assertTrue(xml.startsWith("<request><phone>619</phone><password>p&lt;w</password><mailbox>jo@x.org</mailbox><name>Jo Ng</name>"
                + "<company-id>1</company-id>"));
        // The country was never set, so it is written as an empty element.
        assertTrue(xml.contains("<address is-special=\"false\"><formatted-address>1 A St &amp; B</formatted-address><city>San Diego</city><country></country>"));
        assertTrue(xml.contains("<lat>32.5</lat>"));
        // Each feature is written as a self-closing element carrying only its id.
        assertTrue(xml.contains("<additional-info>Blue door</additional-info></address><time>2026-12-17T18:30</time>"
                + "<features><feature id=\"2\" /></features></request>"));
    }
}
