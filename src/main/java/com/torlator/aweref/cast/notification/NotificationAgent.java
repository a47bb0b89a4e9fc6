package com.torlator.aweref.cast.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.torlator.aweref.R;
import com.torlator.aweref.app.AppVisibilityMonitor;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastServiceStateProvider.PlayerServiceState;
import com.torlator.aweref.cast.imagerunnable.BitmapImageRunnable;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerError;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerErrorListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerNowPlayingListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerStatusListener;
import com.torlator.aweref.cast.ui.CastActivity;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;

import java.util.HashSet;

/**
 * This is responsible for showing notifications when the app is in the background and
 * video is playing on the cast device.
 */
public class NotificationAgent implements RemotePlayerNowPlayingListener,
        RemotePlayerErrorListener, RemotePlayerStatusListener, CastDeviceConnectionManager.ConnectionStateChangeListener {

    private static final Logger LOGGER = new Logger(NotificationAgent.class.getSimpleName());
    /**
     * Each PendingIntent gets its own request code, so FLAG_UPDATE_CURRENT updates only its own
     * entry and never one of the other two.
     */
    private static int PENDING_INTENT_PLAY_PAUSE = 1409011102;
    private static int PENDING_INTENT_DISCONNECT = 1409233072;
    private static int PENDING_INTENT_NAV_TO_PLAYER = 1409233416;
    private static int NOTIFICATION_ICON_SIZE_DP = 48;
    /**
     * There is one fixed id, so notify replaces the notification already shown and cancel removes
     * it; at most one is ever posted.
     */
    private static int NOTIFICATION_ID = 1408564160;
    private static String NOTIFICATION_CHANNEL_ID = "cast";

    // Members
    private Optional<NowPlayingInfo> mNowPlayingInfo = Optional.absent();
    /**
     * Null means nothing is posted; removeNotification sets it back to null.
     */
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private CastDeviceConnectionManager mCastDeviceConnectionManager;
    private Context mContext;
    private AppVisibilityMonitor mForgroundBackgroundMonitor;
    private ImageManager mImageManager;
    /**
     * UNKNOWN counts as a removal state, so no notification appears until a playable state
     * arrives.
     */
    private PlayerServiceState mPlayerServiceState = PlayerServiceState.UNKNOWN;
    /**
     * A HashSet means a listener registered twice is still notified only once.
     */
    private HashSet<OnNotificationChangeListener> mOnNotificationChangeListeners = new HashSet<OnNotificationChangeListener>();

    /**
     * This is the call back we use to monitor the state of the app to show and hide the
     * notification at the appropriate times.
     */
    private AppVisibilityMonitor.AppForgroundBackgroundListener mAppForgroundBackgrounListener =
            new AppVisibilityMonitor.AppForgroundBackgroundListener() {
        @Override
        public void onAppVisable() {
            LOGGER.v("[onAppVisable]");
            // The notification is only for the background, so the app coming forward always clears
            // it. Going to the background defers to updateNotification's checks.
            removeNotification();
        }

        @Override
        public void onAppNotVisable() {
            LOGGER.v("[onAppNotVisable]");
            updateNotification();
        }
    };
    private Class<? extends Activity> mHomeActivity;

    public NotificationAgent(Context context, AppVisibilityMonitor forgroundBackgroundMonitor,
            CastDeviceConnectionManager castDeviceConnectionManager, ImageManager imageManager,
            Class<? extends Activity> homeActivity) {
        // The application context keeps the agent from holding on to an activity that was passed
        // in.
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    mContext.getString(R.string.menu_cast), NotificationManager.IMPORTANCE_LOW));
        }
        mCastDeviceConnectionManager = castDeviceConnectionManager;

        mForgroundBackgroundMonitor = forgroundBackgroundMonitor;
        mForgroundBackgroundMonitor.registerListener(mAppForgroundBackgrounListener);

        mImageManager = imageManager;
        mHomeActivity = homeActivity;
    }

    public void registerOnNotificationChangeListener(OnNotificationChangeListener
            onNotificationChangeListener) {
        mOnNotificationChangeListeners.add(onNotificationChangeListener);
    }

    public void unregisterOnNotificationChangeListener(OnNotificationChangeListener
            onNotificationChangeListener) {
        mOnNotificationChangeListeners.remove(onNotificationChangeListener);
    }

    /**
     * This will build the notification and set the appropriate state of the display based on the
     * passed in {@link com.torlator.aweref.cast.CastServiceStateProvider.PlayerServiceState}
     * @param nowPlayingInfo This is the details of the show that is now playing.
     * @param playerServiceState This is the playback state of the chrome cast.
     * @return This is the notification ready to present to the user.
     */
    protected Notification buildNotification(final NowPlayingInfo nowPlayingInfo,
            PlayerServiceState playerServiceState) {
        final RemoteViews remoteView = new RemoteViews(mContext.getPackageName(),
                R.layout.chromecast_notification);
        // During ads the title becomes a generic string and play/pause is hidden, so the user
        // cannot toggle ad playback.
        if (playerServiceState == PlayerServiceState.AD_BUFFERING
                || playerServiceState == PlayerServiceState.AD_PLAYING
                || playerServiceState == PlayerServiceState.AD_PAUSED) {
            remoteView.setTextViewText(R.id.remote_title, mContext.getResources()
                    .getString(R.string.chromecast_media_title_ad_playing));
            remoteView.setViewVisibility(R.id.remote_play_pause, View.GONE);
        } else {
            remoteView.setTextViewText(R.id.remote_title, nowPlayingInfo.getShowTitle());
            remoteView.setViewVisibility(R.id.remote_play_pause, View.VISIBLE);
        }
        remoteView.setOnClickPendingIntent(R.id.remote_play_pause,
                buildTogglePlaybackPendingIntent(nowPlayingInfo));
        remoteView.setOnClickPendingIntent(R.id.remote_close, buildDisconnectPendingIntent());
        remoteView.setOnClickPendingIntent(R.id.main_remote_layout, buildChromecastPendingIntent());
        String text = mContext.getString(R.string.casting_to, mCastDeviceConnectionManager.getCastName());
        remoteView.setTextViewText(R.id.remote_subtitle, text);

        // The icon comes from the field mPlayerServiceState, not the playerServiceState argument;
        // updateNotification passes the same value.
        remoteView.setImageViewResource(R.id.remote_play_pause, getPlaybackImageResource
                (mPlayerServiceState));

        // The thumbnail loads asynchronously, so the notification first goes up without it. Once
        // the bitmap arrives, the callback edits this same RemoteViews and reposts mNotification.
        // If the notification was removed meanwhile, showNotification logs an error instead. A
        // null bitmap or a failed load leaves the icon unset.
        mImageManager.getImage(new BitmapImageRunnable(nowPlayingInfo.getThumbUrl(), mContext) {

            @Override
            protected void onBitmapReady(Bitmap bitmap) {
                LOGGER.v("[onBitmapReady] bitmap=", bitmap);
                if (null != bitmap) {
                    Bitmap image = createIconBitmap(bitmap);
                    remoteView.setImageViewBitmap(R.id.remote_icon, image);
                    showNotification();
                }
            }

            @Override
            protected void onFailed() {
                LOGGER.w("[onFailed]");
            }

        });

        // Ongoing and not auto-cancel: the user cannot swipe it away, and only removeNotification
        // clears it.
        Notification notification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_chromecast_notification)
        .setContent(remoteView)
        .setAutoCancel(false)
        .setOngoing(true)
        .build();

        return notification;
    }

    protected Bitmap createIconBitmap(Bitmap source) {
        Resources resources = mContext.getResources();
        // Converts 48dp to pixels; at density 2.0 that is 96px. extractThumbnail then center-crops
        // the source to a square of that size.
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NOTIFICATION_ICON_SIZE_DP,
                resources.getDisplayMetrics());
        return ThumbnailUtils.extractThumbnail(source, size, size);
    }

    protected PendingIntent buildChromecastPendingIntent() {
        Intent playbackIntent = CastActivity.newIntent(mContext);

        // need to build the backstack...
        // therefore, go home, then start the next one
        Intent homeIntent = new Intent(mContext,mHomeActivity);
        // NEW_TASK with CLEAR_TASK replaces the existing task with the home activity. CastActivity
        // is started on top of it, so Back from the player lands on home.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent[] intentList = {homeIntent,playbackIntent};

        return PendingIntent.getActivities(mContext, PENDING_INTENT_NAV_TO_PLAYER, intentList,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent buildTogglePlaybackPendingIntent(NowPlayingInfo nowPlayingInfo) {
        Intent playbackIntent = new Intent("com.torlator.aweref.action.casttogglevideo");
        // Limiting the broadcast to this package keeps other apps' receivers from getting the
        // toggle.
        playbackIntent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, PENDING_INTENT_PLAY_PAUSE,
                playbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This is the pending intent that will disconnect the cast device.
     */
    protected PendingIntent buildDisconnectPendingIntent() {
        Intent playbackIntent = new Intent("com.torlator.aweref.action.disconnectcastdevice");
        // Limiting the broadcast to this package keeps other apps' receivers from getting the
        // disconnect.
        playbackIntent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, PENDING_INTENT_DISCONNECT,
                playbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called when the {@link NowPlayingInfo} has changed.
     * @param nowPlayingInfo
     */
    @Override
    public void onNowPlayingUpdated(Optional<NowPlayingInfo> nowPlayingInfo) {
        // An absent value makes updateNotification remove the notification instead of building
        // one.
        mNowPlayingInfo = nowPlayingInfo;
        updateNotification();
    }

    /**
     * This will display the notification.
     */
    public void showNotification() {
        LOGGER.v("[showNotification]");

        if (null == mNotification) {
            LOGGER.e("[showNotification] Notification is null!");
        } else {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            // Listeners hear about every post, including the repost after the thumbnail loads.
            for (OnNotificationChangeListener onNotificationChangeListener : mOnNotificationChangeListeners) {
                onNotificationChangeListener.onNotificationAdded(mNotification, NOTIFICATION_ID);
            }
        }
    }

    /**
     * This will remove the notification from the status bar.
     */
    public void removeNotification() {
        LOGGER.v("[removeNotification]");

        // Listeners get onNotificationHidden on every call, even when nothing was posted.
        mNotificationManager.cancel(NOTIFICATION_ID);
        mNotification = null;
        for (OnNotificationChangeListener onNotificationChangeListener : mOnNotificationChangeListeners) {
            onNotificationChangeListener.onNotificationHidden();
        }
    }

    /**
     * This will rebuild the notification so that the correct image is displayed on
     * the play / pause button and then show the notification in the system UI.
     * @param newStatus
     */
    @Override
    public void onRemoteMediaStatusChanged(RemotePlaybackStatus newStatus) {
        mPlayerServiceState = newStatus.getPlayerServiceState();
        updateNotification();
    }

    /**
     * This is used to update the play pause button based on the state of the player.
     * @param state
     * @return
     */
    private int getPlaybackImageResource(PlayerServiceState state) {
        // Only PLAYING shows pause; paused, buffering and ad states all show play.
        return state == PlayerServiceState.PLAYING
                ? R.drawable.ic_vp_pause
                : R.drawable.ic_vp_play;
    }

    /**
     * This will check the app visibility and state of the play to determine if the notification
     * should be shown and update it if there is a need.
     */
    protected void updateNotification() {
        LOGGER.v("[updateNotification]");

        // The removal check wins over visibility, so an error or shutdown state clears the
        // notification even in the background.
        boolean removeNotification = shouldStateCauseNotificationToBeRemoved(mPlayerServiceState);
        boolean isAnyAppVisible = mForgroundBackgroundMonitor.isAnyAppActivityVisable();

        // remove notification if in an error state or removal state.
        if (removeNotification) {
            removeNotification();
        } else if (!isAnyAppVisible && mNowPlayingInfo.isPresent()) {
            // Only show notification if the app is not in the foreground and we have now playing info
            // put up the notification if we are not forground and have a state other then that
            // mentioned above (error, shutting down)
            mNotification = buildNotification(mNowPlayingInfo.get(), mPlayerServiceState);
            showNotification();
        } else {
            // we must be in the viewing state, so remove the notification.
            removeNotification();
        }
    }

    /**
     * Only the states listed below keep a notification; any other, including UNKNOWN, removes it.
     */
    protected boolean shouldStateCauseNotificationToBeRemoved(PlayerServiceState state) {
        // Make sure that we do no add a notification in an error state.
        switch(state) {
            case PLAYING:
            case PAUSED:
            case BUFFERING:
            case AD_BUFFERING:
            case AD_PLAYING:
            case AD_PAUSED:
                return false;
        }
        return true;
    }

    @Override
    public void onRemotePlayerError(RemotePlayerError error) {
        if (shouldErrorRemoveNotification(error)) {
            removeNotification();
        }
    }

    protected boolean shouldErrorRemoveNotification(RemotePlayerError error) {
        // Only a player shutdown removes the notification; other errors leave it in place.
        if (RemotePlayerError.EXCEPTION_SHUTTING_DOWN_PLAYER == error) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        LOGGER.v("onConnectionFailed(), ERROR CODE: ", result.getErrorCode());
    }

    @Override
    public void onDisconnected(int reason) {
        // A disconnect always clears it, while suspension and connection failure only log and keep
        // the current notification.
        removeNotification();
    }


    @Override
    public void onSuspended(int cause) {
        LOGGER.v("onSuspended(), CAUSE: ", cause);
    }

    @Override
    public void onConnected() {
        LOGGER.v("onConnected()");
    }


    /**
     * Public interface to add listeners when the notification changes from on to off.
     */
    public static interface OnNotificationChangeListener {

        public void onNotificationRemoved();

        public void onNotificationAdded(Notification notification, int notificationId);

        public void onNotificationHidden();

    }
}
