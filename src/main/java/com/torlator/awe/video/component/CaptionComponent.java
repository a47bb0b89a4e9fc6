package com.torlator.awe.video.component;

/**
 * Marker type for the component that shows the video's captions. CaptionFragment implements it.
 */
public interface CaptionComponent extends UiComponent {
}
