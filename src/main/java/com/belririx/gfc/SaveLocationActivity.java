/*
 * Shows the address held by the shared OrderProxy and lets the user name it before saving.
 * fillWidgets copies the proxy's current address into the location and label fields. Pressing save
 * passes the label text to OrderProxy.saveLocation and then opens the saved-locations screen. Back
 * finishes with RESULT_CANCELED.
 */
package com.belririx.gfc;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ls.model.Model;
import com.ls.utils.KeyboardUtils;
import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.ui.NavigationBarView;

public class SaveLocationActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle theSavedInstanceState) {
		super.onCreate(theSavedInstanceState);
		
		setContentView(R.layout.view_save_location);

		// These look up views in the layout, so they must run after setContentView.
		initTitle();
		initWidgets();
		fillWidgets();
	}
	
	@Override
	public void onClick(View theView) {
		if (theView.getId() == R.id.btnBack) {
			setResult(RESULT_CANCELED);
            finish();
		}
		else if (theView.getId() == R.id.btnSaveLocation) {
			onSaveLocationBtnClick();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Hides any soft keyboard the label field opened once the screen stops.
		EditText editLable = (EditText) findViewById(R.id.editLable);
		KeyboardUtils.hideKeyboard(this, editLable);

    }
	
	/**
	 * initiates title
	 */
	private void initTitle() {
		View view = findViewById(R.id.inclNavBar);
		NavigationBarView navView = new NavigationBarView(view);
		navView.initBackButton(this);
	}

	/**
	 * Init view components.
	 */
	private void initWidgets(){
		ImageButton btnSaveLocation = (ImageButton) findViewById(R.id.btnSaveLocation);
		btnSaveLocation.setOnClickListener(this);
	}
	
	private void fillWidgets() {
		OrderProxy orderProxy = (OrderProxy)Model.INSTANCE.getProxy(OrderProxy.NAME);
		Address lastAdress = orderProxy.getAddress();

		TextView editLocation = (TextView) findViewById(R.id.editLocation);
		editLocation.setText(lastAdress.getFormattedAddress());
		
		TextView editLable = (TextView) findViewById(R.id.editLable);
		// The label starts out as the address's landmark. Whatever the field holds at save time
		// becomes the saved name.
		editLable.setText(lastAdress.getLandmark());
	}
	
	/**
	 * Handle clicking on "Save location" button.  Save address to proxy and start saved location activity.
	 */
	private void onSaveLocationBtnClick() {
		EditText editLable = (EditText) findViewById(R.id.editLable);
		String name = editLable.getText().toString();
		
		OrderProxy orderProxy = (OrderProxy)Model.INSTANCE.getProxy(OrderProxy.NAME);
		// The name goes in exactly as typed, with no check for empty text.
		orderProxy.saveLocation(name);
		
		Launcher.startSavedLocationActivity(this);
	}
	
}
