/*
 * Opens each screen through the same call the app uses and checks that it builds and finds a view
 * from its layout. open builds a blank FragmentActivity, lets a Starter start an activity from it,
 * and reads the next started intent. It then builds the target activity from that intent, so the
 * screen gets exactly the extras the launcher put in. State in Model's proxies is filled before
 * the screens that read it: a token through loggedIn, features, a referral operator and an
 * address. The other tests cover the order screen's dialogs and the offline splash's dialog.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.belririx.gfc.domain.Address;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.LocalServiceOperator;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;
import com.ls.model.Model;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Every screen opens from the call that starts it in the app and finds the views it looks up. */
@RunWith(HttpClientRunner.class)
public class ScreensTest {

    /**
     * Takes the activity to start from, so each launcher call can be passed as a lambda.
     */
    interface Starter {
        void start(Activity theFrom);
    }

    /**
     * The main looper is idled after setup, so posted work runs before the caller inspects the
     * returned screen.
     */
    static Activity open(Starter theStarter) {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        theStarter.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(intentTarget(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Loads the intent's component class by name; a class that can't be found fails the test with
     * AssertionError, and one that isn't an Activity fails in asSubclass with ClassCastException.
     */
    private static Class<? extends Activity> intentTarget(Intent theIntent) {
        try {
            return Class.forName(theIntent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the next started intent off theFrom, so a second call checks the intent after it.
     */
    static void assertStarts(Activity theFrom, Class<?> theExpected) {
        assertEquals(theExpected.getName(), shadowOf(theFrom).getNextStartedActivity().getComponent().getClassName());
    }

    /** As after the login at the start: screens without a token go back to the splash. */
    static void loggedIn() {
        ((ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME)).setAuthorizationToken("token");
    }

    @Test
    public void everyScreenOpens() {
        loggedIn();
        // The splash is only checked to have a window with a decor view.
        assertNotNull(open(a -> Launcher.startSplashActivity(a)).getWindow().getDecorView());

        // Opened with RELOCATE, the order screen starts RelocateActivity at once.
        Activity order = open(a -> Launcher.startOrderActivity(a, OrderActivity.RELOCATE));
        assertStarts(order, RelocateActivity.class);
        assertNotNull(order.findViewById(R.id.btnOrder));

        // Each line below opens one screen and asserts a view id from its layout is found.
        assertNotNull(open(a -> Launcher.startRelocateActivity(a, OrderActivity.REQUEST_CODE_RELOCATE)).findViewById(R.id.loaderRoot));
        assertNotNull(open(a -> Launcher.startOrderInfoActivity(a, OrderInfoActivity.MODE_MAP, 0, "token")).findViewById(R.id.map));
        assertNotNull(open(a -> Launcher.startOrderInfoActivity(a, OrderInfoActivity.MODE_SINGLE, 0, "token")).findViewById(R.id.txtStatus));
        assertNotNull(open(a -> Launcher.startUserActivity(a)).findViewById(R.id.btnContinue));
        assertNotNull(open(a -> Launcher.startProfileActivity(a, OrderActivity.REQUEST_CODE_USER)).findViewById(R.id.btnSave));
        // The features screen lists OrderProxy's features, so one is stored before it opens.
        Feature feature = new Feature();
        feature.setValue("Wheelchair");
        ((OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME)).setFeatures(Arrays.asList(feature));
        assertNotNull(open(a -> Launcher.startFeaturesActivity(a)).findViewById(R.id.list));
        ((OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME)).addRefferalOperator(new LocalServiceOperator());
        // A referral operator is added just before, and this screen's list uses the platform list
        // id.
        assertNotNull(open(a -> Launcher.startReferralActivity(a)).findViewById(android.R.id.list));
        assertNotNull(open(a -> OrderActivity.startLocationMapActivity(a)).findViewById(R.id.btnUseLocation));
        assertNotNull(open(a -> Launcher.startSavedLocationsActivity(a, OrderActivity.REQUEST_CODE_MAP)).findViewById(R.id.btnAddNew));
        assertNotNull(open(a -> Launcher.startRideInProgressActivity(a, 1, "completed")).findViewById(R.id.btnMyRideOver));

        // SaveLocationActivity reads OrderProxy's address, so one is stored before it opens.
        Address address = new Address();
        address.setFormattedAddress("1 Main St, San Diego, CA 92101");
        ((OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME)).setAddress(address);
        // as LocationMapActivity opens it in save mode
        assertNotNull(open(a -> a.startActivity(new Intent(a, SaveLocationActivity.class))).findViewById(R.id.btnSaveLocation));
    }

    @Test
    public void orderScreenDialogsOpen() {
        loggedIn();
        Activity order = open(a -> Launcher.startOrderActivity(a, -1));
        ((RadioButton) order.findViewById(R.id.rbLater)).setChecked(true);
        // Checking 'later' shows the date-time dialog at once, so it is the latest dialog here.
        Dialog dateTime = ShadowDialog.getLatestDialog();
        assertTrue(dateTime.isShowing());
        assertNotNull(dateTime.findViewById(R.id.DateTimePicker));
        // The dialog is cancelled so that the driver-info dialog that follows can be told apart
        // from it.
        dateTime.findViewById(R.id.CancelDialog).performClick();

        order.findViewById(R.id.btnDriverInfo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Compared by identity, so the driver-info button must have shown a new dialog.
        assertTrue(ShadowDialog.getLatestDialog() != dateTime);
    }

    @Test
    public void offlineSplashShowsTheNoConnectionDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity splash = (FragmentActivity) open(a -> Launcher.startSplashActivity(a));
        // One second of main-looper time runs before the dialog is looked up by its fragment tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("NoInternetConnectionDialog");
        assertTrue(dialog.getDialog().isShowing());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
