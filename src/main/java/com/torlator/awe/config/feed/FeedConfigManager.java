/*
 * Stores the feed configuration as raw JSON through WebConfigurationManager and parses it lazily
 * into a FeedConfig that is cached in memory. saveConfig drops the cache, persists the new JSON
 * and then notifies the registered listeners. retrieveConfig returns the cache, or reads and
 * parses the stored JSON, and it throws if the stored holder comes back null or the JSON does not
 * parse.
 */
package com.torlator.awe.config.feed;

import android.content.Context;

import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.log.Logger;
import com.torlator.tools.WebConfigurationManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Set;

import org.json.JSONException;

public class FeedConfigManager {

    private static final Logger LOGGER = new Logger(FeedConfigManager.class);

    /**
     * A concurrent set lets listeners register or unregister while saveConfig iterates, without a
     * ConcurrentModificationException; a listener added twice is still notified once per save.
     */
    private final Set<FeedConfigurationSavedListener> mFeedConfigurationSavedListeners = Sets
            .newConcurrentHashSet();

    /**
     * This is the parsed cache; null means the next retrieveConfig must reload it from storage.
     */
    private FeedConfig mFeedConfig;

    private Context mApplicationContext;

    private FeedConfigApiAdapter mConfigApiAdapter;

    private WebConfigurationManager mWebConfigurationManager;

    public FeedConfigManager(final Context context, final FeedConfigApiAdapter configApiAdapter) {
        // Keeping only the application context means the manager does not hold an activity alive.
        mApplicationContext = context.getApplicationContext();
        mConfigApiAdapter = configApiAdapter;
        mWebConfigurationManager = WebConfigurationManager.getInstance();
    }

    public void registerFeedConfigurationSavedListener(final FeedConfigurationSavedListener feedConfigurationSavedListener) {
        Preconditions.checkNotNull(feedConfigurationSavedListener);
        mFeedConfigurationSavedListeners.add(feedConfigurationSavedListener);
    }

    public void unregisterFeedConfigurationSavedListener(final FeedConfigurationSavedListener feedConfigurationSavedListener) {
        Preconditions.checkNotNull(feedConfigurationSavedListener);
        mFeedConfigurationSavedListeners.remove(feedConfigurationSavedListener);
    }

    public void saveConfig(final String feedJson) {
        // The cache is cleared first so that a later retrieveConfig parses the new JSON instead of
        // returning the old object.
        mFeedConfig = null;
        final FeedHolder feedHolder = new FeedHolder(feedJson);
        mWebConfigurationManager.setConfiguration(mApplicationContext, feedHolder);
        // Listeners run on the calling thread, after the new JSON has been handed to storage, so
        // they can call retrieveConfig right away.
        for (final FeedConfigurationSavedListener feedConfigurationSavedListener : mFeedConfigurationSavedListeners) {
            feedConfigurationSavedListener.onFeedConfigurationSaved();
        }
    }

    public FeedConfig retrieveConfig() {
        if (mFeedConfig != null) {
            return mFeedConfig;
        }
        final FeedHolder feedHolder = mWebConfigurationManager
                .getConfiguration(mApplicationContext, FeedHolder.class);
        // A null holder means nothing has been saved yet or storage could not rebuild it; this
        // throws NullPointerException with the given message.
        Preconditions.checkNotNull(feedHolder, "Configuration was not saved or corrupted!");
        try {
            mFeedConfig = mConfigApiAdapter.fromString(feedHolder.getFeedJson());
        } catch (JSONException e) {
            LOGGER.e(e);
            // The JSONException is logged and then replaced by an unchecked exception, so callers
            // do not have to declare it.
            throw new IllegalStateException("Could not deserialize configuration from cache.");
        }
        return mFeedConfig;
    }

    public interface FeedConfigurationSavedListener {

        public void onFeedConfigurationSaved();
    }

    /**
     * Wraps the JSON string so that WebConfigurationManager can store it; serializing and
     * deserializing pass the string through unchanged, and the no-arg constructor leaves it null
     * until deserializeFromString sets it.
     */
    public static class FeedHolder implements WebConfigurationManager.WebConfiguration {

        private String mFeedJson;

        public FeedHolder() {

        }

        public FeedHolder(final String feedJson) {
            mFeedJson = feedJson;
            Preconditions.checkState(deserializeFromString(mFeedJson),
                    "Failed to deserialize feed!");
        }

        public String getFeedJson() {
            return mFeedJson;
        }

        @Override
        public boolean deserializeFromString(final String feed) {
            mFeedJson = feed;
            return true;
        }

        @Override
        public String serializeToString() {
            return mFeedJson;
        }

    }
}
