/*
 * Wraps one Adobe Media tracker item. open stores the settings and starts tracking with a
 * callback. play, stop, complete and close then act on the item by the name in those settings,
 * updating the playing and closed flags. open must come first, because the other calls read the
 * stored settings' name. The callback only logs what the library reports.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.adobe.mobile.MediaState;
import com.torlator.log.Logger;
import com.google.common.base.MoreObjects;

public class MediaWrapper {
    private static final Logger LOGGER = new Logger(MediaWrapper.class);

    /**
     * Null until open is called. play, stop, complete and close all dereference it.
     */
    private MediaSettings mSettings;
    /**
     * True after play, and false after stop, complete or close.
     */
    private boolean mIsPlaying;
    /**
     * False before the first open and after each open, and true only after close.
     */
    private boolean mIsClosed;
    /**
     * Passed to Media.open. When the library reports a MediaState, it logs the ad, time played,
     * clicked and complete values.
     */
    public Media.MediaCallback mMediaCallback = new Media.MediaCallback() {
        @Override
        public void call(Object o) {
            getLogger().vFormat("[call] {%s} o=%s", MediaWrapper.this.hashCode(), o);
            if (o instanceof MediaState) {
                MediaState state = (MediaState) o;
                LOGGER.vFormat("[call] {%s} ad=%s, timePlayed=%s, clicked=%s, complete=%s", MediaWrapper.this.hashCode(), state.ad, state.timePlayed, state.clicked, state.complete);
            }
        }
    };

    public static Logger getLogger() {
        return LOGGER;
    }

    public MediaWrapper() {
    }


    public MediaSettings getSettings() {
        return mSettings;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    /**
     * Opens media tracking with the given settings
     * @param settings configured settings  for names and params to be sent
     */
    public void open(MediaSettings settings) {
        getLogger().vFormat("[open] {%s} settings=%s", hashCode(), settings);
        mSettings = settings;
        Media.open(settings, mMediaCallback);
        // The closed flag is reset here so a wrapper can be reopened after close. The playing flag
        // is left unchanged.
        mIsClosed = false;


    }

    public void play(double timeSecs) {
        getLogger().vFormat("[play] {%s} timeSecs=%s", hashCode(), timeSecs);
        Media.play(mSettings.name, timeSecs);
        mIsPlaying = true;
    }

    public void stop() {
        getLogger().vFormat("[stop] {%s}", hashCode());
        // stop and complete both report offset 0 rather than a current position.
        Media.stop(mSettings.name, 0);
        mIsPlaying = false;
    }

    public void complete() {
        getLogger().vFormat("[complete] {%s}", hashCode());
        Media.complete(mSettings.name, 0);
        mIsPlaying = false;
    }

    /**
     * Closes media tracking for the current settings
     */
    public void close() {
        getLogger().vFormat("[close] {%s}", hashCode());
        // The flags change after the library call. isClosed then stays true until the next open.
        Media.close(mSettings.name);
        mIsPlaying = false;
        mIsClosed = true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isPlaying", mIsPlaying)
                .add("isClosed", mIsClosed)
                .toString();
    }
}
