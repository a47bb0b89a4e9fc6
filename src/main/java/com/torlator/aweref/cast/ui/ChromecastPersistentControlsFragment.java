/*
 * Shows a compact cast playback bar that binds to CastService while the fragment is resumed and
 * subscribes itself for playback status, error and now-playing updates. It then shows or hides its
 * own fragment from the reported player state and the connection manager's connected flag. The
 * path runs from onResume's bind to onConnectedToRemoteMediaService, which subscribes and asks for
 * fresh data. The callbacks then drive the play/pause button, the buffering spinner, the ad
 * overlay, the titles and the thumbnail. onPause undoes each subscription and unbinds, tapping the
 * bar hands off to the host's navigation callbacks, and the play/pause button acts on the last
 * status received.
 */
package com.torlator.aweref.cast.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlator.awe.AweActivity;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastService;
import com.torlator.aweref.cast.CastServiceStateProvider;
import com.torlator.aweref.cast.CastServiceStateProvider.PlayerServiceState;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerError;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerErrorListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerNowPlayingListener;
import com.torlator.aweref.cast.remoteplayer.RemotePlayerStatusListener;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.BRImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;

/**
 * This fragment can be placed in any activity layout to provide cross device media control
 * when present and should be visible any time the fragment is on screen and chromecast is active
 *
 */
public class ChromecastPersistentControlsFragment extends AweFragment implements RemotePlayerStatusListener, RemotePlayerErrorListener, RemotePlayerNowPlayingListener {
    private static final Logger LOGGER = new Logger(ChromecastPersistentControlsFragment.class.getSimpleName());

    private IocContainer mIocContainer;
    private RemotePlaybackStatus mPlaybackStatus;
    private CastService mCastService;
    private CastDeviceConnectionManager mCastConnectionManager;

    private View mAdPlayingOverlay;
    private BRImageView mThumbnail;
    private ImageView mPlayPause;
    private ProgressBar mBuffer;
    private TextView mTitle;
    private TextView mShowTitle;
    private TextView mReceiver;
    /**
     * The binding completes asynchronously, so mCastService stays null from onResume until
     * onServiceConnected arrives, and callers that use it must allow for that.
     */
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
     * Registered with the connection manager only between onResume and onPause, so connection
     * events while paused are not seen.
     */
    private CastConnectionListener mCastConnectionListener = new CastConnectionListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection manager is fetched here so it exists before onResume registers the
        // listener and before okToShow checks it.
        mIocContainer = IocContainerManager.getInstance().getIocContainer();

        mCastConnectionManager = mIocContainer.get(CastDeviceConnectionManager.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot =  (ViewGroup) inflater.inflate(R.layout.chromecast_persistent_controls, container, false);

        // Taps anywhere on the bar outside the play/pause button go to mClickListener and open the
        // full player.
        mRoot.setOnClickListener(mClickListener);

        mAdPlayingOverlay = mRoot.findViewById(R.id.cast_persistent_ad_overlay);
        mThumbnail = (BRImageView) mRoot.findViewById(R.id.cast_persistent_image);
        mPlayPause = (ImageView) mRoot.findViewById(R.id.cast_persistent_play_pause);
        mPlayPause.setOnClickListener(mPlayPauseClickListener);
        mBuffer = (ProgressBar) mRoot.findViewById(R.id.cast_persistent_progress);
        mTitle = (TextView) mRoot.findViewById(R.id.cast_persistent_title);
        mShowTitle = (TextView) mRoot.findViewById(R.id.cast_persistent_subtitle);
        mReceiver = (TextView) mRoot.findViewById(R.id.cast_persistent_receiver_name);


        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = new Intent(getActivity(), CastService.class);
        // BIND_AUTO_CREATE starts the service if needed, and the binder is delivered later through
        // mConnection.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        mCastConnectionManager.registerConnectionStateChangeListener(mCastConnectionListener);

        // Refreshed on every resume because the selected route may have changed while the fragment
        // was paused.
        setCastingToLabel();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Subscriptions exist only if the binding completed, and the reference is cleared so the
        // next resume gets a fresh service from onConnectedToRemoteMediaService.
        if(mCastService != null) {
            mCastService.removePlaybackStatusConsumer(this);
            mCastService.removeErrorConsumer(this);
            mCastService.removeNowPlayingConsumer(this);

            mCastService = null;
        }

        getActivity().unbindService(mConnection);

        mCastConnectionManager.unregisterConnectionStateChangeListener(mCastConnectionListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bar always starts hidden, and only a status or now-playing update that passes
        // okToShow reveals it again.
        hide();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void onConnectedToRemoteMediaService(IBinder binder) {
        mCastService = ((CastService.ChromecastPlayerSerivceBinder)binder).getService();

        mCastService.addPlaybackStatusConsumer(this);
        mCastService.addErrorConsumer(this);
        mCastService.addNowPlayingConsumer(this);

        // Both requests make the bar render the current state at once instead of waiting for the
        // next change on the receiver.
        mCastService.requestPlaybackStatusUpdate();
        mCastService.requestNowPlayingUpdate();
    }

    protected void onDisconnectedFromRemoteMediaService() {

    }


    @Override
    public void onRemoteMediaStatusChanged(RemotePlaybackStatus newStatus) {
        LOGGER.v("Status update");
        mPlaybackStatus = newStatus;
        // resetViews clears the overlay and spinner left by the previous state, so each case below
        // only turns on what it needs. For example, going from BUFFERING to PLAYING hides the
        // spinner and shows the play/pause button again.
        resetViews();

        switch(newStatus.getPlayerServiceState()) {
            case PLAYING:

                show();
                // Each PLAYING status also refreshes the title and thumbnail. PAUSED below does
                // not call show(), so the bar keeps its current visibility.
                mCastService.requestNowPlayingUpdate();
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_pause));

                break;
            case PAUSED:

                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_play));
                break;
            // These states swap the button for the spinner but leave the fragment's shown or
            // hidden state unchanged.
            case BUFFERING:
            case IDLE_INTERRUPTED:
                mBuffer.setVisibility(View.VISIBLE);
                mPlayPause.setVisibility(View.INVISIBLE);
                break;
            case AD_BUFFERING:
            case AD_PLAYING:
            case AD_PAUSED:
                show();
                mAdPlayingOverlay.setVisibility(View.VISIBLE);
                break;
            // Any other state hides the whole fragment.
            default:
                hide();
                break;
        }
    }

    /**
     * Reads mPlaybackStatus, so it must run after that field is updated. Its conditions mirror the
     * switch cases, so views the switch is about to show are not hidden first.
     */
    private void resetViews() {
        PlayerServiceState status = mPlaybackStatus.getPlayerServiceState();

        if(status != PlayerServiceState.AD_BUFFERING && status != PlayerServiceState.AD_PAUSED && status != PlayerServiceState.AD_PLAYING) {
            mAdPlayingOverlay.setVisibility(View.GONE);
        }
        if(status != PlayerServiceState.BUFFERING && status != PlayerServiceState.IDLE_INTERRUPTED) {
            mBuffer.setVisibility(View.INVISIBLE);
            mPlayPause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemotePlayerError(RemotePlayerError error) {
        LOGGER.v("Error: " + error.name());
    }

    @Override
    public void onNowPlayingUpdated(Optional<NowPlayingInfo> optionalPlayingInfo) {

        // The synthetic BUFFERING status also replaces mPlaybackStatus, so play/pause taps do
        // nothing until a real PLAYING or PAUSED status arrives.
        if(!optionalPlayingInfo.isPresent()) {
            // No now-playing info; show the progress bar
            RemotePlaybackStatus newStatus = new RemotePlaybackStatus(CastServiceStateProvider.PlayerServiceState.BUFFERING, false);
            onRemoteMediaStatusChanged(newStatus);
        } else {
            NowPlayingInfo nowPlayingInfo = optionalPlayingInfo.get();

            mTitle.setText(nowPlayingInfo.getTitle());
            if (!TextUtils.isEmpty(nowPlayingInfo.getShowTitle())) {
                mShowTitle.setText(nowPlayingInfo.getShowTitle());
                mShowTitle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the subtitle's layout space, so the title does
                // not shift.
                mShowTitle.setVisibility(View.INVISIBLE);
            }

            // The placeholder replaces the previous item's thumbnail while the new image loads.
            mThumbnail.setImageResource(R.drawable.image_placeholder);
            getImageManager().getImage(nowPlayingInfo.getThumbUrl(), new BRImageRunnable(mThumbnail));

            // show() is still gated by okToShow, so a now-playing update alone cannot reveal the
            // bar while disconnected.
            if (!isVisible()) {
                show();
            }
        }

    }

    private OnClickListener mPlayPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is chosen from the last status received, and the icon is swapped right
            // away instead of waiting for the next status. Any state other than PLAYING or PAUSED
            // makes the tap a no-op.
            if (mPlaybackStatus.getPlayerServiceState() == CastServiceStateProvider.PlayerServiceState.PLAYING) {
                mCastService.pause();
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_play));
            } else if (mPlaybackStatus.getPlayerServiceState() == CastServiceStateProvider.PlayerServiceState.PAUSED) {
                mCastService.play();
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_vp_pause));
            }

        }
    };

    /**
     * Asks the hosting activity, which must be an AweActivity, to run the "CHROMECAST_PLAYER"
     * custom action with no extra data.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AweActivity)getActivity()).getNavigationCallbacks().onCustomAction("CHROMECAST_PLAYER", null);
        }
    };

    /**
     * Returns true only when the manager exists, reports a connection, and the state is one of the
     * six listed. IDLE_INTERRUPTED is excluded, so during that state show() does nothing even
     * though the spinner case runs.
     */
    private boolean okToShow() {
        PlayerServiceState status = mPlaybackStatus.getPlayerServiceState();

        boolean statusOk = status == PlayerServiceState.PLAYING  || status == PlayerServiceState.PAUSED || status == PlayerServiceState.BUFFERING ||
                           status == PlayerServiceState.AD_BUFFERING || status == PlayerServiceState.AD_PLAYING || status == PlayerServiceState.AD_PAUSED;

        return !(mCastConnectionManager == null || !mCastConnectionManager.isConnected() || !statusOk);
    }

    private void show() {
        if(okToShow()) {
            // A plain commit throws if it runs after the activity has saved its state, whereas
            // hide() below uses commitAllowingStateLoss and does not.
            getFragmentManager().beginTransaction().show(this).commit();

            // The root height is forced to the thumbnail height each time the bar is shown.
            int height = getResources().getDimensionPixelSize(R.dimen.persistent_controls_thumb_height);
            ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
            layoutParams.height = height;
            mRoot.setLayoutParams(layoutParams);
        }
    }

    private void hide() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    /**
     * The label changes only when route info is present, so otherwise the previous text stays.
     */
    protected void setCastingToLabel() {
        if(mCastConnectionManager != null) {
            Maybe<MediaRouter.RouteInfo, Void> mayberRouteInfo = mCastConnectionManager.getRouteInfo();

            if(mayberRouteInfo.isPresent()) {
                mReceiver.setText(getString(R.string.casting_to, mayberRouteInfo.getObject().getName()));
            }
        }
    }

    protected void receiverDisonnected() {
        hide();
    }

    /**
     * Each kind of connection loss hides the bar. onConnected refreshes the label and requests a
     * status, which runs the show logic again through onRemoteMediaStatusChanged.
     */
    private class CastConnectionListener implements CastDeviceConnectionManager.ConnectionStateChangeListener {
        @Override
        public void onConnected() {
            setCastingToLabel();

            if(mCastService != null) {
                mCastService.requestPlaybackStatusUpdate();
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            LOGGER.v("Casting connection failed.  errorCode: " + result.getErrorCode());
            receiverDisonnected();
        }

        @Override
        public void onDisconnected(int errorCode) {
            LOGGER.v("Casting disconnected.  errorCode: " + errorCode);
            receiverDisonnected();
        }

        @Override
        public void onSuspended(int cause) {
            LOGGER.v("Casting suspended.  Cause: " + cause);
            receiverDisonnected();
        }

    }
}
