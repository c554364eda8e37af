/*
 * Walks one user through the saved-locations screen end to end: an order's address appears as the
 * first recent row, a new location is found by typing on the map screen and labelled on the save
 * screen, and then rows are removed and one is picked for the order. The helpers take a row by
 * index from a holder layout and read a text view inside it. Each step waits for the next started
 * screen or a named task before asserting.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.gfc.domain.OrderProxy;
import com.ls.database.dao.LocationsDAO;
import com.ls.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.google.GoogleServices;

/** Job 9: saved and recent locations, and job 8's save mode of the map. */
@RunWith(HttpClientRunner.class)
public class LocationsJobTest {

    /**
     * Both casts assume the holder is a ViewGroup of row layouts; an index past the last child
     * gives null, so the following findViewById call would throw.
     */
    private static ViewGroup row(SavedLocationActivity theScreen, int theHolder, int theIndex) {
        return (ViewGroup) ((ViewGroup) theScreen.findViewById(theHolder)).getChildAt(theIndex);
    }

    private static String text(ViewGroup theRow, int theId) {
        return ((TextView) theRow.findViewById(theId)).getText().toString();
    }

    @Test
    public void recentFromOrdersSavedFromTheMapPickedAndRemoved() throws Exception {
        GoogleServices.start();
        Drive.noLocations();
        Drive.savedUser();
        ActivityController<OrderActivity> order = Drive.startApp();
        // The order placed here is what supplies the address expected in the first recent row.
        order.get().findViewById(R.id.btnOrder).performClick();
        Drive.next(OrderInfoActivity.class);

        order.get().findViewById(R.id.btnFavorite).performClick();
        SavedLocationActivity locations = Drive.next(SavedLocationActivity.class).get();
        assertEquals("1200 Broadway, San Diego, CA 92101",
                text(row(locations, R.id.recentLocationsHolder, 0), R.id.txtAddress));

        // a new one, found on the map in save mode and labelled
        locations.findViewById(R.id.btnAddNew).performClick();
        LocationMapActivity map = Drive.next(LocationMapActivity.class).get();
        EditText typed = (EditText) map.findViewById(R.id.editAddress);
        typed.setText("350 Park");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed partial text is resolved by validateAddressTask, and Use Location is pressed
        // only once that task has ended, so the saved entry holds the full address checked at the
        // end.
        Drive.waitForTask(map, "validateAddressTask");
        map.findViewById(R.id.btnUseLocation).performClick();
        SaveLocationActivity label = Drive.next(SaveLocationActivity.class).get();
        ((EditText) label.findViewById(R.id.editLable)).setText("Ballpark");
        label.findViewById(R.id.btnSaveLocation).performClick();
        locations = Drive.next(SavedLocationActivity.class).get();
        assertEquals("Ballpark", text(row(locations, R.id.savedLocationsHolder, 0), R.id.txtName));

        // back closes the question for the saved one; the recent one is then asked for and removed
        row(locations, R.id.savedLocationsHolder, 0).findViewById(R.id.btnRemove).performClick();
        // Cancelling acts as back: it closes the remove question without removing, so the saved
        // row is still there for the pick below.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        row(locations, R.id.recentLocationsHolder, 0).findViewById(R.id.btnRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with the positive button must remove the recent entry both from the database
        // and from the rows on screen.
        assertTrue(LocationsDAO.isRecentEmpty());
        assertEquals(0, ((ViewGroup) locations.findViewById(R.id.recentLocationsHolder)).getChildCount());

        // Tapping a saved row's arrow closes the screen and puts that location's full address on
        // the current order.
        row(locations, R.id.savedLocationsHolder, 0).findViewById(R.id.arrowHolder).performClick();
        assertTrue(locations.isFinishing());
        assertEquals("350 Park Blvd, San Diego, CA 92101",
                ((OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME)).getAddress().getFormattedAddress());
    }
}
