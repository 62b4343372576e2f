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
import org.robolectric.shadows.ShadowToast;

public class VideoFavoritesTest extends AppTestCase {

    /** The player as the video list opens it. */
    private static VideoActivity play(String id, String title, String thumb) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", id).putExtra("VTITLE", title).putExtra("VTHUMB", thumb);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static int favouriteIcon(VideoActivity player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.imgbtn_favrt)).getDrawable()).getCreatedFromResId();
    }

    private static MainActivity videosSection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_opt_3, 0);
        return main;
    }

    @Test
    public void playerLoadsTheVideoAndTogglesItsFavourite() {
        VideoActivity player = play("vid02", "Easy Arabic Mehndi Tutorial", "assets://designs/c1/p3_q.jpg");
        assertEquals("https://www.youtube.com/embed/vid02", shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Easy Arabic Mehndi Tutorial", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.btn_favrt_unfav, favouriteIcon(player));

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
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());

        play("vid05", "Bridal Mehndi Full Hands", "assets://designs/c2/p3_q.jpg").findViewById(R.id.imgbtn_favrt).performClick();
        main = videosSection();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        Intent open = started(main);
        assertEquals(FavoritesVideoListActivity.class.getName(), open.getComponent().getClassName());
        FavoritesVideoListActivity favourites = Robolectric.buildActivity(FavoritesVideoListActivity.class, open).setup().get();
        ListView list = favourites.findViewById(R.id.data_listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bridal Mehndi Full Hands",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = started(favourites);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid05", play.getStringExtra("VID"));
    }
}
