/*
 * Checks the Latest designs screen as the home screen's drawer opens it. The setup picks the
 * second row of that list and keeps the intent it starts, and each test builds
 * LatestDesignsActivity from that intent, or from its own. The tests cover which bundled HTML page
 * the web view loads and the toolbar title, the offline panel and the refresh menu item, saving a
 * screenshot into MediaStore through HostFixes' provider, and back navigation through the web
 * view's history.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LatestDesignsTest extends AppTestCase {

    /**
     * Intent the home screen starts for its second Latest row, set again before each test by
     * chooseSecondLatestRow.
     */
    private Intent open;

    /** Home screen, drawer's Latest designs, second row. */
    @Before
    public void chooseSecondLatestRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_2, 0);
        ListView rows = main.findViewById(R.id.data_listView);
        // Position 1 is the second row, and the tests expect it to load latest2.html, so the page
        // number is the position plus one.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        open = started(main);
        assertEquals(LatestDesignsActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void rowShowsItsLatestPage() {
        LatestDesignsActivity latest = Robolectric.buildActivity(LatestDesignsActivity.class, open).setup().get();
        WebView web = latest.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/latest/latest2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Latest Bridal Designs", ((Toolbar) latest.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void withoutAPositionTheFirstLatestPageShows() {
        // The intent carries only TITLE and no position, and the expected latest1.html shows that
        // a missing position is read as the first row.
        Intent titleOnly = new Intent(RuntimeEnvironment.getApplication(), LatestDesignsActivity.class).putExtra("TITLE", "Latest");
        LatestDesignsActivity latest = Robolectric.buildActivity(LatestDesignsActivity.class, titleOnly).setup().get();
        assertEquals("file:///android_asset/latest/latest1.html", shadowOf((WebView) latest.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsThePanelAndRefreshLoadsOnceOnline() {
        setOnline(false);
        ActivityController<LatestDesignsActivity> controller = Robolectric.buildActivity(LatestDesignsActivity.class, open).setup();
        LatestDesignsActivity latest = controller.get();
        // Offline at creation, the network panel is visible with the no-network message, and the
        // toolbar still offers refresh.
        assertEquals(View.VISIBLE, latest.findViewById(R.id.layout_network).getVisibility());
        assertEquals(latest.getString(R.string.no_network_message), ((TextView) latest.findViewById(R.id.tv_error)).getText().toString());
        assertNotNull(((Toolbar) latest.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh));

        setOnline(true);
        // After going online, refresh hides the panel and loads the page the row chose,
        // latest2.html.
        shadowOf(latest).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, latest.findViewById(R.id.layout_network).getVisibility());
        assertEquals("file:///android_asset/latest/latest2.html", shadowOf((WebView) latest.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void saveTakesAScreenshot() {
        // Both storage permissions are granted first, so the save path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers HostFixes.MediaStoreProvider under the "media" authority, so the insert lands
        // in its inserted list, which the last assertion reads.
        Robolectric.setupContentProvider(HostFixes.MediaStoreProvider.class, "media");
        LatestDesignsActivity latest = Robolectric.buildActivity(LatestDesignsActivity.class, open).setup().get();
        shadowOf(latest).clickMenuItem(R.id.action_download);
        assertEquals("Saved Successful", ShadowToast.getTextOfLatestToast());
        // The first inserted row's _data column holds a path containing "Image_".
        assertTrue(HostFixes.MediaStoreProvider.inserted.get(0).getAsString("_data").contains("Image_"));
    }

    @Test
    public void backWalksTheWebHistory() {
        LatestDesignsActivity latest = Robolectric.buildActivity(LatestDesignsActivity.class, open).setup().get();
        WebView web = latest.findViewById(R.id.web_view);
        // The loaded page, then a link followed inside it.
        shadowOf(web).pushEntryToHistory("file:///android_asset/latest/latest2.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/latest/latest3.html");
        // With two history entries, back is consumed (returns true) and steps back one entry, from
        // latest3 to latest2.
        assertTrue(latest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("file:///android_asset/latest/latest2.html", web.getUrl());
    }
}
