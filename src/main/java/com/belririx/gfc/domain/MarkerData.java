/*
 * A plain holder of three values, each set and read on its own. Nothing is checked, so each stays
 * null until its setter runs.
 */
package com.belririx.gfc.domain;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

/**
 * What a place's map marker shows: its icon, its position and its place.
 */
public class MarkerData {
	private Bitmap icon;
	private LatLng position;
	private PlaceHolder placeHolder;

	public Bitmap getIcon() {
		return this.icon;
	}

	public void setIcon(Bitmap theIcon) {
		this.icon = theIcon;
	}

	public LatLng getPosition() {
		return this.position;
	}

	public void setPosition(LatLng thePosition) {
		this.position = thePosition;
	}

	public PlaceHolder getPlaceHolder() {
		return this.placeHolder;
	}

	public void setPlaceHolder(PlaceHolder thePlaceHolder) {
		this.placeHolder = thePlaceHolder;
	}
}
