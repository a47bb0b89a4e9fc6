/*
 * Marker type, with no members of its own, under which the caption settings fragment counts as a
 * UiComponent.
 */
package com.torlator.awe.video.component;

public interface CaptionSettingsComponent extends UiComponent {
}
