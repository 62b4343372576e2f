/*
 * Stand-in for OneSignal's notification extender service base. onNotificationProcessing decides
 * per message; displayNotification shows the message as a notification with the subclass's
 * extender applied.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    private static final String CHANNEL = "onesignal_default";
    private static int nextId = 1;
    private OSNotificationReceivedResult current;

    /** True when the subclass handled the message and no notification is wanted. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /** Runs a message through the subclass, as the push service does when one arrives. */
    public boolean process(OSNotificationReceivedResult notification) {
        current = notification;
        return onNotificationProcessing(notification);
    }

    /** Shows the current message with the extender applied. */
    protected void displayNotification(OverrideSettings settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true);
        if (settings != null && settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        manager.notify(nextId++, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The extender extends the notification builder. */
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }
}
