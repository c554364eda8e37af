/*
 * Covers placing an order and following it: a saved user orders and the info screen is polled as
 * the dispatch service advances the order, and further tests cover voiding, cancelling, an order
 * no partner can take, registering a new user and signing in a user who already has an active
 * order. savedUserOrders is the shared start for the first three tests; the others start the app
 * themselves. Several tests stop the dispatch service to force a failure, then restart it and
 * finish a TaskLogin before retrying. After each dialog button the main looper is idled so the
 * click handlers run before the next check.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.ws.TaskLogin;
import com.ls.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.dispatch.DispatchService;

/** Jobs 10, 11, 13, 14 and 16: ordering a cab and following the order. */
@RunWith(HttpClientRunner.class)
public class OrderJobsTest {

    static String text(OrderInfoActivity theInfo, int theId) {
        return ((TextView) theInfo.findViewById(theId)).getText().toString();
    }

    /**
     * Only VISIBLE counts: both INVISIBLE and GONE give false.
     */
    static boolean shown(android.app.Activity theScreen, int theId) {
        return theScreen.findViewById(theId).getVisibility() == View.VISIBLE;
    }

    /** A saved user orders from the order screen of a started app; returns the order info screen. */
    static OrderInfoActivity savedUserOrders() throws Exception {
        Drive.savedUser();
        OrderActivity order = Drive.startApp().get();
        // as the driver info dialog keeps it
        ((OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME)).setDriverInfo("Blue door");
        order.findViewById(R.id.btnOrder).performClick();
        return Drive.next(OrderInfoActivity.class).get();
    }

    @Test
    public void orderIsFollowedByPollingUntilCompleted() throws Exception {
        OrderInfoActivity info = savedUserOrders();
        assertTrue(info.findViewById(R.id.map) != null);
        // A single poll must already bring the confirmation number and the cab name onto the info
        // screen.
        Drive.poll(info);
        assertEquals("YC-1000", text(info, R.id.txtConfirmationNumber_));
        assertEquals("Yellow Cab of San Diego", text(info, R.id.txtCab));

        // At Meter On both the ride-in-progress panel and the ride-over panel must be showing.
        Drive.pollUntil(info, "Meter On");
        assertTrue(shown(info, R.id.incRideInProgress));
        assertTrue(shown(info, R.id.layoutMyRideOver));

        Drive.pollUntil(info, "Meter Off");
        // Reaching Meter Off is not enough: the Completed status and the new-order panel are read
        // only after completeOrderTask has ended.
        Drive.waitForTask(info, "completeOrderTask");
        assertEquals("Completed", text(info, R.id.txtStatus));
        assertTrue(shown(info, R.id.layoutNewOrder));
        // The order is fetched from the service through the customer record for the saved user's
        // phone; its process state must be 5 and it must carry the driver info set before
        // ordering.
        DispatchService.Order placed = DispatchService.start().current(DispatchService.start().customers.get(Drive.JANE_PHONE));
        assertEquals(5, placed.processState);
        assertEquals("Blue door", placed.additionalInfo);

        info.findViewById(R.id.btnNewOrder).performClick();
        // The new-order button must start the order screen again.
        Intent again = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void voidedOrderShowsTheVoidedPanel() throws Exception {
        OrderInfoActivity info = savedUserOrders();
        // The void is set on the service before the first poll, so that first poll must already
        // return the voided status.
        DispatchService.start().voidOrder(Drive.JANE_PHONE, true);
        assertEquals("Voided By Driver", Drive.poll(info));
        assertTrue(shown(info, R.id.incRideInProgress));
        assertEquals("Voided By Driver", text(info, R.id.ride_in_progress_main_text));
        assertTrue(shown(info, R.id.layoutStillNeedCab));
    }

    @Test
    public void cancelAfterConfirming() throws Exception {
        OrderInfoActivity info = savedUserOrders();
        info.findViewById(R.id.btnCancelOrder).performClick();
        // Cancelling asks first; the positive button confirms, and idling lets the handler start
        // cancelOrdertask, whose name is spelled as the screen registers it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Drive.waitForTask(info, "cancelOrdertask");
        assertEquals("Canceled", text(info, R.id.txtStatus));
        assertTrue(shown(info, R.id.layoutNewOrder));
    }

    @Test
    public void failedOrderOffersToCallTheOperator() throws Exception {
        Drive.savedUser();
        // Starting at these coordinates opens the referral screen first; the test takes that
        // intent and keeps working on the order screen.
        OrderActivity order = Drive.startApp(34.0488, -118.2566).get();
        // Los Angeles has referral operators only: their screen opens, the user comes back
        assertEquals(ReferralActivity.class.getName(), Drive.nextIntent().getComponent().getClassName());
        order.findViewById(R.id.btnOrder).performClick();
        Drive.waitForTask(order, "createOrderTask");
        assertEquals("No partner cab company serves this address, please call the operator",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // its second button calls the operator
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:2135550123", Drive.nextIntent().getData().toString());
        // a later failure is shown in a dialog of its own
        order.findViewById(R.id.btnOrder).performClick();
        Drive.waitForTask(order, "createOrderTask");
        // A different dialog instance must be shown for the second failure, not the first one
        // reused.
        assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newUserRegistersAndOrders() throws Exception {
        ActivityController<OrderActivity> order = Drive.startApp();
        // With no saved user the profile panel is GONE, and ordering opens the user screen instead
        // of placing an order.
        assertEquals(View.GONE, order.get().findViewById(R.id.profilePanel).getVisibility());
        order.get().findViewById(R.id.btnOrder).performClick();
        UserActivity user = Drive.next(UserActivity.class).get();
        // a failed order's retry shows the progress of the new try
        DispatchService.stop();
        user.showDialog(UserActivity.CREATE_ORDER_ID);
        Drive.retryShowsProgress(user);
        Drive.waitForTask(user, "createOrderTask");
        DispatchService.start();
        // Calling get() blocks until the login has finished, so the form below is used only after
        // it.
        new TaskLogin().execute().get();

        user.findViewById(R.id.rbNewUser).performClick();
        ((EditText) user.findViewById(R.id.editPhone)).setText("6195550999");
        ((EditText) user.findViewById(R.id.editName)).setText("Sam");
        ((EditText) user.findViewById(R.id.editLastName)).setText("Lee");
        ((EditText) user.findViewById(R.id.editEmail)).setText("sam@example.com");
        ((EditText) user.findViewById(R.id.editNewPassword)).setText("password1");
        ((EditText) user.findViewById(R.id.editRepPassword)).setText("password2");
        // Mismatched passwords are reported first: the dialog text must equal the message of a new
        // DifferentPassException.
        user.findViewById(R.id.btnContinue).performClick();
        assertEquals(new com.belririx.gfc.domain.DifferentPassException().getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // back closes the error; the next error shows its own message
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) user.findViewById(R.id.editRepPassword)).setText("password1");
        ((EditText) user.findViewById(R.id.editEmail)).setText(" ");
        user.findViewById(R.id.btnContinue).performClick();
        assertEquals(new com.belririx.gfc.domain.WrongMailException().getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) user.findViewById(R.id.editEmail)).setText("sam@example.com");
        // With every field valid the user is registered with the service under the typed phone,
        // with first and last name joined by one space.
        user.findViewById(R.id.btnContinue).performClick();
        Drive.next(OrderInfoActivity.class);
        assertEquals("Sam Lee", DispatchService.start().customers.get("6195550999").name);
        // back on the order screen, the new user's profile panel shows
        order.pause().resume();
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.profilePanel).getVisibility());
    }

    @Test
    public void existingUserWithAnActiveOrderIsShownItsInfo() throws Exception {
        Drive.startApp().get().findViewById(R.id.btnOrder).performClick();
        UserActivity user = Drive.next(UserActivity.class).get();
        user.findViewById(R.id.rbExistingUser).performClick();
        ((EditText) user.findViewById(R.id.editPhoneNumber)).setText(Drive.JANE_PHONE);
        ((EditText) user.findViewById(R.id.editPassword)).setText(Drive.JANE_PASSWORD);
        // the service is down: its retry signs in again
        DispatchService.stop();
        user.findViewById(R.id.btnContinue).performClick();
        // With the service stopped, getCustomerProfileTask fails and leaves a retry dialog; it is
        // kept so its button can be pressed after the service is back and the login has finished.
        Drive.waitForTask(user, "getCustomerProfileTask");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        DispatchService.start();
        new TaskLogin().execute().get();
        // Jane ordered a cab with a real-time operator before
        DispatchService.start().placeOrder(Drive.JANE_PHONE, "6", "100 Washington St, Phoenix, AZ 85003", 33.4484, -112.0740);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The refusal comes after background work, so the test waits until the latest dialog
        // carries that message; the null check covers the time before any dialog exists.
        Drive.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && user.getString(R.string.you_can_t_create_a_new_order).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent info = Drive.nextIntent();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // Confirming opens the info screen for the existing order, whose id must be 1000; the
        // default 0 would show the extra was not passed.
        assertEquals(1000L, info.getLongExtra(OrderInfoActivity.ORDER_ID, 0));
    }
}
