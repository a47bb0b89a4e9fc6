/*
 * Implemented by a parent fragment to hand its visibility controller to child components such as
 * CaptionSettingsFragment.
 */
package com.torlator.awe.video.component.visibility;

public interface ComponentVisibilityControllerProvider {
    ComponentVisibilityController getComponentVisibilityController();
}
