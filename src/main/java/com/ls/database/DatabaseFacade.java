/*
 * Wraps one shared SQLite connection for the whole app behind a lazily created singleton. open()
 * and close() keep a nesting count, so callers can each open and close around their own work while
 * the connection is created only once and closed only by the outermost close(). Every query, write
 * and transaction method uses the `db` field that open() sets, so they may only be called between
 * a matching open() and close(). Cursors returned by the getAllRecords overloads belong to the
 * caller, who must close them.
 */
package com.ls.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseFacade {

	public static final String TAG = DatabaseFacade.class.getSimpleName();
	
    private final Context context;
    private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Number of open() calls not yet matched by close(); the connection exists only while this is
	 * above zero.
	 */
	private int openCounter = 0;
	private static DatabaseFacade instance;
	
	private DatabaseFacade(Context theContext) {
		this.context = theContext;
	}

	/**
	 * Only the first call's context is kept; contexts passed to later calls are ignored.
	 */
	public static synchronized DatabaseFacade instance(Context theContext) {
		if (instance == null) {
			instance = new DatabaseFacade(theContext);
		}
		
		return instance;
	}
	
	/**
	 * Throws unless instance(Context) has already been called once.
	 */
	public static DatabaseFacade instance() {
		if (instance == null) {
			throw new IllegalStateException("Called method on uninitialized database facade");
		}
		return instance;
	}
	
	/**
	 * Works on the connection set by open(), which is null before the first open().
	 */
	public void beginTransactions() {
		db.beginTransaction();        
	}
    
    public void setTransactionSuccesfull () {
        db.setTransactionSuccessful();
    }

	public void endTransactions() {
		db.endTransaction();        
	}
	
	/**
	 * Only the call that moves the count up from zero creates the helper. Nested opens share the
	 * same connection. An open that fails leaves the count as it was.
	 */
	public synchronized DatabaseFacade open() throws SQLException {
	    try {
    		if (0 == openCounter) {
    			dbHelper = new DatabaseHelper(context);
    			db = dbHelper.getWritableDatabase();
    		}

    		return this;
	    } catch (SQLException e) {
	    	openCounter --;
	    	throw e;
	    } finally {
	    	openCounter ++;
	    }
	}

	public synchronized void close() {
	    try {
    		// Only the outermost close, when the count is 1, releases the connection and helper;
    		// inner closes just lower the count.
    		if (openCounter == 1) {
    			db.close();
    			dbHelper.close();
    		}
	    } finally {
	    	openCounter --;
	    	
	    	// A close() without a matching open() drives the count below zero and throws after the
	    	// decrement.
	    	if (openCounter < 0) {
	    	    throw new RuntimeException("datbase is already closed");
	    	}
	    }
	}
	
	public boolean containsRecord(String theTable, String theWhereClause, String[] theColumns) {
	    // Runs a DISTINCT query with no selection arguments, so the where clause must hold literal
	    // values, and closes the cursor before returning.
	    Cursor cursor = db.query(true, theTable, theColumns, theWhereClause, null, null, null, null, null);
	    
        boolean result = false;
	    if (cursor.getCount() > 0) {
	        result = true;
        }
	    
	    cursor.close();
	    
	    return result;
	}
	
	public long save(String theTable, ContentValues theValues) {
		return db.insert(theTable, null, theValues);
	}

	/**
	 * Delegates to delete() and drops the deleted-row count.
	 */
	public void remove(String theTable, String whereClause) {
		delete(theTable, whereClause);
	}

	public int update(String theTable, String theWhereClause, ContentValues theValues) {
		return db.update(theTable, theValues, theWhereClause, null);
	}

	public int delete(String theTable, String theWhereClause) {
		return db.delete(theTable, theWhereClause, null);
	}

	/**
	 * A null column array selects every column.
	 */
	public Cursor getAllRecords(String theTable, String[] theColumns, String theSelection) {
		Cursor cursor = db.query(false, theTable, theColumns, theSelection, null, null, null, null, null);
		
		return cursor;
	}
	
	public Cursor getAllRecords(String theTable, String[] theColumns, String theSelection, String theOrderBy) {
		Cursor cursor = db.query(false, theTable, theColumns, theSelection, null, null, null, theOrderBy, null);
		
		return cursor;
	}

	public Cursor getAllRecords(String theTable, String[] theColumns, String theSelection, String theOrderBy, String theLimit) {
		Cursor cursor = db.query(false, theTable, theColumns, theSelection, null, null, null, theOrderBy, theLimit);
		
		return cursor;
	}
	
	/**
	 * Values in theSelectionArgs bind to the '?' placeholders in theQuery, in order.
	 */
	public Cursor getAllRecords(String theQuery, String[] theSelectionArgs) {
		return db.rawQuery(theQuery, theSelectionArgs);
	}
}
