package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;
import com.ls.database.dao.LocationsDAO;
import com.ls.database.vo.SavedLocationVO;
import com.ls.model.Model;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.dispatch.DispatchService;

/** Drives the app as a user would: from its launcher, through the screens it opens. */
final class Drive {
    /** 1200 Broadway, San Diego, in the dispatch stand-in's data. */
    static final double SAN_DIEGO_LAT = 32.7157;
    static final double SAN_DIEGO_LON = -117.1611;

    /** Jane Doe, a customer the dispatch stand-in knows from its data file. */
    static final String JANE_PHONE = "6195550123";
    static final String JANE_PASSWORD = "secret12";

    private Drive() {
    }

    /** Runs the main thread until the condition holds, while background tasks go on. */
    static void waitUntil(BooleanSupplier theCondition) {
        long end = System.currentTimeMillis() + 45000;
        while (!theCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the latest dialog's retry: the screen keeps the progress (123123) of the new try up. */
    static void retryShowsProgress(Activity theScreen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the retry's own step only, before its task can report
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog progress = shadowOf(theScreen).getDialogById(123123);
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
    }

    /** The screen's field of that name, such as a task it started. */
    static Object field(Object theScreen, String theField) {
        try {
            Field field = theScreen.getClass().getDeclaredField(theField);
            field.setAccessible(true);
            return field.get(theScreen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen's task in the named field has run and reported. */
    static void waitForTask(Object theScreen, String theField) {
        waitForTask(theScreen, theField, false);
    }

    /** The same; with theMaybeNone, a screen that started no such task has nothing to wait for. */
    static void waitForTask(Object theScreen, String theField, boolean theMaybeNone) {
        waitUntil(() -> {
            try {
                Field field = theScreen.getClass().getDeclaredField(theField);
                field.setAccessible(true);
                android.os.AsyncTask<?, ?, ?> task = (android.os.AsyncTask<?, ?, ?>) field.get(theScreen);
                return task == null ? theMaybeNone : task.getStatus() == android.os.AsyncTask.Status.FINISHED;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    static void idleFor(int theSeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(theSeconds));
    }

    /** Waits for the next screen the app starts, checks it and opens it. */
    static <T extends Activity> ActivityController<T> next(Class<T> theType) {
        Intent intent = nextIntent();
        assertEquals(theType.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(theType, intent).setup();
    }

    /** A GPS fix, as the device's location manager reports it to the app. */
    static void gpsFix(double theLat, double theLon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(theLat);
        location.setLongitude(theLon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        try {
            // GPSUtils keeps the location manager of the first application this JVM made
            Field field = com.ls.utils.GPSUtils.class.getDeclaredField("locationManager");
            field.setAccessible(true);
            LocationManager kept = (LocationManager) field.get(null);
            if (kept != manager) {
                shadowOf(kept).simulateLocation(location);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from its launcher against the dispatch stand-in: splash, login, order screen
     * and the relocation that a GPS fix in San Diego ends. Returns the order screen.
     */
    static ActivityController<OrderActivity> startApp() throws Exception {
        return startApp(SAN_DIEGO_LAT, SAN_DIEGO_LON);
    }

    /** The same with the GPS fix at the given point. */
    static ActivityController<OrderActivity> startApp(double theLat, double theLon) throws Exception {
        // each run meets the service as its data file describes it
        DispatchService.stop();
        DispatchService.start();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<MainSplashActivity> splash = next(MainSplashActivity.class);
        idleFor(1);
        ActivityController<OrderActivity> order = next(OrderActivity.class);
        assertTrue(splash.get().isFinishing());
        ActivityController<RelocateActivity> relocate = next(RelocateActivity.class);
        gpsFix(theLat, theLon);
        waitUntil(() -> relocate.get().isFinishing());
        returnResult(relocate.get(), order.get());
        waitForTask(order.get(), "getFeaturesTask", true);
        return order;
    }

    /** The order info screen's polling alarm goes off once; returns the status it then shows. */
    static String poll(OrderInfoActivity theInfo) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        try {
            // the host's clock does not run the device's wall clock, so the alarm goes off by hand
            shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        waitForTask(theInfo, "checkOrderTask");
        return ((TextView) theInfo.findViewById(R.id.txtStatus)).getText().toString();
    }

    /** Polls, a second apart, until the order info screen shows the status. */
    static void pollUntil(OrderInfoActivity theInfo, String theStatus) throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        while (!poll(theInfo).equals(theStatus)) {
            assertTrue("no " + theStatus, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /** A customer who signed in on an earlier run: the app keeps her as its saved user. */
    static void savedUser() {
        User user = new User();
        user.setPhone(JANE_PHONE);
        user.setPassword(JANE_PASSWORD);
        user.setFirstName("Jane");
        user.setLastName("Doe");
        user.setMail("jane@example.com");
        ((ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME)).save(user);
    }

    /** No saved or recent locations, as on a fresh install (the database outlives a test here). */
    static void noLocations() {
        for (SavedLocationVO location : LocationsDAO.getAll()) {
            LocationsDAO.remove(location.getId());
        }
    }

    /** Waits for the next intent the app starts an activity with (its own, a dialer's, a mailer's). */
    static Intent nextIntent() {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    static void returnResult(Activity theFinished, Activity theCaller) {
        shadowOf(theCaller).receiveResult(theFinished.getIntent(), shadowOf(theFinished).getResultCode(),
                shadowOf(theFinished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
