/*
 * Holds one cab operator's details as plain properties: identity, metro area, phone, several
 * yes/no flags and an ordered list of features. Values go in through the setters and come out
 * through the getters with no checks or conversions. Only the feature helpers do more than store a
 * value.
 */
package com.belririx.gfc.domain;

import java.util.ArrayList;
import java.util.List;

public class LocalServiceOperator {

	private boolean acceptCardPayments;
	private boolean dispatchedEventTrigger;
	private boolean driverApproachingEventTrigger;
	private boolean hasLogo;
	private int id;
	private String metroArea;
	private String operatorName;
	private String operatorPhone;
	private boolean partnerCompany;
	private boolean supportTaxiTracking;
	private boolean smsOnly;
	/**
	 * The list is created here, so it is empty rather than null before the first addFeature.
	 * Features keep the order they were added in, and duplicates are kept.
	 */
	private List<Feature> features = new ArrayList<Feature>();

	public int getId() {
		return this.id;
	}

	public String getMetroArea() {
		return this.metroArea;
	}

	public String getOperatorName() {
		return this.operatorName;
	}

	public String getOperatorPhone() {
		return this.operatorPhone;
	}

	public boolean isAcceptCardPayments() {
		return this.acceptCardPayments;
	}

	public boolean isDispatchedEventTrigger() {
		return this.dispatchedEventTrigger;
	}

	public boolean isDriverApproachingEventTrigger() {
		return this.driverApproachingEventTrigger;
	}

	public boolean isHasLogo() {
		return this.hasLogo;
	}

	public boolean isPartnerCompany() {
		return this.partnerCompany;
	}

	public boolean isSupportTaxiTracking() {
		return this.supportTaxiTracking;
	}

	public void setAcceptCardPayments(boolean theAcceptCardPayments) {
		this.acceptCardPayments = theAcceptCardPayments;
	}

	public void setDispatchedEventTrigger(boolean theDispatchedEventTrigger) {
		this.dispatchedEventTrigger = theDispatchedEventTrigger;
	}

	public void setDriverApproachingEventTrigger(boolean theDriverApproachingEventTrigger) {
		this.driverApproachingEventTrigger = theDriverApproachingEventTrigger;
	}

	public void setHasLogo(boolean theHasLogo) {
		this.hasLogo = theHasLogo;
	}

	public void setId(int theId) {
		this.id = theId;
	}

	public void setMetroArea(String theMetroArea) {
		this.metroArea = theMetroArea;
	}

	public void setOperatorName(String theOperatorName) {
		this.operatorName = theOperatorName;
	}

	public void setOperatorPhone(String theOperatorPhone) {
		this.operatorPhone = theOperatorPhone;
	}

	public void setPartnerCompany(boolean thePartnerCompany) {
		this.partnerCompany = thePartnerCompany;
	}

	public void setSupportTaxiTracking(boolean theSupportTaxiTracking) {
		this.supportTaxiTracking = theSupportTaxiTracking;
	}

	public boolean isSmsOnly() {
		return this.smsOnly;
	}

	public void setSmsOnly(boolean theSmsOnly) {
		this.smsOnly = theSmsOnly;
	}

	/**
	 * This returns the list itself, not a copy, so a caller's changes to it are changes to this
	 * operator's features.
	 */
	public List<Feature> getFeatures() {
		return this.features;
	}

	public void addFeature(Feature theFeature) {
		this.features.add(theFeature);
	}

	/**
	 * This returns null when no feature was added. For example, after addFeature(a) and then
	 * addFeature(b), size is 2 and index 1 gives b.
	 */
	public Feature getLastFeature() {
		return features.isEmpty() ? null : features.get(features.size() - 1);
	}

}
