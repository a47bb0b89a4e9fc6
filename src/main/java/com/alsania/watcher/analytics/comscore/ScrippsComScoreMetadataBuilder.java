/*
 * Builds the content metadata map from an analytics Bundle. It holds the video id and the program
 * name, plus two required fields that are fixed to a placeholder.
 */
package com.alsania.watcher.analytics.comscore;

import android.os.Bundle;

import com.google.common.collect.Maps;

import java.util.HashMap;

public class ScrippsComScoreMetadataBuilder implements ComScoreMetadataBuilder {
    // comScore tag fields
    private static final String NS_ST_CI = "ns_st_ci";
    private static final String C3 = "c3";
    private static final String C4 = "c4";
    private static final String C6 = "c6";

    // comScore default values
    private static final String NULL_CONSTANT = "*null";

    @Override
    public HashMap<String, String> build(Bundle data) {
        final HashMap<String, String> metadata = Maps.newHashMap();

        // A missing key gives an empty string rather than null, so all four entries are always
        // present. The Bundle itself must be non-null.
        final String videoId = data.getString("AWEAnalyticsVideoId", "");
        metadata.put(NS_ST_CI, videoId);
        final String videoProgramName = data.getString("AWEAnalyticsProgram", "");
        metadata.put(C3, videoProgramName);

        // Required fields without a value
        metadata.put(C4, NULL_CONSTANT);
        metadata.put(C6, NULL_CONSTANT);

        return metadata;
    }
}
