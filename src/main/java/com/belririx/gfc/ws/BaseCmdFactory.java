package com.belririx.gfc.ws;

import com.belririx.gfc.App;
import com.belririx.gfc.R;

/**
 * Where the dispatch web service is: the base_url string.
 */
public class BaseCmdFactory {
	protected static final String BASE_URL = App.getContext().getString(R.string.base_url);
}
