/*
 * Implements OneSignal's received-notification callback; each call reads the payload's
 * additionalData into a local variable.
 */
package com.zenrolio.onesignalhandler;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;

    }

}
