/*
 * Drives the app's push handlers directly and reads which activity the application was asked to
 * start. message builds a payload with a fixed title and body and optional JSON data, and open
 * hands that payload to the opened handler held in OneSignal.current. The last test calls
 * NotificationExtender.process with a package name in the data. It then checks, through the
 * NotificationManager shadow, whether a notification was posted.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import com.zenrolio.onesignalhandler.NotificationExtender;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Messages delivered through the handlers Global registered with the push SDK. */
public class PushMessagesTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null data string gives a payload with no JSON data at all, not an empty object.
     */
    private static OSNotificationPayload message(String data) throws Exception {
        return new OSNotificationPayload("New designs", "Have a look", data == null ? null : new JSONObject(data));
    }

    private static void open(OSNotificationPayload message) {
        OneSignal.current.openedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotification(message)));
    }

    @Test
    public void openedMessageWithALinkOpensItsStorePage() throws Exception {
        open(message("{\"title\":\"x\",\"link\":\"com.example.other\"}"));
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotification.class.getName(), push.getComponent().getClassName());
        assertEquals("com.example.other", push.getStringExtra("LINK"));
        PushNotification screen = Robolectric.buildActivity(PushNotification.class, push).create().get();
        assertEquals("market://details?id=com.example.other", started(screen).getDataString());
    }

    @Test
    public void openedMessageWithoutDataOpensTheSplashOnlyWhenTheAppIsNotInFront() throws Exception {
        open(message(null));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared so that the null below refers only to the second open, made while MainActivity
        // is running.
        shadowOf(app).clearNextStartedActivities();
        open(message(null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void extenderShowsAMessageForAnAppNotInstalledWithTheLauncherIcon() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Only com.example.installed is registered with the package manager, so
        // com.example.missing stays unknown to it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        NotificationExtender extender = Robolectric.buildService(NotificationExtender.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue(extender.process(new OSNotificationReceivedResult(message("{\"pkg\":\"com.example.installed\"}"))));
        // For an installed package, process returns true and posts nothing.
        assertEquals(0, shadowOf(manager).size());

        // For a missing package, process returns false and posts one notification with the
        // launcher icon and the payload's title.
        assertFalse(extender.process(new OSNotificationReceivedResult(message("{\"pkg\":\"com.example.missing\"}"))));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        assertEquals("New designs", shadowOf(shown).getContentTitle());
    }
}
