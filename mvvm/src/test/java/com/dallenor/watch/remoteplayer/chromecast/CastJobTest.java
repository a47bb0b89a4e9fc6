/*
 * Checks casting with a fake receiver and shadowed Play Services. The top bar's cast button is
 * hidden until a receiver is switched on. Picking that receiver from the cast dialog starts the
 * given app id on it. Playing an episode then opens ExpandedControlsActivity and loads the
 * episode's WAV URL on the receiver, which reports PLAYING. Tapping the controls' first button
 * turns captions on through an EDIT_TRACKS_INFO request. Any exception that reaches the default
 * uncaught handler during the test is collected, and the list must be empty at the end.
 */
package com.dallenor.watch.remoteplayer.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.dallenor.watch.activity.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastContext;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.FakeCastReceiver;
import com.welrevel.watcher.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Casting: the cast button shows for a receiver; picked, an episode played goes to it, with its expanded controls. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.internal.cast"},
        shadows = {FakeCastReceiver.ShadowPlayServices.class, FakeCastReceiver.ShadowDeviceConnections.class})
public class CastJobTest {

    private final AppDriver driver = new AppDriver();
    private FakeCastReceiver receiver;
    /** What ends the app on a device: an exception no thread catches. */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
        // Installed before any screen starts, so the cast framework finds Play Services when the
        // home screen comes up.
        FakeCastReceiver.installPlayServices();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler records uncaught exceptions instead of letting them end the run. The
        // previous handler is saved so teardown can put it back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @After
    public void stopServer() {
        // The saved handler goes back before anything else in teardown.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        driver.leave();
        // receiver stays null if a test ends before switching one on.
        if (receiver != null) {
            receiver.switchOff(AppDriver.app());
        }
        AppDriver.stopServer();
        // The framework keeps its context for the app's life; the next test's app starts without one.
        ReflectionHelpers.setStaticField(CastContext.class, "zzjs", null);
    }

    private static MenuItem castButton(Activity main) {
        return ((Toolbar) main.findViewById(R.id.top_nav_toolbar)).getMenu().findItem(R.id.action_cast);
    }

    @Test
    public void castButtonShowsForAReceiverAndAnEpisodePlaysOnIt() throws Exception {
        Activity home = driver.launch(AppDriver.launchIntent(null));
        assertFalse(castButton(home).isVisible());

        // The receiver is switched on after launch. The button is only expected visible after the
        // following settle.
        receiver = FakeCastReceiver.switchOn(home, "Living Room TV", "5A3C71D2");
        driver.settle();
        assertTrue(castButton(home).isVisible());

        // Tapping the intro overlay's text leads to the cast dialog. Its item 0 is picked.
        driver.tap(home.getString(R.string.intro_cast_overlay_text));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        driver.settle();
        // The receiver now runs the same app id it was switched on with.
        assertEquals("5A3C71D2", receiver.getRunningApplication());

        driver.tap("The Sloped Lot");
        Activity controls = driver.tap("Play");

        assertEquals(ExpandedControlsActivity.class, controls.getClass());
        List<String> text = AppDriver.screenText(controls);
        assertTrue(text.toString(), text.containsAll(Arrays.asList("The Sloped Lot", "Casting to Living Room TV")));
        assertEquals(1, receiver.getLoadedMedia().size());
        // The loaded content id is the stub server's WAV URL for this episode's id.
        assertEquals("http://127.0.0.1:8089/media/vid-backyard-s3e1.wav", receiver.getLoadedMedia().get(0).getString("contentId"));
        assertEquals("PLAYING", receiver.getPlayerState());

        // Captions on, through the controls' first button.
        ImageView captions = ((ExpandedControlsActivity) controls).getButtonImageViewAt(0);
        captions.performClick();
        driver.settle();
        // The last request the receiver got must be the captions edit.
        JSONObject edit = receiver.getRequests().get(receiver.getRequests().size() - 1);
        assertEquals("EDIT_TRACKS_INFO", edit.getString("type"));
        // The first active track id is 1.
        assertEquals(1, edit.getJSONArray("activeTrackIds").getLong(0));
        // The button's image switches to the selected captions drawable.
        assertEquals(R.drawable.captions_selected, shadowOf(captions.getDrawable()).getCreatedFromResId());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }
}
