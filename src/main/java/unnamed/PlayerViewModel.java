/*
 * Drives playback for the player screen. play(view) keeps the video view and starts either the
 * episode's stream or, for a placeholder, a live-schedule lookup that runs on an IO thread and
 * starts the scheduled episode on the main thread. start installs prepared, completion and error
 * listeners that move the status through PREPARING, PLAYING, COMPLETED or ERROR, and each change
 * notifies bound views. The position saved on pause, stop or a read while playing is sought to on
 * the next prepare. stop must run when the view goes away.
 */
package unnamed;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.schedule.ScheduleApiResponse;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.VideoPlayerActivity;

import java.util.Collections;
import java.util.List;

import mvvm.viewModel.ViewModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Plays an episode (its first rendition's stream) or live TV (a placeholder: the episode on air now,
 * from the brand's live schedule) in the PlayerFragment's video view, and keeps the playback
 * position. A watched episode is recorded in the favorites store.
 */
public class PlayerViewModel extends ViewModel {
    public enum Status { IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR }

    private final VideoPlayerActivity activity;
    private Episode episode;
    private PlaceHolder placeHolder;
    private PlayerFragment playerFragment;
    private VideoView videoView;
    private Status status = Status.IDLE;
    /**
     * In milliseconds, as VideoView reports it; 0 means start from the beginning.
     */
    private long playbackPosition;
    private Uri streamUri;
    /**
     * The episode found on air for a placeholder; it also supplies the title when the placeholder
     * has none.
     */
    private Episode onAir;
    private Subscription onAirLoad;

    public PlayerViewModel(@Nullable State savedInstanceState, VideoPlayerActivity activity) {
        super(savedInstanceState);
        this.activity = activity;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
        notifyChange();
    }

    public Episode getEpisode() {
        return episode;
    }

    public void setPlaceHolder(PlaceHolder placeHolder) {
        this.placeHolder = placeHolder;
        notifyChange();
    }

    public PlaceHolder getPlaceHolder() {
        return placeHolder;
    }

    public boolean isEpisode() {
        return episode != null;
    }

    public void setPlayerFragment(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    DisplayItem getItem() {
        return isEpisode() ? episode : placeHolder;
    }

    public String getTitle() {
        DisplayItem item = getItem();
        // For example, a placeholder with a null title and an on-air episode titled "News" gives
        // "News".
        if (item != null && item.getTitle() == null && onAir != null) {
            return onAir.getTitle();
        }
        return item == null ? null : item.getTitle();
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusText() {
        // The enum name in capitalised form, so PLAYING gives "Playing"; IDLE gives empty text.
        return status == Status.IDLE ? "" : status.name().charAt(0) + status.name().substring(1).toLowerCase();
    }

    public String getPlayPauseText() {
        return status == Status.PLAYING ? "Pause" : "Play";
    }

    public Uri getStreamUri() {
        return streamUri;
    }

    /**
     * The stream of an episode: its first rendition.
     */
    Uri streamOf(Episode episode) {
        String url = null;
        // Only the first rendition counts. A null episode, an empty rendition list or a null URL
        // all give null, which start treats as an error.
        if (episode != null && !episode.getVideoRenditions().isEmpty()) {
            url = episode.getVideoRenditions().get(0).getUrl();
        }
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Starts the item's stream in the view; an item without one is an error.
     */
    void play(VideoView view) {
        this.videoView = view;
        // When both are set, the episode wins over the placeholder.
        if (isEpisode()) {
            start(streamOf(episode));
        } else {
            playOnAir();
        }
    }

    /**
     * Live TV: the first entry of the live schedule, played from its episode's stream; nothing on
     * air is an error.
     */
    private void playOnAir() {
        setStatus(Status.PREPARING);
        final AsyncBrandApiClient apiClient = MainApplication.getApiComponent().getApiClient();
        // Requests a single entry of the live schedule.
        onAirLoad = apiClient.getLiveSchedule(1)
                .flatMap(new Func1<ScheduleApiResponse, Observable<List<Episode>>>() {
                    @Override
                    public Observable<List<Episode>> call(ScheduleApiResponse schedule) {
                        // An empty schedule becomes an empty list rather than an error, so the
                        // subscriber sets onAir to null and start reports ERROR.
                        if (schedule.getResults() == null || schedule.getResults().isEmpty()) {
                            return Observable.just(Collections.<Episode>emptyList());
                        }
                        // Looks up the full episode of the first entry by its scrid.
                        return apiClient.getEpisodesByScridsObservable(Collections.singletonList(schedule.getResults().get(0).getScrid()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Episode>>() {
                    @Override
                    public void call(List<Episode> episodes) {
                        // Runs on the main thread because of observeOn, which start needs since it
                        // touches the VideoView and the bound status.
                        onAir = episodes.isEmpty() ? null : episodes.get(0);
                        start(streamOf(onAir));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any failure, in either the schedule or the episode lookup, ends in ERROR
                        // without touching the view.
                        Log.w("PlayerViewModel", "live schedule not loaded", e);
                        setStatus(Status.ERROR);
                    }
                });
    }

    private void start(Uri stream) {
        final VideoView view = videoView;
        streamUri = stream;
        // With no stream, the status becomes ERROR and no listeners are installed.
        if (streamUri == null) {
            setStatus(Status.ERROR);
            return;
        }
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resumes from a position saved before a stop; the cast to int is needed because
                // seekTo takes milliseconds as an int.
                if (playbackPosition > 0) {
                    videoView.seekTo((int) playbackPosition);
                }
                videoView.start();
                setStatus(Status.PLAYING);
            }
        });
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only an episode with a scrid is recorded as watched; live playback is never
                // recorded.
                if (isEpisode() && episode.getScrid() != null) {
                    MainApplication.getApplicationComponent().getFavoritesStore().setWatched(episode.getScrid(), getPlaybackPosition());
                }
                setStatus(Status.COMPLETED);
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w("PlayerViewModel", "playback error " + what + "/" + extra);
                setStatus(Status.ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // The status is PREPARING before setVideoURI, so the views show it until onPrepared fires.
        setStatus(Status.PREPARING);
        view.setVideoURI(streamUri);
    }

    public void onPlayPauseClick(View button) {
        if (videoView == null) {
            return;
        }
        if (status == Status.PLAYING) {
            // The position is saved before pausing, so a later play after stop can seek back to
            // it.
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
            setStatus(Status.PAUSED);
        } else if (status == Status.PAUSED || status == Status.COMPLETED) {
            videoView.start();
            setStatus(Status.PLAYING);
        } else if (status == Status.IDLE) {
            play(videoView);
        }
    }

    void stop() {
        // Cancels a pending live-schedule load, so its result cannot start a stream in a view that
        // has stopped.
        if (onAirLoad != null) {
            onAirLoad.unsubscribe();
        }
        if (videoView != null) {
            // The position is read while the status may still be PLAYING, before stopPlayback and
            // the switch to IDLE.
            playbackPosition = getPlaybackPosition();
            videoView.stopPlayback();
            setStatus(Status.IDLE);
        }
    }

    private void setStatus(Status status) {
        this.status = status;
        notifyChange();
    }

    public long getPlaybackPosition() {
        // Only while playing is the position refreshed from the view; in any other state the last
        // saved value is returned.
        if (videoView != null && status == Status.PLAYING) {
            playbackPosition = videoView.getCurrentPosition();
        }
        return playbackPosition;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (playerFragment != null) {
            // Landscape means full screen, which hides the title and status.
            playerFragment.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item closes the player activity; other items are left to the
        // caller.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
