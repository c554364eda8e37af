/*
 * Keeps taxi markers in a list that the map overlay reads by index through size and createItem;
 * addOverlay appends an item and calls populate so the overlay picks it up. Default markers are
 * anchored at their bottom centre.
 */
package com.belririx.gfc;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay that holds taxi info markers
 * 
 */
public class TaxiInfoOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();
	
	public TaxiInfoOverlay(Drawable theDefaultMarker) {
		super(boundCenterBottom(theDefaultMarker));
	}
	
	@Override
	protected OverlayItem createItem(int thePosition) {
		return overlays.get(thePosition);
	}

	@Override
	public int size() {
		return overlays.size();
	}
	
	public void addOverlay(OverlayItem theOverlay) {
		overlays.add(theOverlay);
		populate();
	}
}
