/*
 * Follows one order to its end. A saved user opens the app at a given point and places the order,
 * and an OrderInfoActivity is built from the intent that click started. Drive.waitUntil then polls
 * until the status view shows each expected text, while a connectivity broadcast is sent between
 * the first status and 'Meter On'.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 15: an order of a real-time operator is followed over PubNub. */
@RunWith(HttpClientRunner.class)
public class RealTimeJobTest {

    @Test
    public void orderInfoFollowsPublishedStatusesToCompletion() throws Exception {
        Drive.savedUser();
        // Phoenix: Valley Express tracks its cabs in real time
        OrderActivity order = Drive.startApp(33.4484, -112.0740).get();
        order.findViewById(R.id.btnOrder).performClick();
        Intent started = Drive.nextIntent();
        // The default of 0 makes a missing ORDER_ID extra fail the check against the service's
        // order id 1000.
        assertEquals(1000L, started.getLongExtra(OrderInfoActivity.ORDER_ID, 0));
        OrderInfoActivity info = org.robolectric.Robolectric.buildActivity(OrderInfoActivity.class, started).setup().get();

        // the last status published before the subscription shows at once
        Drive.waitUntil(() -> !OrderJobsTest.text(info, R.id.txtStatus).isEmpty());
        assertEquals("Valley Express", OrderJobsTest.text(info, R.id.txtCab));

        // A connectivity change arrives while the order is being followed, and the status must
        // still move on to 'Meter On' after it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Drive.waitUntil(() -> "Meter On".equals(OrderJobsTest.text(info, R.id.txtStatus)));
        assertTrue(OrderJobsTest.shown(info, R.id.incRideInProgress));

        Drive.waitUntil(() -> "Completed".equals(OrderJobsTest.text(info, R.id.txtStatus)));
        assertTrue(OrderJobsTest.shown(info, R.id.layoutNewOrder));
    }
}
