/*
 * Opens the splash screen when the activity tracker says it should, then finishes at once, so this
 * screen itself never stays shown.
 */
package com.zenrolio.mehndidesigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zenrolio.helper.ActivityTracker;

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ActivityTracker.shouldLaunchSplash(this)) startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
