package com.zenrolio.onesignalhandler;

import com.onesignal.c1;
import com.onesignal.m0;

import org.json.JSONObject;

/**
 * Reads the data of each received notification; nothing else is done here.
 */
public class NotificationReceivedHandler implements c1.x {

    @Override
    public void a(m0 notification) {
        JSONObject data = notification.a.e;

    }

}
