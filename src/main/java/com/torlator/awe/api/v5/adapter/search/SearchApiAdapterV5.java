/*
 * Converts a search response into a PagedSet of videos. The total from "metadata" sizes the set.
 * Each result the video adapter recognizes is converted and added, and the rest are skipped.
 */
package com.torlator.awe.api.v5.adapter.search;

import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.tools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON data from V5's search endpoint
 */
public class SearchApiAdapterV5 implements SearchApiAdapter {

    private static final String TAG = SearchApiAdapterV5.class.getSimpleName();

    private VideoApiAdapter mVideoApiAdapter;

    public SearchApiAdapterV5(VideoApiAdapter videoApiAdapter) {
        mVideoApiAdapter = videoApiAdapter;
    }

    @Override
    public PagedSet<Video> fromString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return fromJson(json);
    }

    @Override
    public PagedSet<Video> fromJson(JSONObject json) throws JSONException {
        int total = json.getJSONObject("metadata").getInt("total");
        // The total is the count reported by the server, so the set may hold fewer videos than
        // this number.
        PagedSet<Video> pagedSet = new PagedSet<Video>(total);

        // A missing "results" array throws and fails the whole conversion, unlike failures on
        // single results below.
        JSONArray results = json.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject = results.getJSONObject(i);
            // Results the video adapter does not recognize are skipped without any logging.
            if (mVideoApiAdapter.hasKnowledgeOf(jsonObject)) {
                try {
                    pagedSet.add(mVideoApiAdapter.fromJson(jsonObject));
                } catch (JSONException e) {
                    // A recognized result that still fails conversion is logged as a warning and
                    // dropped, so later results are still read.
                    Log.w(TAG, e.getMessage());
                }
            }
        }

        return pagedSet;
    }
}
