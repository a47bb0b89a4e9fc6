package com.torlator.awe.video.component;

/**
 * Marker type for the component that shows progress and messages to the user over the player.
 * UserFeedbackFragment implements it.
 */
public interface UserFeedbackComponent extends UiComponent {
}
