// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): the playback events of a video ad session; it keeps them in order.
package com.iab.omid.library.discovery2.adsession.media;

import com.iab.omid.library.discovery2.adsession.AdSession;
import java.util.ArrayList;
import java.util.List;

public final class MediaEvents {
    private final AdSession session;
    private final List<String> events = new ArrayList<>();

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(session);
    }

    private void record(String event) {
        if (session.isStarted()) events.add(event);
    }

    public void start(float duration, float volume) { record("start"); }
    public void volumeChange(float volume) { record("volumeChange"); }
    public void playerStateChange(PlayerState state) { record("playerState:" + state); }
    public void adUserInteraction(InteractionType type) { record("interaction:" + type); }

    /** A quartile of the ad played. */
    public void b() { record("quartile"); }
    /** The ad made its impression. */
    public void c() { record("impression"); }
    /** The ad played to its end. */
    public void d() { record("complete"); }
    /** The ad's playback moved on. */
    public void h() { record("progress"); }
    /** Buffering started. */
    public void i() { record("bufferStart"); }
    /** Paused. */
    public void j() { record("pause"); }
    /** Resumed. */
    public void l() { record("resume"); }
    /** Stopped before its end. */
    public void m() { record("stopped"); }
    /** Skipped. */
    public void o() { record("skipped"); }

    public List<String> getEvents() {
        return events;
    }
}
