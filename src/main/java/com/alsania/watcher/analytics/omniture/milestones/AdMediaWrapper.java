/*
 * Adds click reporting to the ad tracker. A click is sent at offset 0 under the name given at
 * open.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import com.adobe.mobile.Media;
import com.torlator.log.Logger;

public class AdMediaWrapper extends MediaWrapper {

    private static final Logger LOGGER = new Logger(AdMediaWrapper.class);

    /**
     * Static, so this hides the parent's getLogger rather than overriding it. Inherited methods
     * still log through MediaWrapper's logger.
     */
    public static Logger getLogger() {
        return LOGGER;
    }

    public AdMediaWrapper() {
        super();
    }


    public void click() {
        getLogger().vFormat("[click] {%s}", hashCode());
        Media.click(getSettings().name, 0);
    }
}
