/*
 * Builds one RemoteCommand per server call, filling in the HTTP method, a URL under BASE_URL,
 * headers, parameters or an XML body, and the content handler that will parse the reply. The
 * background tasks in this package take these commands, call execute(), then read
 * getServerResponse().getData(). Most calls POST XML made by XMLCreator with an application/xml
 * Content-Type and the authorization token in a header. Login sends form parameters instead, and
 * the address lookups are GETs with query parameters. Each null check throws
 * IllegalArgumentException before any command or XML is built.
 */
package com.belririx.gfc.ws;

import com.flurry.android.FlurryAgent;
import com.ls.httpclient.RemoteCommand;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.CustomerProfile;
import com.belririx.gfc.domain.Order;
import com.belririx.gfc.domain.User;
import com.belririx.parse.handler.AddressValidationHandler;
import com.belririx.parse.handler.CustomerProfileHandler;
import com.belririx.parse.handler.LocalServiceProviderHandler;
import com.belririx.parse.handler.RequestHandler;
import com.belririx.parse.handler.StatusRequestingHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class CmdFactory extends BaseCmdFactory {

	/**
	 * Posts the login and password as form parameters under the Parameters keys. It is the only
	 * command here without an Authorization header, and its reply goes through a RequestHandler.
	 */
	public static RemoteCommand login(String theLogin, String thePassword){
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "login";
		result.setUrl(url);
		
		result.addPostParam(Parameters.LOGIN, theLogin);
		result.addPostParam(Parameters.PASSWORD, thePassword);
		
		result.setContentHandler(new RequestHandler());
		
		return result;
	}
	
	/**
	 * The name sent is first and last name joined by one space, so "Ann" and "Lee" become "Ann
	 * Lee". Java string concatenation turns a null part into the text "null". The null checks run
	 * first, so the User getters never run on a null user.
	 */
	public static RemoteCommand customerCreate(User theUser, String theAuthorizationToken) {
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		if (theUser == null) throw new IllegalArgumentException("User can't be null");
		
		String xml = XMLCreator.createRegisterXml(theUser.getFirstName() + " " + theUser.getLastName(), theUser.getPhone(), theUser.getPassword(), theUser.getMail(), theUser.isAllowEmailUpdates());
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "customer/create";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		// The header value is the fixed scheme prefix followed directly by the token, with no
		// space between them. Every authenticated command below uses the same form.
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * Follows the same pattern as customerCreate. Both the getPassword and getNewPassword values
	 * go into the update XML, together with the phone, the joined name, the mail and the
	 * email-updates flag.
	 */
	public static RemoteCommand customerUpdate(User theUser, String theAuthorizationToken) {
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		if (theUser == null) throw new IllegalArgumentException("User can't be null");
		
		String xml = XMLCreator.createUpdateXml(theUser.getPhone(), theUser.getPassword(), theUser.getNewPassword(), theUser.getFirstName() + " " + theUser.getLastName(), theUser.getMail(), theUser.isAllowEmailUpdates());
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "customer/update";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * XMLCreator serializes the whole Order, including any time and features the caller set, and
	 * the XML is posted to the "order" endpoint.
	 */
	public static RemoteCommand createOrder(Order theOrder, String theAuthorizationToken) {
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		if (theOrder == null) throw new IllegalArgumentException("Order can't be null");
		
		String xml = XMLCreator.createOrderCreatingXml(theOrder);
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "order";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * All three strings must be non-null. The XML is built from the phone, the password and a
	 * fixed literal third argument, and the reply is parsed by the generic RequestHandler.
	 */
	public static RemoteCommand getOrderStatus(String thePhone, String thePassword, String theAuthorizationToken) {
		if (thePhone == null) throw new IllegalArgumentException("Phone can't be null");
		if (thePassword == null) throw new IllegalArgumentException("Password can't be null");
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Authorization Token can't be null");
		
		String xml = XMLCreator.createStatusRequestingXml(thePhone, thePassword, "API");
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "order/status";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * The analytics event with the phone number is logged when the command is built, not when it
	 * is executed. A command that is built but never executed still records the event.
	 */
	public static RemoteCommand cancelOrder(String thePhone, String thePassword, String theAuthorizationToken) {
		if (thePhone == null) throw new IllegalArgumentException("Phone can't be null");
		if (thePassword == null) throw new IllegalArgumentException("Password can't be null");
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Authorization Token can't be null");
		
		FlurryAgent.logEvent("Cancel Order - Phone:" + thePhone);
		
		String xml = XMLCreator.createOrderCancelingXml(thePhone, thePassword, "API");
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "order/cancel";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * Only the token is checked. The user, the profile and the reason go straight to XMLCreator
	 * together with fixed literal arguments, so how a null is handled depends on that class.
	 */
	public static RemoteCommand completeOrder(User theUser, CustomerProfile theCustomerProfile, String theAuthorizationToken, String theCompleteReason) {
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Authorization Token can't be null");
		
		String xml = XMLCreator.createOrderCompletingXml(theUser, theCustomerProfile, "API", "GFC", "1", theCompleteReason);
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		String url = BASE_URL + "order/complete";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
	
	/**
	 * Built like completeOrder but without a reason. The user and profile are passed to XMLCreator
	 * unchecked, along with one fixed literal argument.
	 */
	public static RemoteCommand requeueOrder(User theUser, CustomerProfile theCustomerProfile, String theAuthorizationToken) {
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		
		String xml = XMLCreator.createOrderHighPriorityRequeueXml(theUser, theCustomerProfile, "API");
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		String url = BASE_URL + "order/requeue";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
		
	/**
	 * The request token comes from the reply to an earlier command. This is the only command
	 * parsed by StatusRequestingHandler, and the polling loops in the order tasks look for
	 * NOT_PROCESSED_YET in its reply.
	 */
	public static RemoteCommand getRequestStatus(String thePhone, String thePassword, String theAuthorizationToken, String theRequestToken){
		if (thePhone == null) throw new IllegalArgumentException("Phone can't be null");
		if (thePassword == null) throw new IllegalArgumentException("Password can't be null");
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Authorization Token can't be null");
		if (theRequestToken == null) throw new IllegalArgumentException("Request Token can't be null");
		
		String xml = XMLCreator.createRequestStatusRequestingXml(thePhone, thePassword, theRequestToken);
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		
		String url = BASE_URL + "request/status";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new StatusRequestingHandler());
		return result;
	}
	
	/**
	 * Sends a GET to "address" with the free text in the Parameters.Q query parameter. The address
	 * text itself is not null-checked.
	 */
	public static RemoteCommand validateAddress(String theAddress, String theAuthorizationToken){
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		
		String url = BASE_URL + "address";
		result.setUrl(url);
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.addGetParam(Parameters.Q, theAddress);
		
		result.setContentHandler(new AddressValidationHandler());
		return result;
	}
	
	/**
	 * Uses the same endpoint and handler as validateAddress but queries by latitude and longitude
	 * strings instead of text, so one handler parses both kinds of reply.
	 */
	public static RemoteCommand getLocalInfo(String theLat, String theLon, String theAuthorizationToken){
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		
		String url = BASE_URL + "address";
		result.setUrl(url);
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.addGetParam(Parameters.LAT, theLat);
		result.addGetParam(Parameters.LON, theLon);
		
		result.setContentHandler(new AddressValidationHandler());
		return result;
	}
	
	/**
	 * The city, state and zip are sent as they are. Latitude and longitude go through
	 * String.valueOf, so they become text whatever their type. GetFeaturesTask reads the parsed
	 * reply as a list of LocalServiceOperator.
	 */
	public static RemoteCommand getLocalServiceProvider(Address theAddress, String theAuthorizationToken){
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
		if (theAddress == null) throw new IllegalArgumentException("Address can't be null");
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpGet.class);
		String url = BASE_URL + "address/providers";
		result.setUrl(url);
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.addGetParam(Parameters.CITY, theAddress.getCity());
		result.addGetParam(Parameters.STATE, theAddress.getState());
		result.addGetParam(Parameters.ZIP, theAddress.getZip());
		result.addGetParam(Parameters.LAT, String.valueOf(theAddress.getLat()));
		result.addGetParam(Parameters.LON, String.valueOf(theAddress.getLon()));
		
		result.setContentHandler(new LocalServiceProviderHandler());
		return result;
	}
	
	/**
	 * The phone and password are not checked. CustomerProfileHandler parses the reply, and both
	 * CompleteOrderTask and GetCustomerProfileTask depend on that.
	 */
	public static RemoteCommand getCustomerProfile(String phone, String password, String theAuthorizationToken){
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
	
		String xml = XMLCreator.createCustomerProfileXml(phone, password);
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		String url = BASE_URL + "customer/profile";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new CustomerProfileHandler());
		return result;
	}
	
	/**
	 * Sends the phone and mail, with no password, in the forgot-password XML. The reply goes
	 * through the generic RequestHandler.
	 */
	public static RemoteCommand recoverCustomerProfile(String phone, String mail, String theAuthorizationToken){
		if (theAuthorizationToken == null) throw new IllegalArgumentException("Token can't be null");
	
		String xml = XMLCreator.createForgotPasswordXml(phone, mail);
		
		RemoteCommand result = new RemoteCommand();
		result.setHttpMethod(HttpPost.class);
		String url = BASE_URL + "customer/password/forgot";
		result.setUrl(url);
		result.addHeader("Content-Type", "application/xml");
		result.addHeader("Authorization", "GoFastCabAuth=" + theAuthorizationToken);
		result.setPostString(xml);
		
		result.setContentHandler(new RequestHandler());
		return result;
	}
}
