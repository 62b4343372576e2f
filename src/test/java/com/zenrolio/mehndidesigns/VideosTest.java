/*
 * Robolectric tests of the videos screen (VideoDataActivity). Before each test a local YouTube
 * Data API server is started that serves two videos per page, and the main activity is driven from
 * its drawer menu to the first label row. The intent that this row tap starts is kept in open, and
 * each test builds VideoDataActivity from it. The tests then cover paging and the tap that opens
 * the player, the offline panel and its retry, the error panel, and request cancelling on pause.
 * The server field is shared with @After, which stops it.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.navigation.NavigationView;
import com.zenrolio.helper.YoutubeRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import youtube.YoutubeDataApiServer;

/** The Videos section against the YouTube Data API stand-in, which pages two videos at a time. */
public class VideosTest extends AppTestCase {

    private YoutubeDataApiServer server;
    private Intent open;

    @Before
    public void chooseFirstVideoRow() throws Exception {
        server = new YoutubeDataApiServer(YoutubeDataApiServer.CATALOG, 0, 2);
        server.routeGoogleApis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_3, 0);
        ListView rows = main.findViewById(R.id.data_listView);
        // getChildAt(0) is non-null only because setup() has already laid the list out.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        open = started(main);
        assertEquals(VideoDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Arabic Mehndi", open.getStringExtra("TITLE"));
    }

    @After
    public void stopServer() {
        // anErrorFromTheApiShowsTheWentWrongPanel stops the server itself, so for that test this
        // is a second stop.
        server.stop();
    }

    private static String title(ListView list, int row) {
        // Binds a fresh row view through the adapter with no convertView, so any row can be read,
        // on screen or not, such as row 3 of the four.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void labelListsItsVideosPageByPageAndATapOpensThePlayer() throws Exception {
        VideoDataActivity videos = Robolectric.buildActivity(VideoDataActivity.class, open).setup().get();
        ListView list = videos.findViewById(R.id.data_listView);
        // Two pages of two: the second loads when the end of the first is in view; none follows it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // After the count reaches 4, sleeping and then draining the main looper gives any further
        // page request time to land. The count still being 4 afterwards shows that no third page
        // was appended.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Arabic Mehndi Design for Hands", title(list, 0));
        assertEquals("Arabic Mehndi Full Hand", title(list, 3));
        assertEquals("Arabic Mehndi", ((Toolbar) videos.findViewById(R.id.toolbar)).getTitle().toString());

        // Row 1 is the second video of the first page, which is why its id is vid02.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = started(videos);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid02", play.getStringExtra("VID"));
        assertEquals("Easy Arabic Mehndi Tutorial", play.getStringExtra("VTITLE"));
        assertEquals("assets://designs/c1/p3_q.jpg", play.getStringExtra("VTHUMB"));
    }

    @Test
    public void offlineShowsThePanelAndRefreshRetries() throws Exception {
        // Going offline before the activity is built makes its very first load find no network.
        setOnline(false);
        VideoDataActivity videos = Robolectric.buildActivity(VideoDataActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.layout_network).getVisibility());
        assertEquals(videos.getString(R.string.no_network), ((TextView) videos.findViewById(R.id.tv_error)).getText().toString());
        assertTrue(((Toolbar) videos.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh) != null);

        setOnline(true);
        // Clicking through the shadow delivers the item to the activity's options-item handling,
        // as a real tap on refresh would.
        shadowOf(videos).clickMenuItem(R.id.action_refresh);
        ListView list = videos.findViewById(R.id.data_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, videos.findViewById(R.id.layout_network).getVisibility());
    }

    @Test
    public void anErrorFromTheApiShowsTheWentWrongPanel() throws Exception {
        // With the server gone the request fails instead of finding no network, so the panel shows
        // went_wrong rather than no_network.
        server.stop();
        VideoDataActivity videos = Robolectric.buildActivity(VideoDataActivity.class, open).setup().get();
        View panel = videos.findViewById(R.id.layout_network);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(videos.getString(R.string.went_wrong), ((TextView) videos.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void leavingTheScreenCancelsItsPendingRequests() throws Exception {
        ActivityController<VideoDataActivity> controller = Robolectric.buildActivity(VideoDataActivity.class, open).create().start().resume();
        List<Request<?>> inFlight = new ArrayList<>();
        // The filter records each queued request and returns false (the && false), so nothing is
        // cancelled and the call only lists the queue. Exactly one request is expected: the first
        // page.
        YoutubeRequestManager.getInstance(controller.get()).getRequestQueue().cancelAll(request -> inFlight.add(request) && false);
        assertEquals(1, inFlight.size());
        assertFalse(inFlight.get(0).isCanceled());

        controller.pause();
        // Pausing the activity must cancel that pending request.
        assertTrue(inFlight.get(0).isCanceled());
        // Draining the looper after a pause shows that no response from the cancelled request
        // reaches the list, so its adapter stays null.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) controller.get().findViewById(R.id.data_listView)).getAdapter());
    }
}
