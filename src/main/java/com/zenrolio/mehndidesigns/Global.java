package com.zenrolio.mehndidesigns;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import b.d.a.a.a.c.c;
import b.d.a.b.d;
import b.d.a.b.e;
import b.d.a.b.j.g;

import com.google.android.gms.ads.i;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrolio.helper.ActivityTracker;
import com.zenrolio.onesignalhandler.NotificationOpenedHandler;
import com.zenrolio.onesignalhandler.NotificationReceivedHandler;
import com.onesignal.c1;

public class Global extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static Global instance;
    public FirebaseAnalytics analytics;

    public static Global getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes in secondary dex files can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be set in onCreate because activities read analytics from the application in
        // initData.
        analytics = FirebaseAnalytics.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        i.a(getApplicationContext(), getString(R.string.admob_banner_id));
        i.a(getApplicationContext(), getString(R.string.admob_interstitial_id));
        initImageLoader(getApplicationContext());
        c1.m oneSignal = c1.o(this);
        oneSignal.a(c1.y.Notification);
        oneSignal.a(new NotificationReceivedHandler());
        oneSignal.a(new NotificationOpenedHandler(getApplicationContext()));
        oneSignal.a(true);
        oneSignal.a();
    }

    public static void initImageLoader(Context context) {
        e.b_2 config = new e.b_2(context);
        config.b(3);
        config.b();
        config.a(new c());
        // 26214400 is 25 × 1024 × 1024.
        config.a(26214400);
        config.a(g.LIFO);
        d.d().a(config.a());
    }
}
