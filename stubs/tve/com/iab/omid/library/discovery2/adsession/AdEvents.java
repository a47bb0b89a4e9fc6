// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): the load and impression events of an ad session.
package com.iab.omid.library.discovery2.adsession;

import com.iab.omid.library.discovery2.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;
    private VastProperties loaded;
    private boolean impression;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new AdEvents(session);
    }

    public void loaded(VastProperties properties) {
        if (loaded == null) loaded = properties;
    }

    /** The ad's impression occurred. */
    public void b() {
        if (session.isStarted()) impression = true;
    }

    public boolean hasImpression() {
        return impression;
    }
}
