/*
 * Checks the video helpers without network. It covers YoutubeRequestManager.buildUrl for search,
 * playlist and channel requests, VideoIndexItem's reading of both JSON forms, VideoListLoader's
 * parse step, and FavoritesDatabase's add, check and remove. The parse helper reaches the loader's
 * private parse thread by reflection and calls run directly, so the callback's result is ready
 * when it returns.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.helper.VideoListLoader;
import com.zenrolio.helper.YoutubeRequestManager;
import com.zenrolio.model.VideoIndexItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class VideoRulesTest extends AppTestCase {

    @Test
    public void urlsOfTheThreeKindsCarryTheTermTokenAndKey() {
        // An activity that is only created, not set up, is enough context for the manager.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        YoutubeRequestManager manager = YoutubeRequestManager.getInstance(activity);
        // Both flags off gives a search for the term with at most 50 results: "Bridal" and "P2"
        // give q=Bridal and pageToken=P2.
        assertEquals("https://www.googleapis.com/youtube/v3/search?part=snippet&q=Bridal&type=video&key=local-youtube-key&maxResults=50&pageToken=P2",
                manager.buildUrl(false, false, "Bridal", "P2"));
        // The second flag on gives playlistItems with the term as playlistId. An empty token
        // leaves "pageToken=" with no value.
        assertEquals("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PL1&key=local-youtube-key&pageToken=",
                manager.buildUrl(false, true, "PL1", ""));
        // channel wins over playlist
        assertEquals("https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=UC1&maxResults=50&key=local-youtube-key&pageToken=",
                manager.buildUrl(true, true, "UC1", ""));
    }

    @Test
    public void videoItemsReadTheSearchAndPlaylistForms() throws JSONException {
        String snippet = "\"snippet\":{\"title\":\"T\",\"resourceId\":{\"videoId\":\"fromPlaylist\"},\"thumbnails\":{\"high\":{\"url\":\"U\"}}}";
        // With false, the id comes from id.videoId, and title and thumb come from snippet.title
        // and snippet.thumbnails.high.url.
        VideoIndexItem search = new VideoIndexItem(false, new JSONObject("{\"id\":{\"videoId\":\"fromSearch\"}," + snippet + "}"));
        assertEquals("fromSearch", search.id);
        assertEquals("T", search.title);
        assertEquals("U", search.thumb);
        // With true, the id comes from snippet.resourceId.videoId instead.
        assertEquals("fromPlaylist", new VideoIndexItem(true, new JSONObject("{" + snippet + "}")).id);
    }

    @Test
    public void parserSkipsAMalformedItemAndAnswersAMissingListWithNoVideos() throws Exception {
        String good = "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"title\":\"T\",\"thumbnails\":{\"high\":{\"url\":\"U\"}}}}";
        // The second item has no snippet, so it is dropped while v1 and the page token are kept.
        Result result = parse("{\"nextPageToken\":\"N\",\"items\":[" + good + ",{\"id\":{\"videoId\":\"v2\"}}]}");
        assertEquals("N", result.token);
        assertEquals(1, result.items.size());
        assertEquals("v1", result.items.get(0).id);

        // A response with a token but no items array still reports the token, with an empty list.
        result = parse("{\"nextPageToken\":\"N2\"}");
        assertEquals("N2", result.token);
        assertTrue(result.items.isEmpty());
    }

    @Test
    public void favouriteVideosAddAndRemove() {
        FavoritesDatabase db = FavoritesDatabase.getInstance();
        assertFalse(db.isVideoFavorite("v1"));
        // add returns a positive value on success. Removing twice gives true, then false once the
        // row is gone.
        assertTrue(db.addVideoFavorite("v1", "Title", "thumb") > 0);
        assertTrue(db.isVideoFavorite("v1"));
        assertEquals("Title", db.getFavoriteVideos().get(0).title);
        assertTrue(db.removeVideoFavorite("v1"));
        assertFalse(db.isVideoFavorite("v1"));
        assertFalse(db.removeVideoFavorite("v1"));
    }

    /**
     * Records what the parser reports. The error callbacks do nothing, so after an error token and
     * items stay null.
     */
    private static class Result implements VideoListLoader.VideoListCallback {
        String token;
        ArrayList<VideoIndexItem> items;

        @Override
        public void onVolleyError(VolleyError error) {
        }

        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> items) {
            this.token = nextPageToken;
            this.items = items;
        }
    }

    /** Runs the loader's parse step on a response, as its listener does, on this (main) thread. */
    private static Result parse(String response) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        VideoListLoader loader = new VideoListLoader(activity, activity);
        Class<?> parser = Class.forName("com.zenrolio.helper.VideoListLoader$VideoParseThread");
        // The constructor takes the loader, a boolean flag (false below), the parsed response and
        // the callback.
        Constructor<?> create = parser.getDeclaredConstructor(VideoListLoader.class, boolean.class, JSONObject.class,
                VideoListLoader.VideoListCallback.class);
        create.setAccessible(true);
        Result result = new Result();
        ((Thread) create.newInstance(loader, false, new JSONObject(response), result)).run();
        return result;
    }
}
