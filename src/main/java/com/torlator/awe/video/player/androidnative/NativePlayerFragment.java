/*
 * Plays a single Video inside a parent fragment. On attach it takes an event bus and an instance
 * resolver from the parent fragment and a key-press delegator from the activity. On first view
 * creation it asks the resolver for the Video and signs it, either through the signing manager or
 * through developer-preference shortcuts. It then rebuilds the VideoViewController's view and
 * loads the signed URL into it. Playback commands from VideoPlayerComponent and from media keys go
 * to the controller; a controller that throws VideoControllerUninitializedException has the call
 * logged and dropped. A positive start position triggers a silent seek: the view is collapsed and
 * muted until a progress event from the bus passes the target.
 */
package com.torlator.awe.video.player.androidnative;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.R;
import com.torlator.awe.auth.VideoSigningListener;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.navigation.KeyPressDelegator;
import com.torlator.awe.navigation.KeyPressDelegatorProvider;
import com.torlator.awe.navigation.OnKeyPressedListener;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.controller.UnrecoverableExceptionController;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.signing.SigningErrorEvent;
import com.torlator.awe.video.events.video.UnrecoverableExceptionEvent;
import com.torlator.awe.video.events.video.VideoFinishedEvent;
import com.torlator.awe.video.events.video.VideoMutedEvent;
import com.torlator.awe.video.events.video.VideoPauseRequestedEvent;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.events.video.VideoResumeRequestedEvent;
import com.torlator.awe.video.events.video.VideoStartRequestedEvent;
import com.torlator.awe.video.events.video.VideoUnmutedEvent;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

/**
 * A Controller+View fragment that signs and plays a Video, publishing
 * playback events on the event bus of its parent fragment
 */
public class NativePlayerFragment extends AweFragment implements VideoPlayerComponent, Subscriber {

    private static final Logger LOGGER = new Logger(NativePlayerFragment.class);

    /**
     * Error code given to the UnrecoverableException that failNotReadyForRequests publishes, so
     * subscribers can tell this failure apart from others.
     */
    public static final int ERROR_NOT_READY = 1404143903;

    private ViewGroup mVideoViewContainer;
    /**
     * Created once in onCreate; its view is destroyed and recreated on every successful signing,
     * so one instance serves repeated loads.
     */
    private VideoViewController mVideoController;
    private KeyPressDelegator mKeyPressDelegator;
    /**
     * Supplied by the parent fragment in onAttach, which runs before onCreate, so it is already
     * set when the controller is constructed with it.
     */
    private EventBus mEventBus;
    /**
     * Last video received from the resolver or the signer; the corrupted-controller handler
     * re-signs this same instance.
     */
    private Video mVideo;
    private VideoSigningManager mSigningManager;
    private DevPreferences mDevPreferences;
    private InstanceResolver mInstanceResolver;

    // This flag is used to indicate a seek operation to a specific time offset
    // with the movie offscreen.  Once the video loads, and the seek operation is
    // complete, the controller will display and the video will play
    private boolean mSilentSeeking;

    /**
     * Android recreates fragments through a public no-argument constructor, so all state is
     * obtained in lifecycle callbacks instead of constructor arguments.
     */
    public NativePlayerFragment() {
    }

    /**
     * Publish the supplied event on the event bus
     * @param event The event to publish
     */
    private void publishEvent(Event event) {
        // checkNotNull returns its argument, so this line both logs the event and rejects a null
        // one with a NullPointerException.
        LOGGER.dFormat("[publishEvent] event: %s", Preconditions.checkNotNull(event));
        // Fails with a NullPointerException if called before onAttach has set the bus.
        Preconditions.checkNotNull(mEventBus).publish(event);
    }

    @Override
    public void onAttach(Activity activity) {
        LOGGER.d("[onAttach]");
        super.onAttach(activity);
        // The parent fragment supplies both the event bus and the instance resolver, so a fragment
        // added directly to an activity is rejected here.
        Fragment parentFragment = getParentFragment();
        Preconditions.checkNotNull(
                parentFragment, String.format("Parent fragment of %s cannot be null",
                        NativePlayerFragment.class.getSimpleName()));
        try {
            EventBusProvider eventBusProvider = (EventBusProvider)parentFragment;
            mEventBus = eventBusProvider.provideEventBus();
            Preconditions.checkNotNull(mEventBus, "EventBus cannot be null");
            // Subscribing here lets onEvent receive VideoProgressEvents, which silent seeking
            // depends on; onDetach undoes it.
            mEventBus.subscribe(this);
        } catch (ClassCastException e) {
            // A parent that does not implement the interface surfaces as IllegalArgumentException
            // rather than ClassCastException.
            throw new IllegalArgumentException("Parent fragment must implement " + EventBusProvider.class.getName());
        }
        try {
            mInstanceResolver = (InstanceResolver)parentFragment;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Parent fragment must implement " + InstanceResolver.class.getName());
        }
        try {
            KeyPressDelegatorProvider delegatorProvider = (KeyPressDelegatorProvider)activity;
            mKeyPressDelegator = delegatorProvider.getKeyPressDelegator();
            // The same listener object is removed in onDetach, so it is held in a field rather
            // than created per call.
            mKeyPressDelegator.addListener(mOnKeyPressedListener);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Activity must implement "
                    + KeyPressDelegatorProvider.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors onAttach; if onAttach failed before setting these fields, the checks throw
        // NullPointerException here.
        Preconditions.checkNotNull(mEventBus).unsubscribe(this);
        Preconditions.checkNotNull(mKeyPressDelegator).removeListener(mOnKeyPressedListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.vFormat("[onCreate], BUNDLE: %s", savedInstanceState);
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        mSigningManager = iocContainer.get(VideoSigningManager.class);
        mDevPreferences = iocContainer.get(DevPreferences.class);
        // The handler is passed in so that the controller can ask this fragment to rebuild it
        // after an unrecoverable internal error.
        mVideoController = new VideoViewController(mEventBus, mControllerCorruptedHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOGGER.v("[onCreateView]");
        mRoot = (ViewGroup)inflater.inflate(R.layout.awe_frag_nativeplayer, container, false/*attachToRoot*/);
        mVideoViewContainer = (ViewGroup)mRoot.findViewById(R.id.video_view_container);
        // The video is requested only on a fresh creation; when a saved state bundle is present,
        // no retrieval or signing is started here.
        if ( savedInstanceState == null ) {
            mInstanceResolver.retrieveInstance(Video.class, mVideoInstanceProviderListener);
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        LOGGER.v("[onDestroyView]");
        super.onDestroyView();
        // Destroy the controller view along with the fragment view
        mVideoController.destroyView();
    }

    /**
     * First step of the load chain: resolver delivers the Video, it is stored in mVideo and
     * signed, and signing then leads to initControllerView and loadVideo.
     */
    private InstanceProvider.InstanceProviderListener<Video> mVideoInstanceProviderListener
        = new InstanceProvider.InstanceProviderListener<Video>() {
            @Override
            public void onInstanceLoaded(Video instance) {
                LOGGER.d("[signVideo] onInstanceLoaded");
                mVideo = instance;
                signVideo(mVideo);
            }
            @Override
            public void onFailed() {
                // A failed retrieval is only logged; no event is published and no player view is
                // created.
                LOGGER.w("[onDeliveryFailed] for Video");
            }
        };

    /**
     * Receives the result of signVideo; success continues to the controller view, failure becomes
     * a SigningErrorEvent on the bus.
     */
    private VideoSigningListener mVideoSigningListener = new VideoSigningListener() {
        @Override
        public void onVideoSigned(Video video, String signedUrl) {
            mVideo = video;
            LOGGER.d("[signVideo] OnVideoSigned in NativePlayerFragment");
            // With developer preferences on, both the override flag and a non-empty override URL
            // are required; for example, flag true with an empty URL keeps the signed URL.
            if ( mDevPreferences.isEnabled() ) {
                Preferences prefs = mDevPreferences.getPreferences();
                Maybe<Boolean, Void> useMock = prefs.retrieveOption(DevPreferences.VIDEO_OVERRIDE_URL);
                Maybe<String, Void> mockUrl = prefs.retrieveOption(DevPreferences.VIDEO_OVERRIDE_URL_VALUE);
                if ( useMock.isPresent() && useMock.getObject()
                        && !TextUtils.isEmpty(mockUrl.getObject()) ) {
                    LOGGER.d("[signVideo] OnVideoSigned error MOCK: Replacing signed url with: "
                            + mockUrl.getObject());
                    signedUrl = mockUrl.getObject();
                }
            }
            // The URL is stored on the video because loadVideo reads it back from mVideo, which
            // was set to this same video above.
            video.setSignedVideoURL(signedUrl);
            initControllerView(video);
        }
        @Override
        public void onVideoSigningError(Video video, AuthorizationError authError) {
            LOGGER.d("[signVideo] OnVideoSigningError in NativePlayerFragment");
            publishEvent(new SigningErrorEvent());
        }
    };

    /**
     * Handle errors coming from the controller that have left it in a state
     * which cannot be recovered from
     */
    private VideoViewController.ControllerCorruptedHandler mControllerCorruptedHandler
            = new VideoViewController.ControllerCorruptedHandler() {
                @Override
                public void onControllerCorrupted() {
                    // Re-signing leads back to initControllerView, which destroys the broken view
                    // and creates a fresh one before loading again.
                    LOGGER.w("Controller has been corrupted, try to re-create the controller instance!");
                    // Just try to play the video again with a new controller instance
                    signVideo(mVideo);
                }
            };

    /**
     * A null video, possible if no instance has loaded yet, is logged and nothing else happens.
     */
    private void signVideo(Video video) {
        LOGGER.vFormat("[signVideo] VIDEO: %s", video);
        if ( video == null ) {
            LOGGER.w("Video to sign cannot be null");
        } else {
            if ( mDevPreferences.isEnabled() ) {
                Preferences prefs = mDevPreferences.getPreferences();
                Maybe<Boolean, Void> bypassAuthorization = prefs.retrieveOption(DevPreferences.VIDEO_BYPASS_AUTHORIZATION);
                // When bypass is set, the listener is called synchronously with the URL already on
                // the video, skipping the signing manager.
                if ( bypassAuthorization.isPresent() && bypassAuthorization.getObject() ) {
                    LOGGER.d("[signVideo] MOCK: Bypassing signing");
                    mVideoSigningListener.onVideoSigned(video, video.getSignedUrl());
                    return;
                }
            }
            mSigningManager.signVideo(video, mVideoSigningListener);
        }
    }

    private void initControllerView(Video video) {
        LOGGER.vFormat("[initControllerView] VIDEO: %s", video);
        // Signing completes asynchronously, so the fragment may have been removed or its activity
        // may be finishing by then; in that case no view is built.
        if ( isAdded() && !getActivity().isFinishing() ) {
            Preconditions.checkNotNull(mVideoController);
            Preconditions.checkNotNull(mVideoViewContainer);
            // Remove the controller view if it already has been inflated
            mVideoController.destroyView();
            // Create the controller view
            mVideoController.createView(getActivity(), mVideoViewContainer);
            // Load the video content
            loadVideo(mVideo);
        } else {
            LOGGER.d("[initControllerView] Invalid Context, ABORT!");
        }
    }

    /**
     * Both a null video and an empty signed URL end in a warning only, leaving the freshly created
     * controller view without content.
     */
    private void loadVideo(Video video) {
        LOGGER.v("[loadVideo]");
        if ( video == null ) {
            LOGGER.w("Video to load cannot be null");
        } else {
            String signedUrl = video.getSignedUrl();
            if ( TextUtils.isEmpty(signedUrl) ) {
                LOGGER.w("Signed URL should not be empty");
            } else {
                try {
                    mVideoController.load(signedUrl);
                } catch (VideoControllerUninitializedException e) {
                    LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
                }
            }
        }
    }

    /**
     * Publish an unrecoverable exception stating that this Fragment
     * is not ready for requests
     */
    private void failNotReadyForRequests() {
        // Publishes an UnrecoverableExceptionEvent carrying ERROR_NOT_READY.
        LOGGER.e("[failNotReadyForRequests]");
        UnrecoverableExceptionController.UnrecoverableException exception
                = new UnrecoverableExceptionController.UnrecoverableException("Not ready for requests!",
                ERROR_NOT_READY);
        publishEvent(new UnrecoverableExceptionEvent(exception));
    }

    /* VideoPlayerComponent */

    @Override
    public void startVideo() {
        // Zero takes the direct play path rather than the silent seek.
        startVideo(0);
    }

    @Override
    public void startVideo(long requestedStartPosition) {
        // The start event is published before the controller is touched, so subscribers see it
        // even when the controller is not ready.
        LOGGER.vFormat("[startVideo] requestedStartPosition: %d", requestedStartPosition);
        publishEvent(new VideoStartRequestedEvent(requestedStartPosition));
        // Only a strictly positive position seeks silently; zero or a negative value plays from
        // the current position and unmutes.
        if ( requestedStartPosition > 0 ) {
            silentSeek(requestedStartPosition);
        } else {
            try {
                mVideoController.play();
                mVideoController.unmute();
            } catch (VideoControllerUninitializedException e) {
                LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
            }

        }
    }

    @Override
    public void quitVideo() {
        LOGGER.v("[quitVideo]");
        // VideoFinishedEvent is published regardless of the controller state.
        mVideoController.destroyView();
        publishEvent(new VideoFinishedEvent());
    }

    @Override
    public void scrub(long toPosition) {
        // Defaults to not resuming after the seek.
        scrub(toPosition, false);
    }

    @Override
    public void scrub(long toPosition, boolean resumeWhenFinished) {
        LOGGER.vFormat("[scrub] toPosition: %d, resumeWhenFinished: %b", toPosition, resumeWhenFinished);
        try {
            mVideoController.seekTo(toPosition, resumeWhenFinished);
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    /**
     * Seek to the specified position without the video player visible,
     * once the seek has completed, show the video player and playback the video
     * @param toPosition The position to seek to
     */
    private long mSilentSeekToPos = -1;
    /**
     * Hides the root view, mutes, and seeks with resume requested; mSilentSeekToPos stays -1
     * whenever no silent seek is active.
     */
    private void silentSeek(long toPosition) {
        LOGGER.vFormat("[silentSeek] toPosition: %d", toPosition);
        try {
            hide();
            mSilentSeeking = true;
            mSilentSeekToPos = toPosition;
            mVideoController.mute();
            mVideoController.seekTo(toPosition, true);
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    /**
     * Reverses silentSeek in the opposite order: the view is shown again, the state is cleared,
     * audio is restored and resume publishes VideoResumeRequestedEvent.
     */
    private void onSilentSeekComplete() {
        LOGGER.v("[onSilentSeekComplete]");
        try {
            show();
            mSilentSeeking = false;
            mSilentSeekToPos = -1;
            mVideoController.unmute();
            resume();
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    @Override
    public void pause() {
        // In pause, resume, muteVideo and unmuteVideo, the event is published only after the
        // controller call succeeds, so an uninitialized controller produces no event.
        LOGGER.v("[pause]");
        try {
            mVideoController.pause();
            publishEvent(new VideoPauseRequestedEvent());
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    @Override
    public void resume() {
        LOGGER.v("[resume]");
        try {
            mVideoController.resume();
            publishEvent(new VideoResumeRequestedEvent());
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    @Override
    public void muteVideo() {
        LOGGER.v("[muteVideo]");
        try {
            mVideoController.mute();
            publishEvent(new VideoMutedEvent());
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    @Override
    public void unmuteVideo() {
        LOGGER.v("[unmuteVideo]");
        try {
            mVideoController.unmute();
            publishEvent(new VideoUnmutedEvent());
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
        }
    }

    /**
     * Pause/Resume the video depending on the current state
     */
    private void toggleVideoPlayback() {
        LOGGER.v("[toggleVideoPlayback]");
        boolean videoIsPlaying;
        try {
            // When the controller cannot report its state, the toggle does nothing rather than
            // guessing pause or resume.
            videoIsPlaying = mVideoController.isPlaying();
        } catch (VideoControllerUninitializedException e) {
            LOGGER.wFormat("Controller is not ready yet. ERROR: %s", e);
            return;
        }
        if ( videoIsPlaying ) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public void hide() {
        // Collapsing the root to zero by zero keeps the player attached and running while
        // invisible, which is what silent seeking needs.
        setRootLayoutParams(0, 0);
    }

    @Override
    public void show() {
        // Restores full width with content height.
        setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Edits the existing layout params in place and calls requestLayout so the new size is
     * applied; mRoot must already have been created in onCreateView.
     */
    protected void setRootLayoutParams(int width, int height) {
        ViewGroup.LayoutParams rootParams = mRoot.getLayoutParams();
        LOGGER.iFormat("[setRootLayoutParams]: Params: %s", rootParams);
        rootParams.width = width;
        rootParams.height = height;
        mRoot.requestLayout();
    }

    /* Subscriber */

    @Override
    public void onEvent(Event event) {
        // Only progress events are handled; every other event type falls through the switch and is
        // ignored.
        switch (event.getEventType()) {
            // Video progress event type
            case 1399674689:
                onVideoProgress((VideoProgressEvent)event);
                break;
        }
    }

    /**
     * The position must be strictly greater than the target: after a silent seek to 30000, a
     * progress report of 30000 keeps waiting and 30001 completes it.
     */
    private void onVideoProgress(VideoProgressEvent event) {
        long newPosition = event.getPosition();
        // Check if the silent seek is complete
        if ( mSilentSeeking && newPosition > mSilentSeekToPos) {
            onSilentSeekComplete();
        }
    }

    private OnKeyPressedListener mOnKeyPressedListener = new OnKeyPressedListener() {
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Key releases are never consumed.
            return false;
        }
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            LOGGER.vFormat("[onKeyDown] KEY: %d, LABEL: %s, ACTION: %s",
                    event.getKeyCode(), event.getDisplayLabel(), event.getAction());
            boolean consumed = false;
            // Media playback keys are handled here and consume the event
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    pause();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    resume();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    toggleVideoPlayback();
                    consumed = true;
                    break;
            }
            return consumed;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback, which also publishes VideoPauseRequestedEvent if
        // the controller is ready.
        pause();
    }

}
