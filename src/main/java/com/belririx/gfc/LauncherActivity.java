/*
 * Forwards straight to the splash screen, then finishes itself, so pressing back never returns to
 * this activity.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainSplashActivity.class);
        startActivity(intent);
        finish();
    }
}
