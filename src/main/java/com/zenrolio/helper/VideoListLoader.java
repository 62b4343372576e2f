/*
 * Fetches a page of video results as JSON with Volley and turns it into VideoIndexItem objects.
 * requestVideos builds the URL through the inherited requestManager and hands a non-empty response
 * to a VideoParseThread, so parsing runs off the main thread. The thread then posts the list and
 * the next page token back to the UI thread through VideoListCallback. Network failures and empty
 * responses go to that same callback's error methods.
 */
package com.zenrolio.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListLoader extends BaseHelper {

    public VideoListLoader(Object tag, Context c) {
        super(tag, c);
    }

    /**
     * All four search arguments shape the URL, and fromPlaylist is also passed to each
     * VideoIndexItem during parsing.
     */
    public void requestVideos(boolean channel , boolean fromPlaylist, String searchTerm, String pageToken, final VideoListCallback callback) {
        RequestQueue requestQueue = requestManager.getRequestQueue();
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, requestManager.buildUrl(channel, fromPlaylist, searchTerm, pageToken),null, response -> {

            if (response != null && !response.toString().equals("")) {
                new VideoParseThread(fromPlaylist, response, callback).start();
            } else {
                // Error code 1 marks a null or empty response.
                callback.onError(1);
            }
        }, callback::onVolleyError) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
                return super.parseNetworkResponse(networkResponse);
            }
        };
        // The tag lets the queue cancel this request together with others that share the same tag.
        request.setTag(tag);
        request.setShouldCache(false);
        // Uses a 5000 ms timeout and up to 3 retries with backoff multiplier 1.0, so every attempt
        // keeps the 5000 ms timeout, for at most 4 attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        requestQueue.add(request);
    }

    private class VideoParseThread extends Thread {

        private boolean fromPlaylist = false;
        private JSONObject response;
        private VideoListCallback callback;
        /**
         * Stays "" when the response has no nextPageToken, because optString returns "" for a
         * missing key.
         */
        private String nextPageToken = "";
        private ArrayList<String> videoIds = new ArrayList<>();
        private ArrayList<VideoIndexItem> items = new ArrayList<>();

        public VideoParseThread(boolean fromPlaylist, JSONObject response, VideoListCallback callback) {
            this.fromPlaylist = fromPlaylist;
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();
            try {
                nextPageToken = response.optString("nextPageToken");
                JSONArray itemArray = response.getJSONArray("items");
                for (int i = 0; i < itemArray.length(); i++) {
                    try {
                        JSONObject object = itemArray.getJSONObject(i);
                        // A malformed item is logged and skipped, and the rest still load.
                        items.add(new VideoIndexItem(fromPlaylist, object));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // If "items" is missing, the items parsed so far (possibly none) are still
                // delivered below.
                e.printStackTrace();
            }
            // Results are delivered on the UI thread only when context is an Activity; with any
            // other context, no callback is made.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideosLoaded(nextPageToken, items);
                    }
                });
            }
        }
    }

    public interface VideoListCallback {
        void onVolleyError(VolleyError error);
        void onError(int errorCode);
        void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> items);
    }
}
