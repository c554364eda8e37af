/*
 * Shows two lists of locations, recent ones from the order proxy and saved ones from the locations
 * DAO, inflating one row per location into the matching holder. Tapping a row's arrow stores that
 * location's id on the order, returns RESULT_OK and logs an analytics event. The remove button
 * records the row and its location in two fields and opens a confirmation dialog that
 * onCreateDialog builds from those fields. Confirming deletes the location through the DAO, drops
 * the row from the screen and refreshes the empty-list labels. The add button starts the map
 * activity with request code 2.
 */
package com.belririx.gfc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ls.database.dao.LocationsDAO;
import com.ls.database.vo.SavedLocationVO;
import com.ls.model.Model;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.ui.NavigationBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * 
 * Allows user to choose a location from saved locations
 * Allows to remove location
 */
public class SavedLocationActivity extends BaseActivity implements View.OnClickListener{

	/** Remove locations dialog id */
	public static final int REMOVE_LOCATION_ID = 3;
	
	/**
	 * Select both the data source and the holder layout in initLocations, and decide which
	 * analytics event a row tap logs.
	 */
	private final static int STATE_SAVED_LOCATIONS = 0;
	private final static int STATE_RECENT_LOCATIONS = 1;
	
	/**
	 * Set together by a row's remove button before showDialog; the dialog deletes removeLocation
	 * and takes removeView off the screen.
	 */
	private View removeView = null;
	private SavedLocationVO removeLocation;
	
	@Override
	protected void onCreate(Bundle theSsavedInstanceState) {
		super.onCreate(theSsavedInstanceState);
		
		setContentView(R.layout.view_saved_locations);
		
		// initialize GUI 
		initWidgets();
		
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View theView) {
		if (theView.getId() == R.id.btnAddNew) {
			Launcher.startLocationMapActivity(this, 2);
			FlurryAgent.logEvent(getString(R.string.flurry_adding_a_new_address));
		}
		else if(theView.getId() == R.id.btnBack){
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
    @Override
	protected void onDestroy() {
    	FlurryAgent.logEvent(getString(R.string.flurry_back));
		super.onDestroy();
	}
    
	@Override
	protected Dialog onCreateDialog(int theId) {
		
		// The remove dialog is built only while the activity is not finishing; any other id, or a
		// finishing activity, falls through to the default.
		if(!isFinishing()){
			if(theId == REMOVE_LOCATION_ID){
				return showRemoveLocationAddress(removeLocation);
			}
		}
		
		return super.onCreateDialog(theId);
		
	}
	
	/**
	 * Initialize GUI
	 */
	private void initWidgets(){
		ImageButton btnAddNew = (ImageButton) findViewById(R.id.btnAddNew);
		btnAddNew.setOnClickListener(this);

		// initialize navigation bar
		View view = findViewById(R.id.inclNavBar);
		NavigationBarView navBar = new NavigationBarView(view);
		navBar.initBackButton(this);

		// The empty labels follow LocationsDAO queries, not the holders' contents, so this can run
		// before any rows are added.
		checkListsSize();
		
		initLocations(STATE_RECENT_LOCATIONS);
		initLocations(STATE_SAVED_LOCATIONS);
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Initialize list of recent/saved locations
	 * 
	 */
	private void initLocations(final int theState){
		
		LayoutInflater inflater = LayoutInflater.from(this);

		final List<SavedLocationVO> locationList = new ArrayList<SavedLocationVO>(); 
		
		if(theState == STATE_RECENT_LOCATIONS){
			OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
			locationList.addAll(orderProxy.getRecent());
			
		}else if(theState == STATE_SAVED_LOCATIONS){
			locationList.addAll(LocationsDAO.getSaved());
		}
		

		
		LinearLayout locationsHolder = null;
		if(theState == STATE_RECENT_LOCATIONS){
			 locationsHolder = (LinearLayout) findViewById(R.id.recentLocationsHolder);
		}else if(theState == STATE_SAVED_LOCATIONS){
			 locationsHolder = (LinearLayout) findViewById(R.id.savedLocationsHolder);
		}

		
		for(final SavedLocationVO location : locationList){
			
			// Inflated without a parent, then attached to the chosen holder further down once its
			// texts and listeners are set.
			final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_location, null);
			final LinearLayout arrowHolder = (LinearLayout) root.findViewById(R.id.arrowHolder);
			
			final TextView label = (TextView) root.findViewById(R.id.txtName);
			final TextView address = (TextView) root.findViewById(R.id.txtAddress);
			final ImageButton btnRemove = (ImageButton) root.findViewById(R.id.btnRemove);
			
			btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Captured per row, so the dialog deletes the location of the row that was
						// tapped.
						removeView = root;
						removeLocation = location;
						// A dialog left from an earlier tap, closed by back, is bound to its location.
						removeDialog(REMOVE_LOCATION_ID);
						// Because the cached dialog was just removed, this runs onCreateDialog
						// again and builds a dialog around the current removeLocation.
						showDialog(REMOVE_LOCATION_ID);
				}
			});
			
			Address lastAdress = location.getAddress();

			label.setText(location.getName());
			address.setText(lastAdress.getFormattedAddress());
			
			// Names start hidden; only saved locations with a non-empty name show one, while
			// recent rows show the address alone.
			label.setVisibility(View.GONE);
			
			if(theState == STATE_SAVED_LOCATIONS && !location.isNameEmpty()){

				label.setVisibility(View.VISIBLE);
			}
			
			locationsHolder.addView(root);
			
			arrowHolder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View theV) {
					   	
					OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
					// The order now points at this location; the caller sees RESULT_OK. finish()
					// does not end this method, so the analytics logging below still runs and
					// reads the address just stored.
					orderProxy.saveAddressToOrder(location.getId());
					
					setResult(RESULT_OK);
			
					finish();
									
					Map<String,String> articleParams = new HashMap<String, String>();
			    	
			    	if(theState == STATE_RECENT_LOCATIONS){
			    		
			    		articleParams.put(getString(R.string.flurry_using_a_recent_address), orderProxy.getAddress().toString());
						FlurryAgent.logEvent(getString(R.string.flurry_using_a_recent_address), articleParams);
			    		
			    	}else if(theState == STATE_SAVED_LOCATIONS){
			    		
			    		articleParams.put(getString(R.string.flurry_using_a_saved_address), orderProxy.getAddress().toString());
						FlurryAgent.logEvent(getString(R.string.flurry_using_a_saved_address), articleParams);
			    	}
					
				}
			});
		}
		
	}
	
	/**
	 * Creates the remove location dialog
	 * 
	 * @return remove location dialog
	 */
	private AlertDialog showRemoveLocationAddress(final SavedLocationVO theLocation) {
		// removeLocation must be set before showDialog; a null location makes JUnit's Assert throw
		// AssertionFailedError.
		Assert.assertNotNull(theLocation);
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.attention);
		builder.setMessage(R.string.are_you_sure_you_want_to_remove);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface theDialog, int theWhich) {
				
					// The location is fixed when the dialog is built, which is why each tap
					// removes and rebuilds the dialog before showing it.
					long locationId = theLocation.getId();
					
					LocationsDAO.remove(locationId);
					
					// The row lives in only one holder, so it is removed from whichever contains
					// it; the other call finds nothing to remove.
					LinearLayout recentHolder = (LinearLayout) findViewById(R.id.recentLocationsHolder);
					recentHolder.removeView(removeView);
					
					LinearLayout savedHolder = (LinearLayout) findViewById(R.id.savedLocationsHolder);
					savedHolder.removeView(removeView);
					
					// The DAO has already lost the location, so the labels reflect the list after
					// deletion, e.g. removing the last saved location shows "no saved".
					checkListsSize();
					// Dismissed and then discarded, so the next remove tap gets a fresh dialog
					// instead of a cached one bound to a deleted location.
					dismissDialog(REMOVE_LOCATION_ID);
					
					cleanUpAllDialogs();

				}
		});
		
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface theDialog, int theWhich) {
				// Discards the dialog on "no" as well, so a later tap on another row does not
				// reuse it.
				cleanUpAllDialogs();
	        }
		});
		
		final AlertDialog alert = builder.create();
		
		return alert;
	
	}
	
	/**
	 * Shows the "no recent" / "no saved" labels when the corresponding lists are empty
	 */
	private void checkListsSize(){
		
		final TextView txtNoRecent = (TextView) findViewById(R.id.txtNoRecent);
		final TextView txtNoSaved = (TextView) findViewById(R.id.txtNoSaved);
		// Both labels are hidden first and shown again only when the DAO reports that list empty,
		// so repeated calls after a removal stay correct.
		txtNoRecent.setVisibility(View.GONE);
		txtNoSaved.setVisibility(View.GONE);
		
		if(LocationsDAO.isRecentEmpty()){
			txtNoRecent.setVisibility(View.VISIBLE);
		}
		
		if(LocationsDAO.isSavedEmpty()){
			txtNoSaved.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Cleans up all dialogs
	 */
	private void cleanUpAllDialogs(){
		removeDialog(REMOVE_LOCATION_ID);
	}
}
