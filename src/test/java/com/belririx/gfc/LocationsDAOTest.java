/*
 * Checks the recent and saved location lists kept through the shared order proxy and LocationsDAO:
 * recent saves from orders are capped and deduplicated, and a named saved entry can be read back
 * and removed by the id the DAO assigned.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.OrderProxy;
import com.ls.database.dao.LocationsDAO;
import com.ls.database.vo.SavedLocationVO;
import com.ls.model.Model;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Recent pickups: one entry an address, five at most, oldest dropped; and removal. */
@RunWith(HttpClientRunner.class)
public class LocationsDAOTest {

    private static void orderFrom(OrderProxy theOrder, String theAddress) {
        Address address = new Address();
        address.setFormattedAddress(theAddress);
        theOrder.setAddress(address);
        theOrder.saveRecent();
    }

    @Test
    public void recentListIsTrimmedAndDeduplicated() {
        Drive.noLocations();
        OrderProxy order = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        for (int i = 1; i <= 6; i++) {
            orderFrom(order, i + " Main St");
        }
        // After saving entries 1 to 6 the oldest, 1, is dropped, leaving 2 to 6 with the oldest at
        // index 0; re-saving 3 moves it to the newest end rather than adding a copy, so five
        // remain with 2 first and 3 last.
        orderFrom(order, "3 Main St");
        List<SavedLocationVO> recent = order.getRecent();
        assertEquals(5, recent.size());
        assertEquals("2 Main St", recent.get(0).getAddress().getFormattedAddress());
        assertEquals("3 Main St", recent.get(4).getAddress().getFormattedAddress());
        assertTrue(LocationsDAO.isSavedEmpty());

        order.saveLocation("Home");
        long home = LocationsDAO.getSaved().get(0).getId();
        assertEquals("Home", LocationsDAO.get(home).getName());
        // Removing the saved entry by its id empties the saved list but leaves the five recent
        // entries in place.
        LocationsDAO.remove(home);
        assertTrue(LocationsDAO.isSavedEmpty());
        assertEquals(5, LocationsDAO.getRecent().size());
    }
}
