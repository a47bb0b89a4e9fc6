/*
 * Builds the watchlist's video progress, subscription container and subscription video table
 * definitions from two strings a subclass supplies. It then hands them, with the authority, to
 * WatchlistContentProvider.initialize.
 */
package com.torlator.awe.instantiation;

import com.torlator.awe.db.watchlist.definition.MetaDefinition;
import com.torlator.awe.db.watchlist.definition.SubscriptionContainerMetaDefinition;
import com.torlator.awe.db.watchlist.definition.SubscriptionVideoMetaDefinition;
import com.torlator.awe.db.watchlist.definition.VideoProgressMetaDefinition;
import com.torlator.awe.db.watchlist.provider.WatchlistContentProvider;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Registers the watchlist tables with WatchlistContentProvider under the subclass's authority, with
 * the same definitions that WatchlistIocModule gives the repository.
 */
public abstract class WatchlistContentProviderInstantiator implements AppInstantiator {

    protected abstract String getAuthority();

    protected abstract String getVndPath();

    @Override
    public void instantiate() {
        // Each getter is called once and its value reused, so all three definitions and the
        // provider share the same authority and vnd path even if a getter builds a new string on
        // each call.
        String authority = getAuthority();
        String vndPath = getVndPath();

        Collection<MetaDefinition> metaDefinitions = new ArrayList<MetaDefinition>();
        metaDefinitions.add(new VideoProgressMetaDefinition(authority, vndPath));
        metaDefinitions.add(new SubscriptionContainerMetaDefinition(authority, vndPath));
        metaDefinitions.add(new SubscriptionVideoMetaDefinition(authority, vndPath));

        WatchlistContentProvider.initialize(authority, metaDefinitions);
    }
}
