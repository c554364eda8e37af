/*
 * Holds a customer's profile together with the orders listed under it; each order carries its trip
 * details and a list of operators. Both lists start empty, are final and have no setter, so
 * callers fill them through getOrderList() and getOperatorList(). The 'last' helpers return
 * whatever element sits at the end of the list. Every other member is a plain field with a getter
 * and setter and no validation.
 */
package com.belririx.gfc.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields start at Java defaults (strings null, dataJoined 0, allowEmailUpdates false) until a
 * setter runs.
 */
public class CustomerProfile {
	
	private String customerName;
	private String customerPhone;
	private String mailbox;
	/**
	 * Stored exactly as given; nothing in this class converts or checks it.
	 */
	private long dataJoined;
	private boolean allowEmailUpdates;

	/**
	 * Created once with the profile and, being final, cannot be replaced, so callers change it in
	 * place.
	 */
	private final List< Order > orderList = new ArrayList< Order >();

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public long getDataJoined() {
		return dataJoined;
	}

	public String getMailbox() {
		return mailbox;
	}

	public boolean isAllowEmailUpdates() {
		return allowEmailUpdates;
	}
	
	public void setAllowEmailUpdates(boolean allowEmailUpdates) {
		this.allowEmailUpdates = allowEmailUpdates;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public void setDataJoined(long dataJoined) {
		this.dataJoined = dataJoined;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing through the result changes this
	 * profile and what getLastOrder() returns.
	 */
	public List< Order > getOrderList() {
		return orderList;
	}
	
	/**
	 * Returns the element at index size-1, so 'last' means last in list order: with orders [A, B,
	 * C] it returns C, and with an empty list it returns null rather than throwing.
	 */
	public Order getLastOrder() {
		int cnt = orderList.size();
		if( cnt == 0 ) {
			return null;
		}
		
		return orderList.get( cnt - 1 );
	}

	/**
	 * A static nested class, so an Order can exist without a CustomerProfile and holds no
	 * reference back to the profile that lists it.
	 */
	public static class Order {

		private long id;
		/**
		 * dateCreated is kept as text; nothing here parses or checks it.
		 */
		private String dateCreated;
		private String pickupAddress;
		private String status;
		private String landmark;
		private String additionalinfo;
		/**
		 * completedStatusId, processStateId and statusVersion default to 0 and are only stored; no
		 * method here compares or advances them.
		 */
		private long completedStatusId;
		private long processStateId;
		private String confirmationNumber;
		private String vehicleNumber;
		/**
		 * Three coordinate pairs (car, pickup, drop-off), each 0.0 when never set, so this class
		 * alone cannot tell a 0.0 pair from an unset one.
		 */
		private double carLatitude;
		private double carLongitude;
		private double pickupLatitude;
		private double pickupLongitude;
		private double dropOffLatitude;
		private double dropOffLongitude;
		private String driverName;
		private int statusVersion;

		/**
		 * Per-order operator list, created empty with the order and never replaced.
		 */
		private final List< Operator > operatorList = new ArrayList< Operator >();

		public long getId() {
			return id;
		}

		public void setId( long id ) {
			this.id = id;
		}

		public String getDateCreated() {
			return dateCreated;
		}

		public void setDateCreated( String dateCreated ) {
			this.dateCreated = dateCreated;
		}

		public String getPickupAddress() {
			return pickupAddress;
		}

		public void setPickupAddress( String pickupAddress ) {
			this.pickupAddress = pickupAddress;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus( String status ) {
			this.status = status;
		}

		public String getLandmark() {
			return landmark;
		}

		public void setLandmark( String landmark ) {
			this.landmark = landmark;
		}

		public String getAdditionalinfo() {
			return additionalinfo;
		}

		public void setAdditionalinfo( String additionalinfo ) {
			this.additionalinfo = additionalinfo;
		}

		public long getCompletedStatusId() {
			return completedStatusId;
		}

		public void setCompletedStatusId( long completedStatusId ) {
			this.completedStatusId = completedStatusId;
		}

		public long getProcessStateId() {
			return processStateId;
		}

		public void setProcessStateId( long processStateId ) {
			this.processStateId = processStateId;
		}

		public String getConfirmationNumber() {
			return confirmationNumber;
		}

		public void setConfirmationNumber( String confirmationNumber ) {
			this.confirmationNumber = confirmationNumber;
		}

		public String getVehicleNumber() {
			return vehicleNumber;
		}

		public void setVehicleNumber( String vehicleNumber ) {
			this.vehicleNumber = vehicleNumber;
		}

		public String getDriverName() {
			return driverName;
		}

		public void setDriverName( String driverName ) {
			this.driverName = driverName;
		}

		public int getStatusVersion() {
			return statusVersion;
		}

		public void setStatusVersion( int statusVersion ) {
			this.statusVersion = statusVersion;
		}

		public double getCarLatitude() {
			return carLatitude;
		}

		public void setCarLatitude( double carLatitude ) {
			this.carLatitude = carLatitude;
		}

		public double getCarLongitude() {
			return carLongitude;
		}

		public void setCarLongitude( double carLongitude ) {
			this.carLongitude = carLongitude;
		}

		public double getPickupLatitude() {
			return pickupLatitude;
		}

		public void setPickupLatitude( double pickupLatitude ) {
			this.pickupLatitude = pickupLatitude;
		}

		public double getPickupLongitude() {
			return pickupLongitude;
		}

		public void setPickupLongitude( double pickupLongitude ) {
			this.pickupLongitude = pickupLongitude;
		}

		public double getDropOffLatitude() {
			return dropOffLatitude;
		}

		public void setDropOffLatitude( double dropOffLatitude ) {
			this.dropOffLatitude = dropOffLatitude;
		}

		public double getDropOffLongitude() {
			return dropOffLongitude;
		}

		public void setDropOffLongitude( double dropOffLongitude ) {
			this.dropOffLongitude = dropOffLongitude;
		}

		/**
		 * Returns the same list instance every time, so a change made by one caller is seen by all
		 * callers.
		 */
		public List< Operator > getOperatorList() {
			return operatorList;
		}
		
		/**
		 * Works like getLastOrder(): with operators [X, Y] it returns Y, and with none it returns
		 * null.
		 */
		public Operator getLastOperator() {
			int cnt = operatorList.size();
			if( cnt == 0 ) {
				return null;
			}
			
			return operatorList.get( cnt - 1 );
		}

		/**
		 * Holds one operator's id, name, phone and metro area plus a set of boolean flags; every
		 * flag starts false and is only stored and returned.
		 */
		public static class Operator {

			/**
			 * id defaults to 0 until setId is called.
			 */
			private long id;
			private String name;
			private String phone;
			private String metroArea;
			private boolean partnerCompany;
			private boolean hasLogo;
			private boolean acceptCardPayments;
			private boolean supportTaxiTracking;
			/**
			 * Each event-trigger flag is set on its own; nothing here keeps these flags consistent
			 * with one another or with the tracking flags.
			 */
			private boolean driverApproachingEventTrigger;
			private boolean dispatchedEventTrigger;
			private boolean supportRealTimeTracking;
			private boolean orderBecomesActiveEventTrigger;
			private boolean tripCancelledByDriverEventTriggerr;
			private boolean tripCancelledByDispatcherEventTrigger;
			private boolean meteredOnEventTrigger;
			private boolean tripCancelledByPassengerEventTrigger;

			public long getId() {
				return id;
			}

			public void setId( long id ) {
				this.id = id;
			}

			public boolean isHasLogo() {
				return hasLogo;
			}

			public void setHasLogo( boolean hasLogo ) {
				this.hasLogo = hasLogo;
			}

			public String getName() {
				return name;
			}

			public void setName( String name ) {
				this.name = name;
			}

			public String getPhone() {
				return phone;
			}

			public void setPhone( String phone ) {
				this.phone = phone;
			}

			public boolean isPartnerCompany() {
				return partnerCompany;
			}

			public void setPartnerCompany( boolean partnerCompany ) {
				this.partnerCompany = partnerCompany;
			}

			public String getMetroArea() {
				return metroArea;
			}

			public void setMetroArea( String metroArea ) {
				this.metroArea = metroArea;
			}

			public boolean isAcceptCardPayments() {
				return acceptCardPayments;
			}

			public void setAcceptCardPayments( boolean acceptCardPayments ) {
				this.acceptCardPayments = acceptCardPayments;
			}

			public boolean isSupportTaxiTracking() {
				return supportTaxiTracking;
			}

			public void setSupportTaxiTracking( boolean supportTaxiTracking ) {
				this.supportTaxiTracking = supportTaxiTracking;
			}

			public boolean isDriverApproachingEventTrigger() {
				return driverApproachingEventTrigger;
			}

			public void setDriverApproachingEventTrigger( boolean driverApproachingEventTrigger ) {
				this.driverApproachingEventTrigger = driverApproachingEventTrigger;
			}

			public boolean isDispatchedEventTrigger() {
				return dispatchedEventTrigger;
			}

			public void setDispatchedEventTrigger( boolean dispatchedEventTrigger ) {
				this.dispatchedEventTrigger = dispatchedEventTrigger;
			}

			public boolean isSupportRealTimeTracking() {
				return supportRealTimeTracking;
			}

			public void setSupportRealTimeTracking( boolean supportRealTimeTracking ) {
				this.supportRealTimeTracking = supportRealTimeTracking;
			}

			public boolean isOrderBecomesActiveEventTrigger() {
				return orderBecomesActiveEventTrigger;
			}

			public void setOrderBecomesActiveEventTrigger( boolean orderBecomesActiveEventTrigger ) {
				this.orderBecomesActiveEventTrigger = orderBecomesActiveEventTrigger;
			}

			public boolean isTripCancelledByDriverEventTriggerr() {
				return tripCancelledByDriverEventTriggerr;
			}

			public void setTripCancelledByDriverEventTriggerr( boolean tripCancelledByDriverEventTriggerr ) {
				this.tripCancelledByDriverEventTriggerr = tripCancelledByDriverEventTriggerr;
			}

			public boolean isTripCancelledByDispatcherEventTrigger() {
				return tripCancelledByDispatcherEventTrigger;
			}

			public void setTripCancelledByDispatcherEventTrigger( boolean tripCancelledByDispatcherEventTrigger ) {
				this.tripCancelledByDispatcherEventTrigger = tripCancelledByDispatcherEventTrigger;
			}

			public boolean isMeteredOnEventTrigger() {
				return meteredOnEventTrigger;
			}

			public void setMeteredOnEventTrigger( boolean meteredOnEventTrigger ) {
				this.meteredOnEventTrigger = meteredOnEventTrigger;
			}

			public boolean isTripCancelledByPassengerEventTrigger() {
				return tripCancelledByPassengerEventTrigger;
			}

			public void setTripCancelledByPassengerEventTrigger( boolean tripCancelledByPassengerEventTrigger ) {
				this.tripCancelledByPassengerEventTrigger = tripCancelledByPassengerEventTrigger;
			}

		}
	}

}
