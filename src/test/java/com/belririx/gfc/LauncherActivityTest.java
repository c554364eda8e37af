/*
 * Runs the launcher activity through its full setup and checks that it hands over to the splash
 * screen: the first activity it started must be the splash class, and the launcher itself must be
 * finishing.
 */
package com.belririx.gfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HttpClientRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherStartsTheSplashAndFinishes() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
