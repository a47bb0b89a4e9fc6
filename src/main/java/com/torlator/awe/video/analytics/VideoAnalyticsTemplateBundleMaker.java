package com.torlator.awe.video.analytics;

import android.os.Bundle;

/**
 * Makes a bundle which is the result of adding default or common variables and values
 * into a bundle.
 */
public interface VideoAnalyticsTemplateBundleMaker {

    /**
     * Instantiates a bundle with default values set.
     *
     * @param params The parameters which contains the common or default data
     *               a bundle can have.
     *
     * @return A bundle with default/common values set.
     */
    Bundle make(VideoAnalyticsParameters params);
}
