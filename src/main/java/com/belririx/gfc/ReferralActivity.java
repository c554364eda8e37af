/*
 * Lists the referral operators held by the order proxy; tapping an operator's row control logs an
 * analytics event mapping the operator's name to its phone and opens the dialer on that number.
 * The activity is the click listener for both the back button and the adapter's rows, telling them
 * apart by view id. On destroy the order proxy is refreshed.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.ls.model.Model;
import com.ls.utils.IntentHelper;
import com.belririx.adapters.ReferralAdapter;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.ui.NavigationBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * Application Referral.
 *
 */

public class ReferralActivity extends ListActivity implements View.OnClickListener
{
	@Override
	protected void onCreate( Bundle theSavedInstanceState)
	{
		super.onCreate( theSavedInstanceState);
		setContentView( R.layout.view_referral);

		initWidgets();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);

		orderProxy.refresh();
		orderProxy.isAddressEmpty();;
	}


	@Override
	public void onClick( View theView)
	{
		int id = theView.getId();

		switch( id)
		{
			case R.id.btnBack:
				setResult( Activity.RESULT_CANCELED);
				finish();
				break;

			case R.id.rb_feature:
				// Relies on the row view's tag being a LocalServiceOperator; any other tag fails
				// the cast.
				LocalServiceOperator operator = (LocalServiceOperator) theView.getTag();
				String operatorPhone 	 = operator.getOperatorPhone();
				String operatorName   = operator.getOperatorName();
				Map<String, String> articleParams = new HashMap<String, String>();
				// The one-entry map uses the operator name as key, so name "A" with phone "123"
				// logs {A=123}.
				articleParams.put(operatorName, operatorPhone);
				FlurryAgent.logEvent(getString(R.string.flurry_referral_call), articleParams);

				IntentHelper.startDialPhone(this, operatorPhone); 
				break;
		}
	}

	private void initWidgets()
	{
		OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);

		View navBar = findViewById( R.id.inclNavBar);
		NavigationBarView navView = new NavigationBarView( navBar);
		navView.initBackButton( this);
		
		ListView list = getListView();
		ReferralAdapter adapter = new ReferralAdapter( this, orderProxy.getReferralOperators());
		adapter.setListener( this);
		list.setAdapter( adapter);
	}

}
