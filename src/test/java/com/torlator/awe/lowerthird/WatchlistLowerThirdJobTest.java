/*
 * Plays a video in an extra-large landscape configuration until a watchlist lower third shows,
 * pauses it, and taps the lower third's add button. Each test expects the button's tag to read
 * "minus" and no exception to have reached the default handler. setUp starts the stub server, puts
 * the device on Wi-Fi and replaces the default uncaught-exception handler with one that collects
 * into a list. tearDown puts the old handler back and stops the server. The second test sends two
 * real touch sequences instead of performClick, so both taps arrive before the lower third is
 * dismissed.
 */
package com.torlator.awe.lowerthird;

import static com.torlator.awe.video.PlayerHarness.createSurface;
import static com.torlator.awe.video.PlayerHarness.playUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torlator.awe.R;
import com.torlator.awe.video.PlayerHarness;
import com.welrevel.watcher.AppDriver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a tablet, where the player shows lower thirds: the "+" of a watchlist lower third during playback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WatchlistLowerThirdJobTest {

    /** What ends the app on a device: an exception no thread catches. */
    private final List<Throwable> mUncaught = new CopyOnWriteArrayList<>();
    /**
     * Kept so tearDown can restore it; otherwise the collector would stay installed for later
     * tests in the same JVM.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    @Before
    public void setUp() throws Exception {
        // The app and the harness's media-length lookup both fetch from this server, so it is
        // started before anything else.
        AppDriver.startServer();
        PlayerHarness.onWifiWithStreamsFromServer();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on any thread land in the copy-on-write list, which is safe to append to from
        // other threads while the test reads it, instead of escaping the test unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> mUncaught.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        AppDriver.stopServer();
    }

    @Test
    public void plusOnWatchlistLowerThirdQueuesTheVideoAndTheAppRunsOn() {
        AppDriver driver = new AppDriver();
        Activity player = PlayerHarness.requestPlay(driver, "vid-backyard-s3e1"); // The Sloped Lot, from home
        createSurface(player);
        // Advances the clock in 100 ms steps, for at most 2000 ms, until the text shows; the
        // assertion then prints whatever was on screen if it never appeared.
        List<String> texts = playUntilShown(player, "Watch the shade episode later", 2000);
        assertTrue(texts.toString(), texts.contains("Watch the shade episode later"));

        // Paused, so the lower third stays up while it loads its video; then its "+".
        player.findViewById(R.id.ctrls_btn_play_pause).performClick();
        // Lets the main thread handle the pause before the add button's visibility is read.
        driver.settle();
        View plus = player.findViewById(R.id.lowerthird_watchlist_add);
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        driver.settle();

        // The test takes a tag of "minus" as the sign that the video was queued.
        assertEquals("minus", plus.getTag());
        // Uses the collected list as the failure message, so any exception from a callback after
        // the click is printed.
        assertTrue(mUncaught.toString(), mUncaught.isEmpty());
    }

    @Test
    public void secondTapOnPlusBeforeTheLowerThirdLeavesKeepsTheVideoQueued() {
        AppDriver driver = new AppDriver();
        Activity player = PlayerHarness.requestPlay(driver, "vid-backyard-s3e1");
        createSurface(player);
        List<String> texts = playUntilShown(player, "Watch the shade episode later", 2000);
        assertTrue(texts.toString(), texts.contains("Watch the shade episode later"));

        player.findViewById(R.id.ctrls_btn_play_pause).performClick();
        driver.settle();
        View plus = player.findViewById(R.id.lowerthird_watchlist_add);
        assertEquals(View.VISIBLE, plus.getVisibility());
        // Two taps within the lower third's dismiss delay.
        tap(plus);
        // The second tap follows at once; the test expects the state to stay "minus" rather than
        // toggle back.
        tap(plus);
        driver.settle();

        assertEquals("minus", plus.getTag());
        assertTrue(mUncaught.toString(), mUncaught.isEmpty());
    }

    /** A finger's tap: down and up on the view, as a device delivers it. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // (1,1) is inside the view's bounds. The up event comes 50 ms after the down, far short of
        // the long-press timeout, so the view sees a tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // obtain() takes events from a shared pool, so they are recycled only after both
        // dispatches and are not used again.
        down.recycle();
        up.recycle();
        // On ACTION_UP the view posts its click to the main looper; idling runs it so the tap has
        // taken effect when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
