/*
 * Mirrors the playback state of a cast session on the device's lock-screen media controls through
 * a RemoteControlClientCompat. Status changes arriving in onRemoteMediaPlaybackStatusChange
 * register or unregister the controls and set the play state and transport flags, while
 * updateNowPlayingInfo stores the current item and pushes its title, target device name and
 * artwork. Registration is tracked only by whether the client field is set, and the public entry
 * points skip lock-screen writes while it is null. The stored item and the ad flag are shared
 * state, so a switch into or out of ads redraws the stored item.
 */
package com.torlator.aweref.cast.mediaremote;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.text.TextUtils;

import com.torlator.awe.util.Threads;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastServiceStateProvider.PlayerServiceState;
import com.torlator.aweref.cast.compat.RemoteControlClientCompat;
import com.torlator.aweref.cast.compat.RemoteControlHelper;
import com.torlator.aweref.cast.imagerunnable.BitmapImageRunnable;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatus;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.common.base.Objects;

@SuppressLint("NewApi")
public class MediaRemoteControlManager {

	private static final Logger LOGGER = new Logger(MediaRemoteControlManager.class.getSimpleName());

	private CastDeviceConnectionManager mCastDeviceConnectionManager;
	private RemoteControlClientCompat mRemoteControlClientCompat;
	private ComponentName mMediaButtonReceiverComponent;
	private ImageManager mImageManager;
	private AudioManager mAudioManager;
	private Context mContext;
	/**
	 * True while the remote player reports one of the ad states; it clears the transport flags and
	 * replaces the lock-screen title.
	 */
	private boolean mPlayingAd = false;
	/**
	 * Last item pushed to the lock screen, kept so it can be redrawn when ad playback starts or
	 * ends and so identical repeat updates are skipped; cleared on unregistration.
	 */
	private NowPlayingInfo mCurrentNowPlayingInfo;

	public MediaRemoteControlManager(Context context, CastDeviceConnectionManager castDeviceConnectionManager, ImageManager imageManager, AudioManager audioManager) {
		mContext = context;
		mCastDeviceConnectionManager = castDeviceConnectionManager;
		mImageManager = imageManager;
		mAudioManager = audioManager;
		// Media button presses are routed to this receiver component, both through the broadcast
		// PendingIntent and through the AudioManager registration.
		mMediaButtonReceiverComponent = new ComponentName(mContext, MediaRemoteIntentReceiver.class);
	}

	/**
	 * The registered check comes before the thread check, so a repeat call from any thread returns
	 * quietly and only a real registration has to run on the main thread.
	 */
	public synchronized void registerRemoteControls() throws IllegalStateException {
		LOGGER.v("[registerRemoteControls]");
		if (isRegistered()) {
			LOGGER.v("[registerRemoteControls] Already registered, ignoring...");
			return;
		}
		if (!Threads.isMainThread()) {
			throw new IllegalStateException("[registerRemoteControls] must be called on the UI thread, not a background thread!");
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.setComponent(mMediaButtonReceiverComponent);
		mRemoteControlClientCompat = new RemoteControlClientCompat(PendingIntent.getBroadcast(mContext, 0, intent, 0));
		// Transient focus that may duck, so other audio can keep playing at lower volume while the
		// controls are shown.
		mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);
		RemoteControlHelper.registerRemoteControlClient(mAudioManager, mRemoteControlClientCompat);
		mRemoteControlClientCompat.addToMediaRouter(mCastDeviceConnectionManager.getMediaRouter());
		// Only play/pause is offered; updateLockScreenForAdPlayback later sets the flags to 0
		// during ads and back to this value afterwards.
		mRemoteControlClientCompat.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
	}

	public synchronized void unregisterRemoteControls() throws IllegalStateException {
		LOGGER.v("[unregisterRemoteControls]");
		if (!isRegistered()) {
			LOGGER.v("[unregisterRemoteControls] Already unregistered, ignoring...");
			return;
		}
		if (!Threads.isMainThread()) {
			throw new IllegalStateException("[unregisterRemoteControls] must be called on the UI thread, not a background thread!");
		}
		// Teardown undoes the registration steps: audio focus, media button receiver, client, then
		// the router link.
		mAudioManager.abandonAudioFocus(null);
		mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiverComponent);
		RemoteControlHelper.unregisterRemoteControlClient(mAudioManager, mRemoteControlClientCompat);
		mRemoteControlClientCompat.removeFromMediaRouter(mCastDeviceConnectionManager.getMediaRouter());
		mRemoteControlClientCompat = null;
		// Clearing the stored item means the first updateNowPlayingInfo after a later registration
		// is never taken for a duplicate.
		mCurrentNowPlayingInfo = null;
	}

	public synchronized boolean isRegistered() {
		return mRemoteControlClientCompat != null;
	}

	/**
	 * Maps the remote player state onto the lock-screen play state. Every ad state shows as
	 * buffering with mPlayingAd set, UNAVAILABLE keeps both the registration and mPlayingAd as
	 * they were, and any other unlisted state unregisters. When the controls are not yet
	 * registered, the register call here must run on the main thread or it throws.
	 */
	public void onRemoteMediaPlaybackStatusChange(RemotePlaybackStatus newStatus) {
		LOGGER.v("[onRemoteMediaPlaybackStatusChange] newStatus=", newStatus);
		// Captured before the branches so a switch into or out of ads can be detected afterwards.
		boolean wasPlayingAd = mPlayingAd;
		if (newStatus.getPlayerServiceState() == PlayerServiceState.PLAYING) {
			mPlayingAd = false;
			registerRemoteControls();
			mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		} else if (newStatus.getPlayerServiceState() == PlayerServiceState.PAUSED) {
			mPlayingAd = false;
			registerRemoteControls();
			mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		} else if (newStatus.getPlayerServiceState() == PlayerServiceState.BUFFERING) {
			mPlayingAd = false;
			registerRemoteControls();
			mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
		} else if (newStatus.getPlayerServiceState() == PlayerServiceState.AD_BUFFERING
				|| newStatus.getPlayerServiceState() == PlayerServiceState.AD_PLAYING
				|| newStatus.getPlayerServiceState() == PlayerServiceState.AD_PAUSED) {
			// ads keep the controls registered but shown as buffering
			mPlayingAd = true;
			registerRemoteControls();
			mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
		} else {
			// UNAVAILABLE leaves the current registration untouched
			if (newStatus.getPlayerServiceState() != PlayerServiceState.UNAVAILABLE) {
				mPlayingAd = false;
				unregisterRemoteControls();
			}
		}
		// Runs for every state; it does nothing when the controls are unregistered.
		updateLockScreenForAdPlayback();
		// Redraws only when the ad flag flipped. For example, AD_PLAYING followed by PLAYING
		// leaves wasPlayingAd true and mPlayingAd false, so the ad title is replaced by the stored
		// show title.
		if (wasPlayingAd != mPlayingAd && isRegistered() && mCurrentNowPlayingInfo != null) {
			updateLockScreen(mCurrentNowPlayingInfo);
		}
	}

	private void updateLockScreenForAdPlayback() {
		if (!isRegistered()) {
			LOGGER.w("[updateNowPlayingInfo] Not registered, ignoring!");
			return;
		}
		if (mPlayingAd) {
			mRemoteControlClientCompat.setTransportControlFlags(0);
		} else {
			mRemoteControlClientCompat.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);

		}
	}

	/**
	 * The item is stored only while registered, so an item sent before registration is dropped
	 * rather than queued. Objects.equal treats two nulls as equal, and a new null is stored but
	 * draws nothing.
	 */
	public void updateNowPlayingInfo(NowPlayingInfo nowPlaying) {
		LOGGER.v("[updateNowPlayingInfo] nowPlaying=", nowPlaying);
		if (!isRegistered()) {
			LOGGER.w("[updateNowPlayingInfo] Not registered, ignoring!");
			return;
		}
		if (Objects.equal(nowPlaying, mCurrentNowPlayingInfo)) {
			LOGGER.v("[updateNowPlayingInfo] Same NowPlayingInfo! Ignoring!");
			return;
		}
		mCurrentNowPlayingInfo = nowPlaying;
		if (mCurrentNowPlayingInfo != null) {
			updateLockScreen(mCurrentNowPlayingInfo);
		}
	}

	/**
	 * Writes text first, then artwork. The metadata edit passes true to editMetadata, which for
	 * RemoteControlClient starts from empty metadata, and the artwork edit passes false and keeps
	 * the text. In the reverse order, the text edit would wipe artwork that was set synchronously
	 * from a resource.
	 */
	protected void updateLockScreen(NowPlayingInfo nowPlayingInfo) {
		updateLockScreenMetadata(nowPlayingInfo);
		updateLockScreenImage(nowPlayingInfo);
	}

	/**
	 * An artwork URL is loaded asynchronously through ImageManager and cropped to a square.
	 * Without a URL, a bundled placeholder is decoded and applied at once.
	 */
	protected void updateLockScreenImage(NowPlayingInfo nowPlaying) {
		LOGGER.v("[updateLockScreenImage] nowPlaying=", nowPlaying);
		if (nowPlaying == null) {
			LOGGER.w("[updateLockScreenImage] missing NowPlayingInfo!");
		} else if (nowPlaying.getFullScreenPortUrl() != null) {
			LOGGER.v("[updateLockScreenImage] Downloading image...");
			mImageManager.getImage(new BitmapImageRunnable(nowPlaying.getFullScreenPortUrl(), mContext) {

				@Override
				protected void onBitmapReady(Bitmap bitmap) {
					if (bitmap == null) {
						LOGGER.w("onBitmapReady(), result bitmap is null");
					} else {
						Bitmap square = cropToSquare(bitmap);
						putBitmapToLockScreen(square);
					}
				}

				@Override
				protected void onFailed() {
					LOGGER.w("onFailed()");
				}
			});
		} else {
			LOGGER.v("updateLockScreenImage(): Using resource...");
			// SDK_INT above JELLY_BEAN_MR2 means API 19 or later, which gets the large
			// placeholder.
			boolean isModernDevice = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
			int artResId = isModernDevice ? R.drawable.dummy_album_art_large : R.drawable.dummy_album_art_small;
			Bitmap result = BitmapFactory.decodeResource(mContext.getResources(), artResId);
			putBitmapToLockScreen(result);
		}

	}

	/**
	 * Takes the centred square whose side is the shorter dimension. Landscape 1280x720 gives x =
	 * 640 - 360 = 280, a 720x720 square spanning x 280 to 1000. Portrait 720x1280 gives y = 280 in
	 * the same way.
	 */
	protected Bitmap cropToSquare(final Bitmap source) {
		final Bitmap result;
		if (source.getWidth() >= source.getHeight()) {
			result = Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0, source.getHeight(),
					source.getHeight());
		} else {
			result = Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2, source.getWidth(),
					source.getWidth());
		}
		return result;
	}

	protected void putBitmapToLockScreen(Bitmap bitmap) {
		// The download callback can arrive after unregistration, so the client is checked again
		// here.
		if (!isRegistered()) {
			LOGGER.w("putBitmapToLockScreen(): RecmoteControlClienCompat is not registered!");
			return;
		}
		mRemoteControlClientCompat.editMetadata(false).putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap).apply();
	}

	protected void updateLockScreenMetadata(NowPlayingInfo nowPlaying) {
		LOGGER.v("[updateLockScreenMetadata] nowPlaying=", nowPlaying);
		StringBuilder titleBuilder = new StringBuilder();
		// The show title is prefixed only when non-empty. Show "News" and title "Episode 1" give
		// "News - Episode 1"; an empty show gives just "Episode 1".
		if (!TextUtils.isEmpty(nowPlaying.getShowTitle())) {
			titleBuilder.append(nowPlaying.getShowTitle());
			titleBuilder.append(" - ");
		}
		titleBuilder.append(nowPlaying.getTitle());
		// An empty name is formatted into the casting_to string when no cast device is connected.
		String castDeviceName = "";
		if (mCastDeviceConnectionManager.getCastDevice() != null) {
			castDeviceName = mCastDeviceConnectionManager.getCastDevice().getFriendlyName();
		}
		String castingTo = mContext.getResources().getString(R.string.casting_to, castDeviceName);
		String title;
		// During ads the built title is discarded in favour of the ad-playing string.
		if (mPlayingAd) {
			title = mContext.getResources().getString(R.string.chromecast_media_title_ad_playing);
		} else {
			title = titleBuilder.toString();
		}

		mRemoteControlClientCompat.editMetadata(true)
				.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, castingTo)
				.apply();
	}
}
