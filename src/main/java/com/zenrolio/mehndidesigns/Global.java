/*
 * Application object set up once per process. It holds a static reference to itself and the
 * analytics instance that activities log events through, registers the activity tracker, and
 * initialises ads, the image loader and push notifications before any activity starts.
 */
package com.zenrolio.mehndidesigns;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrolio.helper.ActivityTracker;
import com.zenrolio.onesignalhandler.NotificationOpenedHandler;
import com.zenrolio.onesignalhandler.NotificationReceivedHandler;
import com.onesignal.OneSignal;

public class Global extends Application {
    private static Global instance;
    public FirebaseAnalytics analytics;

    public static Global getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate runs or any class in a
        // secondary dex is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance is non-null for the code that follows.
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_banner_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_interstitial_id));
        initImageLoader(getApplicationContext());
        OneSignal.Builder oneSignal = OneSignal.startInit(this);
        // Notifications that arrive while the app is in front are still shown as system
        // notifications.
        oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignal.setNotificationReceivedHandler(new NotificationReceivedHandler());
        oneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()));
        oneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignal.init();
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 is below Thread.NORM_PRIORITY (5), so image loading threads run below normal
        // priority.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 26214400 bytes is 25 × 1024 × 1024, a 25 MB disk cache.
        config.diskCacheSize(26214400);
        // LIFO loads the most recently requested images first, such as rows just scrolled into
        // view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }
}
