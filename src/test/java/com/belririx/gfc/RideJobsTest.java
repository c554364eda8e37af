/*
 * Covers the ride-in-progress panel on OrderInfoActivity, the results RideInProgressActivity hands
 * back, and posting to Facebook. Each test starts from OrderJobsTest.savedUserOrders, clicks
 * views, and calls Drive.waitForTask with a task field name before asserting on status text and
 * shown layouts. Facebook.getPosts keeps growing across calls, so the sharing test records its
 * size first and reads only posts after that index.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.ls.facebook.Facebook;
import com.ls.facebook.FacebookHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.dispatch.DispatchService;

/** Jobs 17, 18 and 20: the ride-in-progress panel and screen, and sharing on Facebook. */
@RunWith(HttpClientRunner.class)
public class RideJobsTest {

    @Test
    public void ridePanelButtons() throws Exception {
        OrderInfoActivity info = OrderJobsTest.savedUserOrders();
        // Polls until the order reaches 'Meter On', the state the panel buttons below act on.
        Drive.pollUntil(info, "Meter On");

        // The not-in-cab button runs completeOrderTask, which leaves the order 'Stolen' and shows
        // the call-dispatcher layout.
        info.findViewById(R.id.btnHelpImNotInCab).performClick();
        Drive.waitForTask(info, "completeOrderTask");
        assertEquals("Stolen", OrderJobsTest.text(info, R.id.txtStatus));
        assertTrue(OrderJobsTest.shown(info, R.id.layoutCallDisptacher));

        info.findViewById(R.id.btnCallDisptacher).performClick();
        // The started dial intent carries the dispatcher's number as a tel: URI.
        assertEquals("tel:6195550100", Drive.nextIntent().getData().toString());

        // Declining the cab only hides the ride panel; no task is waited on here.
        info.findViewById(R.id.btnDontNeedCab).performClick();
        assertFalse(OrderJobsTest.shown(info, R.id.incRideInProgress));

        info.findViewById(R.id.btnStillNeedCab).performClick();
        Drive.waitForTask(info, "requeueOrderTask");
        // requeued: the order is in progress again and followed anew
        assertEquals(2, DispatchService.start().current(DispatchService.start().customers.get(Drive.JANE_PHONE)).processState);
        assertTrue(OrderJobsTest.shown(info, R.id.layoutCancelOrder));
        assertFalse("Stolen".equals(OrderJobsTest.text(info, R.id.txtStatus)));
    }

    @Test
    public void rideInProgressScreenHandsBackItsOrderType() throws Exception {
        OrderInfoActivity info = OrderJobsTest.savedUserOrders();
        // Each of the three cases launches a new screen with the same call, and Drive.next takes
        // the activity that launch started.
        Launcher.startRideInProgressActivity(info, 1, "completed");
        ActivityController<RideInProgressActivity> ride = Drive.next(RideInProgressActivity.class);
        ride.get().findViewById(R.id.btnHelpImNotInCab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ride.get()).getResultCode());
        // The default of 0 makes a missing TYPE_EXTRA fail against STOLEN_ORDER_TYPE.
        assertEquals(OrderInfoActivity.STOLEN_ORDER_TYPE, shadowOf(ride.get()).getResultIntent().getIntExtra(OrderInfoActivity.TYPE_EXTRA, 0));

        Launcher.startRideInProgressActivity(info, 1, "completed");
        ride = Drive.next(RideInProgressActivity.class);
        ride.get().findViewById(R.id.btnDontNeedCab).performClick();
        // Declining the cab sets RESULT_CANCELED, so no type is read.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ride.get()).getResultCode());

        Launcher.startRideInProgressActivity(info, 1, "completed");
        ride = Drive.next(RideInProgressActivity.class);
        ride.get().findViewById(R.id.btnMyRideOver).performClick();
        // The result is handed back to info by hand, and only then does its completeOrderTask run
        // and set 'Completed'.
        Drive.returnResult(ride.get(), info);
        Drive.waitForTask(info, "completeOrderTask");
        assertEquals("Completed", OrderJobsTest.text(info, R.id.txtStatus));
    }

    @Test
    public void shareOnFacebookSignsInAndPosts() throws Exception {
        OrderInfoActivity info = OrderJobsTest.savedUserOrders();
        // Posts from earlier tests may remain, so new ones are counted from this index.
        int before = Facebook.getPosts().size();
        info.findViewById(R.id.btnFacebookShare).performClick();
        Drive.waitUntil(() -> Facebook.getPosts().size() > before);
        Bundle post = Facebook.getPosts().get(before);
        assertEquals(info.getString(R.string.facebook_message), post.getString("message"));
        assertEquals("me/feed", post.getString("graph-path"));

        File image = new File(info.getCacheDir(), "ride.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 PNG in the cache directory gives postImageOnWall a real file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a helper of its own signs in first (and the screen then shares its message again);
        // once signed in, the image goes
        FacebookHelper helper = new FacebookHelper(info, info);
        helper.postImageOnWall(image.getPath());
        Drive.waitUntil(() -> Facebook.getPosts().size() > before + 1);
        // This second call is the one answered with the posted toast that the next wait looks for.
        helper.postImageOnWall(image.getPath());
        Drive.waitUntil(() -> info.getString(R.string.facebook_on_posted).equals(ShadowToast.getTextOfLatestToast()));
        // The last post is the photo upload, with the image bytes under 'picture'.
        Bundle picture = Facebook.getPosts().get(Facebook.getPosts().size() - 1);
        assertEquals("photos.upload", picture.getString("method"));
        assertTrue(picture.getByteArray("picture").length > 0);

        // Clicking the menu item with id 1230 must show the sign-out toast.
        shadowOf(info).clickMenuItem(1230);
        assertEquals("Signed out!", ShadowToast.getTextOfLatestToast());
    }
}
