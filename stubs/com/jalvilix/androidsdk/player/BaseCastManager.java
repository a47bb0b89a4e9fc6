// Stand-in for the player SDK's cast manager base (com.jalvilix.androidsdk.player.BaseCastManager): the playback
// operations a cast manager implements, and its closed state.
package com.jalvilix.androidsdk.player;

import com.google.android.gms.cast.MediaInfo;

public abstract class BaseCastManager {

    private volatile boolean mClosed;

    /** After close, the manager's callbacks are ignored. */
    public void close() {
        mClosed = true;
    }

    protected boolean isClosed() {
        return mClosed;
    }

    protected abstract long getDuration();

    protected abstract long getCurrentPosition();

    protected abstract boolean loadMedia(MediaInfo mediaInfo);

    protected abstract boolean play();

    protected abstract boolean pause();

    protected abstract boolean resume();

    protected abstract boolean stop();

    protected abstract boolean seek(long position);

    protected abstract boolean setVolume(float volume);

    protected abstract boolean mute();

    protected abstract boolean unmute();

    protected abstract void reset();
}
