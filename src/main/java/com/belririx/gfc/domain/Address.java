/*
 * Holds a postal address with its coordinates and can build one from a latitude and longitude by
 * reverse lookup. createAddress first asks the platform Geocoder for a single result. Only when
 * that gives no formatted text does it run a remote address search and parse its JSON results.
 * When the Geocoder returns a blank feature name, the private helpers getHouseNumber,
 * parseSubThoroughfare, getMedian and isSubThorValid turn the first address line into a house
 * number. Equality and hashing depend on the formatted text alone, and the copy constructor and
 * copy() both duplicate every field.
 */
package com.belririx.gfc.domain;

import android.content.Context;
import android.location.Geocoder;

import com.ls.httpclient.CommandException;
import com.ls.httpclient.RemoteCommand;
import com.ls.httpclient.ServerResponse;
import com.belririx.gfc.ws.GoogleCmdFactory;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address {

	/**
	 * Caps the Geocoder at one result; only index 0 of the returned list is read anyway.
	 */
	private static final int _MAX_SEARCH_RESULT = 1;
	private String city;
	private String country;
	private String formattedAddress;
	private String house;
	/**
	 * landmark, unit, additionalInfo and isSpecial are never filled by createAddress; they get
	 * values only from setters, the copy constructor or copy().
	 */
	private String landmark;
	/**
	 * lat and lon stay 0.0 unless a lookup in createAddress stored parts, or a setter or copy sets
	 * them.
	 */
	private double lat;
	private double lon;
	private String state;
	private String street;
	private String unit;
	private String zip;
	private String additionalInfo;
	private boolean isSpecial;

	public Address() {
	}

	/**
	 * Copies all fields through the getters, so the argument must be non-null or the first call
	 * throws NullPointerException; String references are shared with the source.
	 */
	public Address(Address theAddress) {
		this.city = theAddress.getCity();
		this.country = theAddress.getCountry();
		this.formattedAddress = theAddress.getFormattedAddress();
		this.state = theAddress.getState();
		this.street = theAddress.getStreet();
		this.house = theAddress.getHouse();
		this.zip = theAddress.getZip();
		this.landmark = theAddress.getLandmark();
		this.unit = theAddress.getUnit();
		this.additionalInfo = theAddress.getAdditionalInfo();
		this.lat = theAddress.getLat();
		this.lon = theAddress.getLon();
		this.isSpecial = theAddress.isSpecial();
	}
	
	/**
	 * Two addresses are equal when their formatted text matches, even if their coordinates or
	 * parts differ; two addresses whose formatted text is null are also equal.
	 */
	@Override
	public boolean equals( Object obj ) {
		if( this == obj ) {
			return true;
		} else if( obj instanceof Address == false ) {
			return false;
		}
		
		Address another = (Address)obj;
		return Objects.equals( getFormattedAddress(), another.getFormattedAddress() );
	}

	/**
	 * Hashes only the formatted text so it agrees with equals; a null text hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode( getFormattedAddress() );
	}

	/**
	 * Reads the place's geometry location and forwards its coordinates to the coordinate overload,
	 * so both overloads share one lookup path.
	 */
	public static Address createAddress(Context theContext, Place place ) throws IOException {
		Place.Geometry geometry = place.getGeometry();
		Place.Geometry.Location location = geometry.getLocation();
		
		return Address.createAddress( theContext, location.getLat(), location.getLng() );
	}
	
	/**
	 * Always returns a new Address. If the Geocoder stage finds nothing and the remote stage then
	 * throws CommandException or JSONException, every field stays null and lat and lon stay 0.0.
	 */
	public static Address createAddress(Context theContext, double theLat, double theLon ) throws IOException {
		Address addr = new Address();
		String formattedAddress = null;

		// Any exception raised in the Geocoder stage is printed and swallowed, which leaves
		// formattedAddress null so the remote stage below runs.
		try {
			Geocoder geocoder = new Geocoder( theContext, Locale.getDefault() );
			List<android.location.Address> addresses = geocoder.getFromLocation( theLat, theLon, _MAX_SEARCH_RESULT );

			if( addresses != null && addresses.size() > 0 ) {
				android.location.Address myAddress = addresses.get( 0 );

				// Here country holds the Geocoder's country code, while the remote stage prefers
				// the long country name, so the form of this field depends on which stage
				// answered.
				String country = myAddress.getCountryCode();
				String state = myAddress.getAdminArea();
				String city = myAddress.getLocality();
				String zip = myAddress.getPostalCode();
				String street = myAddress.getThoroughfare();
				String house = null;
				
				//A blank feature name falls back to the first address line,
				//otherwise it is taken as house number unless it repeats the street
				String houseNumber = myAddress.getFeatureName();
				if( houseNumber != null && houseNumber.trim().length() == 0 ) {
					// For a first line such as '12 Main St' this yields '12'; a blank or null line
					// yields null.
					house = Address.getHouseNumber( myAddress.getAddressLine( 0 ) );
				} else if( houseNumber != null && !houseNumber.contentEquals(street == null ? "" : street) ) {
					house = myAddress.getFeatureName();
				}
				
				// Joins the parts in the layout 'house street, city, state zip, country'.
				formattedAddress = 	new StringBuilder(String.valueOf(house))
										.append(" ")
										.append( street )
										.append( ", " )
										.append( city )
										.append( ", " )
										.append( state )
										.append( " " )
										.append( zip )
										.append( ", " )
										.append( country ).toString();

				addr.setCountry( country );
				addr.setState( state );
				addr.setCity( city );
				addr.setZip( zip );
				addr.setStreet( street );
				addr.setHouse( house );
				addr.setLat( theLat );
				addr.setLon( theLon );
				addr.setFormattedAddress( formattedAddress );
			}
			
		} catch( Exception ex ) {
			ex.printStackTrace();
		}

		// The remote stage runs only when the Geocoder gave no usable result or threw.
		if( formattedAddress == null ) {
			ServerResponse response = new ServerResponse();
			try {
				RemoteCommand cmd = GoogleCmdFactory.addressSearch( theLat, theLon );
				cmd.execute();

				response = cmd.getServerResponse();
				JSONObject jResponse = (JSONObject)response.getData();
				// Expects the response data to be a JSON object that holds a results array; each
				// result may carry address_components and formatted_address.
				JSONArray jResults = (JSONArray)jResponse.get( "results" );

				String country = null;
				String state = null;
				String city = null;
				String zip = null;
				String street = null;
				String house = null;

				// Scans every result and every component; each field keeps the first value found,
				// so earlier results win over later ones.
				for( int i = 0; i < jResults.length(); ++i ) {
					JSONObject jAddr = jResults.getJSONObject( i );
					if( jAddr.has( "address_components" ) ) {
						JSONArray jAddrComp = jAddr.getJSONArray( "address_components" );
						for( int j = 0; j < jAddrComp.length(); ++j ) {
							JSONObject jComp = jAddrComp.getJSONObject( j );
							if( jComp.has( "types" ) ) {
								JSONArray jTypes = jComp.getJSONArray( "types" );
								// A component can list several types, so one component may fill
								// more than one field; long_name is preferred and short_name is
								// the fallback.
								for( int k = 0; k < jTypes.length(); ++k ) {
									if( "street_number".equals( jTypes.getString(k) ) ) {
										if( house == null ) {
											if( jComp.has( "long_name" ) ) {
												house = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												house = jComp.getString( "short_name" );
											}
										}
									}  
									if( "route".equals( jTypes.getString(k) ) ) {
										if( street == null ) {
											if( jComp.has( "long_name" ) ) {
												street = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												street = jComp.getString( "short_name" );
											}
										}
									}  
									if( "locality".equals( jTypes.getString(k) ) ) {
										if( city == null ) {
											if( jComp.has( "long_name" ) ) {
												city = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												city = jComp.getString( "short_name" );
											}
										}
									}  
									if( "administrative_area_level_1".equals( jTypes.getString(k) ) ) {
										if( state == null ) {
											if( jComp.has( "long_name" ) ) {
												state = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												state = jComp.getString( "short_name" );
											}
										}
									}  
									if( "country".equals( jTypes.getString(k) ) ) {
										if( country == null ) {
											if( jComp.has( "long_name" ) ) {
												country = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												country = jComp.getString( "short_name" );
											}
										}
									}  
									if( "postal_code".equals( jTypes.getString(k) ) ) {
										if( zip == null ) {
											if( jComp.has( "long_name" ) ) {
												zip = jComp.getString( "long_name" );
											} else if( jComp.has( "short_name" ) ) {
												zip = jComp.getString( "short_name" );
											}
										}
									}  
								}
							}
						}

					}
					// formatted_address comes from the first result that has one, whichever result
					// supplied the parts.
					if( jAddr.has( "formatted_address" ) ) {
						if( formattedAddress == null ) {
							formattedAddress = jAddr.getString( "formatted_address" );
						}
					}
				}

				// Only when no result carried formatted_address is the text built from the
				// collected parts, in the same layout as the Geocoder stage.
				if( formattedAddress == null ) {
					formattedAddress = 	new StringBuilder( String.valueOf(house) )
											.append( " " )
											.append( street )
											.append( ", " )
											.append( city )
											.append( ", " )
											.append( state )
											.append( " " )
											.append( zip )
											.append( ", " )
											.append( country ).toString();
				}

				// Parts are stored even when some are null, and lat and lon are the requested
				// coordinates, not any taken from the JSON.
				addr.setCountry( country );
				addr.setState( state );
				addr.setCity( city );
				addr.setZip( zip );
				addr.setStreet( street );
				addr.setHouse( house );
				addr.setLat( theLat );
				addr.setLon( theLon );
				addr.setFormattedAddress( formattedAddress );
			} catch( CommandException ce ) {
			} catch( JSONException e ) {
				// A CommandException is dropped silently and a JSONException is printed; both
				// arise before the setters above run, so addr keeps no parts from this stage.
				e.printStackTrace();
			}
		}

		return addr;
	}

	/**
	 * Reads the first space-separated token of an address line as the house number. A single token
	 * like '12A' is returned unchanged, and a token with one hyphen like '56-60' is treated as a
	 * range. A token with two or more hyphens, such as '56-60-62', or a blank line yields null.
	 */
	private static String getHouseNumber( String thoroughfare ) {
		if( thoroughfare == null ) {
			return null;
		}
		String[] tokens = thoroughfare.trim().split( " " );

		if( tokens.length == 0 ) {
			return null;
		}

		thoroughfare = null;
		String numberAndType = tokens[ 0 ];
		//A house range like '56-58' is reduced to its median
		String[] subThoroughfares = numberAndType.split( "-" ); 
		if( subThoroughfares.length == 1 && subThoroughfares[ 0 ].trim().length() > 0 ) {
			thoroughfare = subThoroughfares[ 0 ];
		} else if( subThoroughfares.length == 2 ) {
			//Rejected (null) if either part of the range isn't a number
			int[] subThor = parseSubThoroughfare( subThoroughfares );
			thoroughfare = getMedian( subThor );
		}

		return thoroughfare;
	}

	/**
	 * Takes the two parsed ends of a range and returns null when either end is -1. Worked values:
	 * '56-60' has half distance 2, which is even, so the result is 56+2 = 58. '55-61' has half 3,
	 * which is odd, and its ends are not both even, so 55-1+3 = 57. '56-62' has half 3 and both
	 * ends even, so 56+1+3 = 60.
	 */
	private static String getMedian(int[] subThor) {
		int subThorLower = subThor[ 0 ];
		int subThorUpper = subThor[ 1 ];

		if( !isSubThorValid( subThorLower, subThorUpper ) ) {
			return null;
		}

		int median;
		//Shift by one when the half distance is odd
		if( ( (subThorUpper - subThorLower)/2 ) % 2 == 0 ) {
			median = subThorLower + ( (subThorUpper - subThorLower)/2 );
		} else {
			if( subThorLower % 2 == 0 && subThorUpper % 2 == 0 ) {
				median = subThorLower + 1 + ( (subThorUpper - subThorLower)/2 );
			} else {
				median = subThorLower - 1 + ( (subThorUpper - subThorLower)/2 );
			}
		}

		return new StringBuilder(String.valueOf(median)).toString();
	}

	/**
	 * Accepts the pair only if neither end carries the -1 marker left by a failed parse.
	 */
	private static boolean isSubThorValid(int subThorLower, int subThorUpper) {
		return subThorLower != -1 && subThorUpper != -1; 
	}

	/**
	 * If the first part fails to parse, the second is never tried and both stay -1. If only the
	 * second fails, the lower end is kept but the upper stays -1, which getMedian then rejects.
	 */
	private static int[] parseSubThoroughfare(String[] subThoroughfares) {
		//-1 marks a part that could not be parsed
		int subThorLower = -1;
		int subThorUpper = -1;

		try {
			subThorLower = Integer.parseInt( subThoroughfares[ 0 ] );
			subThorUpper = Integer.parseInt( subThoroughfares[ 1 ] );
		} catch( NumberFormatException nfe ) {}

		return new int[]{ subThorLower, subThorUpper };
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public String getHouse() {
		return house;
	}

	public String getLandmark() {
		return landmark;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getState() {
		return state;
	}

	public String getStreet() {
		return street;
	}

	public String getUnit() {
		return unit;
	}

	public String getZip() {
		return zip;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setCity( String theCity ) {
		city = theCity;
	}

	public void setCountry( String theCountry ) {
		country = theCountry;
	}

	public void setFormattedAddress( String theFormattedAddress ) {
		formattedAddress = theFormattedAddress;
	}

	public void setHouse( String theHouse ) {
		house = theHouse;
	}

	public void setLandmark( String theLandmark ) {
		landmark = theLandmark;
	}

	public void setLat( double theLat ) {
		lat = theLat;
	}

	public void setLon( double theLon ) {
		lon = theLon;
	}

	public void setSpecial( boolean theIsSpecial ) {
		isSpecial = theIsSpecial;
	}

	public void setState( String theState ) {
		state = theState;
	}

	public void setStreet( String theStreet ) {
		street = theStreet;
	}

	public void setUnit( String theUnit ) {
		unit = theUnit;
	}

	public void setZip( String theZip ) {
		zip = theZip;
	}
	
	public String getAdditionalInfo() {
		return additionalInfo;
	}
	
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	/**
	 * Builds a separate Address by copying each field directly, matching the copy constructor;
	 * later setter calls on either object do not affect the other.
	 */
	public Address copy() {
		Address res = new Address();
		res.country = this.country;
		res.state = this.state;
		res.city = this.city;
		res.street = this.street;
		res.house = this.house;
		res.zip = this.zip;
		res.unit = this.unit;
		res.landmark = this.landmark;
		res.formattedAddress = this.formattedAddress;
		res.additionalInfo = this.additionalInfo;
		res.lat = this.lat;
		res.lon = this.lon;
		res.isSpecial = this.isSpecial;
		
		return res;
	}
}
