package com.torlator.awe.video.component;

/**
 * Marker type for the parts of the player screen (controls, captions, ads, the player itself...).
 * The host registers each one in the {@link ComponentProvider} under its component class, and the
 * visibility controller shows and hides them by that class.
 */
public interface UiComponent {
}
