package com.torlator.awe.video.tvratings;

import com.torlator.awe.video.component.UiComponent;

/**
 * Marker type for the component that shows the TV rating over the video. TvRatingsFragment
 * implements it.
 */
public interface TvRatingsComponent extends UiComponent {
}
