/*
 * Names the tables and columns of the SQLite schema, so the DAO code builds queries and
 * ContentValues from these constants rather than from literal strings.
 */
package com.ls.database;

public class Tables {
	
	public static final class Locations {
		
		public static final String NAME = "table_locations";

		/**
		 * Android's CursorAdapter requires a column named _id.
		 */
		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_CITY = "city";
		public static final String COLUMN_COUNTRY = "country";
		public static final String COLUMN_FORMATTED_ADDRESS = "formattedAddress";
		public static final String COLUMN_STATE = "state";
		public static final String COLUMN_STREET = "street";
		public static final String COLUMN_HOUSE = "house";
		public static final String COLUMN_ZIP = "zip";
		public static final String COLUMN_LANDMARK = "landmark";
		public static final String COLUMN_UNIT = "unit";
		public static final String COLUMN_LAT = "lat";
		public static final String COLUMN_LON = "lon";
		public static final String COLUMN_IS_SPECIAL = "isSpecial";
		/**
		 * LocationsDAO writes 1 here for recent entries and 0 for saved ones, and filters on these
		 * values.
		 */
		public static final String COLUMN_RECENT = "recent";
	}
}
