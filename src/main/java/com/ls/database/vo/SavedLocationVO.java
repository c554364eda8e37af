/*
 * Holds one saved location: a numeric id, a display name, a recent flag and an Address, each with
 * a plain getter and setter.
 */
package com.ls.database.vo;

import com.belririx.gfc.domain.Address;

public class SavedLocationVO {

	private long id;
	private String name;
	private boolean recent;
	private Address address;

	public long getId() {
		return id;
	}

	public void setId(long theId) {
		this.id = theId;
	}

	public String getName() {
		return name;
	}

	public void setName(String theName) {
		this.name = theName;
	}

	public boolean isRecent() {
		return recent;
	}

	public void setRecent(boolean theRecent) {
		this.recent = theRecent;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address theAddress) {
		this.address = theAddress;
	}
	
	/**
	 * True when the name is null or only whitespace, e.g. "  " trims to length 0 and counts as
	 * empty.
	 */
	public boolean isNameEmpty(){
		return (name == null || name.trim().length()==0);
	}

}
