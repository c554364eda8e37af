package com.belririx.gfc;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * Every screen's base: it holds the screen's Flurry analytics session.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
