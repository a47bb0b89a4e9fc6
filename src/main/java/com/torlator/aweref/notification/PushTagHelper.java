/*
 * Converts a container's id and title into a push notification tag.
 */
package com.torlator.aweref.notification;

public interface PushTagHelper {
    String createTag(String containerId, String containerTitle);
}
