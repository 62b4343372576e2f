/*
 * Exercises the weekly reminder. MainActivity's start schedules a repeating alarm, and the
 * drawer's Settings dialog switches it off and on, storing the choice under is_weekly.
 * AlarmReceiver posts a notification when the alarm fires, and a boot broadcast sets the alarm
 * again. The settings helper drives the dialog and then idles the main looper, so work posted by
 * the button runs before the test reads PrefsManager and the alarm manager shadow. Alarms are
 * recognised by request code 1010 and the md_alarm action.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsManager;

import com.google.android.material.navigation.NavigationView;
import com.zenrolio.helper.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Settings dialog, the weekly alarm and its notification. */
public class ReminderTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Drawer's Settings, a choice, then OK (or Cancel). */
    private static void settings(MainActivity main, int choice, int button) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.options_lv);
        // The dialog's list has no child views until populated, and getChildAt below needs them.
        shadowOf(options).populateItems();
        options.getChildAt(choice).performClick();
        dialog.getButton(button).performClick();
        // Runs whatever the button click posted to the main thread, so prefs and alarms are
        // settled when settings returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no alarm is scheduled, which the tests use to check that the alarm was
     * cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm weeklyAlarm() {
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void settingsTurnTheWeeklyAlarmOffAndOnAndLeaveItWithoutAChange() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = weeklyAlarm();
        PendingIntent operation = alarm.operation;
        assertEquals(1010, shadowOf(operation).getRequestCode());
        assertEquals("md_alarm", shadowOf(operation).getSavedIntent().getAction());
        // Repeats weekly: 7 × 86,400,000 ms = 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger is Saturday at 20:30 local time and must lie in the future, so a
        // Saturday evening already past counts toward the following week.
        assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // ON is checked; choosing it again changes nothing, and Cancel changes nothing.
        settings(main, 1, AlertDialog.BUTTON_NEGATIVE);
        settings(main, 0, AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrefsManager.getInstance().getBoolean("is_weekly", true));
        // Still exactly one alarm, so choosing ON again did not schedule a second one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        settings(main, 1, AlertDialog.BUTTON_POSITIVE);
        // The default here is true, so a false result can only come from a stored false.
        assertFalse(PrefsManager.getInstance().getBoolean("is_weekly", true));
        assertNull(weeklyAlarm());

        settings(main, 0, AlertDialog.BUTTON_POSITIVE);
        // The default here is false, so true must have been stored by the last OK.
        assertTrue(PrefsManager.getInstance().getBoolean("is_weekly", false));
        assertEquals(1010, shadowOf(weeklyAlarm().operation).getRequestCode());
    }

    @Test
    public void alarmNotifiesOnlyWhenNoScreenIsStartedAndItsTapOpensTheSplash() throws Exception {
        Intent fire = new Intent(app, AlarmReceiver.class).setAction("md_alarm");
        // Fired before any activity is built in this test, the receiver posts one notification on
        // md_channel_new.
        new AlarmReceiver().onReceive(app, fire);
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("md_channel_new", shown.getChannelId());

        // The notification's tap intent opens AlarmNotification, which starts the splash and
        // finishes.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        AlarmNotification opened = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertEquals(SplashActivity.class.getName(), started(opened).getComponent().getClassName());
        assertTrue(opened.isFinishing());

        // Clears the first notification so that the count below covers only the second fire.
        notifications.cancelAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        new AlarmReceiver().onReceive(app, fire);
        assertEquals(0, shadowOf(notifications).size());
        // With MainActivity started, the receiver posts nothing and the same tap intent starts
        // nothing. AlarmNotification still finishes.
        AlarmNotification again = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertNull(started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void bootSetsTheWeeklyAlarmAgain() {
        // No alarm exists beforehand, so the one found afterwards comes from the boot broadcast.
        assertNull(weeklyAlarm());
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("md_alarm", shadowOf(weeklyAlarm().operation).getSavedIntent().getAction());
    }
}
