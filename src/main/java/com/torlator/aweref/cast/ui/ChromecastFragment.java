/*
 * Shows and controls media playing on a remote cast device, and keeps the screen in step with a
 * bound CastService. The service is bound in onResume and unbound in onPause. Once it connects,
 * the fragment registers as its status, progress, error and now-playing listener and asks for
 * fresh values of each. Remote states are reduced to a small DisplayedPlayerState, which
 * updateUIComponents turns into view visibility and enabled flags. Button clicks and seek bar
 * drags send play, pause, seek and caption commands back to the service. The drag flag, displayed
 * state and caption flags are shared between the callbacks and the view-update methods.
 */
package com.torlator.aweref.cast.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastService;
import com.torlator.aweref.cast.CastServiceStateProvider.PlayerServiceState;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerError;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerErrorListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerNowPlayingListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerProgressUpdateListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerStatusListener;
import com.torlator.aweref.view.ViewConfigurationUtils;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Each listener callback writes to views found in onCreateView. They only run between
 * onServiceConnected and onPause, which happens after the view exists.
 */
public class ChromecastFragment extends AweFragment implements RemotePlayerStatusListener, RemotePlayerProgressUpdateListener, RemotePlayerErrorListener, RemotePlayerNowPlayingListener {

    private static final Logger LOGGER = new Logger(ChromecastFragment.class.getSimpleName());

    /**
     * Tag used to find the error dialog in the child fragment manager. The dialog is found by this
     * tag again after recreation, so its listener can be reattached.
     */
    private static final String FRAGMENT_TAG_CHROMECAST_ERROR = "FRAGMENT_TAG_CHROMECAST_ERROR";

    /**
     * Replay multiplies this by 1000, because seek bar positions are in milliseconds.
     */
    public static final int SECONDS_TO_REWIND_FOR_REPLAY = 10;

    private static final String VIDEO_POS_KEY = "com.torlator.aweref.chromecast.ui.ChromecastFragment.videoposition";

    private static final String VIDEO_LENGTH_KEY = "com.torlator.aweref.chromecast.ui.ChromecastFragment.videolength";

    private ImageView mCoverArtView;

    private ImageView mPlayPause;

    private ImageView mReplay;

    private ProgressBar mLoadingProgress;

    private TextView mCurrentPositionText;

    private TextView mTotalLengthText;

    private ImageView mClosedCaption;

    private SeekBar mSeekBar;

    private TextView mTitle;

    private TextView mSubtitle;

    private TextView mShowName;

    private TextView mChromecastInfo;

    private View mAdPlayingOverlay;

    private CastService mCastService;

    private CastDeviceConnectionManager mCastConnectionManager;

    /**
     * True from the start of a seek bar drag until its end. While set, progress updates are
     * ignored and ad-state disabling of controls is skipped.
     */
    private boolean mIsUserTouchingSeekbar = false;

    /**
     * Drives every update* method. It is set from remote status, errors and now-playing info, and
     * optimistically by togglePlayback.
     */
    private DisplayedPlayerState mDisplayedPlayerSate = DisplayedPlayerState.LOADING;

    /**
     * Set from now-playing info. When false, the caption button is hidden whatever the displayed
     * state.
     */
    private boolean mCaptionsAvailable;

    /**
     * Last caption state reported by the remote status. The caption button requests its opposite.
     */
    private boolean mCaptionsEnabled = false;

    /**
     * Position and length in milliseconds. They are kept as int to match SeekBar, and are saved
     * and restored across recreation.
     */
    private int mVideoPosition = 0;

    private int mVideoLength = 0;

    /**
     * Last raw remote status. The seek bar reads it to decide whether a drag should pause and
     * later resume playback.
     */
    private RemotePlaybackStatus mRemotePlaybackStatus = new RemotePlaybackStatus(PlayerServiceState.UNKNOWN, false);

    public static ChromecastFragment newInstance() {

        return new ChromecastFragment();
    }

    /**
     * Saves the last known position and length, so the seek bar can be drawn before the service
     * reports again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt(VIDEO_POS_KEY, mVideoPosition);

        outState.putInt(VIDEO_LENGTH_KEY, mVideoLength);
    }

    /**
     * Looks up the connection manager in the IoC container once, and restores the saved position
     * and length if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();

        mCastConnectionManager = iocContainer.get(CastDeviceConnectionManager.class);

        if (savedInstanceState != null) {

            mVideoPosition = savedInstanceState.getInt(VIDEO_POS_KEY);

            mVideoLength = savedInstanceState.getInt(VIDEO_LENGTH_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = (ViewGroup) inflater.inflate(R.layout.chromecast_player, container, false);

        mAdPlayingOverlay = mRoot.findViewById(R.id.chromecast_player_ad_overlay);

        mCoverArtView = (ImageView) mRoot.findViewById(R.id.chromecast_player_background);

        mPlayPause = (ImageView) mRoot.findViewById(R.id.chromecast_player_play_pause);

        mPlayPause.setOnClickListener(mPlayPauseClickListener);

        mReplay = (ImageView) mRoot.findViewById(R.id.chromecast_player_replay);

        mReplay.setOnClickListener(mReplayClickListener);

        mLoadingProgress = (ProgressBar) mRoot.findViewById(R.id.loadingProgressBar);

        mCurrentPositionText = (TextView) mRoot.findViewById(R.id.chromecast_player_time_start);

        mSeekBar = (SeekBar) mRoot.findViewById(R.id.chromecast_player_seekbar);

        mSeekBar.setOnSeekBarChangeListener(mScrubberChangedListener);

        // The seek bar is only preset when a positive length was restored. A fresh fragment
        // (length 0) keeps the layout defaults. Example: restored length 120000 and position 30000
        // give max 120000 and progress 30000.
        if (mSeekBar != null && mVideoLength > 0 && mVideoPosition >= 0) {

            int scrubberMax = mVideoLength;

            mSeekBar.setMax(scrubberMax);

            mSeekBar.setProgress(mVideoPosition);
        }

        mTotalLengthText = (TextView) mRoot.findViewById(R.id.chromecast_player_time_end);

        mTitle = (TextView) mRoot.findViewById(R.id.chromecast_player_video_title);

        mSubtitle = (TextView) mRoot.findViewById(R.id.chromecast_player_video_subtitle);

        mShowName = (TextView) mRoot.findViewById(R.id.chromecast_player_show_title);

        mChromecastInfo = (TextView) mRoot.findViewById(R.id.chromecast_player_cast_info);

        mClosedCaption = (ImageView) mRoot.findViewById(R.id.chromecast_player_closed_caption);

        mClosedCaption.setOnClickListener(mClosedCaptionClickListener);

        // Applies the current displayed state (LOADING until a status arrives) before any service
        // callback.
        updateUIComponents();

        return mRoot;
    }

    @Override
    public void onResume() {

        super.onResume();

        Intent intent = new Intent(getActivity(), CastService.class);

        // Bound on every resume and matched by the unbind in onPause.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // mCastService is only cleared on disconnection, so it can still hold the service from an
        // earlier binding. In that case progress is requested at once instead of waiting for
        // onServiceConnected.
        if (mCastService != null) {

            LOGGER.v("Requested progress update durring on resume of chromecast fragment.");

            mCastService.requestProgressUpdate();
        }

        // A dialog restored by the child fragment manager does not hold this instance's listener,
        // so it is reattached here.
        SimpleDialogFragment errorDialogFragment = (SimpleDialogFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHROMECAST_ERROR);

        if (errorDialogFragment != null) {

            errorDialogFragment.setManualListener(mErrorDialogListener);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Listeners are removed so that callbacks stop touching views while paused. They are added
        // again when the service reconnects.
        if (mCastService != null) {

            removeChromecastPlayerLiseners();
        }

        getActivity().unbindService(mConnection);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {

            onConnectedToRemoteMediaService(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            onDisconnectedFromRemoteMediaService();
        }
    };

    /**
     * Listeners are registered before the three requests, so the responses reach this fragment and
     * fill the progress, status and title views right away.
     */
    protected void onConnectedToRemoteMediaService(IBinder binder) {

        mCastService = ((CastService.ChromecastPlayerSerivceBinder) binder).getService();

        addChromecastPlayerListeners();

        mCastService.requestProgressUpdate();

        mCastService.requestPlaybackStatusUpdate();

        mCastService.requestNowPlayingUpdate();
    }

    protected void addChromecastPlayerListeners() {

        mCastService.addPlaybackStatusConsumer(this);

        mCastService.addProgressUpdateConsumer(this);

        mCastService.addErrorConsumer(this);

        mCastService.addNowPlayingConsumer(this);
    }

    /**
     * Listeners are removed before the reference is dropped, since removing them needs the
     * service.
     */
    protected void onDisconnectedFromRemoteMediaService() {

        removeChromecastPlayerLiseners();

        mCastService = null;
    }

    private void removeChromecastPlayerLiseners() {

        mCastService.removeErrorConsumer(this);

        mCastService.removePlaybackStatusConsumer(this);

        mCastService.removeProgressUpdateConsumer(this);

        mCastService.removeNowPlayingConsumer(this);
    }

    @Override
    public void onNowPlayingUpdated(Optional<NowPlayingInfo> optionalPlayingInfo) {

        // Callbacks can arrive after detach or while the activity finishes. In that case nothing
        // is touched except a log line.
        if (this.isAdded() && !getActivity().isFinishing()) {

            // No current item sends the screen back to the loading spinner.
            if (!optionalPlayingInfo.isPresent()) { // nothing is now playing

                mDisplayedPlayerSate = DisplayedPlayerState.LOADING;

                updateUIComponents();

            } else {

                NowPlayingInfo nowPlayingInfo = optionalPlayingInfo.get();

                if (mCoverArtView != null) {

                    // Picks the portrait or landscape full-screen image to match the current
                    // orientation.
                    String imageUrl = ViewConfigurationUtils.isPortrait(getActivity())
                            ? nowPlayingInfo.getFullScreenPortUrl() : nowPlayingInfo.getFullScreenLandUrl();

                    getImageManager().getImage(imageUrl, new BRImageRunnable(mCoverArtView));
                }

                mTitle.setText(nowPlayingInfo.getTitle());

                mSubtitle.setText(nowPlayingInfo.getSubtitle());

                mShowName.setText(nowPlayingInfo.getShowTitle());

                // Stored so that updateClosedCaptionButton also hides the button on later redraws.
                mCaptionsAvailable = nowPlayingInfo.getHasClosedCaptions();

                if (mCaptionsAvailable) {

                    mClosedCaption.setVisibility(View.VISIBLE);

                } else {

                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    mClosedCaption.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            LOGGER.w("[updateDisplay] activity abandoned us!");
        }
    }

    @Override
    public void onRemoteProgressUpdate(long currentPlaybackPosition, long totalLength) {

        // Skipped during a drag, so incoming positions do not pull the thumb away from the user's
        // finger. Setting the progress also fires onProgressChanged, which updates the
        // current-time text.
        if (!mIsUserTouchingSeekbar) {

            mVideoPosition = longToIntTechnicalDebt(currentPlaybackPosition);

            mVideoLength = longToIntTechnicalDebt(totalLength);

            mSeekBar.setMax(mVideoLength);

            mSeekBar.setProgress(mVideoPosition);

            mTotalLengthText.setText(millisecondsToDisplayFormat(totalLength));
        }
    }

    /**
     * Narrows a millisecond value for SeekBar. Values above Integer.MAX_VALUE (about 24.8 days)
     * throw instead of wrapping to a negative number.
     */
    private int longToIntTechnicalDebt(long inputLong) {

        // TODO: support larger than integer video

        if (inputLong > Integer.MAX_VALUE) {

            throw new RuntimeException("This video is too long to be handed by this applicaiton.");
        }

        return (int) inputLong;
    }

    /**
     * Formats as minutes:seconds with no hour field, so minutes can exceed 59. Example: 3725000 ms
     * gives 62 minutes and 3725 − 3720 = 5 seconds, shown as "62:05". Locale.US keeps the digits
     * ASCII.
     */
    protected String millisecondsToDisplayFormat(long miliseconds) {

        long minutes = TimeUnit.MILLISECONDS.toMinutes(miliseconds);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(miliseconds) - TimeUnit.MINUTES.toSeconds(minutes);

        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onRemoteMediaStatusChanged(RemotePlaybackStatus newStatus) {

        mRemotePlaybackStatus = newStatus;

        // Passes the current displayed state in, so states that map to nothing (UNAVAILABLE,
        // UNKNOWN) keep it.
        mDisplayedPlayerSate = convertRemotePlayerStateToDisplayedPlayerState(newStatus, mDisplayedPlayerSate);

        updateUIComponents();

        // not showing any errors currently and can not recover from this state.

        if (isPermanentlyIdle(newStatus.getPlayerServiceState()) && !isErrorDialogShowing()) {

            finishActivity();
        }

        // Any active or buffering state means playback recovered, so a leftover error dialog is
        // dropped. Other states leave it as is.
        switch (newStatus.getPlayerServiceState()) {

            case BUFFERING:

            case PLAYING:

            case PAUSED:

            case AD_BUFFERING:

            case AD_PLAYING:

            case AD_PAUSED:

                dismissErrorDialog();

                break;
        }
    }

    protected void finishActivity() {

        // Guards against finishing an activity this fragment has left, or finishing it twice.
        if (this.isAdded() && !getActivity().isFinishing()) {

            getActivity().finish();
        }
    }

    /**
     * these are the states playback can not recover from, so the activity should finish
     * 
     * @param state
     * @return true if the state is one of the permanent idle states
     */
    public boolean isPermanentlyIdle(PlayerServiceState state) {

        // IDLE_INTERRUPTED and LOADING are not listed, so they return false and keep the activity
        // open.
        switch (state) {

            case IDLE_ERROR:

            case IDLE_FINISHED:

            case IDLE_STOPPED:

            case UNAVAILABLE:

            case UNKNOWN:

                return true;
        }

        return false;
    }

    private void showErrorDialog() {

        // The dialog is not cancelable, so it only closes through its button or
        // dismissErrorDialog.
        if (this.isAdded() && !getActivity().isFinishing()) {

            SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(R.string.chromecast_error_generic_title,
                    R.string.chromecast_error_remote_media_message,
                    R.string.chromecast_error_generic_button);

            fragment.setManualListener(mErrorDialogListener);

            fragment.setCancelable(false);

            fragment.show(getChildFragmentManager(), FRAGMENT_TAG_CHROMECAST_ERROR);
        }
    }

    private boolean isErrorDialogShowing() {

        // Being present in the child fragment manager under the tag counts as showing.
        return getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHROMECAST_ERROR) != null;
    }

    private void dismissErrorDialog() {

        if (this.isAdded() && !getActivity().isFinishing()) {

            SimpleDialogFragment fragment = (SimpleDialogFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHROMECAST_ERROR);

            if (fragment != null) {

                fragment.dismiss();
            }
        }
    }

    /**
     * The positive button stops remote playback if the service is bound, then finishes the
     * activity. The negative button does nothing.
     */
    private SimpleDialogFragment.SimpleDialogListener2 mErrorDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {

        @Override
        public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog) {

            if (mCastService != null) {

                mCastService.stop();
            }

            finishActivity();
        }

        @Override
        public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog) {

        }
    };

    /**
     * Besides returning the new state, it also updates mCaptionsEnabled as a side effect. Example:
     * IDLE_FINISHED is not listed, so it falls to default and gives ERROR.
     */
    private DisplayedPlayerState convertRemotePlayerStateToDisplayedPlayerState(RemotePlaybackStatus remotePlayerState, DisplayedPlayerState currentDisplayedState) {

        mCaptionsEnabled = remotePlayerState.isClosedCaptionsEnabled();

        switch (remotePlayerState.getPlayerServiceState()) {

            case BUFFERING:

                currentDisplayedState = DisplayedPlayerState.LOADING;

                break;

            case PLAYING:

                currentDisplayedState = DisplayedPlayerState.PLAYING;

                break;

            case PAUSED:

                currentDisplayedState = DisplayedPlayerState.PAUSED;

                break;

            case AD_BUFFERING:

            case AD_PLAYING:

            case AD_PAUSED:

                currentDisplayedState = DisplayedPlayerState.PLAYING_AD;

                break;

            // Both fall through to the break without assigning, so the incoming
            // currentDisplayedState is returned unchanged.
            case UNAVAILABLE:

            case UNKNOWN:

                // differentiate between unavailable and unknown once discrepancies are known.
                break;
            case LOADING:

                currentDisplayedState = DisplayedPlayerState.LOADING;

                break;
            case IDLE_INTERRUPTED:

                // this can occur and this is OK, go to loading might have to handle that we finish
                // the activity

                currentDisplayedState = DisplayedPlayerState.LOADING;

                break;

            default:

                currentDisplayedState = DisplayedPlayerState.ERROR;

                break;
        }

        return currentDisplayedState;
    }

    @Override
    public void onRemotePlayerError(RemotePlayerError error) {

        // Only the state is set here. The controls reflect ERROR the next time updateUIComponents
        // runs.
        mDisplayedPlayerSate = DisplayedPlayerState.ERROR;

        LOGGER.w("[onRemoteMediaPlayerError] Error: " + error.name());

        showErrorDialog();
    }

    /**
     * Screen-side states. Several remote states share one value here, for example all three ad
     * states become PLAYING_AD.
     */
    public enum DisplayedPlayerState {

        PLAYING,
        PLAYING_AD,
        PAUSED,
        LOADING,
        ERROR
    }

    /**
     * Sends the command and flips the displayed state at once, before the remote confirms. A later
     * status callback overwrites it. In LOADING, PLAYING_AD and ERROR it only redraws.
     */
    private void togglePlayback() {

        switch (mDisplayedPlayerSate) {

            case PAUSED:

                mCastService.play();

                mDisplayedPlayerSate = DisplayedPlayerState.PLAYING;

                break;

            case PLAYING:

                mCastService.pause();

                mDisplayedPlayerSate = DisplayedPlayerState.PAUSED;

                break;

            default:

                break;
        }

        updateUIComponents();
    }

    private View.OnClickListener mPlayPauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            togglePlayback();
        }
    };

    protected void replay() {

        if (mCastService == null) {

            return;
        }

        // Uses the seek bar position as the current position in milliseconds.
        int currentProgress = mSeekBar.getProgress();

        // Rewinds 10000 ms, clamped at 0. Example: 25000 seeks to 15000, while 8000 or exactly
        // 10000 seeks to 0. Auto-resume is not requested.
        if (currentProgress > (SECONDS_TO_REWIND_FOR_REPLAY * 1000)) {

            mCastService.seek(currentProgress - (SECONDS_TO_REWIND_FOR_REPLAY * 1000), false);

        } else {

            mCastService.seek(0, false);
        }
    }

    private View.OnClickListener mReplayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            replay();
        }
    };

    private View.OnClickListener mClosedCaptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Asks for the opposite of the last reported caption state. The icon only changes when
            // the next status arrives.
            mCastService.closedCaptionRequest(!mCaptionsEnabled);
        }
    };

    protected void updateUIComponents() {

        // Only touches views while attached to a live activity.
        if (this.isAdded() && !getActivity().isFinishing()) {

            // Reset must come first. The update methods only disable or reveal views relative to
            // these defaults, so without it an ad's disabled controls would stay disabled.
            resetViews();

            updateCastInfo();

            updatePlayPauseButton(mDisplayedPlayerSate);

            updateReplayButton(mDisplayedPlayerSate);

            updateLoadingProgressBar(mDisplayedPlayerSate);

            updateSeekBar(mDisplayedPlayerSate);

            updateClosedCaptionButton(mDisplayedPlayerSate);

            updateAdPlayingOverlay(mDisplayedPlayerSate);

        } else {

            LOGGER.w("Fragment is not added or parent activity is finishing. Skip updating UI components");
        }
    }

    /**
     * Defaults: the overlay and spinner are hidden, and every control is visible and enabled.
     */
    protected void resetViews() {

        resetView(mAdPlayingOverlay, View.GONE);

        resetView(mLoadingProgress, View.GONE);

        resetView(mReplay, View.VISIBLE);

        resetView(mPlayPause, View.VISIBLE);

        resetView(mSeekBar, View.VISIBLE);

        resetView(mCurrentPositionText, View.VISIBLE);

        resetView(mTotalLengthText, View.VISIBLE);

        resetView(mClosedCaption, View.VISIBLE);
    }

    protected void resetView(View view, int visibility) {

        view.setVisibility(visibility);

        view.setEnabled(true);
    }

    private void updateCastInfo() {

        // Shows the connected device's name in the casting_to string.
        mChromecastInfo.setText(getString(R.string.casting_to, mCastConnectionManager.getCastName()));
    }

    protected SeekBar.OnSeekBarChangeListener mScrubberChangedListener = new SeekBar.OnSeekBarChangeListener() {

        // Remembers, per drag, whether playback was paused at the drag's start and should resume
        // after the seek.
        private boolean mAutoResume;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Cleared before seeking, so the next progress update from the remote is accepted
            // again.
            mIsUserTouchingSeekbar = false;

            if (mCastService != null) {

                mCastService.seek(seekBar.getProgress(), mAutoResume);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            mIsUserTouchingSeekbar = true;

            // Checks the last raw remote status rather than the displayed state. Playback is
            // paused only if the remote actually reported PLAYING.
            if (mCastService != null
                    && mRemotePlaybackStatus.getPlayerServiceState() == PlayerServiceState.PLAYING) {

                mAutoResume = true;

                mCastService.pause();

            } else {

                mAutoResume = false;
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Called for user drags and programmatic setProgress alike, so the current-time label
            // follows both.
            mCurrentPositionText.setText(millisecondsToDisplayFormat(progress));
        }
    };

    protected void updatePlayPauseButton(DisplayedPlayerState state) {

        switch (state) {

            case PLAYING:

                // The icon shows the action the button performs: pause while playing, play while
                // paused.
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_pause));

                break;

            case PAUSED:

                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_play));

                break;

            case PLAYING_AD:

                // During an ad the button is disabled, unless a drag is in progress. LOADING falls
                // to default and keeps the enabled state and previous icon.
                if (!mIsUserTouchingSeekbar) {

                    mPlayPause.setEnabled(false);

                }

                break;

            case ERROR:

                mPlayPause.setEnabled(false);

                break;

            default:

                LOGGER.v("[updatePlayPauseButton] state " + state + " using default view attributes");

                break;
        }
    }

    protected void updateClosedCaptionButton(DisplayedPlayerState state) {

        // Unavailable captions hide the button in every state, overriding the VISIBLE set by
        // resetViews.
        if (!mCaptionsAvailable) {

            mClosedCaption.setVisibility(View.INVISIBLE);

        } else {

            switch (state) {

                // In the ad and error states the previous icon is kept and only the enabled flag
                // changes.
                case PLAYING_AD:

                    if (!mIsUserTouchingSeekbar) {

                        mClosedCaption.setEnabled(false);
                    }

                    break;

                case ERROR:

                    mClosedCaption.setEnabled(false);

                    break;

                default:

                    // The icon mirrors the last reported caption state.
                    int ccButtonResId = mCaptionsEnabled ? R.drawable.chromecast_button_vp_cc_on : R.drawable.chromecast_button_vp_cc_off;

                    mClosedCaption.setImageResource(ccButtonResId);

                    break;
            }
        }
    }

    protected void updateReplayButton(DisplayedPlayerState state) {

        // The replay button is disabled during ads (unless dragging) and on error. In other states
        // it stays enabled and visible from resetViews.
        switch (state) {

            case PLAYING_AD:

                if (!mIsUserTouchingSeekbar) {

                    mReplay.setEnabled(false);
                }

                break;

            case ERROR:

                mReplay.setEnabled(false);

                break;

            default:

                LOGGER.v("[showHideReplayButton] state " + state + " using default view attributes");

                break;
        }
    }

    protected void updateLoadingProgressBar(DisplayedPlayerState state) {

        switch (state) {

            // The spinner shows only in LOADING and not during a drag. resetViews hides it
            // otherwise.
            case LOADING:

                if (!mIsUserTouchingSeekbar) {

                    mLoadingProgress.setVisibility(View.VISIBLE);
                }

                break;

            default:

                LOGGER.v("[showHideLoadingProgressBar] state " + state + " using default view attributes");

                break;
        }
    }

    private void updateSeekBar(DisplayedPlayerState state) {

        switch (state) {

            // Seeking is disabled during ads unless a drag is already under way. In all other
            // states the seek bar stays enabled.
            case PLAYING_AD:

                if (!mIsUserTouchingSeekbar) {

                    mSeekBar.setEnabled(false);
                }

                break;

            default:

                LOGGER.v("[showHideSeekBar] state " + state + " using default view attributes");

                break;
        }
    }

    private void updateAdPlayingOverlay(DisplayedPlayerState state) {

        switch (state) {

            // The overlay appears only for PLAYING_AD and not during a drag. resetViews hides it
            // otherwise.
            case PLAYING_AD:

                if (!mIsUserTouchingSeekbar) {

                    mAdPlayingOverlay.setVisibility(View.VISIBLE);
                }

                break;

            default:

                LOGGER.v("[showHideAdPlayingOverlay] state " + state + " using default view attributes");

                break;
        }
    }
}
