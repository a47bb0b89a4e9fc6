package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dallenor.connectedtv.clientsdk.model.Image;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.watch.MainApplication;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The remote (Cast) player: the cast button, the Cast session's state (passed on to the app through
 * MainApplication's SessionHelper), loading media on the receiver, captions and ad-break status.
 * Without Google Play services on the device there is no Cast: the button stays hidden and nothing
 * is connected.
 */
public class CastManager {
    private static final String TAG = "ChromecastPlayerCtx";
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private final Context context;
    private CastContext castContext;
    private boolean castChecked;
    private final BehaviorSubject<Boolean> captionsStatus = BehaviorSubject.create(false);
    private boolean captionsEnabled;
    private boolean playingAd;
    private final List<Long> adBreaks = new ArrayList<>();
    private boolean paused;

    private final CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int state) {
            MainApplication.getSessionHelper().setSessionState(state);
        }
    };

    public CastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The Cast context, or null on a device without Google Play services.
     */
    CastContext getCastContext() {
        if (!castChecked) {
            castChecked = true;
            if (hasPlayServices()) {
                castContext = CastContext.getSharedInstance(context);
                castContext.addCastStateListener(castStateListener);
            } else {
                Log.i(TAG, "no Google Play services: Cast is off");
            }
        }
        return castContext;
    }

    private boolean hasPlayServices() {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public MenuItem setUpCastButton(Context context, Menu menu, int menuItemId) {
        MenuItem item = menu.findItem(menuItemId);
        if (getCastContext() != null) {
            item = CastButtonFactory.setUpMediaRouteButton(context, menu, menuItemId);
        } else if (item != null) {
            item.setVisible(false);
        }
        return item;
    }

    public void registerActivity(Activity activity) {
        if (getCastContext() != null) {
            MainApplication.getSessionHelper().setSessionState(castContext.getCastState());
        }
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public boolean isPaused() {
        return paused;
    }

    private CastSession currentSession() {
        return getCastContext() == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    public boolean isConnected() {
        CastSession session = currentSession();
        return session != null && session.isConnected();
    }

    /**
     * Plays the item on the connected receiver from position (ms).
     */
    public void loadMedia(DisplayItem item, int position) {
        CastSession session = currentSession();
        if (session == null || !session.isConnected()) {
            throw new IllegalStateException("No Cast device is connected");
        }
        RemoteMediaClient client = session.getRemoteMediaClient();
        client.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(toMediaInfo(item))
                .setAutoplay(true)
                .setCurrentTime(position)
                .build());
    }

    static MediaInfo toMediaInfo(DisplayItem item) {
        boolean live = item instanceof PlaceHolder;
        MediaMetadata metadata = new MediaMetadata(live ? MediaMetadata.MEDIA_TYPE_GENERIC : MediaMetadata.MEDIA_TYPE_TV_SHOW);
        metadata.putString(MediaMetadata.KEY_TITLE, String.valueOf(item.getTitle()));
        String url = null;
        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            if (episode.getShowTitle() != null) {
                metadata.putString(MediaMetadata.KEY_SERIES_TITLE, episode.getShowTitle());
            }
            if (!episode.getVideoRenditions().isEmpty()) {
                url = episode.getVideoRenditions().get(0).getUrl();
            }
        } else if (live) {
            url = ((PlaceHolder) item).getValue();
        }
        for (Image image : item.getImages()) {
            if (image.getUrl() != null) {
                metadata.addImage(new WebImage(Uri.parse(image.getUrl())));
            }
        }
        return new MediaInfo.Builder(url == null ? "" : url)
                .setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/wav")
                .setMetadata(metadata)
                .build();
    }

    /**
     * Whether captions are on, as it changes.
     */
    public Observable<Boolean> observeCastStatus() {
        return captionsStatus;
    }

    public boolean isCaptionsEnabled() {
        return captionsEnabled;
    }

    /**
     * Turns the receiver's text track on or off.
     */
    public void toggleCaptions() {
        captionsEnabled = !captionsEnabled;
        CastSession session = currentSession();
        if (session != null && session.getRemoteMediaClient() != null && session.getRemoteMediaClient().getMediaInfo() != null) {
            List<MediaTrack> tracks = session.getRemoteMediaClient().getMediaInfo().getMediaTracks();
            List<Long> active = new ArrayList<>();
            if (captionsEnabled && tracks != null) {
                for (MediaTrack track : tracks) {
                    if (track.getType() == MediaTrack.TYPE_TEXT) {
                        active.add(track.getId());
                    }
                }
            }
            long[] ids = new long[active.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = active.get(i);
            }
            session.getRemoteMediaClient().setActiveMediaTracks(ids);
        }
        captionsStatus.onNext(captionsEnabled);
    }

    /**
     * Reads from the status whether the receiver is playing an ad; no status means none.
     */
    public boolean parseIsPlayingAdFromMediaStatus(MediaStatus status) {
        playingAd = status != null && status.isPlayingAd();
        return playingAd;
    }

    /**
     * Reads the ad breaks' positions (ms) from the status' media; no status means none.
     */
    public List<Long> parseAdBreaksFromMediaStatus(MediaStatus status) {
        adBreaks.clear();
        if (status != null && status.getMediaInfo() != null && status.getMediaInfo().getAdBreaks() != null) {
            for (com.google.android.gms.cast.AdBreakInfo adBreak : status.getMediaInfo().getAdBreaks()) {
                adBreaks.add(adBreak.getPlaybackPositionInMs());
            }
        }
        return adBreaks;
    }

    /**
     * Re-reads the receiver's status and the captions state.
     */
    public void updateMediaStatus() {
        CastSession session = currentSession();
        if (session != null && session.getRemoteMediaClient() != null) {
            MediaStatus status = session.getRemoteMediaClient().getMediaStatus();
            parseIsPlayingAdFromMediaStatus(status);
            parseAdBreaksFromMediaStatus(status);
            captionsEnabled = status != null && status.getActiveTrackIds() != null && status.getActiveTrackIds().length > 0;
        }
        captionsStatus.onNext(captionsEnabled);
    }

    public boolean isPlayingAd() {
        return playingAd;
    }
}
