/*
 * Holds static helpers that build an Intent for a target activity and start it from the given
 * activity. Some helpers add extras keyed by the target's own constants. Some set
 * FLAG_ACTIVITY_CLEAR_TOP, so if the target is already in the task, the activities above it are
 * finished. Several start the target for a result, so the caller gets the outcome in its
 * onActivityResult.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.content.Intent;

public class Launcher {

    /**
     * Passes the mode, order id and token as extras under OrderInfoActivity's keys. The order id
     * goes in as a long, so the receiver must read it as a long.
     */
    public static void startOrderInfoActivity(Activity theActivity, int mode, long orderId, String dpt) {
        Intent intent = new Intent(theActivity, OrderInfoActivity.class);
        intent.putExtra(OrderInfoActivity.MODE, mode);
        intent.putExtra(OrderInfoActivity.ORDER_ID, orderId);
        intent.putExtra(OrderInfoActivity.DEVICE_TOKEN, dpt);
        theActivity.startActivity(intent);
    }

    public static void startFeaturesActivity(Activity theActivity) {
        Intent intent = new Intent(theActivity, FeaturesActivity.class);
        // Uses OrderActivity's request code, so the result that FeaturesActivity sets comes back
        // to the caller under that code.
        theActivity.startActivityForResult(intent, OrderActivity.REQUEST_CODE_FEATURES);
    }

    /**
     * opens the splash activity
     * @param theActivity calling activity
     */
    public static void startSplashActivity(Activity theActivity) {
        Intent intent = new Intent(theActivity, MainSplashActivity.class);
        theActivity.startActivity(intent);
    }

    /**
     * Open profileActivity with flag FLAG_ACTIVITY_CLEAR_TOP, for result.
     *
     * @param theActivity calling activity
     * @param theRequestCode request code for the result
     */
    public static void startProfileActivity(Activity theActivity, int theRequestCode) {
        Intent intent = new Intent(theActivity, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theActivity.startActivityForResult(intent, theRequestCode);
    }

    public static void startRelocateActivity(Activity theActivity, int theRequestCode) {
        Intent intent = new Intent(theActivity, RelocateActivity.class);
        // setFlags replaces any flags on the Intent. Since a new Intent has none, this acts the
        // same as addFlags here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theActivity.startActivityForResult(intent, theRequestCode);
    }

    /**
     * opens user activity.
     *
     * @param theActivity calling activity
     */
    public static void startUserActivity(Activity theActivity) {
        Intent intent = new Intent(theActivity, UserActivity.class);
        theActivity.startActivity(intent);
    }


    public static void startOrderActivity(Activity theActivity, int theMode) {
        Intent intent = new Intent(theActivity, OrderActivity.class);
        intent.putExtra(OrderActivity.MODE, theMode);
        // Starts the order screen without a result, with the mode stored under OrderActivity's
        // MODE key.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theActivity.startActivity(intent);
    }

    public static void startSavedLocationActivity(Activity theActivity) {
        Intent intent = new Intent(theActivity, SavedLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theActivity.startActivity(intent);
    }

    /**
     * Opens the same screen as startSavedLocationActivity, but for a result. The given code is
     * passed as the request code.
     */
    public static void startSavedLocationsActivity(Activity theActivity, int theResultCode) {
        Intent intent = new Intent(theActivity, SavedLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theActivity.startActivityForResult(intent, theResultCode);
    }

    public static void startLocationMapActivity(Activity theActivity, int theMode) {
        Intent intent = new Intent(theActivity, LocationMapActivity.class);
        intent.putExtra(LocationMapActivity.MODE, theMode);
        theActivity.startActivity(intent);
    }

    public static void startReferralActivity(Activity theActivity) {
        Intent intent = new Intent(theActivity, ReferralActivity.class);
        theActivity.startActivity(intent);
    }

    public static void startRideInProgressActivity(Activity theActivity, int requestCode, String completeReason) {
        Intent intent = new Intent(theActivity, RideInProgressActivity.class);
        // completeReason is sent under the MODE key.
        intent.putExtra(RideInProgressActivity.MODE, completeReason);
        theActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns to the splash screen with CLEAR_TOP, which finishes the activities above it. The
     * close-app extra is left for MainSplashActivity to read.
     */
    public static void startAppClosing(Activity theActivity) {
        Intent intent = new Intent(theActivity, MainSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainSplashActivity.CLOSE_APP_EXTRA, MainSplashActivity.CLOSE_APP);
        theActivity.startActivity(intent);
    }
}
