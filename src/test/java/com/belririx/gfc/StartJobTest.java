/*
 * Runs the app's start: the launcher, the splash's login to the dispatch service, and the
 * relocation screen that waits for a GPS fix. Tests either go through Drive.startApp to reach
 * OrderActivity, or start or stop DispatchService first and build LauncherActivity or
 * RelocateActivity directly. Drive.gpsFix feeds locations, and Drive.field reads a private task
 * field to tell whether a request began. Alert dialogs and the scheduled alarm are read through
 * Robolectric shadows.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;
import com.belririx.gfc.domain.User;
import com.belririx.gfc.ws.TaskLogin;
import com.ls.model.Model;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.dispatch.DispatchService;

/** Jobs 1 and 2: the app starts, logs in to the dispatch service and finds the pickup by GPS. */
@RunWith(HttpClientRunner.class)
public class StartJobTest {

    @Test
    public void startLogsInAndRelocatesByGps() throws Exception {
        // Once OrderActivity is reached, the login token, the found address and the features are
        // read back from the proxies.
        OrderActivity order = Drive.startApp().get();

        assertNotNull(((ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME)).getAuthorizationToken());
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        assertEquals("San Diego", orderProxy.getAddress().getCity());
        // The input field shows the formatted address found for the GPS fix, not the city alone.
        assertEquals("1200 Broadway, San Diego, CA 92101", ((EditText) order.findViewById(R.id.inputAddress)).getText().toString());
        assertTrue(orderProxy.areFeaturesAvailable());
    }

    /**
     * Builds the launcher, takes the splash it starts, runs one second and waits until an alert
     * dialog exists; both failing-login tests read that dialog.
     */
    private static MainSplashActivity splashAfterLogin() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainSplashActivity splash = Drive.next(MainSplashActivity.class).get();
        Drive.idleFor(1);
        Drive.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    @Test
    public void refusedLoginShowsTheServiceMessage() throws Exception {
        // The service refuses the 'intruder' login set on the profile, and the splash shows the
        // service's own message.
        DispatchService.start();
        ((ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME)).setLogin("intruder");
        splashAfterLogin();
        assertEquals("Wrong login or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void serviceDownOffersRetryThatLogsIn() throws Exception {
        // With the service stopped, login can't reach it, so the splash shows the
        // unable-to-communicate message with a retry button.
        DispatchService.stop();
        splashAfterLogin();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_communicate),
                shadowOf(retry).getMessage().toString());

        DispatchService.start();
        // The service is restarted before the click, so the retried login succeeds and Drive.next
        // finds OrderActivity started.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.next(OrderActivity.class);
    }

    @Test
    public void appClosingFinishesTheSplash() throws Exception {
        OrderActivity order = Drive.startApp().get();
        // Launched while the app runs, the splash is finishing as soon as it is created.
        Launcher.startAppClosing(order);
        MainSplashActivity splash = Drive.next(MainSplashActivity.class).get();
        assertTrue(splash.isFinishing());
        // its second passes without a login
        Drive.idleFor(1);
        // taskLogin is still null after the second, so no login was begun.
        assertNull(Drive.field(splash, "taskLogin"));
    }

    @Test
    public void laterFixesAndAReturnStartNoSecondRequest() throws Exception {
        DispatchService.start();
        // get blocks until the login task has finished, before the relocation screen is built.
        new TaskLogin().execute().get();
        ActivityController<RelocateActivity> relocate = Robolectric.buildActivity(RelocateActivity.class).setup();
        Drive.gpsFix(Drive.SAN_DIEGO_LAT, Drive.SAN_DIEGO_LON);
        // The first fix starts getLocalInfoTask, whose instance is kept for comparison.
        Object request = Drive.field(relocate.get(), "getLocalInfoTask");
        assertNotNull(request);
        // a fix a while later, a little further on
        Drive.idleFor(2);
        Drive.gpsFix(32.7090, -117.1530);
        // Neither a later fix nearby, nor pausing and resuming followed by a fix back at the start
        // point, replaces the task, as assertSame shows.
        relocate.pause().resume();
        Drive.gpsFix(Drive.SAN_DIEGO_LAT, Drive.SAN_DIEGO_LON);
        assertSame(request, Drive.field(relocate.get(), "getLocalInfoTask"));
    }

    @Test
    public void refusedProfileCheckEndsTheRelocation() throws Exception {
        DispatchService.start();
        new TaskLogin().execute().get();
        Drive.savedUser();
        ProfileProxy profile = (ProfileProxy) Model.INSTANCE.getProxy(ProfileProxy.NAME);
        User user = profile.getUser();
        // The saved password no longer matches the service's, so customerProfileTask fails.
        user.setPassword("changed9");
        profile.save(user);
        RelocateActivity relocate = Robolectric.buildActivity(RelocateActivity.class).setup().get();
        Drive.gpsFix(Drive.SAN_DIEGO_LAT, Drive.SAN_DIEGO_LON);
        Drive.waitForTask(relocate, "customerProfileTask");
        assertEquals(relocate.getString(R.string.error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The error dialog's positive button finishes the relocation screen once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relocate.isFinishing());
    }

    @Test
    public void gpsOffAsksToTurnItOn() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS disabled, the screen shows its dialog at setup without any fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(RelocateActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gps_is_disabled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noFixIn15SecondsSaysNotFound() throws Exception {
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(RelocateActivity.class).setup();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm timeout = shadowOf(alarms).peekNextScheduledAlarm();
        // The timeout alarm must fire about 15000 ms after the test began, within a 1000 ms
        // tolerance.
        assertEquals(start + 15000, timeout.getTriggerAtMs(), 1000);

        // the host's clock does not run the device's wall clock, so the alarm goes off by hand
        timeout.operation.send();
        // Idling runs the work the alarm started, so the not-found dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.we_are_unable_to_find),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
