/*
 * Maps SavedLocationVO objects and their Address to rows of the locations table and back. Every
 * public method calls open() on the shared DatabaseFacade before the try block and close() in its
 * finally, so the facade's nesting count stays balanced even when a query throws. A failed open()
 * leaves the count unchanged and skips close(). The recent column splits rows into two lists: 1
 * for recent and 0 for saved. All reads go through getData(), which turns the current cursor row
 * into a new VO. All writes go through saveData(). DatabaseFacade.instance(Context) must have run
 * earlier, otherwise getFacade() throws IllegalStateException.
 */
package com.ls.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ls.database.DatabaseFacade;
import com.ls.database.DatabaseHelper;
import com.ls.database.Tables;
import com.ls.database.vo.SavedLocationVO;
import com.belririx.gfc.domain.Address;

import java.util.ArrayList;
import java.util.List;

public class LocationsDAO {
	
	public final static int MAX_RECENTS_NUMBER = 5;
	
	/**
	 * Returns null when no row has this id; when more than one matches, only the first is used.
	 */
	public static SavedLocationVO get(long id) {
		Cursor cursor = null; 
		SavedLocationVO result = null;
		getFacade().open();
		try {
			// The id is a long, so building the clause by concatenation gives a plain numeric
			// literal, such as _id=7.
			String whereClause = Tables.Locations.COLUMN_ID + "=" + id;
			cursor = getFacade().getAllRecords(Tables.Locations.NAME, null, whereClause);

			boolean moved = cursor.moveToFirst();
			if (moved) {
				result = getData(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		getFacade().close();
		}
		return result;
	}

	public static List<SavedLocationVO> getAll() {
		String whereClause = null;
		return getAll(whereClause);
	}
	
	public static List<SavedLocationVO> getSaved() {
		String whereClause = Tables.Locations.COLUMN_RECENT + "=0";
		return getAll(whereClause);
	}
	
	public static List<SavedLocationVO> getRecent() {
		String whereClause = Tables.Locations.COLUMN_RECENT + "=1";
		return getAll(whereClause);
	}
	
	public static boolean isRecentEmpty() {
		String whereClause = Tables.Locations.COLUMN_RECENT + "=1";
		return isEmpty(whereClause);
	}
	
	public static boolean isSavedEmpty() {
		String whereClause = Tables.Locations.COLUMN_RECENT + "=0";
		return isEmpty(whereClause);
	}
	
	/**
	 * Returns true when the filtered query gives no first row; for example, isRecentEmpty() is
	 * true when no row has recent=1.
	 */
	private static boolean isEmpty(String whereClause) {
		Cursor cursor = null; 
		getFacade().open();
		try {
			cursor = getFacade().getAllRecords(Tables.Locations.NAME, null, whereClause);

			boolean moved = cursor.moveToFirst();
			return !moved;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			getFacade().close();
		}
	}

	/**
	 * A null where clause returns every row; the list is empty rather than null when nothing
	 * matches.
	 */
	private static List<SavedLocationVO> getAll(String whereClause) {
		Cursor cursor = null; 
		
		List<SavedLocationVO> result = new ArrayList<SavedLocationVO>();
		getFacade().open();
		try {
			cursor = getFacade().getAllRecords(Tables.Locations.NAME, null, whereClause);

			for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {				
				result.add(getData(cursor));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			getFacade().close();
		}
		return result;
	}

	/**
	 * An id that matches no row deletes nothing and raises no error.
	 */
	public static void remove(long id) {
		getFacade().open();
		try {
			String condition = Tables.Locations.COLUMN_ID + "=" + id;
			getFacade().delete(Tables.Locations.NAME, condition);
		} finally {
			getFacade().close();
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public static long save(SavedLocationVO location) {
		long id;
		getFacade().open();
		try {
			id = saveData(location);
		} finally {
			getFacade().close();
		}
		return id;
	}

	/**
	 * The VO's own id is not put into the values, so the inserted row takes its id from the
	 * database. A VO without an Address throws NullPointerException on the first getter.
	 */
	private static long saveData(SavedLocationVO location) {
		
		Address lastAdress = location.getAddress();
		
		String name = location.getName();
		
		String city = lastAdress.getCity();
		String country = lastAdress.getCountry();
		String formattedAddress = lastAdress.getFormattedAddress();
		String state = lastAdress.getState();
		String street = lastAdress.getStreet();
		String house = lastAdress.getHouse();
		String zip = lastAdress.getZip();
		String landmark = lastAdress.getLandmark();
		String unit = lastAdress.getUnit();
		double lat = lastAdress.getLat();
		double lon = lastAdress.getLon();		
		boolean isSpecial = lastAdress.isSpecial();
			
		int recent = DatabaseHelper.boolToInt(location.isRecent());

		ContentValues values = new ContentValues();
		values.put(Tables.Locations.COLUMN_NAME, name);
		
		values.put(Tables.Locations.COLUMN_CITY, city);
		values.put(Tables.Locations.COLUMN_COUNTRY, country);
		values.put(Tables.Locations.COLUMN_FORMATTED_ADDRESS, formattedAddress);
		values.put(Tables.Locations.COLUMN_STATE, state);
		values.put(Tables.Locations.COLUMN_STREET, street);
		values.put(Tables.Locations.COLUMN_HOUSE, house);
		values.put(Tables.Locations.COLUMN_ZIP, zip);
		values.put(Tables.Locations.COLUMN_LANDMARK, landmark);
		values.put(Tables.Locations.COLUMN_UNIT, unit);
		values.put(Tables.Locations.COLUMN_LAT, lat);
		values.put(Tables.Locations.COLUMN_LON, lon);
		// Stored as a boolean value and read back in getData with getInt and intToBool.
		values.put(Tables.Locations.COLUMN_IS_SPECIAL, isSpecial);
		
		values.put(Tables.Locations.COLUMN_RECENT, recent);

		return getFacade().save(Tables.Locations.NAME, values);
	}
	

	/**
	 * Reads the row at the cursor's current position. Column indexes are looked up by name on
	 * every call, so the cursor must include every Locations column; the queries here pass null
	 * columns to select them all.
	 */
	private static SavedLocationVO getData(Cursor cursor) {
		int indexId = cursor.getColumnIndex(Tables.Locations.COLUMN_ID);
		
		int index_name = cursor.getColumnIndex(Tables.Locations.COLUMN_NAME);
		
		int index_city = cursor.getColumnIndex(Tables.Locations.COLUMN_CITY);
		int index_country = cursor.getColumnIndex(Tables.Locations.COLUMN_COUNTRY);
		int index_address = cursor.getColumnIndex(Tables.Locations.COLUMN_FORMATTED_ADDRESS);
		int index_state = cursor.getColumnIndex(Tables.Locations.COLUMN_STATE);
		int index_street = cursor.getColumnIndex(Tables.Locations.COLUMN_STREET);
		int index_house = cursor.getColumnIndex(Tables.Locations.COLUMN_HOUSE);
		int index_zip = cursor.getColumnIndex(Tables.Locations.COLUMN_ZIP);
		int index_landmark = cursor.getColumnIndex(Tables.Locations.COLUMN_LANDMARK);
		int index_unit = cursor.getColumnIndex(Tables.Locations.COLUMN_UNIT);
		int index_lat = cursor.getColumnIndex(Tables.Locations.COLUMN_LAT);
		int index_lon = cursor.getColumnIndex(Tables.Locations.COLUMN_LON);
		int index_is_special = cursor.getColumnIndex(Tables.Locations.COLUMN_IS_SPECIAL);
		
		int index_recent = cursor.getColumnIndex(Tables.Locations.COLUMN_RECENT);

		long id = cursor.getLong(indexId);
		String name = cursor.getString(index_name);
		
		String city = cursor.getString(index_city);
		String country = cursor.getString(index_country);
		String formattedAddress = cursor.getString(index_address);
		String state = cursor.getString(index_state);
		String street = cursor.getString(index_street);
		String house = cursor.getString(index_house);
		String zip = cursor.getString(index_zip);
		String landmark = cursor.getString(index_landmark);
		String unit = cursor.getString(index_unit);
		double lat = cursor.getDouble(index_lat);
		double lon = cursor.getDouble(index_lon);
		boolean isSpecial = DatabaseHelper.intToBool(cursor.getInt(index_is_special));
	
		// Converts the stored integer back, so any nonzero value marks the location as recent.
		boolean recent = DatabaseHelper.intToBool(cursor.getInt(index_recent));

		SavedLocationVO result = new SavedLocationVO();
		result.setId(id);
		result.setName(name);
		
		Address address = new Address();
		address.setCity(city);
		address.setCountry(country);
		address.setFormattedAddress(formattedAddress);
		address.setState(state);
		address.setStreet(street);
		address.setHouse(house);
		address.setZip(zip);
		address.setLandmark(landmark);
		address.setUnit(unit);
		address.setLat(lat);
		address.setLon(lon);
		address.setSpecial(isSpecial);
		
		result.setAddress(address);
		
		result.setRecent(recent); 
		
		return result;
	}

	/**
	 * Throws IllegalStateException until DatabaseFacade.instance(Context) has created the
	 * singleton.
	 */
	static DatabaseFacade getFacade() {
		return DatabaseFacade.instance();
	}
}
