/*
 * Looks up the shared CastContext lazily, once, and only if the Play services package is
 * installed, then drives the remote session through it. The cast state listener keeps the menu
 * button's visibility and the SessionHelper's state in step, and registerActivity gives the
 * activity that the route dialog and expanded controls open from. loadMedia needs a connected
 * session, converts the item with toMediaInfo and registers statusCallback; its updates run
 * updateMediaStatus, which re-reads ad status, ad breaks and captions and pushes the captions flag
 * to observers. The pause flags are only recorded here, for callers to read.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.welrevel.watcher.R;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The remote (Cast) player: the cast button, the Cast session's state (passed on to the app through
 * MainApplication's SessionHelper), loading media on the receiver (then its expanded controls open),
 * captions and ad-break status. Without Google Play services on the device there is no Cast: the
 * button stays hidden and nothing is connected.
 */
public class CastManager {
    private static final String TAG = "ChromecastPlayerCtx";
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /**
     * Id of the one caption track that toMediaInfo adds to an episode with captions.
     */
    private static final long CAPTIONS_TRACK_ID = 1;

    private final Context context;
    private CastContext castContext;
    /**
     * Set on the first getCastContext call, so the package check and the listener registration
     * happen at most once, even when castContext stays null.
     */
    private boolean castChecked;
    /**
     * Starts at false; as a BehaviorSubject it replays the latest captions flag to each new
     * subscriber of observeCastStatus.
     */
    private final BehaviorSubject<Boolean> captionsStatus = BehaviorSubject.create(false);
    private boolean captionsEnabled;
    private boolean playingAd;
    /**
     * Reused by parseAdBreaksFromMediaStatus: each call clears and refills it, so a list already
     * returned changes on the next parse.
     */
    private final List<Long> adBreaks = new ArrayList<>();
    private boolean paused;
    private Activity activity;
    private MenuItem castButton;

    /**
     * Registered only in getCastContext. Each Cast state change shows the button unless no devices
     * are available, and passes the raw state to the SessionHelper.
     */
    private final CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int state) {
            if (castButton != null) {
                castButton.setVisible(state != CastState.NO_DEVICES_AVAILABLE);
            }
            MainApplication.getSessionHelper().setSessionState(state);
        }
    };

    /**
     * The receiver's status: whether its captions are on.
     */
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateMediaStatus();
        }
    };

    public CastManager(Context context) {
        // The application context is kept so the manager does not hold on to the activity that
        // made it; activities are kept separately through registerActivity.
        this.context = context.getApplicationContext();
    }

    /**
     * The Cast context, or null on a device without Google Play services.
     */
    CastContext getCastContext() {
        // Without the flag, a device lacking Play services would repeat the package lookup on
        // every call.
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
            // The package lookup is the check: it throws NameNotFoundException when Google Play
            // services is not installed, and that is the only case mapped to false.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The screens' top bars are the support library's, whose menu items can't hold the Cast
     * framework's (androidx) route button: the item shows while Cast devices are around, and a tap
     * lists them to cast to.
     */
    public MenuItem setUpCastButton(Context context, Menu menu, int menuItemId) {
        MenuItem item = menu.findItem(menuItemId);
        // With Cast off, the item is found but hidden; if the menu has no such item, nothing is
        // touched and null is returned.
        if (getCastContext() != null && item != null) {
            // Only the latest button is kept, so the state listener updates whichever menu set it
            // up last.
            castButton = item;
            // The listener fires only on changes, so the current state sets the first visibility
            // here.
            item.setVisible(castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    chooseRoute();
                    return true;
                }
            });
        } else if (item != null) {
            item.setVisible(false);
        }
        return item;
    }

    /**
     * Lists the Cast devices around; the one picked is selected, which starts the Cast session.
     */
    private void chooseRoute() {
        final MediaRouter router = MediaRouter.getInstance(context);
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            // Keeps only routes that are not the phone or a Bluetooth device, are enabled and
            // match the Cast selector; names and routes are filled together, so a dialog row's
            // index is its route's index.
            if (!route.isDefaultOrBluetooth() && route.isEnabled() && route.matchesSelector(castContext.getMergedSelector())) {
                routes.add(route);
                names.add(route.getName());
            }
        }
        // No dialog is shown without a registered activity to show it on, or with no Cast device
        // to offer.
        if (activity == null || routes.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cast_to)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        router.selectRoute(routes.get(which));
                    }
                })
                .show();
    }

    public void registerActivity(Activity activity) {
        // Kept for the route dialog and expanded controls; the current Cast state is pushed at
        // once, so the app does not wait for the next change.
        this.activity = activity;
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

    /**
     * Same as onResume; both names only clear the paused flag.
     */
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
        // Goes through getCastContext rather than the field, so the first query also does the lazy
        // setup; with Cast off there is never a session.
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
        // Callers must check isConnected first; loading without a connected session throws
        // IllegalStateException.
        if (session == null || !session.isConnected()) {
            throw new IllegalStateException("No Cast device is connected");
        }
        final RemoteMediaClient client = session.getRemoteMediaClient();
        // Unregistering first keeps statusCallback registered once, however many items are loaded
        // on the same client.
        client.unregisterCallback(statusCallback);
        client.registerCallback(statusCallback);
        CastMediaOptions mediaOptions = castContext.getCastOptions().getCastMediaOptions();
        // The expanded controls come from the app's Cast options; with none configured the load
        // starts without opening a screen.
        final String expandedControls = mediaOptions == null ? null : mediaOptions.getExpandedControllerActivityClassName();
        if (expandedControls != null) {
            client.registerCallback(new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    // The first status update after this registration opens the controls and the
                    // callback removes itself, so they open once per load.
                    client.unregisterCallback(this);
                    Context from = activity != null ? activity : context;
                    Intent controls = new Intent().setClassName(from, expandedControls);
                    // Without an activity the start comes from the application context, which
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    if (activity == null) {
                        controls.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    from.startActivity(controls);
                }
            });
        }
        // Playback starts on its own at the given position in ms; for example 90000 starts 90 s
        // in.
        client.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(toMediaInfo(item))
                .setAutoplay(true)
                .setCurrentTime(position)
                .build());
    }

    static MediaInfo toMediaInfo(DisplayItem item) {
        // A PlaceHolder counts as live: generic metadata, its value as the stream url and a live
        // stream type; anything else is sent as a buffered TV show.
        boolean live = item instanceof PlaceHolder;
        MediaMetadata metadata = new MediaMetadata(live ? MediaMetadata.MEDIA_TYPE_GENERIC : MediaMetadata.MEDIA_TYPE_TV_SHOW);
        // String.valueOf converts whatever getTitle returns; a null title is stored as the text
        // "null".
        metadata.putString(MediaMetadata.KEY_TITLE, String.valueOf(item.getTitle()));
        String url = null;
        List<MediaTrack> tracks = new ArrayList<>();
        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            // Its captions are in the stream, as its text track.
            if (Boolean.TRUE.equals(episode.getCcExists())) {
                tracks.add(new MediaTrack.Builder(CAPTIONS_TRACK_ID, MediaTrack.TYPE_TEXT)
                        .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                        .setName("Captions")
                        .build());
            }
            if (episode.getShowTitle() != null) {
                metadata.putString(MediaMetadata.KEY_SERIES_TITLE, episode.getShowTitle());
            }
            // Only the first rendition is sent; an episode with none ends up with an empty content
            // id.
            if (!episode.getVideoRenditions().isEmpty()) {
                url = episode.getVideoRenditions().get(0).getUrl();
            }
        } else if (live) {
            url = ((PlaceHolder) item).getValue();
        }
        // Images without a url are skipped and the rest are added in order, so CastImagePicker's
        // first image is the first one that has a url.
        for (Image image : item.getImages()) {
            if (image.getUrl() != null) {
                metadata.addImage(new WebImage(Uri.parse(image.getUrl())));
            }
        }
        return new MediaInfo.Builder(url == null ? "" : url)
                .setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/wav")
                .setMetadata(metadata)
                .setMediaTracks(tracks)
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
     * Asks the receiver to turn its text track on or off; the captions state follows the receiver's
     * status once it answers.
     */
    public void toggleCaptions() {
        // enable flips the last state read from the receiver; no request is sent when there is no
        // session, client or media.
        boolean enable = !captionsEnabled;
        CastSession session = currentSession();
        if (session != null && session.getRemoteMediaClient() != null && session.getRemoteMediaClient().getMediaInfo() != null) {
            List<MediaTrack> tracks = session.getRemoteMediaClient().getMediaInfo().getMediaTracks();
            List<Long> active = new ArrayList<>();
            // Turning on activates every text track of the media; turning off sends an empty id
            // array, which leaves no track active.
            if (enable && tracks != null) {
                for (MediaTrack track : tracks) {
                    if (track.getType() == MediaTrack.TYPE_TEXT) {
                        active.add(track.getId());
                    }
                }
            }
            // The list is unboxed by hand into the long[] that setActiveMediaTracks takes.
            long[] ids = new long[active.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = active.get(i);
            }
            session.getRemoteMediaClient().setActiveMediaTracks(ids);
        }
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
        // With no session or client, the stored values stay as they are and the last captions flag
        // is sent again.
        if (session != null && session.getRemoteMediaClient() != null) {
            MediaStatus status = session.getRemoteMediaClient().getMediaStatus();
            parseIsPlayingAdFromMediaStatus(status);
            parseAdBreaksFromMediaStatus(status);
            // Any active track counts as captions on: active ids {1} give true, while an empty or
            // missing array gives false.
            captionsEnabled = status != null && status.getActiveTrackIds() != null && status.getActiveTrackIds().length > 0;
        }
        captionsStatus.onNext(captionsEnabled);
    }

    public boolean isPlayingAd() {
        return playingAd;
    }
}
