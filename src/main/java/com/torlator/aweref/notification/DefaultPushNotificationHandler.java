/*
 * Turns watchlist container subscribe and unsubscribe events into push tag changes. onEvent picks
 * the case by the event's type code, and each container event starts an AsyncTask. That task
 * fetches the container off the main thread and builds a tag from its title, then adds or removes
 * the tag on every registered push manager back on the main thread. Video subscription events and
 * unknown types are only logged.
 */
package com.torlator.aweref.notification;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.db.watchlist.AssetFetcher;
import com.torlator.awe.db.watchlist.event.ContainerSubscribedEvent;
import com.torlator.awe.db.watchlist.event.ContainerUnsubscribedEvent;
import com.torlator.awe.db.watchlist.event.WatchlistEvent;
import com.torlator.log.Logger;
import com.google.common.collect.Sets;

import java.util.Collection;

public class DefaultPushNotificationHandler implements PushNotificationEventHandler {

    private static final Logger LOGGER = new Logger(DefaultPushNotificationHandler.class);

    /**
     * A concurrent set filled once from the constructor argument, so later changes to the caller's
     * collection are not seen and iterating it does not throw ConcurrentModificationException.
     */
    private final Collection<PushNotificationManager> mManagers = Sets.newConcurrentHashSet();
    private final PushTagHelper mTagHelper;
    private final AssetFetcher mAssetFetcher;

    //
    // Constructor
    //

    public DefaultPushNotificationHandler(Collection<PushNotificationManager> managers,
                                      PushTagHelper tagHelper,
                                      AssetFetcher assetFetcher) {
        mManagers.addAll(managers);
        mTagHelper = tagHelper;
        mAssetFetcher = assetFetcher;
    }

    //
    // Implement Watchlist Event Listener
    //

    @Override
    public void onEvent(WatchlistEvent event) {
        int eventType = event.getType();
        switch (eventType) {
            // container subscribed
            case 1422285829:
                // The cast relies on the type code matching the event class; a mismatched pairing
                // would throw ClassCastException here.
                ContainerSubscribedEvent containerSubscribedEvent = (ContainerSubscribedEvent) event;
                addContainerSubscription(containerSubscribedEvent);
                break;

            // video subscription events
            case 1422285884:
            case 1422286024:
                LOGGER.d("Ignore Video Subscription Event. EVENT:", event);
                break;

            // container unsubscribed
            case 1422285856:
                ContainerUnsubscribedEvent containerUnsubscribedEvent = (ContainerUnsubscribedEvent) event;
                removeContainerSubscription(containerUnsubscribedEvent);
                break;

            default:
                LOGGER.w("Uncaught Event. EVENT:", event);
                break;
        }
    }

    //
    // Protected Methods
    //

    protected void addContainerSubscription(ContainerSubscribedEvent event) {
        String containerId = event.getContainerId();
        // A new task is created per event because an AsyncTask can be executed only once; execute
        // has to be called from the main thread.
        new BaseContainerSubscriptionTask(mManagers, mTagHelper, mAssetFetcher) {
            @Override
            protected void onTagCreated(String tag) {
                for (PushNotificationManager manager : mManagers) {
                    manager.addTag(tag);
                }
            }
        }.execute(containerId);
    }

    /**
     * Mirrors addContainerSubscription, differing only in calling removeTag.
     */
    protected void removeContainerSubscription(ContainerUnsubscribedEvent event) {
        String containerId = event.getContainerId();
        new BaseContainerSubscriptionTask(mManagers, mTagHelper, mAssetFetcher) {
            @Override
            protected void onTagCreated(String tag) {
                for (PushNotificationManager manager : mManagers) {
                    manager.removeTag(tag);
                }
            }
        }.execute(containerId);
    }

    //
    // Convenience Classes
    //

    protected abstract static class BaseContainerSubscriptionTask extends AsyncTask<String, Void, String> {

        private static final Logger LOGGER = new Logger(BaseContainerSubscriptionTask.class);

        protected final Collection<PushNotificationManager> mManagers;
        protected final PushTagHelper mTagHelper;
        protected final AssetFetcher mAssetFetcher;

        public BaseContainerSubscriptionTask(Collection<PushNotificationManager> managers,
                                             PushTagHelper tagHelper,
                                             AssetFetcher assetFetcher) {
            mManagers = managers;
            mTagHelper = tagHelper;
            mAssetFetcher = assetFetcher;
        }

        @Override
        protected String doInBackground(String... params) {
            String tag = null;
            // Only the first parameter is read; both callers pass a single container id.
            String containerId = params[0];
            try {
                BaseContainer container = mAssetFetcher.getContainerById(containerId);
                String containerTitle = container.getGeneralInfo().getTitle();
                tag = mTagHelper.createTag(containerId, containerTitle);
            } catch (Exception e) {
                LOGGER.e("Failed to get container information", e);
            }
            return tag;
        }

        @Override
        protected void onPostExecute(String tag) {
            // Skips both the null tag from a failed fetch and an empty tag, such as the one the
            // default helper returns for a blank title.
            if (!TextUtils.isEmpty(tag)) {
                onTagCreated(tag);
            }
        }

        /**
         * Called on the main thread with a non-empty tag; each subclass decides whether to add or
         * remove it.
         */
        protected abstract void onTagCreated(String tag);
    }

}
