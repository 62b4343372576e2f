/*
 * Exercises the home screen as reached from the splash screen. It covers the drawer's three list
 * sections and its share, rate, more apps, privacy and about entries, plus the back button. Each
 * test starts in openHome, which runs the splash activity and builds MainActivity from the intent
 * splash started. The drawer slides as an animation, so each step that moves it is followed by
 * settle. settle advances the main looper by frame time and draws the window.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HomeDrawerTest extends AppTestCase {

    private MainActivity main;
    private DrawerLayout drawer;
    private NavigationView nav;

    @Before
    public void openHome() {
        // Home is built from splash's started intent rather than directly, so it opens with the
        // extras splash passes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, started(splash)).setup().get();
        drawer = main.findViewById(R.id.drawer_layout);
        nav = main.findViewById(R.id.nav_view);
    }

    /** Lets the drawer's slide run: it moves on as the window draws its frames. */
    private void settle() {
        // One 320 by 480 bitmap is reused as the drawing target for every frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about one second of animation time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(frame);
        }
    }

    private void choose(int id) {
        // Runs the menu item's action as a tap would, then lets the drawer finish sliding.
        nav.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /**
     * Checks the toolbar title and that the list has one row per label in the given array. It also
     * checks whether the toolbar menu offers the favourites action.
     */
    private void assertSection(int titleId, int labelsId, boolean favouriteAction) {
        assertEquals(main.getString(titleId), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        String[] labels = main.getResources().getStringArray(labelsId);
        ListView rows = main.findViewById(R.id.data_listView);
        assertEquals(labels.length, rows.getAdapter().getCount());
        // Only the last row's text is compared, built fresh through the adapter with no view to
        // reuse.
        assertEquals(labels[labels.length - 1],
                ((TextView) rows.getAdapter().getView(labels.length - 1, null, rows)).getText().toString());
        Menu actions = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals(favouriteAction, actions.findItem(R.id.action_favorite) != null);
    }

    @Test
    public void drawerSectionsListTheirLabelsWithTheFavouriteActionInDesignsAndVideos() {
        settle();
        // Home opens with the drawer out.
        assertTrue(drawer.isDrawerOpen(nav));
        assertSection(R.string.online_designs, R.array.online_designs_labels, true);
        choose(R.id.nav_opt_2);
        // Latest designs has no favourites action, while online designs and videos do.
        assertSection(R.string.latest_designs, R.array.latest_designs_labels, false);
        choose(R.id.nav_opt_3);
        assertSection(R.string.mehndi_videos, R.array.video_designs_labels, true);
        // Choosing an entry leaves the drawer closed.
        assertFalse(drawer.isDrawerOpen(nav));
    }

    @Test
    public void shareRateMoreAppsPrivacyAndAbout() {
        // Share wraps an ACTION_SEND in a chooser, so the text is read from the inner intent.
        choose(R.id.nav_share);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download Free Now"));

        choose(R.id.nav_rate);
        // Robolectric lets any intent start unless told otherwise, so rate goes to the market:
        // link.
        assertEquals(Uri.parse("market://details?id=com.zenrolio.mehndidesigns"), started(main).getData());
        // With no store app, the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenrolio.mehndidesigns"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        choose(R.id.nav_rate);
        assertEquals(web.getData(), started(main).getData());
        // Turned off again so the remaining entries can start without registered handlers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        choose(R.id.nav_more);
        Intent more = started(main);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
        choose(R.id.nav_privacy);
        assertEquals("https://developer.example/privacy-policy.html", started(main).getDataString());

        choose(R.id.nav_about);
        Intent about = started(main);
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("About Us", ((Toolbar) aboutScreen.findViewById(R.id.toolbar)).getTitle().toString());
        // Opening the about screen logs a view_item event naming About Screen under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("view_item item_name=About Screen")));
    }

    @Test
    public void backClosesTheDrawerThenAsksForARating() {
        settle();
        // The first back press only closes the drawer and shows no dialog.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(nav));
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        // With the drawer closed, back asks for a rating instead of leaving.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rating);
        // The positive button opens the market page and keeps home running.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zenrolio.mehndidesigns", started(main).getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
