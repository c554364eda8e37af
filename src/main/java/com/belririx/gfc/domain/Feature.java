package com.belririx.gfc.domain;

/**
 * A service a cab operator offers (by id), with its display text.
 */
public class Feature {
	private String id;
	private String value;

	public String getId() {
		return this.id;
	}

	public void setId(String theId) {
		this.id = theId;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String theValue) {
		this.value = theValue;
	}
}
