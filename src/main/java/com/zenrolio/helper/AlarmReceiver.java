/*
 * Handles two broadcasts. On boot completed it asks AdPolicy to reset the weekly alarm; on the
 * "md_alarm" action it posts a reminder notification, but only when ActivityTracker reports that
 * the app is not in the foreground. On Android O and later the "md_channel_new" channel is created
 * first, because the notification builder posts to that channel id. onReceive stores the received
 * context in a field before either branch runs, since showNotification reads the context from
 * there. Any exception thrown while handling is caught and printed, so the receiver never fails
 * the broadcast.
 */
package com.zenrolio.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zenrolio.mehndidesigns.AlarmNotification;
import com.zenrolio.mehndidesigns.R;

public class AlarmReceiver extends BroadcastReceiver {

	private Context context;
	private long[] vibratePattern = {500, 500};

	private void showNotification() {

		String contentText = context.getResources().getString(R.string.app_name);
		// The same fixed id serves as both the notification id and the PendingIntent request code,
		// so each new alarm replaces the earlier notification instead of adding a second one.
		int notification_id = 1212;
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	Intent showIntent = new Intent(context, AlarmNotification.class);
    	showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with this request code and updates
        // its intent; FLAG_ONE_SHOT lets it be sent only once, when the user taps.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, notification_id, showIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // This channel id must match the one created in createNotificationChannel; on O and later
        // the channel's settings override the sound, vibration and priority set here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "md_channel_new")
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("Check Latest Mehndi Designs")
				.setContentText(contentText)
				.setSound(uri)
				.setVibrate(vibratePattern)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setShowWhen(true);

		NotificationManager   notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != notificationManager) {
			notificationManager.notify(notification_id, builder.build());
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createNotificationChannel(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence channelName = "Mehndi Designs Channel";
        String channelDescription = "Mehndi Designs Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel that already exists with this id only updates its name and
        // description, so calling this on every alarm is harmless.
        NotificationChannel channel = new NotificationChannel("md_channel_new", channelName, importance);
        channel.setDescription(channelDescription);
		channel.enableVibration(true);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if(null != notificationManager){
			notificationManager.createNotificationChannel(channel);
        }
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			if (null != intent && null != intent.getAction()) {
				this.context = context;
				// The boot action is compared ignoring case, while the custom "md_alarm" action
				// must match exactly.
				if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
					AdPolicy.getInstance().resetWeeklyAlarm(context);
				}
				else if (intent.getAction().equals("md_alarm")) {
					Boolean isForeground = ActivityTracker.isAppInForeground();
					if (!isForeground) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							createNotificationChannel(context);
						}
						showNotification();
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


}
