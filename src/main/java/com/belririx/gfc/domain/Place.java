/*
 * A plain data holder filled field by field through setters, with no checks. Only the types list
 * starts non-null. The position sits two levels down in Geometry and Location, and placeDetails
 * stays null until a details result is attached.
 */
package com.belririx.gfc.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A place of the Google place search: what it is, where it is and, once asked for, its details.
 */
public class Place {
	private String id;
	private String icon;
	private String name;
	/**
	 * If the rating is never set it stays 0.0, the default for a double.
	 */
	private double rating;
	private String reference;
	/**
	 * The list is final and created here, so addType always has somewhere to append. Types keep
	 * the order they were added in, and duplicates are kept.
	 */
	private final List<String> types = new ArrayList<String>();
	private String vicinity;
	private Geometry geometry;
	private PlaceDetails placeDetails;

	/**
	 * A position is read as getGeometry().getLocation().getLat(). Both levels are null until set,
	 * so a caller must check each before going deeper.
	 */
	public static class Geometry {
		private Location location;

		public static class Location {
			private double lat;
			private double lng;

			public double getLat() {
				return this.lat;
			}

			public void setLat(double theLat) {
				this.lat = theLat;
			}

			public double getLng() {
				return this.lng;
			}

			public void setLng(double theLng) {
				this.lng = theLng;
			}
		}

		public Location getLocation() {
			return this.location;
		}

		public void setLocation(Location theLocation) {
			this.location = theLocation;
		}
	}

	public String getId() {
		return this.id;
	}

	public void setId(String theId) {
		this.id = theId;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String theIcon) {
		this.icon = theIcon;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String theName) {
		this.name = theName;
	}

	public void setRating(double theRating) {
		this.rating = theRating;
	}

	public void setReference(String theReference) {
		this.reference = theReference;
	}

	public void addType(String theType) {
		this.types.add(theType);
	}

	public String getVicinity() {
		return this.vicinity;
	}

	public void setVicinity(String theVicinity) {
		this.vicinity = theVicinity;
	}

	public Geometry getGeometry() {
		return this.geometry;
	}

	public void setGeometry(Geometry theGeometry) {
		this.geometry = theGeometry;
	}

	public PlaceDetails getPlaceDetails() {
		return this.placeDetails;
	}

	public void setPlaceDetails(PlaceDetails thePlaceDetails) {
		this.placeDetails = thePlaceDetails;
	}
}
