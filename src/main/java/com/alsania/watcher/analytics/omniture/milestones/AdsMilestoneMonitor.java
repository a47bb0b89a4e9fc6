/*
 * Tracks ad playback as Adobe Media items, one item per ad occurrence. Analytics events keep the
 * current asset title, and video player events open, complete and click the per-ad trackers, which
 * are kept by name. Each name joins the ad id, the slot custom id and the ad's position in that
 * slot, where the position is the count of ads already opened in the slot. The same list in
 * mSlotAdIds lets later events rebuild the name. Ad set completion clears a slot's list, stop
 * stops every tracker, and destroy closes and forgets them all.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import android.os.Bundle;
import android.text.TextUtils;

import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.freewheel.SlotEvent;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.ads.indie.AdClickedEvent;
import com.torlator.awe.video.events.ads.indie.AdCompletedEvent;
import com.torlator.awe.video.events.ads.indie.AdStartedEvent;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.log.Logger;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.Arrays;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IAdInstance;

public class AdsMilestoneMonitor implements AnalyticsManager.AnalyticsEventListener, Subscriber {
    private static final Logger LOGGER = new Logger(AdsMilestoneMonitor.class);

    /**
     * Trackers keyed by the name from getName. Entries stay after an ad completes and are removed
     * only by destroy.
     */
    private final HashMap<String, AdMediaWrapper> mAdMediaWrappers = new HashMap<String, AdMediaWrapper>();
    /**
     * Used as the parent name of each ad. No ad can be opened while it is null or empty.
     */
    private String mAssetTitle;


    private final AnalyticsHelper mAnalyticsHelper;
    /**
     * For each slot custom id, the ad ids opened in that slot, in order. A list position is the
     * index used in that ad's name, and duplicates are kept when an ad repeats.
     */
    private final ListMultimap<String, Integer> mSlotAdIds;

    public AdsMilestoneMonitor(final AnalyticsHelper analyticsHelper) {
        mAnalyticsHelper = analyticsHelper;
        mSlotAdIds = ArrayListMultimap.create();
    }

    @Override
    public void onEvent(String eventType, Bundle data) {
        LOGGER.vFormat("[onEvent:analytics] event=%s, data=%s", eventType, data);

        // Start, ad set start and pause events all refresh the title. It becomes null when the
        // Bundle has no title key.
        if (eventIsOneOf(eventType,
                Analytics.VOD_EPISODE_START, Analytics.VOD_CLIP_START,
                Analytics.VOD_EPISODE_ADSET_START,
                Analytics.VOD_EPISODE_PAUSE, Analytics.VOD_CLIP_PAUSE)) {
            storeAssetTitle(data);
        }
    }

    @Override
    public void onEvent(Event event) {
        LOGGER.vFormat("[onEvent:vp] event=%s", event);

        // Event type ids of the ad started, ad completed, ad set completed and ad clicked events
        switch (event.getEventType()) {
            case 1420737302:
                // The payload type is checked before the payload is taken. A mismatched payload is
                // logged and ignored.
                if (((AdStartedEvent) event).payloadIs(IAdInstance.class)) {
                    AdStartedEvent adEvent = (AdStartedEvent) event;
                    onAdOpen(adEvent.getPayload(IAdInstance.class));
                } else {
                    LOGGER.w("[onEvent] AdSetStartedEvent but payload is not IAdInstance");
                }
                break;

            case 1399674892:
                if (((AdCompletedEvent) event).payloadIs(IAdInstance.class)) {
                    AdCompletedEvent adEvent = (AdCompletedEvent) event;
                    onAdComplete(adEvent.getPayload(IAdInstance.class));
                } else {
                    LOGGER.w("[onEvent] AdCompletedEvent but payload is not IAdInstance");
                }
                break;

            case 1417656335:
                if (((AdSetCompletedEvent) event).payloadIs(SlotEvent.class)) {
                    AdSetCompletedEvent adEvent = (AdSetCompletedEvent) event;
                    onAdSetComplete(adEvent.getPayload(SlotEvent.class));
                } else {
                    LOGGER.w("[onEvent] AdSetCompletedEvent but payload is not SlotEvent");
                }
                break;

            case 1417654524:
                if (((AdClickedEvent) event).payloadIs(IAdInstance.class)) {
                    AdClickedEvent adEvent = (AdClickedEvent) event;
                    onAdClicked(adEvent.getPayload(IAdInstance.class));
                } else {
                    LOGGER.w("[onEvent] AdClickedEvent but payload is not IAdInstance");
                }
                break;
        }
    }

    /**
     * Nulls are skipped, so a null custom id gives a name like 101-0 rather than 101-null-0. The
     * id and the index are ints and never null.
     */
    protected String getName(int adId, String customId, int index) {
        return Joiner.on("-")
                .skipNulls()
                .join(adId, customId, index);
    }

    protected void storeAssetTitle(final Bundle analyticsData) {
        mAssetTitle = mAnalyticsHelper.extractTitle(analyticsData);
    }

    protected void onAdOpen(final IAdInstance adInstance) {
        LOGGER.vFormat("[onAdOpen] adInstance=%s", adInstance);

        final int adId = adInstance.getAdId();
        final String customId = adInstance.getSlot().getCustomId();
        final double duration = adInstance.getActiveCreativeRendition().getDuration();
        // Example: in slot pre, with ad 101 already recorded, opening ad 202 gives index 1 and the
        // name 202-pre-1. If 101 then plays again, it gets index 2 and the name 101-pre-2.
        final int index = mSlotAdIds.get(customId).size();
        final String name = getName(adId, customId, index);

        LOGGER.vFormat("[onAdOpen] adId=%s, customId=%s, name=%s, duration=%s, index=%s",
                adId, customId, name, duration, index);

        // An empty title ends the open without recording the ad id, so the next ad in this slot
        // gets the same index.
        if (TextUtils.isEmpty(mAssetTitle)) {
            LOGGER.e("[onAdOpen] AssetTitle empty! Can't open ad media monitor!");
        } else if (!mAdMediaWrappers.containsKey(name)) {
            // The asset title, custom id and index go into the ad settings as the parent content,
            // pod and position. The length is the active creative rendition's duration.
            MediaSettings settings = Media.adSettingsWith(name, duration, "Freewheel Player", mAssetTitle, customId, index, "");
            // Only one milestone, 50, is requested for ads.
            settings.milestones = "50";

            AdMediaWrapper mediaWrapper = new AdMediaWrapper();
            mediaWrapper.open(settings);
            mAdMediaWrappers.put(name, mediaWrapper);
            // The id is recorded only after the tracker exists, which keeps list positions in step
            // with opened names.
            mSlotAdIds.put(customId, adId);
            // Playback is reported from offset 0 right after opening.
            mediaWrapper.play(0d);
        } else {
            LOGGER.w("[onAdOpen] AdMediaWrapper for %s already exists!", name);
        }
    }

    protected void onAdComplete(IAdInstance adInstance) {
        LOGGER.vFormat("[onAdComplete] adInstance=%s", adInstance);

        // The name is rebuilt from the slot list rather than stored, so this finds the tracker
        // only while the slot's list still holds the ad id.
        Optional<String> key = getCustomName(adInstance);
        if (key.isPresent()) {
            AdMediaWrapper mediaWrapper = mAdMediaWrappers.get(key.get());
            if (mediaWrapper != null) {
                // The tracker is completed and then closed, but it stays in the map, so a later
                // click, stop or destroy still reaches it.
                mediaWrapper.complete();
                mediaWrapper.close();
            } else {
                LOGGER.wFormat("[onAdComplete] No media wrapper for %s found!", key);
            }
        }
    }

    protected void onAdSetComplete(SlotEvent payload) {
        LOGGER.vFormat("[onAdSetComplete] payload=%s", payload);
        // Clearing the slot's list restarts its indices at 0 for the next ad set. Trackers already
        // opened stay in the map.
        mSlotAdIds.removeAll(payload.getCustomId());
    }

    protected void onAdClicked(IAdInstance adInstance) {
        LOGGER.vFormat("[onAdClicked] adInstance=%s", adInstance);

        Optional<String> key = getCustomName(adInstance);
        if (key.isPresent()) {
            AdMediaWrapper mediaWrapper = mAdMediaWrappers.get(key.get());
            if (mediaWrapper != null) {
                mediaWrapper.click();
            } else {
                LOGGER.wFormat("[onAdComplete] No media wrapper for %s found!", key);
            }
        }
    }


    protected Optional<String> getCustomName(IAdInstance adInstance) {
        if (adInstance == null) {
            // A null instance gives no key, so the caller does nothing.
            return Optional.absent();
        }

        int adId = adInstance.getAdId();
        String customId = adInstance.getSlot().getCustomId();
        return getCustomName(adId, customId);
    }

    protected Optional<String> getCustomName(int adId, String customId) {
        // lastIndexOf returns the latest matching position, which is the index used when the
        // current instance of the ad was opened. An ad never opened in this slot gives -1 and no key.
        int i = mSlotAdIds.get(customId).lastIndexOf(adId);

        if (i < 0) {
            LOGGER.dFormat("[onAdComplete] Ad (%d) not found in slot (%s).", adId, customId);
            return Optional.absent();
        }

        String key = getName(adId, customId, i);

        return Optional.of(key);
    }


    /**
     * Returns false when the varargs array is null. A null eventType matches only a null entry.
     */
    protected boolean eventIsOneOf(String eventType,
                                   final String... types) {
        return types != null
                && Arrays.asList(types)
                .contains(eventType);
    }

    public void stop() {
        // Reports stop for every tracker in the map without removing any, including trackers that
        // have already completed.
        for (AdMediaWrapper adMediaWrapper : mAdMediaWrappers.values()) {
            adMediaWrapper.stop();
        }
    }

   /**
    * Also closes trackers that onAdComplete already closed. Slot ad ids are cleared.
    */
   public void destroy() {
        for (AdMediaWrapper adMediaWrapper : mAdMediaWrappers.values()) {
            adMediaWrapper.close();
        }

       mAdMediaWrappers.clear();
       mSlotAdIds.clear();
    }
}
