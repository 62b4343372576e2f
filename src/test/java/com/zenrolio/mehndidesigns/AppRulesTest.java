/*
 * Checks helper rules against Robolectric's shadows: AdPolicy's day count, weekly alarm and
 * package lookup; AdManager's error text, offline retry and interstitial fallback; DialogHelper's
 * refusal of empty dialogs; and OptionListAdapter's selection. Results are read from shadows of
 * the alarm manager, package manager, log, main looper and dialogs instead of from real services.
 * The main looper is advanced by hand, so delayed work runs only when a test idles it.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ui.adapter.OptionListAdapter;
import app.ui.listener.PlaybackControls;

import com.google.android.gms.ads.AdView;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;
import com.zenrolio.helper.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppRulesTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void daysBetweenCountsWholeDaysInEitherOrder() {
        AdPolicy policy = AdPolicy.getInstance();
        // Only whole days count: the two times are 47 hours apart, giving 1, and swapping them
        // gives the same positive count.
        assertEquals(1, policy.daysBetween(app, "01-03-2024 10:00 AM", "03-03-2024 09:00 AM"));
        assertEquals(1, policy.daysBetween(app, "03-03-2024 09:00 AM", "01-03-2024 10:00 AM"));
        assertEquals(2, policy.daysBetween(app, "01-03-2024 10:00 AM", "03-03-2024 10:00 AM"));
        // An unparseable date or a null context yields -1.
        assertEquals(-1, policy.daysBetween(app, "yesterday", "03-03-2024 10:00 AM"));
        assertEquals(-1, policy.daysBetween(null, "01-03-2024 10:00 AM", "03-03-2024 10:00 AM"));
    }

    @Test
    public void weeklyAlarmMovesToNextWeekOnceThisWeeksSaturdayHasPassed() {
        Locale locale = Locale.getDefault();
        // Weeks that begin on Saturday: this week's Saturday is today or already past.
        Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-sat"));
        try {
            long now = System.currentTimeMillis();
            AdPolicy.getInstance().resetWeeklyAlarm(app);
            Calendar expected = Calendar.getInstance();
            expected.setTimeInMillis(now);
            expected.set(Calendar.HOUR_OF_DAY, 20);
            expected.set(Calendar.MINUTE, 30);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            // Steps forward a day at a time to the first Saturday at 20:30 not before now; if
            // today's 20:30 has passed, that is next week's.
            while (expected.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY || expected.getTimeInMillis() < now) {
                expected.add(Calendar.DAY_OF_MONTH, 1);
            }
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            assertEquals(expected.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void packageInstalledOnlyWhenThePackageManagerKnowsIt() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AdPolicy.getInstance().isPackageInstalled(app, "com.example.installed"));
        assertFalse(AdPolicy.getInstance().isPackageInstalled(app, "com.example.missing"));
        // An empty name counts as not installed.
        assertFalse(AdPolicy.getInstance().isPackageInstalled(app, ""));
    }

    @Test
    public void adErrorsAreDescribedForCodesZeroToThree() throws Exception {
        AdManager ads = new AdManager(app, new AdView(app));
        // describeError is private, so it is reached by reflection; code 4 lies past the described
        // range and gives an empty string.
        Method describe = AdManager.class.getDeclaredMethod("describeError", int.class);
        describe.setAccessible(true);
        assertEquals("Internal error", describe.invoke(ads, 0));
        assertEquals("No fill", describe.invoke(ads, 3));
        assertEquals("", describe.invoke(ads, 4));
    }

    private static long recalls() {
        // Counts "Recall" entries logged under the "Ads" tag; each offline retry adds one.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("Recall")).count();
    }

    @Test
    public void offlineBannerRetriesEveryFifteenSecondsOnlyWhileNotPaused() {
        // setOnline comes from AppTestCase.
        setOnline(false);
        AdManager ads = new AdManager(app, new AdView(app));
        ads.resumeAds();
        // 14 seconds pass with no retry and the 15th brings the first, so retries come 15 seconds
        // after resumeAds and then every 15 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, recalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, recalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2, recalls());
        ads.pauseAds();
        // A full minute while paused brings no retry; resumeAds starts the 15-second wait again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, recalls());
        ads.resumeAds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(3, recalls());
    }

    @Test
    public void withNoAdTheInterstitialStepOpensAtOnce() {
        List<String> calls = new ArrayList<>();
        AdManager ads = new AdManager(app, new AdView(app));
        ads.initInterstitial("unit");
        ads.setCallback(new PlaybackControls() {
            public void onAdLoaded() { calls.add("play"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onAdFailedToLoad() { calls.add("failed"); }
        });
        ads.requestInterstitial(true);
        assertFalse(ads.isInterstitialLoaded());
        // With no ad loaded, showInterstitial(false) reports onAdClosed and showInterstitial(true)
        // reports onAdFailedToLoad, at once, so a caller waiting on either still continues.
        ads.showInterstitial(false);
        ads.showInterstitial(true);
        assertEquals(Arrays.asList("closed", "failed"), calls);
    }

    @Test
    public void dialogsNeedAMessageAndATitle() {
        DialogHelper dialogs = DialogHelper.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier dialogs so getLatestDialog sees only this test's.
        ShadowDialog.reset();
        // With the last string empty no dialog appears; neither does the options dialog with an
        // empty string; only the final call, with its first and last strings set, shows one.
        dialogs.showDialog(main, true, dialogs.buildDialogParams("Rate Us", "Exit", "Title", ""), null);
        assertNull(ShadowDialog.getLatestDialog());
        dialogs.showOptionsDialog(main, true, true, "", 0, new String[]{"ON", "OFF"}, null);
        assertNull(ShadowDialog.getLatestDialog());
        dialogs.showDialog(main, true, dialogs.buildDialogParams("Rate Us", "", "", "Message"), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void optionClickMovesTheCheckOnlyWithoutAListener() {
        FrameLayout parent = new FrameLayout(app);
        OptionListAdapter adapter = new OptionListAdapter(app, 0, new ArrayList<>(Arrays.asList("ON", "OFF")));
        // Without a listener, a tap moves the check to the tapped row.
        adapter.getView(1, null, parent).performClick();
        assertEquals(1, adapter.getSelectedIndex());

        List<Integer> reported = new ArrayList<>();
        adapter.setOnOptionSelectedListener(reported::add);
        // With a listener the tap is only reported, and the check stays on row 1.
        adapter.getView(0, null, parent).performClick();
        assertEquals(Arrays.asList(0), reported);
        assertEquals(1, adapter.getSelectedIndex());
    }
}
