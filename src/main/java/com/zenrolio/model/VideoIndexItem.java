/*
 * A video row with id, title and thumbnail URL, built directly or parsed from a JSON item.
 */
package com.zenrolio.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIndexItem {

	public String id = "";
	public String title = "";
	public String thumb = "";

	public VideoIndexItem(String id, String title, String thumb) {
		this.id=id;
		this.title = title;
		this.thumb=thumb;
	}

	public VideoIndexItem(boolean playlist, JSONObject jsonObject) throws JSONException {
		JSONObject jsonSnippet  = jsonObject.getJSONObject("snippet");
        // Playlist items carry videoId under snippet.resourceId, other items under the top-level
        // id object; missing objects throw JSONException, and missing strings become empty.
        JSONObject jsonInnerPart = playlist ? jsonSnippet.getJSONObject("resourceId")  : jsonObject.getJSONObject("id");
		id = jsonInnerPart.optString("videoId");
		title = jsonSnippet.optString("title");
		JSONObject jsonThumb = jsonSnippet.getJSONObject("thumbnails");
		JSONObject jsonHigh = jsonThumb.getJSONObject("high");
		thumb = jsonHigh.optString("url");
	}
}
