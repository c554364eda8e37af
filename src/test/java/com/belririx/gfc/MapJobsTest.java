/*
 * Exercises the map screen, opened from the order screen's pin button, in one long test: the
 * camera and the last marker start at the current position, moving the camera to zoom level 15
 * brings place markers, taps on the map fill in a street address or a place, the pin button clears
 * the places, a typed address is validated, and Use Location returns it to the order screen. The
 * helpers find the map fragment, look up a marker by title and simulate a finger tap at a
 * coordinate. Results arrive asynchronously, so most steps wait on a condition or a named task
 * before asserting.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.gfc.domain.OrderProxy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ls.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubs.google.GoogleServices;

/** Job 8: the map screen, against the Google web services stand-in. */
@RunWith(HttpClientRunner.class)
public class MapJobsTest {

    static SupportMapFragment mapOf(LocationMapActivity theScreen) {
        return (SupportMapFragment) theScreen.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    /**
     * Scans the markers in order and returns the first whose title equals exactly, or null when
     * none does; callers use this both to wait for a marker to appear and to check it is gone.
     */
    static Marker markerTitled(GoogleMap theMap, String theTitle) {
        for (Marker marker : theMap.getMarkers()) {
            if (theTitle.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** A finger taps the map view where the point is shown, once the map is not busy searching. */
    static void tap(SupportMapFragment theMap, LatLng thePoint) {
        View busy = theMap.getActivity().findViewById(R.id.progressMap);
        // Idling runs pending main-thread posts first, so the progress view's visibility is
        // current before the wait reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Drive.waitUntil(() -> busy.getVisibility() != View.VISIBLE);
        // The projection converts the coordinate to pixels on the map view, so the touch lands
        // where the point is drawn; this depends on the camera having been moved there just
        // before.
        Point at = theMap.getMap().getProjection().toScreenLocation(thePoint);
        View view = theMap.getView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and position make a tap rather than a drag; the final
        // idle lets the map's click handling run on the main looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity theScreen, int theId) {
        return ((TextView) theScreen.findViewById(theId)).getText().toString();
    }

    @Test
    public void mapFindsAddressesAndPlacesAndReturnsOne() throws Exception {
        GoogleServices.start();
        ActivityController<OrderActivity> order = Drive.startApp();
        order.get().findViewById(R.id.btnPin).performClick();
        LocationMapActivity screen = Drive.next(LocationMapActivity.class).get();
        SupportMapFragment fragment = mapOf(screen);
        GoogleMap map = fragment.getMap();
        LatLng here = new LatLng(Drive.SAN_DIEGO_LAT, Drive.SAN_DIEGO_LON);
        assertEquals(here, map.getCameraPosition().target);
        // The current position is marked by the most recently added marker, the last in the list.
        assertEquals(here, map.getMarkers().get(map.getMarkers().size() - 1).getPosition());

        // zooming out shows the places around
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
        Drive.waitUntil(() -> markerTitled(map, "Horton Plaza") != null);
        assertEquals("324 Horton Plaza, San Diego, CA 92101, US", markerTitled(map, "Horton Plaza").getSnippet());

        // the user pans to India St and taps it
        LatLng india = new LatLng(32.7200, -117.1650);
        map.moveCamera(CameraUpdateFactory.newLatLng(india));
        tap(fragment, india);
        Drive.waitUntil(() -> text(screen, R.id.editAddress).startsWith("1501"));
        assertEquals("1501 India St, San Diego, CA 92101, US", text(screen, R.id.editAddress));
        // the text the tap wrote is no edit of the user's
        assertFalse(screen.wasAddressChanged);
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        assertEquals("India St", orderProxy.getAddress().getStreet());

        LatLng horton = markerTitled(map, "Horton Plaza").getPosition();
        map.moveCamera(CameraUpdateFactory.newLatLng(horton));
        tap(fragment, horton);
        // A tap on a place marker sets the order's landmark and also writes the place name into
        // the driver info field and its address into the address field.
        Drive.waitUntil(() -> "Horton Plaza".equals(orderProxy.getAddress().getLandmark()));
        assertEquals("Horton Plaza", text(screen, R.id.editDriverInfo));
        assertEquals("324 Horton Plaza, San Diego, CA 92101, US", text(screen, R.id.editAddress));

        // the current-location pin clears the map; the places come back with the next search
        screen.findViewById(R.id.btnPin).performClick();
        // Checked straight after the click with no wait, so the place markers must be gone within
        // the click itself.
        assertEquals(null, markerTitled(map, "Horton Plaza"));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
        Drive.waitUntil(() -> markerTitled(map, "Horton Plaza") != null);

        EditText typed = (EditText) screen.findViewById(R.id.editAddress);
        typed.setText("350 Park");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Drive.waitForTask(screen, "validateAddressTask");
        assertEquals("350 Park Blvd, San Diego, CA 92101", orderProxy.getAddress().getFormattedAddress());

        screen.findViewById(R.id.btnUseLocation).performClick();
        assertTrue(screen.isFinishing());
        // The order screen is paused while the map screen's result is handed back and resumed
        // after it, as in a real return; the test then waits for getFeaturesTask before reading
        // the address field.
        order.pause();
        Drive.returnResult(screen, order.get());
        order.resume();
        Drive.waitForTask(order.get(), "getFeaturesTask");
        assertEquals("350 Park Blvd, San Diego, CA 92101", text(order.get(), R.id.inputAddress));
    }
}
