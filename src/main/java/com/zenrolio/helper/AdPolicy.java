/*
 * Singleton grab-bag of helpers used by the activities: date strings in one shared pattern,
 * intents to view, share or open store pages, JSON through Gson, view visibility, package and
 * network checks, and a weekly repeating alarm. getCurrentDateTime writes the same "dd-MM-yyyy
 * hh:mm a" pattern that daysBetween parses, so its output can be stored and compared later. The
 * alarm methods each build a broadcast intent for AlarmReceiver with request code 1010, and the
 * two weekly ones also share the action "md_alarm", so the PendingIntent that cancels matches the
 * one that scheduled. resetWeeklyAlarm reads a preference, cancels, then schedules again only when
 * the preference is on.
 */
package com.zenrolio.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.prefs.PrefsManager;

import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdPolicy {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AdPolicy instance = null;

    /**
     * Private so instances come only from getInstance.
     */
    private AdPolicy() {}

    /**
     * Parses both strings with the pattern getCurrentDateTime writes and returns the whole days
     * between them; -1 means a null context or a string that failed to parse. hh is the 1–12 hour
     * and a is the AM/PM marker, read in the US locale.
     */
    public long daysBetween(Context context, String dateOne, String dateTwo) {

        if (context == null) return -1;

        String format = "dd-MM-yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date1 = null;
        Date date2 = null;
        long diff = -1;
        try
        {
            date1 = sdf.parse(dateOne);
            date2 = sdf.parse(dateTwo);
            // The absolute value makes the order of the two arguments irrelevant.
            long difference = Math.abs(date1.getTime() - date2.getTime());
            // toDays truncates, so two times 47 hours apart give 1, and any gap under 24 hours
            // gives 0.
            diff = TimeUnit.MILLISECONDS.toDays(difference);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * Gson uses this pattern for Date fields in both directions; it differs from the dd-MM-yyyy
     * pattern used by the day-count helpers.
     */
    private GsonBuilder createFormatter() {
        GsonBuilder formatter = new GsonBuilder();
        formatter.setDateFormat("M/d/yy hh:mm a");
        return formatter;
    }

    public static AdPolicy getInstance() {
        if (instance == null) instance = new AdPolicy();
        return instance;
    }

    public void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) return;
        try {
            // Exceptions, such as no app handling the URI, are caught and only printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareText(Context context, String subject, String text) {
        // Empty text does nothing; the subject extra is added only when non-empty, and the chooser
        // title is fixed.
        if (context == null || TextUtils.isEmpty(text)) return;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void openPlayStore (Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return;
        // The market scheme is tried first; if no activity handles it, the web details page for
        // the same package opens instead.
        String url = "market://details?id=" + packageName;
        String shortUrl = "http://play.google.com/store/apps/details?id=" + packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(shortUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(Context context, String message){
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void hideView(View view){
        if (view != null) view.setVisibility(View.GONE);
    }

    public void showView(View view){
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public<T> T fromJson(String jsonString, Class<T> targetClass) {
        // A new builder and Gson instance are made on each call, so no Gson state is shared
        // between calls.
        GsonBuilder formatter = createFormatter();
        return formatter.create().fromJson(jsonString, targetClass);
    }

    public String toJson(Object object) {
        GsonBuilder formatter = createFormatter();
        return formatter.create().toJson(object);
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Saturday 8:30 PM of this week, moved one week ahead if already past
    private static Calendar getNextAlarmTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        // HOUR is the 12-hour field; with AM_PM set to PM below, this gives 20:30.
        cal.set(Calendar.HOUR, 8);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.PM);
        if (System.currentTimeMillis() > cal.getTimeInMillis()) {
            // 604800000 ms is 7 × 24 × 3600 × 1000, exactly one week.
            cal.setTimeInMillis(cal.getTimeInMillis() + 604800000L);
        }
        return cal;
    }

    public void resetWeeklyAlarm(Context context) {
        if (context == null) return;
        boolean isActive = PrefsManager.getInstance().getBoolean("is_weekly", true);
        // Cancelling first means turning "is_weekly" off (default true) removes any pending alarm,
        // and turning it on sets it again from the next Saturday time.
        cancelWeeklyAlarm(context);
        if (isActive) scheduleWeeklyAlarm(context);
    }

    public void cancelWeeklyAlarm(Context context) {
        if (context == null) return;
        // Same component, action and request code as scheduleWeeklyAlarm, so getBroadcast returns
        // the matching PendingIntent; extras take no part in that match.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", 1010);
        intent.setAction("md_alarm");
        PendingIntent pi = PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
        // Also cancels the PendingIntent itself, not only the alarm.
        pi.cancel();
    }

    @SuppressWarnings("deprecation")
    private void scheduleWeeklyAlarm(Context context) {
        if (context == null) return;
        Calendar nextAlarm = getNextAlarmTime();
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", 1010);
        intent.setAction("md_alarm");
        PendingIntent pi = PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm repeats every 7 days
        // from the first Saturday firing.
        if (am != null) am.setRepeating(AlarmManager.RTC_WAKEUP, nextAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pi);
    }

    /**
     * Returns "" for a null context; otherwise the current time, to the minute, in the pattern
     * daysBetween parses.
     */
    public String getCurrentDateTime(Context context) {
        if (context == null) return "";
        String format = "dd-MM-yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    public boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // True only when an active network exists and reports connected; a missing
        // ConnectivityManager counts as offline.
        return ((activeNetwork != null) && activeNetwork.isConnected());
    }

    public void cancelAlarmReceiver(Context context){
        if (context == null) return;
        // Request code 1010 as in the weekly alarm methods, but this intent carries no action or
        // extra.
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }
}
