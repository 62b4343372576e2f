/*
 * Keeps one Volley request queue and three YouTube Data API URL templates behind a synchronized
 * singleton. The constructor creates the queue and fills each template's key placeholder, and
 * buildUrl then picks a template on each call, fills its "#" placeholder and appends a page token.
 * Only the first getInstance call uses its context argument; later calls return the existing
 * instance.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import com.zenrolio.mehndidesigns.CategoryStore;

public class YoutubeRequestManager {

    private static YoutubeRequestManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;
    private String searchUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=#&type=video&key=**&maxResults=50&pageToken=";
    private String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=#&key=**&pageToken=";
    private String channelUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=#&maxResults=50&key=**&pageToken=";

    private YoutubeRequestManager(Context context) {

        YoutubeRequestManager.appContext = context;
        requestQueue = getRequestQueue();

        new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the cache counts entries and holds at most 20 bitmaps,
            // evicting the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

        // The key comes from CategoryStore.providerKey, loaded via ImageUtils when empty.
        // Placeholders are replaced once, so later changes to providerKey don't reach these URLs.
        if (CategoryStore.providerKey.equals("")) {
            CategoryStore.providerKey = ImageUtils.getProviderKey(appContext);
        }

        searchUrl = searchUrl.replace("**", CategoryStore.providerKey);
        playlistUrl = playlistUrl.replace("**", CategoryStore.providerKey);
        channelUrl = channelUrl.replace("**", CategoryStore.providerKey);
    }

    /**
     * Synchronized so that concurrent first calls build exactly one instance.
     */
    public static synchronized YoutubeRequestManager getInstance(Context context) {
        if (null == instance)
            instance = new YoutubeRequestManager(context);
        return instance;
    }


    public RequestQueue getRequestQueue() {
        if (null == requestQueue) {
            // Built from the application context, so the queue does not keep a shorter-lived
            // context alive.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * channel takes precedence over fromPlaylist. For example, buildUrl(false, true, "PL1", "tok")
     * fills the playlist template with "PL1" and ends with "pageToken=tok"; an empty token asks
     * for the first page.
     */
    public String buildUrl(boolean channel, boolean fromPlaylist, String searchTerm, String pageToken) {
        String url = searchUrl;
        if (channel) {
            url = channelUrl;
        }
        else if (fromPlaylist) {
            url = playlistUrl;
        }
        // The search term and the token are inserted as given, without URL encoding, and every "#"
        // in the template is replaced.
        url = url.replace("#", searchTerm) + pageToken;
        return url;
    }

    public void cancelRequests(Object tag) {
        // Cancels all requests in the queue that were tagged with this tag.
        requestQueue.cancelAll(tag);
    }
}
