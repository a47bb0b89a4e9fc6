/*
 * Controller dialog for a selected cast route whose custom view shows the title, show title and
 * thumbnail of what is playing, or a ready message instead. Between onStart and onStop it receives
 * now-playing and playback-status broadcasts, asks CastService for a fresh update, and watches the
 * cast connection. A disconnect, failed connection or suspension dismisses it. The last playback
 * status is cached, so a now-playing update reveals the info only when the device is connected and
 * the player is playing, paused or buffering. Tapping the info dismisses the dialog and requests
 * the "CHROMECAST_PLAYER" navigation action.
 */
package com.torlator.aweref.cast.ui.route;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlator.awe.AweApplication;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastService;
import com.torlator.aweref.cast.CastServiceStateProvider;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.BRImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;

public class VideoMediaRouteControllerDialog extends MediaRouteControllerDialog {
	private static final Logger LOGGER = new Logger(VideoMediaRouteControllerDialog.class.getSimpleName()); //$NON-NLS-1$

	private IocContainer mIocContainer;
	private ImageManager mImageManager;
	/**
	 * Last non-null status received by broadcast; it stays null until the first one arrives, and
	 * okToShow treats that null as UNKNOWN.
	 */
	private RemotePlaybackStatus mPlaybackStatus;
	private CastDeviceConnectionManager mCastConnectionManager;

	private TextView mTitle, mShowTitle, mReady;
	private View mRoot;
	private View mCastingContainer;
	private BRImageView mThumbnail;

	private CastConnectionListener mCastConnectionListener = new CastConnectionListener();

	/**
	 * Dismisses first, then asks the application's navigation callbacks for the custom action,
	 * passing no extra data.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			AweApplication.getInstance()
					.getNavigationCallbacks(getContext())
					.onCustomAction("CHROMECAST_PLAYER", null);
		}
	};
	
	public VideoMediaRouteControllerDialog(Context context) {
		this(context, R.style.Theme_Chromecast_Dialog);
	}

	public VideoMediaRouteControllerDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The connection manager and image manager are resolved here; onStart, onStop and
		// onNowPlayingUpdated use them without a null check on the field.
		mIocContainer = IocContainerManager.getInstance().getIocContainer();
		mCastConnectionManager = mIocContainer.get(CastDeviceConnectionManager.class);
		mImageManager = mIocContainer.get(ImageManager.class);
	}

	@Override
	public View onCreateMediaControlView(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; the child views are cached in fields for the update methods
		// below.
		mRoot = inflater.inflate(R.layout.chromecast_connected_dialog, null);

		mTitle = (TextView) mRoot.findViewById(R.id.cast_menu_subtitle);
		mShowTitle = (TextView) mRoot.findViewById(R.id.cast_menu_title);
		mThumbnail = (BRImageView) mRoot.findViewById(R.id.cast_menu_image);
		mCastingContainer = mRoot.findViewById(R.id.cast_menu_content_container);
		mCastingContainer.setOnClickListener(mClickListener);
		mReady = (TextView) mRoot.findViewById(R.id.cast_menu_ready);

		return mRoot;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver is registered before the service is asked for an update, so a reply
		// broadcast that arrives at once is not missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torlator.aweref.key.nowplayinginfoupdate");
		filter.addAction("com.torlator.aweref.key.playbackupdate");
		getContext().registerReceiver(mNowPlayingReceiver, filter);
		Intent serviceIntent = new Intent(getContext(), CastService.class);
		serviceIntent.setAction("com.torlator.aweref.key.requestremotevideoupdate");
		getContext().startService(serviceIntent);
		
		mCastConnectionManager.registerConnectionStateChangeListener(mCastConnectionListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors the registration in onStart; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered, so calls must pair.
		getContext().unregisterReceiver(mNowPlayingReceiver);
		mCastConnectionManager.unregisterConnectionStateChangeListener(mCastConnectionListener);
	}

	public void onRemoteMediaStatusChanged(RemotePlaybackStatus newStatus) {
		LOGGER.v("Status update"); //$NON-NLS-1$

		// A null status, as when the extra is absent, is ignored and the cached status is kept.
		if (newStatus != null) {
			mPlaybackStatus = newStatus;

			// PLAYING and PAUSED call show(), which does not itself switch between info and ready
			// text. BUFFERING and IDLE_INTERRUPTED leave the view unchanged. Any other state, for
			// example UNKNOWN, shows the ready message.
			switch (newStatus.getPlayerServiceState()) {
			case PLAYING:
			case PAUSED:
				show();
				break;
			case BUFFERING:
			case IDLE_INTERRUPTED:
				// update is ignored
				break;
			default:
				hideInfo();
				break;
			}
		}
	}

	public void onNowPlayingUpdated(Optional<NowPlayingInfo> optionalPlayingInfo) {
		// Absent info switches to the ready message.
		if (!optionalPlayingInfo.isPresent()) {
			hideInfo();
		} else {
			NowPlayingInfo nowPlayingInfo = optionalPlayingInfo.get();
			mTitle.setText(nowPlayingInfo.getTitle());
			// A null or empty show title makes the view INVISIBLE, which keeps its space in the
			// layout, unlike GONE.
			if (!TextUtils.isEmpty(nowPlayingInfo.getShowTitle())) {
				mShowTitle.setText(nowPlayingInfo.getShowTitle());
				mShowTitle.setVisibility(View.VISIBLE);
			} else {
				mShowTitle.setVisibility(View.INVISIBLE);
			}
			// The thumbnail request is made even when okToShow later keeps the info hidden.
			mImageManager.getImage(nowPlayingInfo.getThumbUrl(), new BRImageRunnable(mThumbnail));
			// Example: connected with cached status BUFFERING shows the info. With no status yet
			// the state counts as UNKNOWN, so the texts are filled but visibility is left as it
			// was.
			if (okToShow()) {
				showInfo();
			}

		}
	}

	/**
	 * showInfo and hideInfo set opposite visibilities, so one of the info container and the ready
	 * text is visible and the other is not.
	 */
	private void showInfo() {
		mCastingContainer.setVisibility(View.VISIBLE);
		mReady.setVisibility(View.INVISIBLE);

	}

	private void hideInfo() {
		mCastingContainer.setVisibility(View.INVISIBLE);
		mReady.setVisibility(View.VISIBLE);
	}

	private boolean okToShow() {
		CastServiceStateProvider.PlayerServiceState status;

		if (mPlaybackStatus != null) {
			status = mPlaybackStatus.getPlayerServiceState();
		} else {
			status = CastServiceStateProvider.PlayerServiceState.UNKNOWN;
		}
		// BUFFERING counts as showable here, although onRemoteMediaStatusChanged ignores a
		// BUFFERING update.
		boolean statusOk = status == CastServiceStateProvider.PlayerServiceState.PLAYING
				|| status == CastServiceStateProvider.PlayerServiceState.PAUSED
				|| status == CastServiceStateProvider.PlayerServiceState.BUFFERING;
		return mCastConnectionManager != null && mCastConnectionManager.isConnected() && statusOk;
	}

	private BroadcastReceiver mNowPlayingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.torlator.aweref.key.nowplayinginfoupdate".equals(action)) {
				Optional<NowPlayingInfo> optionalPlayingInfo = (Optional<NowPlayingInfo>) intent
						.getSerializableExtra("com.torlator.aweref.key.nowplayinginfo");
				onNowPlayingUpdated(optionalPlayingInfo);
			} else if ("com.torlator.aweref.key.playbackupdate".equals(action)) {
				RemotePlaybackStatus newStatus = (RemotePlaybackStatus) intent
						.getParcelableExtra("com.torlator.aweref.key.playbackstate");
				onRemoteMediaStatusChanged(newStatus);
			} else if ("com.torlator.aweref.key.remotemediaplayererror".equals(action)) {
				// remote player errors are not handled here
			}
		}
	};
	
	/**
	 * Each of the three failure callbacks ends in receiverDisonnected; onConnected does nothing.
	 */
	private class CastConnectionListener implements CastDeviceConnectionManager.ConnectionStateChangeListener{
		
		@Override
		public void onConnected() {
			
			
		}
		
		@Override
		public void onDisconnected(int errorCode) {
			LOGGER.v("Casting disconnected.  errorCode: " + errorCode); //$NON-NLS-1$
			receiverDisonnected();
		}
		
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			LOGGER.v("Casting connection failed.  errorCode: " + result.getErrorCode()); //$NON-NLS-1$
			receiverDisonnected();
			
		}
		
		@Override
		public void onSuspended(int cause) {
			LOGGER.v("Casting suspended.  Cause: " + cause); //$NON-NLS-1$
			receiverDisonnected();
		}
	}
	
	/**
	 * Protected so subclasses can change what a lost connection does; by default it dismisses the
	 * dialog.
	 */
	protected void receiverDisonnected(){
		dismiss();
	}
}
