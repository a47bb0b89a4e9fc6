package com.torlator.awe.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.aweref.auth.VideoRequestHandlerActivity;
import com.welrevel.watcher.AppDriver;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** What a device does around the player under Robolectric: Wi-Fi, media streams, the video surface, clock time. */
public final class PlayerHarness {

    private PlayerHarness() {
    }

    /** The device is on Wi-Fi; MediaPlayer opens what the content server serves (a WAV's length), or fails to. */
    public static void onWifiWithStreamsFromServer() {
        shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(ReflectionHelpers.<String>getField(source, "dataSource")));
                return new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0);
            } catch (IOException | UnsupportedAudioFileException e) {
                return null; // setDataSource throws, as for a stream that cannot be opened
            }
        });
    }

    /** From the home screen, the play action's request for the video (as NavigationCallbacks.onClickPlay sends it). */
    public static Activity requestPlay(AppDriver driver, String videoId) {
        Activity home = driver.launch(AppDriver.launchIntent(null));
        home.startActivity(VideoRequestHandlerActivity.newIntent(home, videoId, "FEATURED"));
        return driver.settle();
    }

    /** Fires surfaceCreated on the player's video view, with a valid surface, as the window would. */
    public static void createSurface(Activity player) {
        SurfaceView view = find(player.getWindow().getDecorView(), SurfaceView.class, null);
        Surface surface = new Surface(new SurfaceTexture(0));
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        ShadowSurfaceView shadow = Shadow.extract(view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Runs the main looper in 100 ms steps of clock time until the text is on the screen or ms have passed; returns the
     * screen's texts. Meanwhile AsyncTasks (the player's event bus) run in step with the clock, on the main thread.
     */
    public static List<String> playUntilShown(Activity activity, String text, long ms) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            List<String> texts = AppDriver.screenText(activity);
            for (long t = 0; t < ms && !texts.contains(text); t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                texts = AppDriver.screenText(activity);
            }
            return texts;
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /** The first view of the type (showing the text, if given) under view. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
