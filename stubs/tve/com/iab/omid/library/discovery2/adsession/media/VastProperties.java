// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): how a video ad plays: whether it can be skipped, plays by itself, and where.
package com.iab.omid.library.discovery2.adsession.media;

public final class VastProperties {
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean autoPlay, Position position) {
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(autoPlay, position);
    }

    public Position getPosition() {
        return position;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
