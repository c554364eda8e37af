/*
 * Tests the order screen of a started app one job at a time: typing a pickup that only referral
 * operators serve, unknown or blank addresses, validating again after a service failure or after
 * clearing, choosing features, scheduling a later time, entering driver info and sending feedback.
 * typeAddress sets the address field and fires the done action, and the tests then wait for
 * validateAddressTask by name before reading the shared order proxy. Results are checked on the
 * order proxy, the screen's views, the dialogs shown and the intents started.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.ws.TaskLogin;
import com.belririx.ui.NavigationBarView;
import com.ls.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.dispatch.DispatchService;

/** Jobs 3 to 7 and 21, on the order screen of a started app. */
@RunWith(HttpClientRunner.class)
public class OrderScreenJobsTest {

    private static OrderProxy orderProxy() {
        return (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
    }

    /**
     * Firing IME_ACTION_DONE goes through the field's editor action handling, as pressing done on
     * the keyboard would.
     */
    private static void typeAddress(OrderActivity theOrder, String theAddress) {
        EditText input = (EditText) theOrder.findViewById(R.id.inputAddress);
        input.setText(theAddress);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void typedAddressWithoutPartnerLeadsToReferralsThatDial() throws Exception {
        // a fix where the service knows no address: the pickup is typed
        OrderActivity order = Drive.startApp(0, 0).get();
        // The positive button closes the dialog that starting at these coordinates brings up, so
        // the address can then be typed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        typeAddress(order, "600 Wilshire");

        ReferralActivity referral = Drive.next(ReferralActivity.class).get();
        assertEquals("Los Angeles", orderProxy().getAddress().getCity());
        ListView list = referral.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Angel City Cab", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        // Ticking the first row's button must start a dial intent for that operator's number.
        list.getChildAt(0).findViewById(R.id.rb_feature).performClick();
        Intent dial = Drive.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2135550123", dial.getData().toString());
    }

    @Test
    public void unknownOrBlankAddressShowsAnError() throws Exception {
        OrderActivity order = Drive.startApp().get();
        typeAddress(order, "1 Nowhere Road");
        Drive.waitForTask(order, "validateAddressTask");
        assertEquals(order.getString(R.string.addredd_you_entered_is_not_valid),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) order.findViewById(R.id.inputAddress)).setText("");
        // An empty field fails at once without a task, so the dialog is read straight after the
        // click; startsWith allows the message to go on past its first sentence.
        order.findViewById(R.id.btnOrder).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The address you entered is not valid."));
    }

    @Test
    public void addressIsValidatedAgainAfterAFailureOrClearing() throws Exception {
        OrderActivity order = Drive.startApp().get();
        // The first validation runs with the service stopped; after restarting and logging in
        // again, the dialog's positive button retries it, and the second validateAddressTask must
        // fill in the street.
        DispatchService.stop();
        typeAddress(order, "350 Park");
        Drive.waitForTask(order, "validateAddressTask");
        DispatchService.start();
        new TaskLogin().execute().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Drive.waitForTask(order, "validateAddressTask");
        assertEquals("Park Blvd", orderProxy().getAddress().getStreet());

        // Clearing the field and typing the full address must validate again and leave the same
        // street.
        order.findViewById(R.id.btnClearAddressInput).performClick();
        typeAddress(order, "350 Park Blvd, San Diego, CA 92101");
        Drive.waitForTask(order, "validateAddressTask");
        assertEquals("Park Blvd", orderProxy().getAddress().getStreet());
    }

    @Test
    public void tickedFeaturesNameTheFeaturesButton() throws Exception {
        ActivityController<OrderActivity> order = Drive.startApp();
        order.get().findViewById(R.id.btnFeatures).performClick();
        // The order screen is paused and stopped as the features screen comes up, and restarted
        // and resumed after back, so resuming is where it reads the ticked features.
        order.pause().stop();
        ActivityController<FeaturesActivity> features = Drive.next(FeaturesActivity.class);
        ListView list = (ListView) features.get().findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.rb_feature)).setChecked(true);
        // a ticked row scrolled away and reused for an unticked feature shows it unticked
        View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertFalse(((CheckBox) reused.findViewById(R.id.rb_feature)).isChecked());
        features.get().onBackPressed();
        order.restart().resume();
        Button label = (Button) order.get().findViewById(R.id.btnFeatures);
        assertEquals("Wheelchair accessible", label.getText().toString());

        // A second feature added straight on the proxy changes the label to the multiple text on
        // the next resume.
        orderProxy().addFeature(orderProxy().getFeatures().get(1));
        order.pause().resume();
        assertEquals(order.get().getString(R.string.multiple), label.getText().toString());
    }

    @Test
    public void laterOpensTheDateTimeDialog() throws Exception {
        OrderActivity order = Drive.startApp().get();
        RadioButton later = (RadioButton) order.findViewById(R.id.rbLater);
        TextView when = (TextView) order.findViewById(R.id.txtWhen);

        later.setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choosing revalidates the typed address first
        Drive.waitForTask(order, "getFeaturesTask");
        dialog.findViewById(R.id.SetDateTime).performClick();
        // 89 * 60 * 1000 is 5,340,000 ms, so the chosen time must be at least 89 minutes from now.
        assertTrue(orderProxy().getDate() >= System.currentTimeMillis() + 89 * 60 * 1000);
        // The label must read as three word characters, a two-digit day, a comma, a four-digit
        // year, hh:mm and two word characters.
        assertTrue(when.getText().toString().matches("\\w{3} \\d\\d, \\d{4} \\d\\d:\\d\\d \\w\\w"));

        ((RadioButton) order.findViewById(R.id.rbNow)).setChecked(true);
        later.setChecked(true);
        // Cancelling the date dialog must switch back to Now and reset the label to the now text.
        ShadowDialog.getLatestDialog().findViewById(R.id.CancelDialog).performClick();
        assertTrue(((RadioButton) order.findViewById(R.id.rbNow)).isChecked());
        assertEquals(order.getString(R.string.now), when.getText().toString());
    }

    @Test
    public void driverInfoIsKeptForTheOrder() throws Exception {
        OrderActivity order = Drive.startApp().get();
        order.findViewById(R.id.btnDriverInfo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Blue door, ring twice");
        // The positive button stores the dialog's text on the order proxy as its driver info once
        // the looper has run the handler.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue door, ring twice", orderProxy().getDriverInfo());
    }

    @Test
    public void feedbackWritesAMail() throws Exception {
        OrderActivity order = Drive.startApp().get();
        order.findViewById(R.id.btnFeedback).performClick();
        Intent mail = Drive.nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        // The first recipient must be the feedback address constant from NavigationBarView.
        assertEquals(NavigationBarView.GFC_FEEDBACK_MAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
