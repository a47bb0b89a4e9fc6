package unnamed;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.VideoPlayerActivity;

import mvvm.viewModel.ViewModel;

/**
 * Plays an episode (its first rendition's stream) or live TV (the placeholder's stream) in the
 * PlayerFragment's video view, and keeps the playback position. A watched episode is recorded in
 * the favorites store.
 */
public class PlayerViewModel extends ViewModel {
    public enum Status { IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR }

    private final VideoPlayerActivity activity;
    private Episode episode;
    private PlaceHolder placeHolder;
    private PlayerFragment playerFragment;
    private VideoView videoView;
    private Status status = Status.IDLE;
    private long playbackPosition;
    private Uri streamUri;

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
        return item == null ? null : item.getTitle();
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusText() {
        return status == Status.IDLE ? "" : status.name().charAt(0) + status.name().substring(1).toLowerCase();
    }

    public String getPlayPauseText() {
        return status == Status.PLAYING ? "Pause" : "Play";
    }

    public Uri getStreamUri() {
        return streamUri;
    }

    /**
     * The stream of the item: an episode's first rendition, or the placeholder's value.
     */
    Uri streamOf(DisplayItem item) {
        String url = null;
        if (item instanceof Episode && !((Episode) item).getVideoRenditions().isEmpty()) {
            url = ((Episode) item).getVideoRenditions().get(0).getUrl();
        } else if (item instanceof PlaceHolder) {
            url = ((PlaceHolder) item).getValue();
        }
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Starts the item's stream in the view; an item without one is an error.
     */
    void play(VideoView view) {
        this.videoView = view;
        streamUri = streamOf(getItem());
        if (streamUri == null) {
            setStatus(Status.ERROR);
            return;
        }
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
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
                setStatus(Status.COMPLETED);
                if (isEpisode() && episode.getScrid() != null) {
                    MainApplication.getApplicationComponent().getFavoritesStore().setWatched(episode.getScrid(), getPlaybackPosition());
                }
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w("PlayerViewModel", "playback error " + what + "/" + extra);
                setStatus(Status.ERROR);
                return true;
            }
        });
        setStatus(Status.PREPARING);
        view.setVideoURI(streamUri);
    }

    public void onPlayPauseClick(View button) {
        if (videoView == null) {
            return;
        }
        if (status == Status.PLAYING) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
            setStatus(Status.PAUSED);
        } else if (status == Status.PAUSED || status == Status.COMPLETED) {
            videoView.start();
            setStatus(Status.PLAYING);
        }
    }

    void stop() {
        if (videoView != null) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
    }

    private void setStatus(Status status) {
        this.status = status;
        notifyChange();
    }

    public long getPlaybackPosition() {
        if (videoView != null && status == Status.PLAYING) {
            playbackPosition = videoView.getCurrentPosition();
        }
        return playbackPosition;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (playerFragment != null) {
            playerFragment.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
