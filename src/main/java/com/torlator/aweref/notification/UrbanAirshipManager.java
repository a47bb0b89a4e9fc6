/*
 * Keeps push notification tags in the shared Urban Airship PushManager. Each operation first
 * checks that preferences are available and only logs a warning when they are not. Adding and
 * removing read the current tag set, change it and write it back through setTags, which also
 * reapplies the current push enabled state.
 */
package com.torlator.aweref.notification;

import android.text.TextUtils;

import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import java.util.Set;

public class UrbanAirshipManager implements PushNotificationManager {

    private static final Logger LOGGER = new Logger(UrbanAirshipManager.class);

    /**
     * Wraps a possibly null preferences object; its presence is what isAirshipConfigured treats as
     * configured.
     */
    protected Optional<PushPreferences> getPreferences() {
        return Optional.fromNullable(PushManager.shared().getPreferences());
    }

    protected boolean isPushEnabled() {
        // Fetches preferences anew on each call; false when they are missing or push is switched
        // off.
        return isAirshipConfigured() && getPreferences().isPresent() && getPreferences().get().isPushEnabled();
    }

    protected boolean isAirshipConfigured() {
        return getPreferences().isPresent();
    }

    @Override
    public void addTag(String tag) {
        LOGGER.vFormat("[addTag] tag=%s", tag);
        if (TextUtils.isEmpty(tag)) {
            LOGGER.w("[addTag] try to add an empty tag");
        } else if (!isAirshipConfigured()) {
            LOGGER.w("[addTag] UrbanAirship not configured!");
        } else {
            // Adding a tag that is already present leaves the set unchanged but still writes it
            // back.
            Set<String> currentTags = PushManager.shared().getTags();
            currentTags.add(tag);
            setTags(currentTags);
        }
    }

    @Override
    public void removeTag(String tag) {
        LOGGER.vFormat("[removeTag] tag=%s", tag);
        if (TextUtils.isEmpty(tag)) {
            LOGGER.w("[removeTag] Trying to remove an empty tag!");
        } else if (!isAirshipConfigured()) {
            LOGGER.w("[removeTag] UrbanAirship not configured!");
        } else {
            Set<String> currentTags = PushManager.shared().getTags();
            // Removing an absent tag leaves the set unchanged, yet the write and the push state
            // update still run.
            currentTags.remove(tag);
            setTags(currentTags);
        }
    }

    @Override
    public void setTags(Set<String> newTags) {
        LOGGER.dFormat("[setTags]: TAGS: %s", newTags);
        if (!isAirshipConfigured()) {
            LOGGER.w("[setTags] UrbanAirship not configured!");
        } else {
            PushManager.shared().setTags(newTags);
            // Reapplies the existing enable setting after the tag change rather than altering it.
            if (isPushEnabled()) {
                enablePush();
            } else {
                disablePush();
            }
        }
    }

    @Override
    public Set<String> getTags() {
        Set<String> tags;
        if (!isAirshipConfigured()) {
            LOGGER.w("[getTags] UrbanAirship not configured!");
            // An empty immutable set, so a caller that tries to add to it gets
            // UnsupportedOperationException.
            tags = ImmutableSet.of();
        } else {
            tags = PushManager.shared().getTags();
        }
        return tags;
    }

    protected void enablePush() {
        if (!isAirshipConfigured()) {
            LOGGER.w("[enablePush] UrbanAirship not configured!");
        } else {
            PushManager.enablePush();
        }
    }

    protected void disablePush() {
        if (!isAirshipConfigured()) {
            LOGGER.w("[disablePush] UrbanAirship not configured!");
        } else {
            PushManager.disablePush();
        }
    }
}
