package com.zenrolio.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Registered by Global. Counts the app's started activities, so the receivers can tell whether a
 * screen of the app is in front. The tracker of the latest application answers the static calls.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker current;
    private int startedCount = 0;

    public ActivityTracker() {
        current = this;
    }

    public static boolean isAppInForeground() {
        return current != null && current.startedCount > 0;
    }

    /**
     * True when no screen of the app is started, so a notification tap must open the splash.
     */
    public static boolean shouldLaunchSplash(Context context) {
        return !isAppInForeground();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
