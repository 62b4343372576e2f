/*
 * On start, passes the link from the "LINK" extra to the helper's store-opening call when the
 * extra is present, and finishes as soon as the activity is paused.
 */
package com.zenrolio.mehndidesigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.zenrolio.helper.AdPolicy;

public class PushNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Open the link passed with the notification, if any
        Intent intent = getIntent();
        String url = intent.getStringExtra("LINK");
        if (!TextUtils.isEmpty(url)) {
            AdPolicy.getInstance().openPlayStore(this, url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes whenever the activity leaves the foreground, so it is not shown again on
        // return.
        finish();
    }

}
