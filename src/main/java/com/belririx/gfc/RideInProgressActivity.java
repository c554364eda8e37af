package com.belririx.gfc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belririx.gfc.domain.Order;

/**
 * Returns its choice as an int under OrderInfoActivity.TYPE_EXTRA with the
 * result code.
 */
public class RideInProgressActivity extends BaseActivity implements View.OnClickListener {

	public static final String MODE = "RideInProgressActivity.MODE";
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_ride_in_progress);
		Intent intent = getIntent();
		
		initWidgets();
		
		// The MODE extra must be set. A missing extra returns null here and throws.
		if(intent.getStringExtra(MODE).equalsIgnoreCase(Order.CompleteReason.STOLEN)) {
			initStolenRide();
		}

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		//Do nothing, require user press one of the buttons
	} 

	/**
	 * callback for click events
	 */
	@Override
	public void onClick(final View theView) {
		int clickedId = theView.getId();
		if (clickedId == R.id.btnMyRideOver) {
			// Still need a cab returns RESULT_OK with NEW_ORDER_TYPE; don't need a cab returns RESULT_CANCELED,
			// which the caller ignores.
			cancel(RESULT_OK, OrderInfoActivity.COMPLITE_ORDER_TYPE);
		}
		else if (clickedId == R.id.btnHelpImNotInCab) {
			cancel(RESULT_OK, OrderInfoActivity.STOLEN_ORDER_TYPE);
		}
		else if (clickedId == R.id.btnStillNeedCab) {
			cancel(RESULT_OK, OrderInfoActivity.NEW_ORDER_TYPE);
		}
		else if (clickedId == R.id.btnDontNeedCab) {
			cancel(RESULT_CANCELED, OrderInfoActivity.NEW_ORDER_TYPE);
		}
	}
	
	/**
	 * Finishes with the given result code and order type
	 * 
	 * @param theResultCode result code
	 * @param theOrderType order type 
	 */
	private void cancel(final int theResultCode, final int theOrderType) {
		Intent data = new Intent();
		data.putExtra(OrderInfoActivity.TYPE_EXTRA, theOrderType);
		setResult(theResultCode, data);
		finish();
	}

	/**
	 * initiates widgets.
	 */
	private void initWidgets() {
		Button btnMyRideOver = (Button) findViewById(R.id.btnMyRideOver);
		btnMyRideOver.setOnClickListener(this);

		Button btnHelpImNotInCab = (Button) findViewById(R.id.btnHelpImNotInCab);
		btnHelpImNotInCab.setOnClickListener(this);

		Button btnStillNeedCab = (Button) findViewById(R.id.btnStillNeedCab);
		btnStillNeedCab.setOnClickListener(this);

		Button btnDontNeedCab = (Button) findViewById(R.id.btnDontNeedCab);
		btnDontNeedCab.setOnClickListener(this);
	}
	
	/**
	 * initiates stolen ride.
	 */
	private void initStolenRide() {
		// Stolen mode hides the first two options and shows the not-in-cab text and the other two
		// buttons.
		findViewById(R.id.layoutMyRideOver).setVisibility(View.GONE);
		findViewById(R.id.layoutHelpImNotInCab).setVisibility(View.GONE);
		findViewById(R.id.layoutNotInCabText).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutStillNeedCab).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutDontNeedCab).setVisibility(View.VISIBLE);
	}
}
