/*
 * Holds one page of video items with the token for the next page; both fields start null until
 * set.
 */
package com.zenrolio.model;

import java.util.ArrayList;

public class VideosResponseModel {

    ArrayList<VideoIndexItem> data;
    String nextPageToken;

    public ArrayList<VideoIndexItem> getData() {
        return data;
    }

    public void setData(ArrayList<VideoIndexItem> data) {
        this.data = data;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
