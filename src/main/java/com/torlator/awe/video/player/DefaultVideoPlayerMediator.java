/*
 * Forwards each playback command unchanged to one VideoPlayerComponent. As an event bus subscriber
 * registered during construction, it also starts playback itself when the prepared event arrives
 * and autoplay is on. That automatic start uses the position stored by setStartPosition, so the
 * position must be set before the component reports that it is prepared.
 */
package com.torlator.awe.video.player;

import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.video.VideoComponentPreparedEvent;
import com.torlator.tools.Log;

/**
 * Simple strategy for controlling a component that plays video by exposing a single interface to it.
 */
public class DefaultVideoPlayerMediator implements VideoPlayerMediator, Subscriber
{
    private static final String TAG = DefaultVideoPlayerMediator.class.getSimpleName();

    private VideoPlayerComponent mPlayer;
    private EventBus mEventBus;

    /**
     * The constructor always overwrites this initializer; the two-argument constructor passes
     * true.
     */
    private boolean mAutoPlay = true;
    /**
     * Defaults to 0 and is read only when the prepared event is handled.
     */
    private long mStartPosition;

    public DefaultVideoPlayerMediator(VideoPlayerComponent videoPlayerComponent, EventBus eventBus, boolean autoPlay)
    {
        mPlayer = videoPlayerComponent;
        mAutoPlay = autoPlay;
        mEventBus = eventBus;

        // eventBus must be non-null; once subscribed here, this mediator can receive events as
        // soon as construction finishes.
        mEventBus.subscribe(this);
    }

    public DefaultVideoPlayerMediator(VideoPlayerComponent videoPlayerComponent, EventBus eventBus)
    {
        this(videoPlayerComponent, eventBus, true);
    }

    @Override
    public void onEvent(Event event)
    {
        // Event types other than this case are ignored.
        switch (event.getEventType())
        {
        // video component prepared
        case 1399675233:
            Log.d(TAG, "[onEvent] " + VideoComponentPreparedEvent.class.getSimpleName());

            if (mAutoPlay)
            {
                Log.d(TAG, "[onEvent] autoplaying");
                // Example: setStartPosition(30000) before preparation makes autoplay call
                // startVideo(30000); with no such call it starts at 0.
                startVideo(mStartPosition);
            }
            break;
        }
    }

    @Override
    public void startVideo()
    {
        // Always starts at 0, ignoring the stored start position.
        mPlayer.startVideo(0);
    }

    @Override
    public void startVideo(long requestedStartPosition)
    {
        mPlayer.startVideo(requestedStartPosition);
    }

    @Override
    public void quitVideo()
    {
        mPlayer.quitVideo();
    }

    @Override
    public void pause()
    {
        mPlayer.pause();
    }

    @Override
    public void resume()
    {
        mPlayer.resume();

        // Resuming also unmutes, so audio silenced through muteVideo comes back on resume.
        unmuteVideo();
    }

    @Override
    public void muteVideo()
    {
        mPlayer.muteVideo();
    }

    @Override
    public void unmuteVideo()
    {
        mPlayer.unmuteVideo();
    }

    @Override
    public void scrub(long toPosition)
    {
        mPlayer.scrub(toPosition);
    }

    @Override
    public void scrub(long toPosition, boolean resumeWhenFinished)
    {
        mPlayer.scrub(toPosition, resumeWhenFinished);
    }

    @Override
    public void hide()
    {
        mPlayer.hide();
    }

    @Override
    public void show()
    {
        mPlayer.show();
    }

    @Override
    public void setStartPosition(long positionMs)
    {
        mStartPosition = positionMs;
    }
}
