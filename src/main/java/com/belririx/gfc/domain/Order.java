/*
 * Models an order as a mutable holder of its user, address, service info, optional time string and
 * feature list, plus nested constant tables used to read order codes. ProcessStateID gives integer
 * process states that ProfileProxy compares against an order's process-state id. StatusID is an
 * enum pairing each status id with a name drawn from its nested ID and Name holders. Type and
 * CompleteReason hold plain string codes. The user-and-address constructor fills in a default
 * service info that the four-argument constructor then customizes.
 */
package com.belririx.gfc.domain;

import java.util.ArrayList;
import java.util.List;

public class Order {

	/**
	 * String codes for why an order ended; only two are defined.
	 */
	public static class CompleteReason {
		public static final String COMPLETED = "completed";
		public static final String STOLEN = "stolen";
	}

	/**
	 * Integer process-state codes, a numbering separate from StatusID.ID: here COMPLETED is 5,
	 * while in StatusID.ID it is 17.
	 */
	public static class ProcessStateID {
		public static final int UNKNOWN = 0;
		public static final int INORDER = 1;
		public static final int INPROGRESS = 2;
		public static final int REQUESTINGANOTHERADDERSS = 3;
		public static final int CANCELED = 4;
		public static final int COMPLETED = 5;
		public static final int INCOMPLETE = 6;
		public static final int CONFIRMPREVIOUSADDRESS = 7;
		public static final int CONFIRMALTERNATEADDRESS = 8;
		public static final int CONFIRMALTERNATEADDRESSES = 9;
		public static final int CONFIRMUNVERIFIEDADDRESS = 10;
		public static final int REQUESTINGNAME = 11;
		public static final int CONFIRMERRONEOUSCOMPLETEDORDER = 12;
		public static final int REQUESTSPECIALADDRESSINFO = 13;
		public static final int INCOMPLETEREJECTED = 14;
		public static final int REQUESTSPECIALFORCEDADDRESSINFO = 15;
		public static final int INCOMPLETEDUPLICATE = 16;
		public static final int CONFIRMVOIDEDBYDRIVERORDER = 17;
		public static final int COMPLETEDNOSHOW = 17;
		public static final int CONFIRMVOIDEDBYDISPATCHERORDER = 17;
	}

	/**
	 * Each constant carries a numeric id and a name copied from the nested ID and Name holders.
	 * The ids run 0 to 17 in declaration order, so getId() equals ordinal() for every constant.
	 */
	public static enum StatusID {
		UNKNOWN(ID.UNKNOWN, Name.UNKNOWN),
		NOTDISPATCHEDYET(ID.NOTDISPATCHEDYET, Name.NOTDISPATCHEDYET),
		DISPATCHED(ID.DISPATCHED, Name.DISPATCHED),
		INPROGRESS(ID.INPROGRESS, Name.INPROGRESS),
		SUCCESSFUL(ID.SUCCESSFUL, Name.SUCCESSFUL),
		CANCELED(ID.CANCELED, Name.CANCELED),
		NOSHOW(ID.NOSHOW, Name.NOSHOW),
		TIMEDOUT(ID.TIMEDOUT, Name.TIMEDOUT),
		RESERVED(ID.RESERVED, Name.RESERVED),
		ONSITE(ID.ONSITE, Name.ONSITE),
		METERON(ID.METERON, Name.METERON),
		METEROFF(ID.METEROFF, Name.METEROFF),
		VOIDEDBYDRIVER(ID.VOIDEDBYDRIVER, Name.VOIDEDBYDRIVER),
		VOIDEDBYDISPATCHER(ID.VOIDEDBYDISPATCHER, Name.VOIDEDBYDISPATCHER),
		STOLEN(ID.STOLEN, Name.STOLEN),
		FAILED(ID.FAILED, Name.FAILED),
		OK(ID.OK, Name.OK),
		COMPLETED(ID.COMPLETED, Name.COMPLETED);

		private int id;
		private String name;

		private StatusID(int theId, String theName) {
			this.id = theId;
			this.name = theName;
		}

		public int getId() {
			return this.id;
		}

		public String getName() {
			return this.name;
		}

		/**
		 * Strings returned by getName(). They are mixed case except FAILED, OK and COMPLETED,
		 * which are upper case.
		 */
		public static class Name {

			public static final String UNKNOWN = "Unknown";
			public static final String NOTDISPATCHEDYET = "Not Dispatched Yet";
			public static final String DISPATCHED = "Dispatched";
			public static final String INPROGRESS = "In Progress";
			public static final String SUCCESSFUL = "Successful";
			public static final String CANCELED = "Canceled";
			public static final String NOSHOW = "No Show";
			public static final String TIMEDOUT = "Timed Out";
			public static final String RESERVED = "Reserved";
			public static final String ONSITE = "On Site";
			public static final String METERON = "Meter On";
			public static final String METEROFF = "Meter Off";
			public static final String VOIDEDBYDRIVER = "Voided By Driver";
			public static final String VOIDEDBYDISPATCHER = "Voided By Dispatcher";
			public static final String STOLEN = "Stolen";
			public static final String FAILED = "FAILED";
			public static final String OK = "OK";
			public static final String COMPLETED = "COMPLETED";

		}

		public static class ID {

			public static final int UNKNOWN = 0;
			public static final int NOTDISPATCHEDYET = 1;
			public static final int DISPATCHED = 2;
			public static final int INPROGRESS = 3;
			public static final int SUCCESSFUL = 4;
			public static final int CANCELED = 5;
			public static final int NOSHOW = 6;
			public static final int TIMEDOUT = 7;
			public static final int RESERVED = 8;
			public static final int ONSITE = 9;
			public static final int METERON = 10;
			public static final int METEROFF = 11;
			public static final int VOIDEDBYDRIVER = 12;
			public static final int VOIDEDBYDISPATCHER = 13;
			public static final int STOLEN = 14;
			public static final int FAILED = 15;
			public static final int OK = 16;
			public static final int COMPLETED = 17;

		}
	}

	/**
	 * String codes naming success or failure results for order, status, cancel and complete
	 * operations, plus a code for completing an erroneous order.
	 */
	public static class Type {
		public static final String ORDER_SUCCESS = "order_success";
		public static final String ORDER_FAILED = "order_failed";
		public static final String STATUS_SUCCESS = "status_success";
		public static final String STATUS_FAILED = "status_failed";
		public static final String CANCEL_SUCCESS = "cancel_success";
		public static final String CANCEL_FAILED = "cancel_failed";
		public static final String COMPLETE_SUCCESS = "complete_success";
		public static final String ERRONEOUS_ORDER_COMPLETING = "erroneous_order_completing";
	}

	private Address address;
	private GFCServiceInfo gfcServiceInfo;
	/**
	 * Free-form time string; null and empty both count as no time in isTimeEmpty.
	 */
	private String time;
	private User user;
	/**
	 * Starts as an empty list, but setFeatures may replace it with null, which isFeaturesEmpty
	 * also treats as empty.
	 */
	private List<Feature> features = new ArrayList<Feature>();

	/**
	 * Leaves user, address, service info and time null; only the feature list is initialized.
	 * OrderProxy builds its order this way, so that order has no service info.
	 */
	public Order() {
	}

	/**
	 * Starts with a default service info from GFCServiceInfo.createDefault().
	 */
	public Order(User theUser, Address theAddress) {
		super();
		this.user = theUser;
		this.setAddress(theAddress);
		this.gfcServiceInfo = GFCServiceInfo.createDefault();
	}

	/**
	 * Chains to the two-argument constructor first, so gfcServiceInfo exists before the company id
	 * and device push token are written into it.
	 */
	public Order(String dpt, User theUser, Address theAddress, String companyId) {
		this(theUser, theAddress);
		this.gfcServiceInfo.setCompanyId(companyId);
		this.gfcServiceInfo.setDevicePushToken(dpt);
	}

	public Address getAddress() {
		return this.address;
	}

	public User getUser() {
		return this.user;
	}

	public GFCServiceInfo getGfcServiceInfo() {
		return this.gfcServiceInfo;
	}

	/**
	 * True for null or a zero-length string; a string of spaces counts as set.
	 */
	public boolean isTimeEmpty() {
		return this.getTime() == null || this.getTime()
				.contentEquals("");
	}

	public boolean isFeaturesEmpty() {
		return this.features == null || this.features.size() == 0;
	}

	public List<Feature> getFeatures() {
		return this.features;
	}

	public void setFeatures(List<Feature> theFeatures) {
		this.features = theFeatures;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(String theTime) {
		this.time = theTime;
	}

	public void setAddress(Address theAddress) {
		this.address = theAddress;
	}

}
