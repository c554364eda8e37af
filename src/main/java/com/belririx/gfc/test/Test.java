/*
 * Debug helpers that write domain objects field by field to the log through L, using L.i for
 * addresses, profiles, responses and operators and L.e for Google place data. The compiler picks
 * an overload of log by parameter type, and most overloads bracket their output between matching
 * marker lines such as "=> Response". Nothing is returned or changed, because the methods only
 * call getters. Their input must be non-null except where a null check is shown.
 */
package com.belririx.gfc.test;

import com.ls.utils.L;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.GoogleResponse;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.domain.Place;
import com.belririx.gfc.domain.PlaceDetails;
import com.belririx.gfc.domain.RequestStatus;
import com.belririx.gfc.ws.Response;

import java.sql.Date;
import java.util.List;

public final class Test {

    /**
     * Private constructor, so the class cannot be instantiated from outside and is used only
     * through its static methods.
     */
    private Test() {
    }

    /**
     * Logs every address in the list, each wrapped in "=>getAddress" markers, under a single "=>
     * AddressValidationVO" header; an empty list logs only the two header lines.
     */
    public static void log(List<Address> addressValidationVO) {
	L.i("=> AddressValidationVO");
	L.i("getAddresses => ");
	for (Address addressVO : addressValidationVO) {
	    L.i("=>getAddress");
	    L.i("isSpecial => " + addressVO.isSpecial());
	    L.i("getCity => " + addressVO.getCity());
	    L.i("getCity => " + addressVO.getCountry());
	    L.i("getFormattedAddress => " + addressVO.getFormattedAddress());
	    L.i("getState => " + addressVO.getState());
	    L.i("getStreet => " + addressVO.getStreet());
	    L.i("getStreet => " + addressVO.getHouse());
	    L.i("getZip => " + addressVO.getZip());
	    L.i("getLandmark => " + addressVO.getLandmark());
	    L.i("getLat => " + addressVO.getLat());
	    L.i("getLon => " + addressVO.getLon());
	    L.i("=>getAddress");
	}
    }

    /**
     * Logs the same fields as the list overload, but for one address, with the header written once
     * before the markers.
     */
    public static void log(Address address) {
	L.i("=> AddressValidationVO");
	L.i("=>getAddress");
	L.i("isSpecial => " + address.isSpecial());
	L.i("getCity => " + address.getCity());
	L.i("getCountry => " + address.getCountry());
	L.i("getFormattedAddress => " + address.getFormattedAddress());
	L.i("getState => " + address.getState());
	L.i("getStreet => " + address.getStreet());
	L.i("getHouse => " + address.getHouse());
	L.i("getZip => " + address.getZip());
	L.i("getLandmark => " + address.getLandmark());
	L.i("getLat => " + address.getLat());
	L.i("getLon => " + address.getLon());
	L.i("=>getAddress");
    }

    /**
     * Logs the profile fields. For each order it then logs the order's operators first, each
     * between "=> OperatorVO" markers, followed by the order's own fields.
     */
    public static void log(CustomerProfile customerProfileVO) {
	L.i("=> CustomerProfileVO");

	L.i("getCustomerName => " + customerProfileVO.getCustomerName());
	L.i("getCustomerPhone => " + customerProfileVO.getCustomerPhone());
	L.i("getMailbox => " + customerProfileVO.getMailbox());
	L.i("isAllowEmailUpdates => " + customerProfileVO.isAllowEmailUpdates());
	// getDataJoined is passed as milliseconds since the epoch; java.sql.Date.toString prints only
	// the date in yyyy-mm-dd form in the default time zone, so 0 shows as 1970-01-01 under UTC.
	L.i("getDataJoined => " + new Date(customerProfileVO.getDataJoined()).toString());
	for (CustomerProfile.Order orderVO : customerProfileVO.getOrderList()) {
	    L.i("=> OrderVO");
	    for (CustomerProfile.Order.Operator operatorVO : orderVO.getOperatorList()) {
		L.i("=> OperatorVO");
		L.i("getId => " + operatorVO.getId());
		L.i("isHasLogo => " + operatorVO.isHasLogo());
		L.i("getMetroArea => " + operatorVO.getMetroArea());
		L.i("getOperatorName => " + operatorVO.getName());
		L.i("getOperatorPhone => " + operatorVO.getPhone());
		L.i("isAcceptCardPayments => " + operatorVO.isAcceptCardPayments());
		L.i("isDispatchedEventTrigger => " + operatorVO.isDispatchedEventTrigger());
		L.i("isDriverApproachingEventTrigger => " + operatorVO.isDriverApproachingEventTrigger());
		L.i("isPartnerCompany => " + operatorVO.isPartnerCompany());
		L.i("isSupportTaxiTracking => " + operatorVO.isSupportTaxiTracking());
		L.i("=> OperatorVO");
	    }

	    L.i("getAdditionalInformation => " + orderVO.getAdditionalinfo());
	    L.i("getConfirmationNumber => " + orderVO.getConfirmationNumber());
	    L.i("getDriverName => " + orderVO.getDriverName());
	    L.i("getLandmark => " + orderVO.getLandmark());
	    L.i("getPickupAddress => " + orderVO.getPickupAddress());
	    L.i("getStatus => " + orderVO.getStatus());
	    L.i("getVehicleNumber => " + orderVO.getVehicleNumber());
	    L.i("getCarLatitude => " + orderVO.getCarLatitude());
	    L.i("getCarLongitude => " + orderVO.getCarLongitude());
	    L.i("getCompletedStatusId => " + orderVO.getCompletedStatusId());
	    L.i("getId => " + orderVO.getId());
	    L.i("getPickupLatitude => " + orderVO.getPickupLatitude());
	    L.i("getPickupLongitude => " + orderVO.getPickupLongitude());
	    L.i("getProcessStateId => " + orderVO.getProcessStateId());
	    L.i("getStatusVersion => " + orderVO.getStatusVersion());

	    L.i("=> OperatorVO");
	}

	L.i("=> CustomerProfileVO");
    }

    /**
     * Logs the status code, value and request token of a web service response between two markers.
     */
    public static void log(Response response) {
	L.i("=> Response");
	L.i("getStatusCode => " + response.getStatusCode());
	L.i("getValue => " + response.getValue());
	L.i("getRequestToken => " + response.getRequestToken());
	L.i("=> Response ");

    }

    /**
     * Unlike the other overloads, this one accepts null: it then logs "Response = null   [true]"
     * and the closing marker instead of the fields.
     */
    public static void log(RequestStatus response) {
	L.i("=> Response");
	if (response == null) {
	    L.i("Response = null   [" + (response == null) + "]");
	    L.i("=> Response");
	} else {
	    L.i("getType => " + response.getType());
	    L.i("getText => " + response.getText());
	    L.i("getCarLatitude => " + response.getCarLatitude());
	    L.i("getCarLongitude => " + response.getCarLongitude());
	    L.i("getCompletedStatusId => " + response.getCompletedStatusId());
	    L.i("getConfirmationNumber => " + response.getConfirmationNumber());
	    L.i("getDriverName => " + response.getDriverName());
	    L.i("getEta => " + response.getEta());
	    L.i("getEtaExt => " + response.getEtaExt());
	    L.i("isDelayMode => " + response.isDelayMode());
	    L.i("isDispatchedEventTrigger => " + response.isDispatchedEventTrigger());
	    L.i("isDriverApproachingEventTrigger => " + response.isDriverApproachingEventTrigger());
	    L.i("getOperatorName => " + response.getOperatorName());
	    L.i("getOperatorPhone => " + response.getOperatorPhone());
	    L.i("isAcceptCardPayments => " + response.isAcceptCardPayments());
	    L.i("isSupportTaxiTracking => " + response.isSupportTaxiTracking());

	    L.i("getOrderId => " + response.getOrderId());
	    L.i("getStatus => " + response.getStatus());
	    L.i("getAddress => " + response.getAddress());
	    L.i("getPickupLatitude => " + response.getPickupLatitude());
	    L.i("getPickupLatitude => " + response.getPickupLongitude());
	    L.i("getProcessStateId => " + response.getProcessStateId());
	    L.i("getStatusVersion => " + response.getStatusVersion());
	    L.i("getVehicleNumber => " + response.getVehicleNumber());
	    L.i("isSupportRealTimeTracking => " + response.isSupportRealTimeTracking());
	    L.i("getPhone => " + response.getPhone());
	    L.i("getToken => " + response.getToken());

	    L.i("=> Response");
	}

    }

    /**
     * The int parameter is not read. It only gives this overload a signature distinct from
     * log(List<Address>); both list types erase to List, so the two methods would otherwise clash
     * at compile time.
     */
    public static void log(int fake, List<LocalServiceOperator> operators) {
	for (LocalServiceOperator localServiceOperatorvo : operators) {
	    L.i("=> LocalServiceOperator");
	    L.i("getId => " + localServiceOperatorvo.getId());
	    L.i("getMetroArea => " + localServiceOperatorvo.getMetroArea());
	    L.i("getOperatorName => " + localServiceOperatorvo.getOperatorName());
	    L.i("getOperatorPhone => " + localServiceOperatorvo.getOperatorPhone());
	    L.i("isAcceptCardPayments => " + localServiceOperatorvo.isAcceptCardPayments());
	    L.i("isDispatchedEventTrigger => " + localServiceOperatorvo.isDispatchedEventTrigger());
	    L.i("isPartnerCompany => " + localServiceOperatorvo.isPartnerCompany());
	    L.i("=> LocalServiceOperator");
	    // Features are logged after the operator's closing marker, each in its own "=> Feature"
	    // pair; an operator with no features logs none.
	    for (Feature featurevo : localServiceOperatorvo.getFeatures()) {
		L.i("=> Feature");
		L.i("getId => " + featurevo.getId());
		L.i("getValue => " + featurevo.getValue());
		L.i("=> Feature");
	    }

	}
    }

    /**
     * Suppresses the warning from casting getData to List<Place>, a cast whose element type cannot
     * be checked at run time.
     */
    @SuppressWarnings("unchecked")
    public static void log(GoogleResponse result) {
	// Logs the status enum's constant name, so result and its status must both be non-null.
	L.e("getStatus =[" + result.getStatus().name() + "]");

	List<Place> googleAddressList = (List<Place>) result.getData();

	// Only the first place is logged. The size check keeps get(0) from failing, so an empty list
	// logs just the status line.
	if (googleAddressList.size() > 0) {
	    Place googleAddress = googleAddressList.get(0);
	    L.e("googleAddress is null ? [" + (googleAddress == null) + "]");

	    if (googleAddress != null) {
		L.e("getVicinity =[" + googleAddress.getVicinity() + "]");

		// Geometry and location are each checked for null before use, and each check is itself
		// logged as true or false.
		Place.Geometry geometry = googleAddress.getGeometry();
		L.e("geometry is null ? [" + (geometry == null) + "]");
		if (geometry != null) {
		    Place.Geometry.Location location = geometry.getLocation();
		    L.e("location is null ? [" + (location == null) + "]");
		    if (location != null) {
			L.e("getStatus =[" + location.getLat() + "]");
			L.e("getStatus =[" + location.getLng() + "]");
		    }
		}

	    }

	}
    }

    /**
     * Logs only when place details exist; otherwise nothing at all is written.
     */
    public static void log(Place result) {
	PlaceDetails placeDetails = result.getPlaceDetails();

	if (placeDetails != null) {

	    L.e("getFormattedAddress =[" + placeDetails.getFormattedAddress() + "]");
	    L.e("getVicinity =[" + result.getVicinity() + "]");

	    Place.Geometry geometry = result.getGeometry();
	    L.e("geometry is null ? [" + (geometry == null) + "]");
	    if (geometry != null) {
		Place.Geometry.Location location = geometry.getLocation();
		L.e("location is null ? [" + (location == null) + "]");
		if (location != null) {
		    L.e("getStatus =[" + location.getLat() + "]");
		    L.e("getStatus =[" + location.getLng() + "]");
		}
	    }
	    // Each component logs its long and short names, then its types joined with a trailing
	    // separator, so types route and political print as "route, political, ".
	    List<PlaceDetails.AddressComponent> addressComponentList = placeDetails.getAddressComponents();
	    for (PlaceDetails.AddressComponent addressComponent : addressComponentList) {
		L.e("getLongName =[" + addressComponent.getLongName() + "]");
		L.e("getShortName =[" + addressComponent.getShortName() + "]");
		String string = "";
		for (String types : addressComponent.getTypes()) {
		    string = string + types + ", ";
		}
		L.e("getTypes = [" + string + "]");
	    }
	}
    }
}
