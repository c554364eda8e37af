package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps Android API v1's overlay of items, which can't be had here: it keeps
 * the items that populate() reads from the subclass. It is drawn nowhere.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable theDefaultMarker) {
	}

	/** Sets the drawable's bounds so that its bottom centre stands on the point. */
	protected static Drawable boundCenterBottom(Drawable theDrawable) {
		int width = theDrawable.getIntrinsicWidth();
		int height = theDrawable.getIntrinsicHeight();
		theDrawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return theDrawable;
	}

	protected abstract Item createItem(int theIndex);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int theIndex) {
		return items.get(theIndex);
	}
}
