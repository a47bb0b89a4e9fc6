package com.dallenor.watch;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.Toolbar;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does on the MVVM version's screens beyond AppDriver's taps: the bottom bar's tabs and the top bar's
 * action views.
 */
public final class Screens {

    private Screens() {
    }

    /** MediaPlayer opens what the content server serves (a WAV, for its length), or fails to, as on a device. */
    public static void streamsFromServer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(ReflectionHelpers.<String>getField(source, "dataSource")));
                return new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0);
            } catch (IOException | UnsupportedAudioFileException e) {
                return null;
            }
        });
    }

    /** The window gives the screen's video view its surface, then the screen settles. */
    public static Activity createSurface(AppDriver driver) {
        SurfaceView view = first(driver.current().getWindow().getDecorView(), SurfaceView.class);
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
        return driver.settle();
    }

    /** Taps the bottom bar's tab with this title, then settles. */
    public static Activity tapTab(AppDriver driver, String title) {
        View label = find(driver.current().findViewById(R.id.bottom_navigation), title);
        if (label == null) {
            throw new IllegalStateException("no tab \"" + title + "\"");
        }
        return click(driver, label);
    }

    /** Taps the top bar's action shown as a view of its own (the provider's logo), then settles. */
    public static Activity tapAction(AppDriver driver, int itemId) {
        Toolbar toolbar = driver.current().findViewById(R.id.top_nav_toolbar);
        toolbar.getMenu().findItem(itemId).getActionView().performClick();
        return driver.settle();
    }

    /** Clicks the view through its nearest clickable ancestor, as a finger would, then settles. */
    public static Activity click(AppDriver driver, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return driver.settle();
            }
        }
        throw new IllegalStateException(view + " is not clickable");
    }

    /** The first view of the type under view. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible text view under view showing this text. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
