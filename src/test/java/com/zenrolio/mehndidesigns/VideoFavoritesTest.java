/*
 * Covers video favourites from two sides. VideoActivity, opened with the extras the video list
 * uses, loads a YouTube embed URL. Its favourite button writes to the FavoritesDatabase singleton
 * and swaps its drawable. The home screen's videos section opens FavoritesVideoListActivity, which
 * lists saved videos and reloads them on resume. Because the database is shared, favourites
 * toggled in one player appear in the list built by another activity.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zenrolio.helper.FavoritesDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFavoritesTest extends AppTestCase {

    /** The player as the video list opens it. */
    private static VideoActivity play(String id, String title, String thumb) {
        // VID, VTITLE and VTHUMB carry the video id, title and thumbnail; the player is fully set
        // up before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", id).putExtra("VTITLE", title).putExtra("VTHUMB", thumb);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static int favouriteIcon(VideoActivity player) {
        // Reads which drawable resource the button currently shows, so tests can tell
        // btn_favrt_fav from btn_favrt_unfav.
        return shadowOf(((ImageButton) player.findViewById(R.id.imgbtn_favrt)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call builds a new MainActivity and switches it to the drawer's third option, the videos
     * section.
     */
    private static MainActivity videosSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_3, 0);
        return main;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row view without a recycled view and reads its tv_title text.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void playerLoadsTheVideoAndTogglesItsFavourite() {
        VideoActivity player = play("vid02", "Easy Arabic Mehndi Tutorial", "assets://designs/c1/p3_q.jpg");
        assertEquals("https://www.youtube.com/embed/vid02", shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Easy Arabic Mehndi Tutorial", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.btn_favrt_unfav, favouriteIcon(player));

        // The first click stores the favourite and shows the filled icon. A second click removes
        // it and restores the unfavourite icon.
        player.findViewById(R.id.imgbtn_favrt).performClick();
        assertTrue(FavoritesDatabase.getInstance().isVideoFavorite("vid02"));
        assertEquals(R.drawable.btn_favrt_fav, favouriteIcon(player));
        player.findViewById(R.id.imgbtn_favrt).performClick();
        assertFalse(FavoritesDatabase.getInstance().isVideoFavorite("vid02"));
        assertEquals(R.drawable.btn_favrt_unfav, favouriteIcon(player));
    }

    @Test
    public void favouriteVideosListTheSavedOnesAndATapPlays() {
        MainActivity main = videosSection();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        // With nothing saved, the favourites menu item only shows a toast.
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());

        VideoActivity bridal = play("vid05", "Bridal Mehndi Full Hands", "assets://designs/c2/p3_q.jpg");
        bridal.findViewById(R.id.imgbtn_favrt).performClick();
        play("vid02", "Easy Arabic Mehndi Tutorial", "assets://designs/c1/p3_q.jpg").findViewById(R.id.imgbtn_favrt).performClick();
        // A new home screen is built after two favourites are saved, and this time its menu item
        // starts the favourites list.
        main = videosSection();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        Intent open = started(main);
        assertEquals(FavoritesVideoListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FavoritesVideoListActivity> screen = Robolectric.buildActivity(FavoritesVideoListActivity.class, open).setup();
        FavoritesVideoListActivity favourites = screen.get();
        ListView list = favourites.findViewById(R.id.data_listView);
        // Rows come in the order they were saved, vid05 before vid02.
        assertEquals(Arrays.asList("Bridal Mehndi Full Hands", "Easy Arabic Mehndi Tutorial"), titles(list));

        // Back to the screen, not after a tap: it lists the favourites again, as they are now.
        screen.pause().resume();
        assertEquals(Arrays.asList("Bridal Mehndi Full Hands", "Easy Arabic Mehndi Tutorial"), titles(list));
        // Unfavouriting in the still-open bridal player shows in the list after the next pause and
        // resume.
        bridal.findViewById(R.id.imgbtn_favrt).performClick();
        screen.pause().resume();
        assertEquals(Arrays.asList("Easy Arabic Mehndi Tutorial"), titles(list));

        // Tapping a row opens the player with that row's id as VID.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = started(favourites);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid02", play.getStringExtra("VID"));
    }
}
