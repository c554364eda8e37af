package com.belririx.gfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app from its launcher activity, follows each screen it
 * opens, prints the screen it reaches and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity shown = activity;
        for (int step = 0; step < 20; step++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // let the screen's timers and background tasks run, then look again
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null && step > 0) {
                    continue;
                }
                if (next == null) {
                    break;
                }
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            if (!activity.isFinishing()) {
                shown = activity;
            }
            System.out.println("reached " + type.getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        View screen = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
