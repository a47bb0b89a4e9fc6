// Stand-in for Google PAL's nonce manager (the SDK is not served; its obfuscated name is kept):
// the nonce of one playback, and the playback's start and end.
package com.google.ads.interactivemedia.pal;

public final class d {
    private final String nonce;
    private boolean playing;

    d(String nonce) {
        this.nonce = nonce;
    }

    public String a() {
        return nonce;
    }

    /** Playback of the ad-supported stream started. */
    public void b() {
        playing = true;
    }

    /** Playback ended. */
    public void c() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
