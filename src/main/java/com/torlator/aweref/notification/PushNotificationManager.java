package com.torlator.aweref.notification;

import java.util.Set;

/**
 * A push notification manager can handle both logical maintenance of tags
 * as well as activation of notifications for tags
 */
public interface PushNotificationManager {

    /**
     * Each implementation decides how to treat an empty tag; UrbanAirshipManager logs it and
     * ignores it.
     */
    public void addTag(String tag);

    public void removeTag(String tag);

    public void setTags(Set<String> tags);

    public Set<String> getTags();
}
