package com.zenrolio.onesignalhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrolio.helper.ActivityTracker;
import com.zenrolio.mehndidesigns.PushNotification;
import com.zenrolio.mehndidesigns.SplashActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Opens the payload value in PushNotification, or the splash screen when the notification has no
 * data or an empty data object.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data != null && data.length() > 0) {
            Iterator<String> iterator = data.keys();
            String key;
            // only the value of the last key is used
            do {
                key = iterator.next();
            } while (iterator.hasNext());
            String link = data.optString(key);
            // An empty value opens nothing; with data present the splash fallback never runs.
            if (!TextUtils.isEmpty(link)) {
                Intent intent = new Intent(context, PushNotification.class);
                // The "LINK" key must match the extra name PushNotification reads.
                intent.putExtra ("LINK", link);
                // NEW_TASK is required when context is not an Activity; REORDER_TO_FRONT reuses an
                // open instance, and EXCLUDE_FROM_RECENTS keeps it off the recents list.
                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        } else {
            // Open the splash screen when the app is not in the foreground
            if (!ActivityTracker.isAppInForeground()) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        }
    }
}
