/*
 * A flat holder with one field per value the dispatch reply carries. Setters store each value and
 * getters return it, with no checks or conversions. The static canCreateOrder is the only logic:
 * it judges a reply type without needing an instance.
 */
package com.belririx.gfc.domain;

/**
 * What the dispatch service says of a request or an order: the reply's type (order_success,
 * status_success, ...), the order's status and the cab, operator and pickup details.
 */
public class RequestStatus {
	/**
	 * The reply's type is compared case-insensitively by canCreateOrder. It stays null until set.
	 */
	private String type;
	private String text;
	/**
	 * The car coordinates default to 0.0 when the reply never set them. 0.0 is also a real
	 * coordinate, so an unset position reads as the point 0,0.
	 */
	private double carLatitude;
	private double carLongitude;
	/**
	 * The numeric ids, orderId, processStateId and statusVersion default to 0 when never set.
	 * Nothing here tells a missing value from a real 0.
	 */
	private int completedStatusId;
	private String confirmationNumber;
	private String driverName;
	/**
	 * eta and etaExt are kept as the text received; nothing here parses them into numbers or
	 * times.
	 */
	private String eta;
	private String etaExt;
	/**
	 * All the boolean flags default to false, so a reply that omits one reads as false.
	 */
	private boolean delayMode;
	private boolean dispatchedEventTrigger;
	private boolean driverApproachingEventTrigger;
	private String operatorName;
	private String operatorPhone;
	private boolean acceptCardPayments;
	private boolean supportTaxiTracking;
	/**
	 * The order id is an int, unlike the confirmation number, which is kept as text.
	 */
	private int orderId;
	private String status;
	/**
	 * The pickup address text and the pickup coordinates are stored separately. Setting one never
	 * updates the other.
	 */
	private String address;
	/**
	 * Like the car position, the pickup coordinates are 0.0 until set.
	 */
	private double pickupLatitude;
	private double pickupLongitude;
	private int processStateId;
	private int statusVersion;
	private String vehicleNumber;
	private boolean supportRealTimeTracking;
	/**
	 * phone and token are stored as given, beside operatorPhone; nothing links or checks them.
	 */
	private String phone;
	private String token;

	/**
	 * A new order may be placed unless the reply's type says that an order is under way.
	 */
	public static boolean canCreateOrder(String theType) {
		// The constant is the receiver, so a null type gives true instead of throwing. A type
		// equal to Order.Type.STATUS_SUCCESS in any letter case gives false, and any other value
		// gives true.
		return !Order.Type.STATUS_SUCCESS.equalsIgnoreCase(theType);
	}

	public String getType() {
		return this.type;
	}

	public void setType(String theType) {
		this.type = theType;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String theText) {
		this.text = theText;
	}

	public double getCarLatitude() {
		return this.carLatitude;
	}

	public void setCarLatitude(double theCarLatitude) {
		this.carLatitude = theCarLatitude;
	}

	public double getCarLongitude() {
		return this.carLongitude;
	}

	public void setCarLongitude(double theCarLongitude) {
		this.carLongitude = theCarLongitude;
	}

	public int getCompletedStatusId() {
		return this.completedStatusId;
	}

	public void setCompletedStatusId(int theCompletedStatusId) {
		this.completedStatusId = theCompletedStatusId;
	}

	public String getConfirmationNumber() {
		return this.confirmationNumber;
	}

	public void setConfirmationNumber(String theConfirmationNumber) {
		this.confirmationNumber = theConfirmationNumber;
	}

	public String getDriverName() {
		return this.driverName;
	}

	public void setDriverName(String theDriverName) {
		this.driverName = theDriverName;
	}

	public String getEta() {
		return this.eta;
	}

	public void setEta(String theEta) {
		this.eta = theEta;
	}

	public String getEtaExt() {
		return this.etaExt;
	}

	public void setEtaExt(String theEtaExt) {
		this.etaExt = theEtaExt;
	}

	public boolean isDelayMode() {
		return this.delayMode;
	}

	public void setDelayMode(boolean theDelayMode) {
		this.delayMode = theDelayMode;
	}

	public boolean isDispatchedEventTrigger() {
		return this.dispatchedEventTrigger;
	}

	public void setDispatchedEventTrigger(boolean theDispatchedEventTrigger) {
		this.dispatchedEventTrigger = theDispatchedEventTrigger;
	}

	public boolean isDriverApproachingEventTrigger() {
		return this.driverApproachingEventTrigger;
	}

	public void setDriverApproachingEventTrigger(boolean theDriverApproachingEventTrigger) {
		this.driverApproachingEventTrigger = theDriverApproachingEventTrigger;
	}

	public String getOperatorName() {
		return this.operatorName;
	}

	public void setOperatorName(String theOperatorName) {
		this.operatorName = theOperatorName;
	}

	public String getOperatorPhone() {
		return this.operatorPhone;
	}

	public void setOperatorPhone(String theOperatorPhone) {
		this.operatorPhone = theOperatorPhone;
	}

	public boolean isAcceptCardPayments() {
		return this.acceptCardPayments;
	}

	public void setAcceptCardPayments(boolean theAcceptCardPayments) {
		this.acceptCardPayments = theAcceptCardPayments;
	}

	public boolean isSupportTaxiTracking() {
		return this.supportTaxiTracking;
	}

	public void setSupportTaxiTracking(boolean theSupportTaxiTracking) {
		this.supportTaxiTracking = theSupportTaxiTracking;
	}

	public int getOrderId() {
		return this.orderId;
	}

	public void setOrderId(int theOrderId) {
		this.orderId = theOrderId;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String theStatus) {
		this.status = theStatus;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String theAddress) {
		this.address = theAddress;
	}

	public double getPickupLatitude() {
		return this.pickupLatitude;
	}

	public void setPickupLatitude(double thePickupLatitude) {
		this.pickupLatitude = thePickupLatitude;
	}

	public double getPickupLongitude() {
		return this.pickupLongitude;
	}

	public void setPickupLongitude(double thePickupLongitude) {
		this.pickupLongitude = thePickupLongitude;
	}

	public int getProcessStateId() {
		return this.processStateId;
	}

	public void setProcessStateId(int theProcessStateId) {
		this.processStateId = theProcessStateId;
	}

	public int getStatusVersion() {
		return this.statusVersion;
	}

	public void setStatusVersion(int theStatusVersion) {
		this.statusVersion = theStatusVersion;
	}

	public String getVehicleNumber() {
		return this.vehicleNumber;
	}

	public void setVehicleNumber(String theVehicleNumber) {
		this.vehicleNumber = theVehicleNumber;
	}

	public boolean isSupportRealTimeTracking() {
		return this.supportRealTimeTracking;
	}

	public void setSupportRealTimeTracking(boolean theSupportRealTimeTracking) {
		this.supportRealTimeTracking = theSupportRealTimeTracking;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String thePhone) {
		this.phone = thePhone;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String theToken) {
		this.token = theToken;
	}
}
