package com.zenrolio.mehndidesigns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrolio.helper.FavoritesDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        CategoryStore.providerKey = "";
        ImagePagerActivity.scrolling = false;
        // On a phone the public folders lie in external storage; Robolectric puts them apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps each authority's roots from when it was first asked.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopImageLoaderAndDatabase() throws Exception {
        // Global.onCreate initialises it again for the next test's application.
        ImageLoader.getInstance().destroy();
        Field db = FavoritesDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) FavoritesDatabase.getInstance().close();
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

    /** Connects the phone to Wi-Fi, or leaves it with no network. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The intent the activity started last, which Robolectric does not follow by itself. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home screen, the given Online designs row: the category grid as the app opens it, loaded. */
    public static ActivityController<ImageGridActivity> openCategory(int row) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.data_listView);
        rows.performItemClick(rows.getChildAt(row), row, row);
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, started(main)).setup();
        GridView thumbs = grid.get().findViewById(R.id.mGridView);
        waitFor(() -> thumbs.getChildCount() == CategoryStore.selectedItems.size() && thumbs.getChildCount() > 0);
        return grid;
    }

    /** A tap on a design of the grid: the pager as the app opens it, with that design's image loaded. */
    public static ImagePagerActivity openDesign(ImageGridActivity grid, int design) throws InterruptedException {
        GridView thumbs = grid.findViewById(R.id.mGridView);
        thumbs.performItemClick(thumbs.getChildAt(design), design, design);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started(grid)).setup().get();
        String image = CategoryStore.selectedItems.get(design).imgFullUrl;
        String thumb = CategoryStore.selectedItems.get(design).imgThumbUrl;
        waitFor(() -> CategoryStore.fullImageCache.containsKey(image) && CategoryStore.thumbCache.containsKey(thumb));
        return pager;
    }
}
