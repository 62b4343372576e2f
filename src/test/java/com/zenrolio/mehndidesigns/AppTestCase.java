package com.zenrolio.mehndidesigns;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a new Global from Robolectric, but the app's singletons live for the whole JVM:
 * they are cleared here so every test starts as a fresh install would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshSingletons() throws Exception {
        clear("app.prefs.PrefsManager", "instance");
        clear("com.zenrolio.helper.FavoritesDatabase", "instance");
        clear("com.zenrolio.helper.YoutubeRequestManager", "instance");
        CategoryStore.resetAll();
        CategoryStore.lastCategory = "";
        ImagePagerActivity.scrolling = false;
    }

    @After
    public void stopImageLoader() {
        // Global.onCreate initialises it again for the next test's application.
        ImageLoader.getInstance().destroy();
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; background work (AsyncTask, UIL, Volley) runs on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
