/*
 * Keeps the order being composed as a named proxy. It wraps one Order, passing address and
 * features through to it, and adds its own state: a scheduled date, a temporary address, a working
 * selection of features, referral operators, business places keyed by place id, company id and
 * driver info. Saved and recent locations go through LocationsDAO; saveRecent and getRecent use it
 * to keep the recent list short and free of repeated addresses. refresh() and refreshCurFeatures()
 * reset different parts of this state.
 */
package com.belririx.gfc.domain;

import com.ls.database.dao.LocationsDAO;
import com.ls.database.vo.SavedLocationVO;
import com.ls.model.Proxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderProxy extends Proxy {

	public static final String NAME = "proxy.order";

	/**
	 * Separator placed between the date and time parts in getFormattedDate.
	 */
	public static final String T = "T";
	/**
	 * Both formatters use the default locale and time zone, so one millisecond value can format
	 * differently in different zones.
	 */
	private static final SimpleDateFormat D_FORMATER = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static final SimpleDateFormat T_FORMATER = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * Working selection of features, kept apart from the features stored on the order. It is
	 * created lazily and reset to null by refreshCurFeatures.
	 */
	private List<Feature> curFeatures;
	private Address tempAddress;
	private boolean timePickMode;
	/**
	 * Epoch milliseconds of the chosen time; 0 means no date is set.
	 */
	private long date;
	private boolean useRegularTaxi;
	private Map<String, PlaceHolder> businessPlaces;

	private List<LocalServiceOperator> referralOperators = new ArrayList<LocalServiceOperator>();

	/**
	 * Built with the no-argument constructor, so it starts with a null address, null service info
	 * and an empty feature list.
	 */
	private Order order = new Order();

	private String companyId;

	private String driverInfo;

	public OrderProxy() {
		super(OrderProxy.NAME);
		this.businessPlaces = new HashMap<String, PlaceHolder>();
	}

	public long getDate() {
		return this.date;
	}

	public boolean isDateEmpty() {
		return this.date == 0;
	}

	/**
	 * Formats date as yyyy-MM-dd, then the literal T, then HH:mm, giving a date-time string
	 * without seconds or zone. An unset date of 0 is not rejected and formats as the epoch in the
	 * device time zone.
	 */
	public String getFormattedDate() {
		String result = null;

		final String day = OrderProxy.D_FORMATER.format(this.date);
		final String time = OrderProxy.T_FORMATER.format(this.date);

		result = day + OrderProxy.T + time;
		return result;
	}

	/**
	 * Resets per-order choices. Referral operators become null rather than empty;
	 * addRefferalOperator and isReferralOperatorsEmpty both handle null. Features, curFeatures,
	 * tempAddress, business places and driverInfo are kept.
	 */
	public void refresh() {
		this.setReferralOperators(null);
		this.order.setAddress(null);
		this.companyId = null;
		this.useRegularTaxi = false;
		this.timePickMode = false;
		this.date = 0;
	}

	/**
	 * Clears both feature lists. The order's list becomes null, which Order.isFeaturesEmpty and
	 * addOperator accept.
	 */
	public void refreshCurFeatures() {
		this.curFeatures = null;
		this.order.setFeatures(null);
	}

	public boolean areFeaturesMode() {
		return !(this.curFeatures == null || this.curFeatures.size() == 0);
	}

	/**
	 * Requires an order address and at least one feature on the order; curFeatures is not
	 * consulted.
	 */
	public boolean areFeaturesAvailable() {
		return !this.isAddressEmpty() && !this.isFeaturesEmpty();
	}

	/**
	 * Checks only for null; the one-argument overload also requires every address component.
	 */
	public boolean isAddressEmpty() {
		final Address address = this.getAddress();
		return address == null;
	}

	public boolean isFeaturesEmpty() {
		return this.order.isFeaturesEmpty();
	}

	public void setDate(long theDate) {
		this.date = theDate;
	}

	public void setUseRegularTaxi(boolean theUseRegularTaxi) {
		this.useRegularTaxi = theUseRegularTaxi;
	}

	public boolean useRegularTaxi() {
		return this.useRegularTaxi;
	}

	public Address getAddress() {
		return this.order == null ? null : this.order.getAddress();
	}

	public void setFeatures(List<Feature> theFeatures) {
		this.order.setFeatures(theFeatures);
	}

	public void setAddress(Address theAddress) {
		this.order.setAddress(theAddress);
	}

	public List<Feature> getFeatures() {
		return this.order.getFeatures();
	}

	/**
	 * Appends the given features to the order's list, creating a list when it is null. getFeatures
	 * returns the live list, so addAll changes it in place before it is set back.
	 */
	public void addOperator(List<Feature> theOp) {
		List<Feature> features = this.getFeatures();
		if (features == null) {
			features = new ArrayList<Feature>();
		}
		features.addAll(theOp);
		this.order.setFeatures(features);
	}

	public void addRefferalOperator(LocalServiceOperator theOp) {
		if (this.getReferralOperators() == null) {
			this.setReferralOperators(new ArrayList<LocalServiceOperator>());
		}

		this.getReferralOperators()
				.add(theOp);
	}

	public List<Feature> getCurFeatures() {
		if (this.curFeatures == null) {
			this.curFeatures = new ArrayList<Feature>();
		}

		return this.curFeatures;
	}

	/**
	 * contains uses equals, so adding a feature already present leaves the selection unchanged.
	 */
	public void addFeature(Feature theFeature) {
		if (this.curFeatures == null) {
			this.curFeatures = new ArrayList<Feature>();
		}

		if (!this.curFeatures.contains(theFeature)) {
			this.curFeatures.add(theFeature);
		}
	}

	public void removeFeature(Feature theFeature) {
		if (this.curFeatures != null) {
			this.curFeatures.remove(theFeature);
		}
	}

	public boolean contains(Feature theObj) {
		return this.curFeatures == null ? false : this.curFeatures.contains(theObj);
	}

	/**
	 * Loads a saved location by id and makes its address the order address.
	 */
	public void saveAddressToOrder(long theId) {
		final SavedLocationVO savedLocationVO = LocationsDAO.get(theId);
		final Address address = savedLocationVO.getAddress();
		this.setAddress(address);
	}

	/**
	 * If more than five recent entries exist, deletes the first one returned and reads the list
	 * again. Only one entry is removed per call, so with seven stored entries the result still
	 * holds six.
	 */
	public List<SavedLocationVO> getRecent() {
		List<SavedLocationVO> result = null;

		result = LocationsDAO.getRecent();
		if (result.size() > 5) {
			LocationsDAO.remove(result.get(0)
					.getId());
			result = LocationsDAO.getRecent();
		}

		return result;
	}

	public void saveLocation(String theName) {
		final SavedLocationVO savedLocationVO = new SavedLocationVO();
		savedLocationVO.setName(theName);
		savedLocationVO.setRecent(false);
		savedLocationVO.setAddress(this.getAddress());

		LocationsDAO.save(savedLocationVO);
	}

	/**
	 * Stores the current order address as an unnamed recent location. The first existing recent
	 * entry with an equal address is deleted before saving, so a repeated address replaces its
	 * record instead of adding a second one.
	 */
	public void saveRecent() {
		final SavedLocationVO savedLocationVO = new SavedLocationVO();
		savedLocationVO.setName("");
		savedLocationVO.setRecent(true);
		savedLocationVO.setAddress(this.getAddress());

		final List<SavedLocationVO> recents = LocationsDAO.getRecent();
		for (final SavedLocationVO recent : recents) {
			if (recent.getAddress()
					.equals(savedLocationVO.getAddress())) {
				LocationsDAO.remove(recent.getId());
				break;
			}
		}
		LocationsDAO.save(savedLocationVO);
	}

	public boolean isTimePickMode() {
		return this.timePickMode;
	}

	public boolean isReferralOperatorsEmpty() {
		boolean result = true;

		if (this.getReferralOperators() != null) {
			final int size = this.getReferralOperators()
					.size();
			if (size > 0) {
				result = false;
			}
		}

		return result;
	}

	public void setTimePickMode(boolean theTimePickMode) {
		this.timePickMode = theTimePickMode;
	}

	public Address getTempAddress() {
		return this.tempAddress;
	}

	public void clearTempAddress() {
		this.setTempAddress(null);
	}

	public void setTempAddress(Address theAddress) {
		this.tempAddress = theAddress;
	}

	/**
	 * True when the address is null or any of country, state, city, zip, street or house is null;
	 * empty strings pass.
	 */
	public boolean isAddressEmpty(Address theAddress) {
		final boolean result = theAddress == null || theAddress.getCountry() == null || theAddress.getState() == null
				|| theAddress.getCity() == null || theAddress.getZip() == null || theAddress.getStreet() == null
				|| theAddress.getHouse() == null;
		return result;
	}

	/**
	 * Ignores a holder whose place id is already stored, so the earlier holder is kept.
	 */
	public void addBusinessPlace(PlaceHolder theHolder) {
		final Place place = theHolder.getPlace();
		final String id = place.getId();

		if (!this.businessPlaces.containsKey(id)) {
			this.businessPlaces.put(id, theHolder);
		}
	}

	public PlaceHolder getBusinessPlace(String theId) {
		return this.businessPlaces.get(theId);
	}

	public List<LocalServiceOperator> getReferralOperators() {
		return this.referralOperators;
	}

	public void setReferralOperators(List<LocalServiceOperator> theReferralOperators) {
		this.referralOperators = theReferralOperators;
	}

	public String getDriverInfo() {
		return this.driverInfo;
	}
	public void setDriverInfo(String theDriverInfo) {
		this.driverInfo = theDriverInfo;
	}
	/**
	 * Only null counts as empty; an empty string counts as present.
	 */
	public boolean isDriverInfoEmpty() {
		return this.driverInfo == null;
	}

	public String getCompanyId() {
		return this.companyId;
	}

	public void setCompanyId(String theCompanyId) {
		this.companyId = theCompanyId;
	}

}
