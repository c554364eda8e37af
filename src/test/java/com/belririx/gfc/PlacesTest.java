/*
 * Checks place and geocode parsing against GoogleServices. Each service test starts the service
 * and runs a command built by GoogleCmdFactory through fetch. The JSON reply goes to a handler
 * whose getResult gives a GoogleResponse with a status and data. The details handler fills the
 * Place it is given, while the search handler returns its list of places as the response data.
 * Address.createAddress is checked both from a Place's geometry and from bare coordinates, and
 * TaxiInfoOverlay is checked with no service at all.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;

import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.Place;
import com.belririx.gfc.domain.PlaceDetails;
import com.belririx.gfc.ws.GoogleCmdFactory;
import com.belririx.parse.handler.PlaceDetailsJHandler;
import com.belririx.parse.handler.PlaceJHandler;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.ls.httpclient.RemoteCommand;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.google.GoogleServices;

/** Jobs 22 and 23, and the place and geocode replies the map rests on. */
@RunWith(HttpClientRunner.class)
public class PlacesTest {

    /**
     * Calls start before execute, so the service is running when the command sends its request;
     * the reply's data is cast to JSONObject, and data of any other type would fail with
     * ClassCastException.
     */
    private static JSONObject fetch(RemoteCommand theCommand) throws Exception {
        GoogleServices.start();
        theCommand.execute();
        return (JSONObject) theCommand.getServerResponse().getData();
    }

    @Test
    public void placeDetailsOfAReference() throws Exception {
        Place place = new Place();
        // The handler writes the details into the Place passed to it, so the checks below read
        // them from place and only the status from the response.
        GoogleResponse response = new PlaceDetailsJHandler(fetch(GoogleCmdFactory.placeDetails("ref-petco")), place).getResult();
        assertEquals(GoogleResponse.Status.OK, response.getStatus());
        PlaceDetails details = place.getPlaceDetails();
        assertEquals("100 Park Blvd, San Diego, CA 92101, US", details.getFormattedAddress());
        // Index 1 depends on the reply's component order putting the route second.
        PlaceDetails.AddressComponent route = details.getAddressComponents().get(1);
        assertEquals("Park Blvd", route.getLongName());
        assertEquals("route", route.getTypes().get(0));
    }

    @Test
    public void taxiOverlayHoldsTaxiMarkers() {
        TaxiInfoOverlay overlay = new TaxiInfoOverlay(new ColorDrawable());
        // GeoPoint takes microdegrees, so 32715700 and -117161100 are 32.7157 and -117.1611.
        OverlayItem taxi = new OverlayItem(new GeoPoint(32715700, -117161100), "Cab 101", "Yellow Cab");
        overlay.addOverlay(taxi);
        assertEquals(1, overlay.size());
        assertSame(taxi, overlay.getItem(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void placeSearchGivesPlacesWithinTheRadius() throws Exception {
        // The handler's data is an untyped object, so it is cast to List<Place>; a 300 radius
        // around this point must give exactly two places, the first being the one checked below.
        GoogleResponse near = new PlaceJHandler(fetch(GoogleCmdFactory.placeSearch(32.7157, -117.1611, 300))).getResult();
        List<Place> places = (List<Place>) near.getData();
        assertEquals(GoogleResponse.Status.OK, near.getStatus());
        assertEquals(2, places.size());
        assertEquals("Horton Plaza", places.get(0).getName());
        // A delta of 0 demands the exact double parsed from the reply.
        assertEquals(32.7146, places.get(0).getGeometry().getLocation().getLat(), 0);
        assertEquals("https://maps.googleapis.com/icons/shopping.png", places.get(0).getIcon());

        // At coordinates 0, 0 the status is ZERO_RESULTS, yet the data is still a list, since
        // size() must return 0 instead of throwing.
        GoogleResponse none = new PlaceJHandler(fetch(GoogleCmdFactory.placeSearch(0, 0, 300))).getResult();
        assertEquals(GoogleResponse.Status.ZERO_RESULTS, none.getStatus());
        assertEquals(0, ((List<Place>) none.getData()).size());
    }

    @Test
    public void geocodeComponentsMakeTheAddress() throws Exception {
        // The service must be up before createAddress, since the fallback lookup described below
        // queries it.
        GoogleServices.start();
        Place place = new Place();
        Place.Geometry geometry = new Place.Geometry();
        Place.Geometry.Location location = new Place.Geometry.Location();
        location.setLat(32.7076);
        location.setLng(-117.1570);
        geometry.setLocation(location);
        place.setGeometry(geometry);
        // the host's Geocoder finds nothing, so the geocode service answers
        Address address = Address.createAddress(RuntimeEnvironment.getApplication(), place);
        assertEquals("100", address.getHouse());
        assertEquals("Park Blvd", address.getStreet());
        assertEquals("San Diego", address.getCity());
        assertEquals("CA", address.getState());
        assertEquals("92101", address.getZip());
        assertEquals("US", address.getCountry());
        assertEquals("100 Park Blvd, San Diego, CA 92101, US", address.getFormattedAddress());

        // The overload taking bare coordinates still returns an Address where nothing is found,
        // with its city left null.
        Address nowhere = Address.createAddress(RuntimeEnvironment.getApplication(), 0, 0);
        assertEquals(null, nowhere.getCity());
    }
}
