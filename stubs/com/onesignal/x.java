/*
 * Stand-in for OneSignal's notification extender service base. a(r0) decides per message; a(a_2)
 * shows the message as a notification with the subclass's extender applied.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class x extends Service {

    private static final String CHANNEL = "onesignal_default";
    private static int nextId = 1;
    private r0 current;

    /** True when the subclass handled the message and no notification is wanted. */
    protected abstract boolean a(r0 notification);

    /** Runs a message through the subclass, as the push service does when one arrives. */
    public boolean process(r0 notification) {
        current = notification;
        return a(notification);
    }

    /** Shows the current message with the extender applied. */
    protected void a(a_2 settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setContentTitle(current.a.title)
                .setContentText(current.a.body)
                .setAutoCancel(true);
        if (settings != null && settings.a != null) {
            builder = settings.a.extend(builder);
        }
        manager.notify(nextId++, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Override settings: a extends the notification builder. */
    public static class a_2 {
        public NotificationCompat.Extender a;
    }
}
