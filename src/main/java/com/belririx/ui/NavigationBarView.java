package com.belririx.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ls.utils.EmailUtils;
import com.belririx.gfc.R;

import junit.framework.Assert;

/**
 * Wraps a navigation bar view. Each init method shows one button and binds its listener. The
 * wrapped view must contain the matching button id.
 */
public class NavigationBarView {
    /**
     * Recipient, subject and body for sendFeedBack. The body is empty.
     */
    public static final String GFC_FEEDBACK_MAIL = "feedback@app-feedback.example";
    public static final String GFC_FEEDBACK_SUBJECT = "RideNow Android App Feedback";
    public static final String GFC_FEEDBACK_BODY = "";

	private final View view;

	public NavigationBarView(View theView) {
		// Fails at construction on null instead of at the first button lookup.
		Assert.assertNotNull(theView);
		view = theView;
	}

	/**
	 * Bound navigation bar custom 'BACK' button with {@link View.OnClickListener} event 
	 * and button becomes visible.
	 * 
	 * @param theOnClickListener - 'back' button on click event
	 */
	public void initBackButton(View.OnClickListener theOnClickListener) {
		// findViewById finds nothing if the view lacks this id, and the calls below then throw.
		Button btnBack = (Button) view.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(theOnClickListener);
	}

	/**
	 * Bound navigation bar custom 'LOG OUT' button with {@link View.OnClickListener} event 
	 * and button becomes visible.
	 * 
	 * @param theOnCLickListener -  'logout' button on click event
	 */
	public void initLogOutButton(View.OnClickListener theOnCLickListener) {
		Button btnLogOut = (Button) view.findViewById(R.id.btnLogOut);
		btnLogOut.setVisibility(View.VISIBLE);
		btnLogOut.setOnClickListener(theOnCLickListener);
	}

	/**
	 * Bound navigation bar custom 'RELOCATE' button with {@link View.OnClickListener} event 
	 * and button becomes visible.
	 * 
	 * @param theOnClickListener - 'relocate' button on click event
	 */
	public void initRelocateButton(View.OnClickListener theOnClickListener) {
		Button btnRelocate = (Button) view.findViewById(R.id.btnRelocate);
		btnRelocate.setVisibility(View.VISIBLE);
		btnRelocate.setOnClickListener(theOnClickListener);
	}

	/**
	 * Bound navigation bar custom 'FEEDBACK' button with {@link View.OnClickListener} event 
	 * and button becomes visible.
	 * 
	 * @param theOnClickListener - 'feedback' button on click event
	 */
	public void initFeedbackButton(View.OnClickListener theOnClickListener) {
		Button btnRelocate = (Button) view.findViewById(R.id.btnFeedback);
		btnRelocate.setVisibility(View.VISIBLE);
		btnRelocate.setOnClickListener(theOnClickListener);
	}
	
	/**
	 * Static, so no bar instance is needed. Opens mail with the feedback constants above.
	 */
	public static void sendFeedBack(Context theContext) {
	    EmailUtils.sendMail(theContext, new String[] { GFC_FEEDBACK_MAIL }, GFC_FEEDBACK_SUBJECT, GFC_FEEDBACK_BODY);
	}
}
