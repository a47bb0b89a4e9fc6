/*
 * Declares the push notification providers: a space-stripping tag helper, a one-element set of
 * push managers, and the event handler built from those two plus an AssetFetcher from another
 * module.
 */
package com.torlator.aweref.notification;

import com.torlator.awe.db.watchlist.AssetFetcher;
import com.torlator.awe.ioc.IocModule;
import com.google.common.collect.Sets;

import dagger.Module;
import dagger.Provides;

import java.util.Collection;
import java.util.Set;

@Module(complete = false,
        library = false,
        injects = {
            PushNotificationEventHandler.class
        })
public class PushNotificationIocModule implements IocModule {

    @Provides
    public PushTagHelper providePushTagHelper() {
        return new DefaultPushTagHelper();
    }

    @Provides
    public Collection<PushNotificationManager> providePushNotificationManagers() {
        // A plain hash set; the handler copies it into its own concurrent set.
        Set<PushNotificationManager> pushNotificationManagers = Sets.newHashSet();
        pushNotificationManagers.add(new UrbanAirshipManager());
        return pushNotificationManagers;
    }

    // Unscoped, so every injection gets a new handler.
    @Provides
    public PushNotificationEventHandler providePushNotificationEventHandler(Collection<PushNotificationManager> managers, PushTagHelper tagHelper, AssetFetcher assetFetcher) {
        return new DefaultPushNotificationHandler(managers, tagHelper, assetFetcher);
    }
}
