/*
 * Holds the values of a details reply. Website, address and phone have plain setters, and the
 * address components form an ordered list built one add at a time.
 */
package com.belririx.gfc.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's details from the Google place details service.
 */
public class PlaceDetails {
	private String website;
	private String formattedAddress;
	private String formattedPhoneNumber;
	/**
	 * The list is final and created here, so it is empty rather than null before the first add.
	 * getAddressComponents hands out this list itself, so additions made through it land here too.
	 */
	private final List<AddressComponent> addressComponents = new ArrayList<AddressComponent>();

	/**
	 * One part of an address (street number, route, locality, ...) with its types.
	 */
	public static class AddressComponent {
		private String longName;
		private String shortName;
		/**
		 * One component can carry several types. Finding a component of a given kind therefore
		 * means scanning these lists, which keep the order the types were added in.
		 */
		private final List<String> types = new ArrayList<String>();

		public String getLongName() {
			return this.longName;
		}

		public void setLongName(String theLongName) {
			this.longName = theLongName;
		}

		public String getShortName() {
			return this.shortName;
		}

		public void setShortName(String theShortName) {
			this.shortName = theShortName;
		}

		public List<String> getTypes() {
			return this.types;
		}

		public void addType(String theType) {
			this.types.add(theType);
		}
	}

	public void setWebsite(String theWebsite) {
		this.website = theWebsite;
	}

	public String getFormattedAddress() {
		return this.formattedAddress;
	}

	public void setFormattedAddress(String theFormattedAddress) {
		this.formattedAddress = theFormattedAddress;
	}

	public void setFormattedPhoneNumber(String theFormattedPhoneNumber) {
		this.formattedPhoneNumber = theFormattedPhoneNumber;
	}

	public List<AddressComponent> getAddressComponents() {
		return this.addressComponents;
	}

	public void addAddressComponent(AddressComponent theAddressComponent) {
		this.addressComponents.add(theAddressComponent);
	}
}
