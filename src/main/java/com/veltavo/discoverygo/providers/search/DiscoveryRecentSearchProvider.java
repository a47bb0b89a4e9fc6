/*
 * Sets up a recent-search suggestions provider that records query text. The constructor and
 * clearHistory pass the same authority string and mode, so clearHistory erases the store this
 * provider fills.
 */
package com.veltavo.discoverygo.providers.search;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class DiscoveryRecentSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = ".SearchRecentSuggestionsProvider";
    /**
     * DATABASE_MODE_QUERIES records only the query text, with no second display line.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;

    public DiscoveryRecentSearchProvider() {
        setupSuggestions("com.welrevel.watcher.SearchRecentSuggestionsProvider", MODE);
    }

    /**
     * Static, so history can be cleared without an instance of the provider; it only needs a
     * Context.
     */
    public static void clearHistory(Context context) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
                "com.welrevel.watcher.SearchRecentSuggestionsProvider", DiscoveryRecentSearchProvider.MODE);
        suggestions.clearHistory();
    }
}
