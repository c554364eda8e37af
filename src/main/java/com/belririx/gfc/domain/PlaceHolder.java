package com.belririx.gfc.domain;

/**
 * A place found near the map's camera together with its address.
 */
public class PlaceHolder {
	private Place place;
	private Address address;

	public Place getPlace() {
		return this.place;
	}

	public void setPlace(Place thePlace) {
		this.place = thePlace;
	}

	public Address getAddress() {
		return this.address;
	}

	public void setAddress(Address theAddress) {
		this.address = theAddress;
	}
}
