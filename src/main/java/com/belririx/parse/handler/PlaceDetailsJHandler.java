/*
 * Turns a place-details JSON reply into a GoogleResponse whose data is the caller's Place, with a
 * new PlaceDetails attached to it. The constructor does all the work. handleGoogleAddress records
 * the status and passes the inner result object to handleResult, which copies the text fields and
 * walks the address components and their type lists. A JSON error at any step is caught and logged
 * in the constructor, so getResult still returns whatever was filled in before the failure.
 */
package com.belririx.parse.handler;

import com.ls.utils.L;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.Place;
import com.belririx.gfc.domain.PlaceDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsJHandler {

    private GoogleResponse result;

    public PlaceDetailsJHandler(JSONObject theJObject, Place thePlace) {
        result = new GoogleResponse();
        try {
            this.handleGoogleAddress(theJObject, thePlace);
        }
        catch (JSONException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * @return the result
     */
    public GoogleResponse getResult() {
        return result;
    }

    private void handleGoogleAddress(JSONObject theJObject, Place thePlace) throws JSONException {
        PlaceDetails placeDetails = new PlaceDetails();
        // The details are attached and the place is set as data before any key is read, so a reply
        // missing status or result still yields the place with empty details.
        thePlace.setPlaceDetails(placeDetails);
        result.setData(thePlace);

        String status = theJObject.getString(Elements.STATUS);
        result.setStatus(new StringBuffer(status));

        // This local named result shadows the field; from here on it is the JSON result object,
        // not the GoogleResponse.
        JSONObject result = theJObject.getJSONObject(Elements.RESULT);
        this.handleResult(placeDetails, result);
    }

    private void handleResult(PlaceDetails thePlace, JSONObject theObj) throws JSONException {
        String website = this.getJValue(theObj, Elements.WEBSITE);
        thePlace.setWebsite(website);

        String formattedAddress = this.getJValue(theObj, Elements.FORMATTED_ADDRESS_JSON);
        thePlace.setFormattedAddress(formattedAddress);

        String formattedPhoneNumber = this.getJValue(theObj, Elements.FORMATTED_PHONE_NUMBER);
        thePlace.setFormattedPhoneNumber(formattedPhoneNumber);

        // Unlike the text fields, a missing address components array throws and ends parsing,
        // after website, address and phone are already set.
        JSONArray addressComponents = theObj.getJSONArray(Elements.ADDRESS_COMPONENTS);
        this.handleAddressComponents(thePlace, addressComponents);
    }

    private void handleAddressComponents(PlaceDetails thePlace, JSONArray theAddressComponents) throws JSONException {
        for (int i = 0; i < theAddressComponents.length(); i++) {
            JSONObject obj = theAddressComponents.getJSONObject(i);
            PlaceDetails.AddressComponent addressComponent = new PlaceDetails.AddressComponent();
            // The component is added before its fields are read, so a missing types array leaves a
            // partly filled component in the list.
            thePlace.addAddressComponent(addressComponent);

            String longName = this.getJValue(obj, Elements.LONG_NAME);
            addressComponent.setLongName(longName);

            String shortName = this.getJValue(obj, Elements.SHORT_NAME);
            addressComponent.setShortName(shortName);

            JSONArray types = obj.getJSONArray(Elements.TYPES);
            this.handleTypes(addressComponent, types);
        }
    }

    private void handleTypes(PlaceDetails.AddressComponent theAddressComponent, JSONArray theTypes) throws JSONException {
        for (int i = 0; i < theTypes.length(); i++) {
            String item = theTypes.getString(i);
            theAddressComponent.addType(item);
        }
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
            // A missing key makes getString throw, so the catch logs it and the initial empty
            // string is returned.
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
