/*
 * Creates and upgrades the app's SQLite schema for DatabaseFacade. On creation it runs each CREATE
 * statement read from string resources, and on a version change it drops the locations table and
 * rebuilds it, so stored rows are lost. The two static helpers convert between Java booleans and
 * the 0/1 integers kept in the table.
 */
package com.ls.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ls.utils.L;
import com.belririx.gfc.R;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
    private static final String DATABASE_NAME = "gfc_db";
    /**
     * Raising this number makes the framework call onUpgrade on an existing database.
     */
    private static final int DATABASE_VERSION = 1;

    private final Resources appResources;
    
	
	DatabaseHelper(Context theContext) {
		super(theContext, DATABASE_NAME, null, DATABASE_VERSION);

		appResources = theContext.getResources();
	}
	
	/**
	 * Reads statement text from string resources; each entry added here runs once, in list order,
	 * in onCreate.
	 */
	private static List<String> getInitDatabaseQueris(Resources theAppResources) {
		List<String> queryList = new ArrayList<String>();

		queryList.add(theAppResources.getText(R.string.create_table_locations).toString());
		
		return queryList;
	}
	
	@Override
	public void onCreate(SQLiteDatabase theDb) {
		List<String> queryList = getInitDatabaseQueris(appResources);
		for (String subquery : queryList) {
			theDb.execSQL(subquery);
		}            
	}

	@Override
	public void onUpgrade(SQLiteDatabase theDb, int theOldVersion, int theNewVersion) {
	    L.i("Upgrading database from version " + theOldVersion + " to " + theNewVersion +
	            ", which will destroy all old data");
	    // Dropping before onCreate lets the CREATE statement run against a schema with no
	    // locations table.
	    theDb.execSQL("DROP TABLE IF EXISTS " + Tables.Locations.NAME);
	    onCreate(theDb);

	}

	public static boolean intToBool(int value) {
		// Any nonzero value reads as true, so 2 and -1 also give true.
		return value == 0 ? false : true;
	}

	public static int boolToInt(boolean value) {
		return value ? 1 : 0;
	}
}
