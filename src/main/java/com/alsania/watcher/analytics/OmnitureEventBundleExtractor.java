package com.alsania.watcher.analytics;

import android.os.Bundle;

import java.util.Map;

/**
 * Type that accepts a bundle and extracts from that bundle into a map structure of Omniture context values.
 *
 * @see com.alsania.watcher.analytics.ScrippsEventBundleExtractor
 */
public interface OmnitureEventBundleExtractor {
    /**
     * @param bundle the bundle to extract the values from
     * @return the extracted mapping
     */
    Map<String, String> extract(Bundle bundle);
}
