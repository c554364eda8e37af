/*
 * Turns a place-search JSON reply into a GoogleResponse whose data is a list of Place objects, one
 * per entry of the results array. The constructor runs handleGoogleAddress, which stores the
 * status and passes the array to handleResults. Each entry gets its text fields, rating, types and
 * vicinity, plus a Geometry holding a Location with latitude and longitude. JSON errors are caught
 * and logged in the constructor, so every place built before the error stays in the list.
 */
package com.belririx.parse.handler;

import com.ls.utils.L;
import com.ls.utils.TextParser;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.Place;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJHandler {

    private GoogleResponse result;
    private List<Place> places;

    public PlaceJHandler(JSONObject theJObject) {
        places = new ArrayList<Place>();
        result = new GoogleResponse();
        try {
            this.handleGoogleAddress(theJObject);
        }
        catch (JSONException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Appends to the list field that handleGoogleAddress handed to result.setData; handleResults
     * uses it for every parsed entry.
     */
    public void addPlace(Place address) {
        places.add(address);
    }

    /**
     * @return the result
     */
    public GoogleResponse getResult() {
        return result;
    }

    private void handleGoogleAddress(JSONObject theJObject) throws JSONException {
        // The list is handed over before parsing, so the response has it even if a later key is
        // missing.
        result.setData(places);

        String status = theJObject.getString(Elements.STATUS);
        result.setStatus(new StringBuffer(status));

        JSONArray results = theJObject.getJSONArray(Elements.RESULTS);
        this.handleResults(results);

    }

    private void handleResults(JSONArray theResults) throws JSONException {
        for (int i = 0; i < theResults.length(); i++) {
            JSONObject obj = theResults.getJSONObject(i);
            Place address = new Place();
            // Each place is added before its fields are read. A missing types array or geometry
            // object therefore leaves that place partly filled and stops the loop.
            this.addPlace(address);

            String id = this.getJValue(obj, Elements.ID);
            address.setId(id);

            String icon = this.getJValue(obj, Elements.ICON);
            address.setIcon(icon);

            String name = this.getJValue(obj, Elements.NAME);
            address.setName(name);

            // The rating goes through getJValue as text and then through TextParser.getDouble, so
            // an absent rating reaches the parser as an empty string.
            double rating = TextParser.getDouble(getJValue(obj, Elements.RATING));
            address.setRating(rating);

            String reference = this.getJValue(obj, Elements.REFERENCE);
            address.setReference(reference);

            JSONArray types = obj.getJSONArray(Elements.TYPES);
            this.handleTypes(address, types);

            String vicinity = this.getJValue(obj, Elements.VICINITY);
            address.setVicinity(vicinity);

            JSONObject geometry = obj.getJSONObject(Elements.GEOMETRY);
            this.handleGeometry(address, geometry);
        }
    }

    private void handleTypes(Place address, JSONArray theTypes) throws JSONException {
        for (int i = 0; i < theTypes.length(); i++) {
            String item = theTypes.getString(i);
            address.addType(item);
        }
    }

    private void handleGeometry(Place theAddress, JSONObject theObj) throws JSONException {
        Place.Geometry geometry = new Place.Geometry();
        theAddress.setGeometry(geometry);

        // A missing location object throws here, after the empty Geometry is already set on the
        // place.
        JSONObject obj = theObj.getJSONObject(Elements.LOCATION);
        this.handleLocation(geometry, obj);
    }

    private void handleLocation(Place.Geometry geometry, JSONObject obj) throws JSONException {
        Place.Geometry.Location location = new Place.Geometry.Location();
        geometry.setLocation(location);

        // Latitude and longitude take the same text-then-TextParser path as the rating.
        double lat = TextParser.getDouble(getJValue(obj, Elements.LAT));
        location.setLat(lat);

        double lng = TextParser.getDouble(getJValue(obj, Elements.LNG));
        location.setLng(lng);
    }

    /**
     * Return {@link JSONObject} property value.
     * 
     * @param jObject
     *            {@link JSONObject} to work with.
     * @param jValueName
     *            the property id.
     * @return {@link String} - value or empty string if not found.
     */
    public String getJValue(JSONObject jObject, String jValueName) {
        String result = "";

        try {
            // getString throws for a missing key, so the catch logs it and the empty string set
            // above is returned.
            result = jObject.getString(jValueName);
            if (!jObject.has(jValueName) || jObject.isNull(jValueName)) {
                L.i("value not found or value is null");
            }
        }
        catch (JSONException e) {
            L.e(e.getMessage());
        }

        return result;
    }
}
