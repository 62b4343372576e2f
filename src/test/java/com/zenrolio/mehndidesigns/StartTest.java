/*
 * Follows the launcher path from SplashActivity to MainActivity and checks that the home list
 * shows the online designs labels. It also checks that the weekly alarm ends up scheduled exactly
 * once. That holds even when an alarm with the same request code but no action is already present,
 * and when MainActivity starts a second time.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrolio.helper.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensHomeWithOnlineDesignsAndSetsTheWeeklyAlarmOnce() {
        // An alarm left by an older version, without the md_alarm action.
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Same receiver and request code 1010 as the weekly alarm but no action, so its
        // PendingIntent is distinct from the md_alarm one.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(app, 1010, new Intent(app, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes after handing over to the home screen.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        String[] labels = main.getResources().getStringArray(R.array.online_designs_labels);
        ListView list = main.findViewById(R.id.data_listView);
        // One row per label, and the first row's text equals the first label.
        assertEquals(labels.length, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(labels[0], first.getText().toString());

        // A single alarm with the md_alarm action means the start replaced the older alarm instead
        // of adding one beside it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("md_alarm", shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        // A second start leaves the alarm as it is.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
