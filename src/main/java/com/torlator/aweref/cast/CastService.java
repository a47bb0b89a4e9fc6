/*
 * Runs an Android service that drives a Cast receiver: it launches or rejoins the receiver app,
 * builds a RemoteMediaPlayer and its message channel, then loads, plays, pauses, seeks, stops and
 * sets the volume of remote video on request. Commands arrive as start intents, as a toggle
 * broadcast, or as direct calls through the local binder. Once the channel's first status request
 * succeeds, the ready flag opens the player to commands and any load held back until then is sent.
 * Player status, position polling and now-playing lookups are pushed out twice, as app-wide
 * broadcasts and to weakly held listener sets. Watchlist progress is saved whenever playback
 * leaves the playing state or the connection drops.
 */
package com.torlator.aweref.cast;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.aweref.cast.comm.Translator;
import com.torlator.aweref.cast.mediaremote.MediaRemoteControlManager;
import com.torlator.aweref.cast.messaging.CastMessageHelper;
import com.torlator.aweref.cast.notification.NotificationAgent;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfoError;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfoReadyListener;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerError;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerErrorListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerNowPlayingListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerProgressUpdateListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerStatusListener;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CastService extends Service implements CastDeviceConnectionManager.ConnectionStateChangeListener {
    private static final Logger LOGGER = new Logger(CastService.class.getSimpleName());

    /**
     * Delay between position polls, 1000 ms; each poll reschedules the next one only while a
     * device is still connected.
     */
    private static final long POSITION_POLLING_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    public static final String ACTION_PLAY_REMOTE_VIDEO = "com.torlator.aweref.action.castplayvideo";
    public static final String ACTION_PAUSE_REMOTE_VIDEO = "com.torlator.aweref.action.castpausevideo";
    public static final String ACTION_TOGGLE_REMOTE_VIDEO = "com.torlator.aweref.action.casttogglevideo";
    public static final String ACTION_LOAD_REMOTE_VIDEO = "com.torlator.aweref.action.castloadvideo";
    public static final String ACTION_SEEK_REMOTE_VIDEO = "com.torlator.aweref.action.castseekinvideo";
    public static final String ACTION_STOP_REMOTE_VIDEO = "com.torlator.aweref.action.stopremotevideo";
    public static final String ACTION_SET_VOLUME_REMOTE_VIDEO = "com.torlator.aweref.action.setvolumevideo";
    public static final String ACTION_DECREMENT_VOLUME_REMOTE_VIDEO = "com.torlator.aweref.action.decrementvolumevideo";
    public static final String ACTION_INCREMENT_VOLUME_REMOTE_VIDEO = "com.torlator.aweref.action.incrementvolumevideo";
    /**
     * Step used by increment and decrement on the Cast volume scale, which setVolume clamps to
     * 0..1.
     */
    public static final double VOLUME_INCREMENT = 0.1;

    /**
     * Start action that re-emits the current playback status and now-playing info, so a newly
     * shown screen can catch up without waiting for the next change.
     */
    public static final String ACTION_REQUEST_REMOTE_VIDEO_UPDATE = "com.torlator.aweref.key.requestremotevideoupdate";
    public static final String EXTRA_NEW_VOLUME = "com.torlator.aweref.key.newvolume";
    public static final String EXTRA_START_PLAYBACK_AT = "com.torlator.aweref.key.startplaybackat";
    public static final String EXTRA_VIDEO_URL = "com.torlator.aweref.key.videourl";
    public static final String EXTRA_VIDEO_ASSET_ID = "com.torlator.aweref.key.videoassetid";

    public static final String ACTION_REMOTE_VIDEO_PLAYER_ERROR = "com.torlator.aweref.key.remotemediaplayererror";
    public static final String EXTRA_REMOTE_VIDEO_ERROR = "com.torlator.aweref.key.error";
    /**
     * Progress broadcasts and status broadcasts both carry this action, so a receiver tells them
     * apart by which extras are present.
     */
    public static final String ACTION_REMOTE_VIDEO_PROGRESS_UPDATE = "com.torlator.aweref.key.playbackupdate";
    public static final String ACTION_NOW_PLAYING_INFO_UPDATE = "com.torlator.aweref.key.nowplayinginfoupdate";
    public static final String REMOTE_VIDEO_UPDATE = "com.torlator.aweref.key.remotevideoupdate";
    public static final String EXTRA_REMOTE_VIDEO_DURATION = "com.torlator.aweref.key.playbackupdate";
    public static final String EXTRA_REMOTE_VIDEO_PLAYBACK_PROGRESS = "com.torlator.aweref.key.playbackposition";
    public static final String EXTRA_REMOTE_VIDEO_STATUS = "com.torlator.aweref.key.playbackstate";
    public static final String EXTRA_NOW_PLAYING_INFO = "com.torlator.aweref.key.nowplayinginfo";

    private IocContainer mIocContainer;
    /**
     * Becomes true only when the media channel's first status request returns success, and false
     * again in clearSession; every command except launching the receiver checks it first.
     */
    private boolean mIsPlayerReadyForCommands = false;

    /**
     * Converts between the app's content ids and Cast MediaInfo, both when building a load request
     * and when reading back what the receiver is playing.
     */
    private Translator mTranscoder;

    /**
     * Load intent stored while the player is not yet ready; the success callback of
     * createMediaChannel replays it. The error form of Maybe stands for "nothing held".
     */
    private Maybe<Intent, Void> mPendingLoadIntent = Maybe.error(null);
    /**
     * Content id of the media currently on the receiver; it gates position polling, watchlist
     * saves and now-playing refreshes, and clearState resets it.
     */
    private Maybe<Translator.ContentId, Void> mContentId = Maybe.error(null);

    /**
     * Most recent position and duration from polling, read by updateWatchList to decide whether to
     * save or delete progress.
     */
    private Optional<CurrentProgress> mCurrentProgress = Optional.absent();

    /**
     * Last metadata fetched for the current asset; absent until a lookup succeeds, after a fatal
     * lookup error, or after state is cleared.
     */
    private Optional<NowPlayingInfo> mNowPlayingInfo = Optional.absent();

    private RemotePlaybackStatusParser mRemoveMediaPlaybackStatusParser;

    private MediaRemoteControlManager mRemoteControlManager;
    private CastDeviceConnectionManager mCastDeviceConnectionManager;
    private WatchlistAgent mWatchlistAgent;

    private NotificationAgent mNotificationAgent;

    /**
     * Player for the current receiver session; replaced each time clearState runs while connected
     * and set to null by clearSession, so callers check the ready flag or null first.
     */
    private RemoteMediaPlayer mRemoteMediaPlayer;
    private DevPreferences mDevPreferences;

    /**
     * Created in onCreate, so the polling runnable runs on the thread that created the service.
     */
    private Handler mMediaPositionTrackerHandler;

    private String mSessionId;

    /**
     * Holds the player reference and loading flag and derives the service state that toggle,
     * polling and status parsing all read.
     */
    private CastServiceStateProvider mChromecastPlayerServiceStateProvider = new CastServiceStateProvider();

    /**
     * Each listener set is backed by a WeakHashMap, so registering does not keep a consumer alive;
     * a collected consumer drops out of the set without needing a remove call.
     */
    private final Set<RemotePlayerStatusListener> mPlaybackStatusListeners =
            Collections.newSetFromMap( new WeakHashMap<RemotePlayerStatusListener, Boolean>() );

    private final Set<RemotePlayerProgressUpdateListener> mProgressUpdateListeners =
            Collections.newSetFromMap( new WeakHashMap<RemotePlayerProgressUpdateListener, Boolean>() );

    private final Set<RemotePlayerErrorListener> mRemoteMediaPlayerErrorListeners =
            Collections.newSetFromMap( new WeakHashMap<RemotePlayerErrorListener, Boolean>() );

    private final Set<RemotePlayerNowPlayingListener> mNowPlayingListeners =
            Collections.newSetFromMap( new WeakHashMap<RemotePlayerNowPlayingListener, Boolean>() );

    /**
     * Returned from onBind so bound clients in the same process can call the service's public
     * methods directly.
     */
    private final ChromecastPlayerSerivceBinder mBinder = new ChromecastPlayerSerivceBinder();

    private NowPlayingInfoRetriever mNowPlayingInfoRetriever;

    /**
     * Shared by the join and launch calls in launchReceiverApp; on success it starts the session,
     * on failure it reports the error and lets the connection manager react to the status.
     */
    protected ResultCallback<Cast.ApplicationConnectionResult> mLaunchResultCallback =
            new ResultCallback<Cast.ApplicationConnectionResult>() {
                @Override
                public void onResult( Cast.ApplicationConnectionResult result ) {

                    Status status = result.getStatus();

                    if ( status.isSuccess() ) {
                        LOGGER.v( "Reciever app connect successully. " );

                        onApplicationStarted( result.getSessionId() );
                    } else {
                        LOGGER.e( "Receiver app did not connect sucessfully. Status is "
                                + CastUtil.getStatusMessage( status ) );

                        // Listeners and broadcast receivers hear about the failure before the
                        // connection manager is told, so anything the manager does next happens
                        // after they were notified.
                        handleError( RemotePlayerError.FAILED_TO_LAUNCH_REMOTE_PLAYER );

                        mCastDeviceConnectionManager.onApplicationStartFailed( status );
                    }
                }
            };

    /**
     * Receives results of now-playing lookups started by getNowPlayingInfo and fans them out to
     * broadcasts, listeners and the remote control manager in one step.
     */
    private NowPlayingInfoReadyListener mNowPlayingInfoListener = new NowPlayingInfoReadyListener() {


        @Override
        public void onNowPlayingInfoReady(NowPlayingInfo nowPlayingInfo) {
            if ( nowPlayingInfo != null ) {
                LOGGER.v( "NowPlayingInfo Ready: ", nowPlayingInfo.getAssetId(), " " + nowPlayingInfo.getTitle() );
            }
            // A null result is stored as absent, so the same broadcast and the unregister path in
            // setupRemoteControls cover it.
            mNowPlayingInfo = Optional.fromNullable( nowPlayingInfo );

            broadcastMediaInfo( mNowPlayingInfo );
            sendMediaInfoToConsumers( mNowPlayingInfo );
            setupRemoteControls( mNowPlayingInfo );
        }

        @Override
        public void onNowPlayingInfoError( NowPlayingInfoError error ) {
            LOGGER.v( "Error retrieving NowPlayingInfo: ", error );

            // Only these three fatal errors clear the info; any other error leaves the previous
            // info in place and sends nothing.
            if ( error == NowPlayingInfoError.FATAL_MISSING_PARAM ||
                    error == NowPlayingInfoError.FATAL_ASSET_DOWNLOAD_FAILED ||
                    error == NowPlayingInfoError.FATAL_ASSET_PARSE_FAILED ) {
                mNowPlayingInfo = Optional.absent();
                broadcastMediaInfo( mNowPlayingInfo );
                sendMediaInfoToConsumers( mNowPlayingInfo );
                setupRemoteControls( mNowPlayingInfo );
            }
        }

    };

    /**
     * Polls progress once per interval and reschedules itself; a disconnected device ends the
     * chain because nothing is reposted.
     */
    private Runnable mMediaPositionRunnable = new Runnable() {
        @Override
        public void run() {

            if ( !isCastDeviceConnected() ) {
                LOGGER.e( "[mMediaPositionRunnable:run] Not connected!" );
            } else {
                requestProgressUpdate();

                mMediaPositionTrackerHandler.postDelayed( this, POSITION_POLLING_INTERVAL );
            }
        }
    };

    private NotificationAgent.OnNotificationChangeListener mOnNotificationChangeListener =
        new NotificationAgent.OnNotificationChangeListener() {
            @Override
            public void onNotificationAdded(final Notification notification, final int id) {
                // Promotes the service to the foreground with the agent's notification, which
                // keeps it running while playback is shown.
                startForeground(id, notification);
            }

            @Override
            public void onNotificationRemoved() {
                // Passing true also removes the foreground notification.
                stopForeground(true);
            }

            @Override
            public void onNotificationHidden() {
                stopForeground(true);
            }
        };



    @Override
    public IBinder onBind( Intent intent ) {
        return mBinder;
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        // START_STICKY lets the system restart the service with a null intent after it is killed,
        // which is why the intent is checked for null below.
        LOGGER.v( "[onStartCommand] Received start id " + startId + ": " + intent );

        if ( intent != null ) {
            String action = intent.getAction();

             // Connect and disconnect actions match plain string literals rather than constants of
             // this class.
             if ( "com.torlator.aweref.action.castdeviceconnected".equals( action ) ) {
                onCastConnected();
            } else if ( "com.torlator.aweref.action.castdevicedisconnected".equals( action ) ) {
                onCastDisconnected();
            } else if ( ACTION_LOAD_REMOTE_VIDEO.equals( action ) ) {
                // Both extras must be present or the service throws, since loadVideo and loadMedia
                // read the asset id and URL without further checks.
                if ( !intent.hasExtra( EXTRA_VIDEO_URL ) ||
                        ! intent.hasExtra( EXTRA_VIDEO_ASSET_ID ) ) {
                    LOGGER.e( "Signed URL and video assetId are required to Cast video.");
                    throw new RuntimeException("Signed URL and video assetId are required to Cast video.");
                }
                loadVideo( intent );
            } else if ( ACTION_PAUSE_REMOTE_VIDEO.equals( action ) ) {
                pause();
            } else if ( ACTION_PLAY_REMOTE_VIDEO.equals( action ) ) {
                play();
            } else if ( ACTION_TOGGLE_REMOTE_VIDEO.equals( action ) ) {
                toggle();
            } else if ( ACTION_SEEK_REMOTE_VIDEO.equals( action ) ) {
                // Seeks from an intent never auto-resume; a missing position extra seeks to 0.
                seek( intent.getLongExtra( EXTRA_REMOTE_VIDEO_PLAYBACK_PROGRESS, 0 ), false );
            } else if ( ACTION_STOP_REMOTE_VIDEO.equals( action ) ) {
                stop();
            } else if ( ACTION_SET_VOLUME_REMOTE_VIDEO.equals( action ) && intent.hasExtra( EXTRA_NEW_VOLUME ) ) {
                setVolume( intent.getDoubleExtra( EXTRA_NEW_VOLUME, 0.0 ) );
            } else if ( ACTION_DECREMENT_VOLUME_REMOTE_VIDEO.equals( action )) {
                decrementVolume();
            } else if ( ACTION_INCREMENT_VOLUME_REMOTE_VIDEO.equals( action )) {
                incrementVolume();
            } else if ( ACTION_REQUEST_REMOTE_VIDEO_UPDATE.equals( action ) ) {
                requestPlaybackStatusUpdate();
                requestNowPlayingUpdate();
            }
        }

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The no-argument Handler binds to the current thread's Looper; Service.onCreate runs on
        // the main thread, so polling callbacks run there too.
        mMediaPositionTrackerHandler = new Handler();

        mIocContainer = IocContainerManager.getInstance().getIocContainer();

        mCastDeviceConnectionManager = mIocContainer.get( CastDeviceConnectionManager.class );
        mNowPlayingInfoRetriever = mIocContainer.get( NowPlayingInfoRetriever.class );
        mRemoveMediaPlaybackStatusParser = mIocContainer.get( RemotePlaybackStatusParser.class );
        mTranscoder = mIocContainer.get( Translator.class );
        mDevPreferences = mIocContainer.get( DevPreferences.class );
        mWatchlistAgent = mIocContainer.get( WatchlistAgent.class );

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ImageManager imageManager = mIocContainer.get( ImageManager.class );

        mNotificationAgent = mIocContainer.get( NotificationAgent.class );
        // The notification agent is registered as error, now-playing, status and connection
        // listener, and its notification changes move the service in and out of the foreground;
        // onDestroy undoes each of these registrations.
        mNotificationAgent.registerOnNotificationChangeListener(mOnNotificationChangeListener);
        addErrorConsumer( mNotificationAgent );
        addNowPlayingConsumer( mNotificationAgent );
        addPlaybackStatusConsumer( mNotificationAgent );
        mCastDeviceConnectionManager.registerConnectionStateChangeListener(mNotificationAgent);


        mRemoteControlManager = new MediaRemoteControlManager(this,
                mCastDeviceConnectionManager,
                imageManager,
                audioManager);


        // Lets any component toggle play and pause by broadcasting ACTION_TOGGLE_REMOTE_VIDEO, in
        // addition to sending it as a start intent.
        registerReceiver(mTogglePlaybackReceiver, new IntentFilter(CastService.ACTION_TOGGLE_REMOTE_VIDEO));

        mCastDeviceConnectionManager.registerConnectionStateChangeListener(mConnectionStateChangeListener);

        // When no connection exists at creation, the manager is asked to restore an earlier
        // session.
        if (!mCastDeviceConnectionManager.isConnected()) {
            mCastDeviceConnectionManager.reconnectSessionIfPossible();
        }
    }

    @Override
    public void onDestroy() {
        // Stops polling before anything else so the runnable cannot run against a service that is
        // being torn down.
        stopUpdateMediaPositionTimer();
        unregisterReceiver(mTogglePlaybackReceiver);

        removeErrorConsumer( mNotificationAgent );
        removeNowPlayingConsumer( mNotificationAgent );
        removePlaybackStatusConsumer( mNotificationAgent );
        mCastDeviceConnectionManager.unregisterConnectionStateChangeListener(mNotificationAgent);
        mNotificationAgent.unregisterOnNotificationChangeListener(mOnNotificationChangeListener);
        mCastDeviceConnectionManager.unregisterConnectionStateChangeListener(mConnectionStateChangeListener);

        if ( isCastDeviceConnected() ) {
            try {
                if ( mRemoteMediaPlayer != null ) {
                    // Detaches the player from the connection's messages for its namespace before
                    // the reference is dropped.
                    Cast.CastApi.removeMessageReceivedCallbacks( mCastDeviceConnectionManager.getConnection(),
                            mRemoteMediaPlayer.getNamespace() );
                    mRemoteMediaPlayer = null;
                }
            } catch ( IOException e ) {
                LOGGER.e( "Exception while removing channel", e );
                handleError( RemotePlayerError.EXCEPTION_REMOVING_MEDIA_CHANEL );
            }
        }
        // Resets the ready flag, content, progress, pending load and session id at the end of
        // teardown.
        clearSession();

    }

    /**
     * Reads the receiver app id from config; when the recovery manager allows it the existing
     * session is joined by its id, otherwise a new launch is requested, and both report to
     * mLaunchResultCallback.
     */
    protected void launchReceiverApp() {
        CastConfigHelper chromecastConfigHelper = mIocContainer.get( CastConfigHelper.class  );

        // Fails with FAILED_TO_LAUNCH_RECEIVER when casting is disabled or no application id is
        // configured, so no Cast call is made.
        if ( !chromecastConfigHelper.isEnabled() || !chromecastConfigHelper.getApplicationId().isPresent() ) {
            LOGGER.e( "[launchReceiverApp] Chromecast not properly configured or disabled!" );
            handleError( RemotePlayerError.FAILED_TO_LAUNCH_RECEIVER );
        } else {
            ChromecastConfig.ApplicationId id = chromecastConfigHelper.getApplicationId().getObject();

            try {

                CastRecoveryManager recoveryManager = mCastDeviceConnectionManager.getRecoveryManager();

                if ( recoveryManager.canConsiderSessionRecovery() ) {
                    LOGGER.v( "[launchReceiverApp] Joining application..." );

                    String sessionId = mCastDeviceConnectionManager.getSessionId();
                    Cast.CastApi.joinApplication( mCastDeviceConnectionManager.getConnection(),
                            id.toString(), sessionId ).setResultCallback( mLaunchResultCallback );
                } else {
                    LOGGER.v( "[launchReceiverApp] Launching application..." );

                    LaunchOptions.Builder builder = new LaunchOptions.Builder();
                    // With relaunch off, a receiver app already running on the device is not
                    // restarted.
                    builder.setRelaunchIfRunning( false );

                    Cast.CastApi.launchApplication( mCastDeviceConnectionManager.getConnection(),
                            id.toString(), builder.build() ).setResultCallback( mLaunchResultCallback );
                }
            } catch ( Exception e ) {
                LOGGER.e( "[launchReceiverApp] Failed to launch the Receiver application", e );
                handleError( RemotePlayerError.FAILED_TO_LAUNCH_RECEIVER );
            }
        }
    }

    /**
     * Saves the session id, passes it to the connection manager, then builds a new player and its
     * channel; the channel callback later sets the ready flag.
     */
    protected void onApplicationStarted(String sessionId) {

        mSessionId = sessionId;

        mCastDeviceConnectionManager.onApplicationStarted( mSessionId );

        createRemoteMediaPlayer();
        createMediaChannel( mRemoteMediaPlayer, mCastDeviceConnectionManager.getConnection() );
    }

    /**
     * Remote controls are registered and filled with metadata only while now-playing info exists
     * and are unregistered otherwise.
     */
    protected void setupRemoteControls(Optional<NowPlayingInfo> nowPlayingInfo) {
        if (nowPlayingInfo.isPresent()) {
            mRemoteControlManager.registerRemoteControls();
            mRemoteControlManager.updateNowPlayingInfo(nowPlayingInfo.get());
        } else {
            mRemoteControlManager.unregisterRemoteControls();
        }
    }

    /**
     * Builds a fresh player and hands it to the state provider so state queries read the new
     * instance; its status and metadata callbacks feed onPlayerStateUpdate and onMediaInfoUpdate.
     */
    protected void createRemoteMediaPlayer() {
        LOGGER.v( "[onCreateRemoteMediaPlayer] Creating remoteMediaPlayer" );

        mRemoteMediaPlayer = new RemoteMediaPlayer();

        mChromecastPlayerServiceStateProvider.setRemoteMediaPlayer(mRemoteMediaPlayer);

        mRemoteMediaPlayer.setOnStatusUpdatedListener( new RemoteMediaPlayer.OnStatusUpdatedListener() {
            @Override
            public void onStatusUpdated() {
                // Status is rebuilt from the state provider and the player's custom data instead
                // of reading fields from the callback.
                onPlayerStateUpdate( buildRemoteMediaPlaybackStatus() );
            }
        } );


        mRemoteMediaPlayer.setOnMetadataUpdatedListener( new RemoteMediaPlayer.OnMetadataUpdatedListener() {
            @Override
            public void onMetadataUpdated() {

                MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();

                onMediaInfoUpdate(mediaInfo);
            }
        } );
    }

    /**
     * Central reaction to any status change: it recomputes polling, notifies broadcast receivers,
     * listeners and remote controls, saves progress when not playing, and clears state when
     * playback has ended or failed.
     */
    protected void onPlayerStateUpdate( RemotePlaybackStatus newStatus ) {
        LOGGER.v( "[onPlayerStateUpdate] newStatus=", newStatus );

        if ( newStatus == null ) {
            LOGGER.w( "[onPlayerStateUpdate] null status. ABORT!" );
        } else {
            turnPositionPollingOnOrOff();

            broadcastStateChange( newStatus );
            sendStateChangeToConsumers( newStatus );
            mRemoteControlManager.onRemoteMediaPlaybackStatusChange( newStatus );

            if (CastServiceStateProvider.PlayerServiceState.PLAYING != newStatus.getPlayerServiceState()) {
                // Progress is written whenever the state is anything other than PLAYING, such as
                // paused, buffering or idle.
                updateWatchList();
            }

            // The watchlist save above must come first, because clearState drops the content id
            // and progress that updateWatchList needs.
            if (shouldStateCauseClearStatus(newStatus.getPlayerServiceState())) {
                clearState();
            }
        }
    }

    protected void onMediaInfoUpdate( MediaInfo newMediaInfo ) {
        if ( newMediaInfo == null ) {
            LOGGER.w( "[onMediaInfoUpdate] mediaInfo=null" );
        } else {
            // The extracted id replaces the stored one even when extraction fails, and a lookup
            // starts only when an id was found.
            mContentId = mTranscoder.extractContentId( newMediaInfo );

            if ( mContentId.isPresent() ) {
                getNowPlayingInfo( mContentId.getObject().toString() );
            }
        }
    }

    /**
     * Uses cached info when there is any; otherwise asks the player for its media when no content
     * id is known yet, or starts a lookup for the known id.
     */
    public void requestNowPlayingUpdate() {
        if ( mNowPlayingInfo.isPresent() ) {
            broadcastMediaInfo( mNowPlayingInfo );
            sendMediaInfoToConsumers(mNowPlayingInfo);
        } else if ( mRemoteMediaPlayer != null && !mContentId.isPresent() )  {
            onMediaInfoUpdate( mRemoteMediaPlayer.getMediaInfo() );
        } else if ( mContentId.isPresent() ) {
            getNowPlayingInfo( mContentId.getObject().toString() );
        }
    }

    protected void getNowPlayingInfo( String assetId ) {
        // The result comes back asynchronously on mNowPlayingInfoListener.
        mNowPlayingInfoRetriever.retrieveInfo( this, mNowPlayingInfoListener, assetId );
    }

    /**
     * Registers the player as the message receiver for its namespace on the connection, then
     * requests status; only a successful status reply marks the player ready and replays a pending
     * load.
     */
    protected void createMediaChannel( RemoteMediaPlayer mediaPlayer, GoogleApiClient connection ) {
        try {
            Cast.CastApi.setMessageReceivedCallbacks( connection, mediaPlayer.getNamespace(), mediaPlayer );
            LOGGER.v( "[createdMediaChannel] " );
        } catch ( IOException e ) {
            LOGGER.e( "Exception while creating media channel: ", e );
            // On a failed registration no status request is sent, so the player stays not ready.
            handleError( RemotePlayerError.FAILED_TO_CREATE_MEDIA_CHANEL );
            return;
        } catch ( IllegalStateException ex ) {
            LOGGER.e( "Exception while creating media channel: ", ex );
            handleError( RemotePlayerError.FAILED_TO_CREATE_MEDIA_CHANEL );
            return;
        }

        ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                    @Override
                    public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                        if ( result.getStatus().isSuccess() ) {
                            mIsPlayerReadyForCommands = true;
                            loadMediaIfPending();
                        } else {
                            LOGGER.e( "Media player getStatus was not success. Status was ",
                                    CastUtil.getStatusMessage( result.getStatus() ) );
                            handleError( RemotePlayerError.MEDIA_PLAYER_BAD_STATUS );
                        }
                    }
                };

        // Query the current media status from the receiver.
        PendingResult<RemoteMediaPlayer.MediaChannelResult> mediaChannelResultPendingResult =
                mediaPlayer.requestStatus( connection );
        mediaChannelResultPendingResult.setResultCallback(resultCallback);

    }

    /**
     * Polling runs only when a content id is known, the device is connected, the player is ready,
     * the player has a media status and the state provider reports playing; every other case stops
     * it.
     */
    protected void turnPositionPollingOnOrOff() {
        boolean timerShouldOff = false;
        boolean mediaIsAvailable = isMediaAvailable();
        boolean mediaStatusIsAvailable =
                mediaIsAvailable &&
                mRemoteMediaPlayer.getMediaStatus() != null;

        if ( !mContentId.isPresent() || !mediaStatusIsAvailable ) {
            timerShouldOff = true;
        }

        if ( timerShouldOff ) {
            stopUpdateMediaPositionTimer();
        } else {
            if ( mChromecastPlayerServiceStateProvider.isPlaying() ) {
                startUpdateMediaPositionTimer();
            } else {
                stopUpdateMediaPositionTimer();
            }
        }
    }

    /**
     * Only IDLE_FINISHED and IDLE_ERROR count as an end of playback that wipes the current content
     * state.
     */
    protected boolean shouldStateCauseClearStatus(CastServiceStateProvider.PlayerServiceState playerServiceState) {
        switch (playerServiceState) {
            case IDLE_FINISHED:
            case IDLE_ERROR:
                return true;
            default:
                return false;
        }
    }

    protected boolean isRemoteMediaPlayerAvaliable() {
        return mIsPlayerReadyForCommands;
    }

    protected boolean isCastDeviceConnected() {
        return mCastDeviceConnectionManager != null && mCastDeviceConnectionManager.isConnected();
    }

    /**
     * A load for the asset already on the receiver does nothing; a different asset saves progress
     * for the old one, marks loading, clears state and now-playing, then loads now or stores the
     * intent.
     */
    protected void loadVideo( Intent intent ) {

        String assetId = intent.getStringExtra( EXTRA_VIDEO_ASSET_ID );

        // Relies on onStartCommand having checked the asset id extra, since assetId is used
        // without a null check.
        if ( !mContentId.isPresent() || !assetId.equals( mContentId.getObject().toString() ) ) {
           updateWatchList();

            mChromecastPlayerServiceStateProvider.setIsLoading( true );

           // clearState resets the pending intent, so it has to run before a new intent is stored
           // below; with the order reversed the new load would be lost.
           clearState();

           mNowPlayingInfo = Optional.absent();
           broadcastMediaInfo(mNowPlayingInfo);
           sendMediaInfoToConsumers(mNowPlayingInfo);

            if ( !isRemoteMediaPlayerAvaliable() ) {
                mPendingLoadIntent = Maybe.object( intent );
            } else {
                loadMedia( intent );
            }
        }
    }

    /**
     * Sends the held intent as a copy and then clears the slot, so one held load is sent once.
     */
    private void loadMediaIfPending() {
        if ( mPendingLoadIntent.isPresent() ) {
            loadMedia( new Intent( mPendingLoadIntent.getObject() ) );

            mPendingLoadIntent = Maybe.error( null );
        }
    }

    /**
     * Reads the start position (default 0), URL and asset id, builds MediaInfo, and asks the
     * player to load with autoplay; success clears the loading flag and fetches now-playing info
     * for that asset.
     */
    protected void loadMedia( Intent loadIntent ) {
        long startPlaybackPosition = loadIntent.getLongExtra( EXTRA_START_PLAYBACK_AT, 0 );

        String videoUrl = loadIntent.getExtras().getString( EXTRA_VIDEO_URL );
        final String assetId = loadIntent.getExtras().getString( EXTRA_VIDEO_ASSET_ID );

        // With developer preferences on, the URL is replaced only when the override flag is
        // present and true and an override value is present.
        if ( mDevPreferences.isEnabled() ) {

            Maybe<Boolean, Void> overrideVideoUrlPreferenceValue =
                    mDevPreferences.getPreferences().retrieveOption( DevPreferences.CHROMECAST_OVERRIDE_VIDEO_URL );

            Maybe<String, Void> overrideVideoUrlPreference =
                    mDevPreferences.getPreferences().retrieveOption( DevPreferences.CHROMECAST_OVERRIDE_VIDEO_URL_VALUE );

            if ( overrideVideoUrlPreferenceValue.isPresent() && overrideVideoUrlPreferenceValue.getObject().booleanValue()
                && overrideVideoUrlPreference.isPresent() ) {
                videoUrl = overrideVideoUrlPreference.getObject();
            }
        }

        MediaInfo mediaInfo = mTranscoder.createMediaInfo( new Translator.ContentId( assetId ), videoUrl, loadIntent );

        // Unlike loadVideo, nothing is stored when the player is not ready; the request is logged
        // and dropped.
        if ( !isRemoteMediaPlayerAvaliable() ) {
            LOGGER.w( "[loadMedia] Remote Media Player not available yet!" );
        } else {

            try {

                ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                        new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                            @Override
                            public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                                if ( result.getStatus().isSuccess() ) {

                                    mChromecastPlayerServiceStateProvider.setIsLoading( false );

                                    LOGGER.d( "Media loaded successfully" );
                                    getNowPlayingInfo(assetId);
                                }
                                else {
                                    LOGGER.e( "Could not load media. Status is  " + CastUtil.getStatusMessage( result.getStatus() ) );
                                    mChromecastPlayerServiceStateProvider.setIsLoading( false );

                                    handleError( RemotePlayerError.COULD_NOT_LOAD_MEDIA );
                                }
                            }
                        };

                mRemoteMediaPlayer.load( mCastDeviceConnectionManager.getConnection(), mediaInfo, true, startPlaybackPosition ).setResultCallback(resultCallback);

                // Rechecks polling right after the load request is sent, using whatever status the
                // player holds at that moment.
                turnPositionPollingOnOrOff();

            } catch ( IllegalStateException e ) {
                // A thrown exception clears the loading flag just as a failed result does, so the
                // state provider does not stay loading.
                mChromecastPlayerServiceStateProvider.setIsLoading( false );

                LOGGER.e( "Problem occurred with media during loading.", e );
                handleError( RemotePlayerError.COULD_NOT_LOAD_MEDIA );
            } catch ( Exception e ) {
                mChromecastPlayerServiceStateProvider.setIsLoading(false);

                LOGGER.e( "Problem opening media during loading", e );
                handleError( RemotePlayerError.COULD_NOT_LOAD_MEDIA );

            }
        }
    }

    protected void stopUpdateMediaPositionTimer() {
        LOGGER.v( "Stopped MediaPosionTimer" );

        mMediaPositionTrackerHandler.removeCallbacks( mMediaPositionRunnable );
    }

    protected void startUpdateMediaPositionTimer() {
        // Cancels any queued run first, so repeated starts leave one polling chain instead of
        // stacking several.
        stopUpdateMediaPositionTimer();

        mMediaPositionTrackerHandler.postDelayed(mMediaPositionRunnable, POSITION_POLLING_INTERVAL);
    }

    /**
     * Position and duration in milliseconds must fit an int for the broadcast extras; anything
     * above Integer.MAX_VALUE, about 24.8 days of video, throws instead of wrapping to a wrong
     * number.
     */
    protected int normalizeTimeToInt( long inputLong ) {
        if ( inputLong > Integer.MAX_VALUE ) {
            throw new RuntimeException( "This video is too long to be handed by this application." );
        } else {
            return (int) inputLong;
        }
    }

    public RemotePlaybackStatus getPlaybackStatus() {
        return buildRemoteMediaPlaybackStatus();
    }

    /**
     * Returns null when there is no player or no media status, and the parser receives that null.
     */
    private JSONObject getCustomData() {
        JSONObject customData = null;
        if (mRemoteMediaPlayer != null && mRemoteMediaPlayer.getMediaStatus() != null) {
            customData = mRemoteMediaPlayer.getMediaStatus().getCustomData();
        }
        return customData;
    }

    private RemotePlaybackStatus buildRemoteMediaPlaybackStatus() {
        CastServiceStateProvider.PlayerServiceState currentState = mChromecastPlayerServiceStateProvider.getPlayerServiceState();
        return mRemoveMediaPlaybackStatusParser.parse(currentState, getCustomData());
    }

    /**
     * Commands need a ready player that already has a media status; play, pause, stop and seek
     * only log a warning otherwise.
     */
    public boolean isMediaLoaded() {
        return isRemoteMediaPlayerAvaliable() && mRemoteMediaPlayer.getMediaStatus() != null;
    }

    public void play() {
        if ( !isMediaLoaded() ) {
            LOGGER.w( "[play] Media has not loaded!" );
        } else {
            ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                            Status status = result.getStatus();

                            if ( !status.isSuccess() ) {
                                LOGGER.w( "Unable to toggle play: ", CastUtil.getStatusMessage(status) );

                                handleError(RemotePlayerError.PLAY_FAILED);
                            }
                        }
                    };

            mRemoteMediaPlayer.play( mCastDeviceConnectionManager.getConnection() ).setResultCallback(resultCallback);
        }

    }

    public void pause() {
        if ( !isMediaLoaded() ) {
            LOGGER.w( "[pause] Media has not loaded!" );
        } else {
            PendingResult<RemoteMediaPlayer.MediaChannelResult> pendingResult =
                    mRemoteMediaPlayer.pause( mCastDeviceConnectionManager.getConnection() );

            ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                            Status status = result.getStatus();
                            if ( !status.isSuccess() ) {
                                LOGGER.w( "Unable to toggle pause: " + CastUtil.getStatusMessage( status ) );

                                handleError( RemotePlayerError.PAUSE_FAILED );
                            }
                        }
                    };

            pendingResult.setResultCallback(resultCallback);
        }

    }


    /**
     * Chooses the command from the state provider's view of playback, so a toggle sent while that
     * state is stale issues the opposite command.
     */
    public void toggle() {
        if (  mChromecastPlayerServiceStateProvider.isPlaying() ) {
            pause();
        } else {
            play();
        }
    }

    public void stop() {
        if ( !isMediaLoaded() ) {
            LOGGER.w( "[stop] Media has not loaded!" );
        } else {

            ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                            Status status = result.getStatus();

                            if ( !status.isSuccess() ) {
                                LOGGER.w( "Unable to stop " + CastUtil.getStatusMessage( status ) );

                                handleError( RemotePlayerError.STOP_FAILED );

                            }
                        }
                    };

            mRemoteMediaPlayer.stop( mCastDeviceConnectionManager.getConnection() ).setResultCallback(resultCallback);
        }
    }

    /**
     * autoResume asks for play only after the seek result reports success; a failed seek reports
     * SEEK_FAILED and does not resume.
     */
    public void seek( long newPositionMs, final boolean autoResume ) {
        if ( !isMediaLoaded() ) {
            LOGGER.w( "[seek] Media has not loaded!" );
        } else {
            PendingResult<RemoteMediaPlayer.MediaChannelResult> pendingResult =
                    mRemoteMediaPlayer.seek( mCastDeviceConnectionManager.getConnection(), newPositionMs );

            ResultCallback<RemoteMediaPlayer.MediaChannelResult> resultCallback =
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult( RemoteMediaPlayer.MediaChannelResult result ) {
                            LOGGER.v( "[seek:onResult] status=", CastUtil.getStatusMessage( result.getStatus() ) );

                            Status status = result.getStatus();

                            if ( !status.isSuccess() ) {
                                LOGGER.w( "Unable to set that position: " + CastUtil.getStatusMessage( status ) );

                                handleError( RemotePlayerError.SEEK_FAILED );

                            }
                            else if ( autoResume ) {
                                play();
                            }
                        }
                    };

            pendingResult.setResultCallback(resultCallback);
        }

    }

    public void setVolume(double vol) {

        if ( !isRemoteMediaPlayerAvaliable() ) {
            LOGGER.w("[setVolume] No remote media player available!");
        } else {
            // Clamps to 0..1; for example 0.95 + 0.1 = 1.05 becomes 1, and 0.05 - 0.1 = -0.05
            // becomes 0.
            if (vol > 1) {
                vol = 1;
            } else if (vol < 0) {
                vol = 0;
            }

            try {
                Cast.CastApi.setVolume(mCastDeviceConnectionManager.getConnection(), vol);
            } catch (Exception e) {
                LOGGER.e("unable to set volume", e);
                handleError(RemotePlayerError.VOLUME_FAILED);
            }
        }
    }

    /**
     * Reads the device volume, adds the step and relies on setVolume to clamp the result.
     */
    public void incrementVolume() {
        if ( !isRemoteMediaPlayerAvaliable() ) {
            LOGGER.w( "[incrementVolume] No remote media player available!" );
        } else {
            double oldvol = getVolume();
            double newvol = oldvol + VOLUME_INCREMENT;

            setVolume(newvol);
        }
    }

    public void decrementVolume() {
        if ( !isRemoteMediaPlayerAvaliable() ) {
            LOGGER.w( "[incrementVolume] No remote media player available!" );
        } else {
            double oldvol = getVolume();
            double newvol = oldvol - VOLUME_INCREMENT;

            setVolume(newvol);
        }
    }

    public double getVolume() {
        return Cast.CastApi.getVolume( mCastDeviceConnectionManager.getConnection() );
    }

    public long getMediaDuration() {
        // Returns 0 when no media is available, which requestProgressUpdate treats as "skip this
        // poll".
        return isMediaAvailable() ?  mRemoteMediaPlayer.getStreamDuration() : 0;
    }

    protected boolean isMediaAvailable() {
        return isCastDeviceConnected()
                && isRemoteMediaPlayerAvaliable();
    }

    public long getMediaCurrentPosition() {
        // Returns -1 when unavailable so polling can tell "no position" apart from position zero.
        return isMediaAvailable() ? mRemoteMediaPlayer.getApproximateStreamPosition() : -1;
    }

    private void broadcastProgresUpdate(long currentPosition, long totalLength) {
        // The constructor's action is replaced by setAction, so the sent intent carries
        // ACTION_REMOTE_VIDEO_PROGRESS_UPDATE.
        Intent i = new Intent( REMOTE_VIDEO_UPDATE );
        i.setAction( ACTION_REMOTE_VIDEO_PROGRESS_UPDATE );
        i.putExtra( EXTRA_REMOTE_VIDEO_PLAYBACK_PROGRESS, normalizeTimeToInt( currentPosition ) );
        i.putExtra( EXTRA_REMOTE_VIDEO_DURATION, normalizeTimeToInt( totalLength ) );
        sendBroadcast( i );
    }

    /**
     * Ratio of position to duration picks the action; with a 600000 ms video, 30000 gives 0.05 and
     * is saved, 3000 gives 0.005 and 590000 gives about 0.983, and both of those delete the entry.
     */
    protected void updateWatchList() {
        if ( mContentId.isPresent() && mCurrentProgress.isPresent() ) {
            String assetId = mContentId.getObject().toString();
            long currentPosition = mCurrentProgress.get().mPosition;
            long endPosition = mCurrentProgress.get().mDuration;

            // The one caller shown that stores progress passes a duration above zero, so the
            // division does not divide by zero on that path.
            float p = (1.0f * currentPosition) / endPosition;

            if ( p >= 0.01f && p < 0.97f ) {
                mWatchlistAgent.saveProgressVideo( assetId, currentPosition, endPosition, null );
            } else {
                mWatchlistAgent.deleteProgressVideo( assetId, null );
            }
        } else {
            LOGGER.d( "Content ID or current progress does not exist. Skip." );
        }
    }

    protected void broadcastStateChange( RemotePlaybackStatus currentState ) {
        LOGGER.v( "State change broadcast. ");

        Intent i = new Intent( REMOTE_VIDEO_UPDATE );
        i.setAction( ACTION_REMOTE_VIDEO_PROGRESS_UPDATE );
        i.putExtra( EXTRA_REMOTE_VIDEO_STATUS, currentState );
        sendBroadcast( i );
    }

    public void requestPlaybackStatusUpdate() {
        // Rebuilds the status from current state and runs the full update path, re-emitting it to
        // broadcasts, listeners and remote controls.
        onPlayerStateUpdate( getPlaybackStatus() );
    }

    protected void broadcastMediaInfo( Optional<NowPlayingInfo> newMediaInfo ) {
        Intent i = new Intent( REMOTE_VIDEO_UPDATE );
        i.setAction( ACTION_NOW_PLAYING_INFO_UPDATE );
        i.putExtra( EXTRA_NOW_PLAYING_INFO, newMediaInfo );
        sendBroadcast( i );
    }

    protected void broadcastError( RemotePlayerError error ) {
        LOGGER.v( "Error broadcast. ", error );

        Intent i = new Intent( REMOTE_VIDEO_UPDATE );
        i.setAction(ACTION_REMOTE_VIDEO_PLAYER_ERROR);
        i.putExtra( EXTRA_REMOTE_VIDEO_ERROR, error );
        sendBroadcast( i );
    }

    /**
     * Every error reaches registered listeners first and then goes out as an app-wide broadcast.
     */
    protected void handleError( RemotePlayerError error ) {
        sendErrorToConsumers( error );
        broadcastError( error );
    }

    /**
     * Polling is rechecked first, then progress is saved while the content id and progress still
     * exist, and only then is the session cleared.
     */
    protected void onCastDisconnected() {
        LOGGER.v( "[onCastDisconnected]" );

        turnPositionPollingOnOrOff();
        updateWatchList();
        clearSession();
    }

    /**
     * Drops content, now-playing info, progress and any pending load, and when connected builds a
     * new player and channel so the next load starts on a fresh player; the ready flag is left as
     * it is.
     */
    protected void clearState(){
        LOGGER.v("[clearState]");

        mContentId = Maybe.error(null);
        mNowPlayingInfo = Optional.absent();
        mCurrentProgress = Optional.absent();

        mPendingLoadIntent = Maybe.error( null );

        mRemoteControlManager.unregisterRemoteControls();

        if (isCastDeviceConnected()) {
            createRemoteMediaPlayer();
            createMediaChannel(mRemoteMediaPlayer, mCastDeviceConnectionManager.getConnection());
        }
    }

    /**
     * Closes the ready flag before clearState runs, and drops the player from the state provider
     * and this service.
     */
    protected void clearSession() {

        LOGGER.v( "[clearSession]" );

        mIsPlayerReadyForCommands = false;

        clearState();

        mChromecastPlayerServiceStateProvider.setRemoteMediaPlayer(null);

        mRemoteMediaPlayer = null;

        mSessionId = null;
    }

    /**
     * The receiver app is launched or joined only while no ready player exists, so a repeated
     * connect event does not start a second session.
     */
    protected void onCastConnected() {
        turnPositionPollingOnOrOff();

        LOGGER.v( "[onCastConnected] isRemoteMediaPlayerAvaliable=" + isRemoteMediaPlayerAvaliable() );

        if ( !isRemoteMediaPlayerAvaliable() ) {
            launchReceiverApp();
        }
    }


    /**
     * Sends a caption on or off request over the current connection through the message helper.
     */
    public void closedCaptionRequest( boolean setEnabled ) {
        if ( setEnabled ) {
            CastMessageHelper.requestCaptionsOn( mCastDeviceConnectionManager.getConnection() );
        } else {
            CastMessageHelper.requestCaptionsOff( mCastDeviceConnectionManager.getConnection() );
        }
    }

    /**
     * Emits progress only when the position is 0 or more and the duration is above 0, which skips
     * the -1 and 0 values returned when no media is available.
     */
    public void requestProgressUpdate() {
        long currentPosition = getMediaCurrentPosition();
        long totalLength = getMediaDuration();

        if ( currentPosition >= 0 && totalLength > 0 ) {
            updateCurrentProgress(currentPosition, totalLength);
            broadcastProgresUpdate(currentPosition, totalLength);
            sendProgressUpdateToConsumers(currentPosition, totalLength);
        }
    }


    protected void updateCurrentProgress(long currentPosition, long totalLength) {
        CurrentProgress cp = new CurrentProgress( currentPosition, totalLength );

        mCurrentProgress = Optional.of( cp );
    }

    /**
     * Entries whose consumer has been collected leave the weak set, and the null check skips any
     * null key.
     */
    public void sendErrorToConsumers( RemotePlayerError error ) {
        for( RemotePlayerErrorListener errorConsumer : mRemoteMediaPlayerErrorListeners ) {
            if ( errorConsumer != null ) {
                errorConsumer.onRemotePlayerError( error );
            }
        }
    }

    public void sendStateChangeToConsumers(RemotePlaybackStatus newState) {
        for ( RemotePlayerStatusListener consumer : mPlaybackStatusListeners ) {
            if ( consumer != null ) {
                consumer.onRemoteMediaStatusChanged( newState );
            }
        }
    }

    public void sendMediaInfoToConsumers(Optional<NowPlayingInfo> nowPlayingInfo) {
        for ( RemotePlayerNowPlayingListener consumer : mNowPlayingListeners ) {
            if ( consumer != null ) {
                consumer.onNowPlayingUpdated( nowPlayingInfo );
            }
        }
    }

    public void sendProgressUpdateToConsumers( long currentProgress, long totalLength ) {
        for( RemotePlayerProgressUpdateListener consumer : mProgressUpdateListeners ) {
            if ( consumer != null ) {
                consumer.onRemoteProgressUpdate( currentProgress, totalLength );
            }
        }
    }

    /**
     * Null consumers are rejected here, and adding the same consumer twice keeps one entry because
     * the backing is a set.
     */
    public void addErrorConsumer( RemotePlayerErrorListener consumer ) {
        if ( consumer != null ) {
            mRemoteMediaPlayerErrorListeners.add( consumer );
        }
    }

    public void removeErrorConsumer( RemotePlayerErrorListener consumer ) {
        mRemoteMediaPlayerErrorListeners.remove( consumer );
    }

    public void addPlaybackStatusConsumer( RemotePlayerStatusListener consumer ) {
        if ( consumer != null ) {
            mPlaybackStatusListeners.add(consumer);
        }
    }

    public void removePlaybackStatusConsumer( RemotePlayerStatusListener consumer ) {
        mPlaybackStatusListeners.remove( consumer );
    }

    public void addProgressUpdateConsumer( RemotePlayerProgressUpdateListener consumer ) {
        if ( consumer != null ) {
            mProgressUpdateListeners.add( consumer );
        }
    }

    public void removeProgressUpdateConsumer( RemotePlayerProgressUpdateListener consumer ) {
        mProgressUpdateListeners.remove(consumer);
    }


    public void addNowPlayingConsumer( RemotePlayerNowPlayingListener consumer ) {
        if ( consumer != null ) {
            mNowPlayingListeners.add( consumer );
        }
    }

    public void removeNowPlayingConsumer( RemotePlayerNowPlayingListener consumer ) {
        mNowPlayingListeners.remove( consumer );
    }

    @Override
    public void onConnected() {
        LOGGER.v( "onConnected()");
        onCastConnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LOGGER.v("onConnectionFailed(), ERROR CODE: " + result.getErrorCode());
    }

    /**
     * A suspended connection only saves watchlist progress here; the session itself is left alone.
     */
    @Override
    public void onSuspended( int cause ) {
        updateWatchList();
    }

    /**
     * Runs the full disconnect path: polling check, watchlist save, then session clear.
     */
    @Override
    public void onDisconnected(int errorCode) {
        LOGGER.v("onDisconnected(), ERROR CODE: " + errorCode);
        onCastDisconnected();
    }

    /**
     * Immutable snapshot of one poll's position and duration in milliseconds, replaced on every
     * successful poll.
     */
    protected static class CurrentProgress {
        final long mPosition;
        final long mDuration;

        public CurrentProgress(long position, long duration) {
            mPosition = position;
            mDuration = duration;
        }
    }
    /**
     * Listener registered with the connection manager in onCreate; it clears the session when the
     * connection is suspended or dropped and ignores connect events.
     */
    private CastDeviceConnectionManager.ConnectionStateChangeListener mConnectionStateChangeListener = new CastDeviceConnectionManager.ConnectionStateChangeListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectionFailed( ConnectionResult connectionResult ) {
        }

        @Override
        public void onSuspended(int cause) {
            clearSession();
        }

        @Override
        public void onDisconnected(int errorCode) {
            clearSession();
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; any matching broadcast toggles
     * playback regardless of its extras.
     */
    protected BroadcastReceiver mTogglePlaybackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggle();
        }
    };

    /**
     * Local binder that hands bound clients this service instance.
     */
    public class ChromecastPlayerSerivceBinder extends Binder {
        public CastService getService() {
            return CastService.this;
        }
    }
}
