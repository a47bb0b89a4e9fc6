/*
 * Parses a paged video listing. metadata.total sets the PagedSet's reported size, and each entry
 * of results is handed to the injected VideoApiAdapter. fromString only parses the text before
 * calling fromJson.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.tools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListApiAdapterV5 implements VideoListApiAdapter {
	private static final String TAG = VideoListApiAdapterV5.class.getSimpleName();

	private VideoApiAdapter mVideoApiAdapter;
		
	public VideoListApiAdapterV5(VideoApiAdapter videoApiAdapter) { 
		mVideoApiAdapter = videoApiAdapter;
	}
	
	@Override
	public PagedSet<Video> fromString(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);		
		return fromJson(json);
	}

	@Override
	public PagedSet<Video> fromJson(JSONObject json) throws JSONException {
		// A missing metadata object or total key fails the whole listing, unlike a bad result.
		int total = json.getJSONObject("metadata").getInt("total");
		PagedSet<Video> videos = new PagedSet<Video>(total);
		JSONArray jsonResults = json.getJSONArray("results");
		// A result that fails to parse is logged and skipped, so the set can hold fewer videos
		// than there are results while total keeps the server's figure. For example, with three
		// results and one bad, two are added.
		for (int i = 0; i < jsonResults.length(); i++) {
			try {
				videos.add(mVideoApiAdapter.fromJson(jsonResults.getJSONObject(i)));
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
		return videos;
	}
}
