/*
 * Checks when the rate prompt opens by feeding events straight into a BragManager wired with one
 * authentication processor and one videos-watched handler. A finished video counts only while the
 * processor holds a signed-in state; reaching the config's number starts BragActivity once. A
 * not-now answer with no reprompt delay restarts the count, while a feedback answer stops
 * prompting. The last test opens the prompt screen and checks that the rate button's target
 * depends on which viewer apps are installed.
 */
package com.torlator.aweref.brag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.aweref.R;
import com.torlator.aweref.brag.event.ActivityEvent;
import com.torlator.aweref.brag.event.RawVideoPlayerFinishedEvent;
import com.torlator.aweref.brag.event.ResultEvent;
import com.welrevel.watcher.AppDriver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** When the rate prompt comes: videos finished while signed in, counted against the brag config. */
@RunWith(RobolectricTestRunner.class)
public class BragRulesTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own processor and
     * count.
     */
    private final Context mApp = AppDriver.app();
    /**
     * Shared by the manager built in each test, so calling its state methods changes whether later
     * videos count.
     */
    private final AuthenticationProcessor mAuthentication = new AuthenticationProcessor();

    private BragManager manager(BragConfig config) {
        return new BragManager(mApp, Collections.<BragEventProcessor>singletonList(mAuthentication),
                Collections.<BragEventHandler>singletonList(new VideosWatchedBragEventHandler(mApp, config)));
    }

    /**
     * Each DESTROY finished event stands for one watched video.
     */
    private static void finishVideos(BragManager manager, int videos) {
        for (int i = 0; i < videos; i++) {
            manager.onBragEvent(new RawVideoPlayerFinishedEvent(ActivityEvent.ACTIVITY_STATE.DESTROY));
        }
    }

    /** The prompt screen started since the last call, or null. */
    private Intent prompt() {
        // Reading twice asserts at most one screen started since the last call; the first read is
        // returned and may be null.
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        return started;
    }

    @Test
    public void onlySignedInVideosCountAndThePromptOpensOnceAtTheConfiguredNumber() {
        DefaultBragConfig config = new DefaultBragConfig(mApp);
        BragManager manager = manager(config);
        // Reaching the full number while not signed in must open nothing, since no video counted.
        finishVideos(manager, config.getNumberOfVideosToWatch());
        assertNull(prompt());

        mAuthentication.onAuthenticationStateChange(new AuthenticationState(true));
        // One video short of the number, so the prompt still waits.
        finishVideos(manager, config.getNumberOfVideosToWatch() - 1);
        assertNull(prompt());
        finishVideos(manager, 1);
        assertEquals(BragActivity.class.getName(), prompt().getComponent().getClassName());
        // A further video after the prompt opens nothing, so the prompt fires only once.
        finishVideos(manager, 1);
        assertNull(prompt());
    }

    @Test
    public void notNowStartsTheCountAgainAndAnAnswerEndsPrompting() {
        // Zero hours lets a not-now answer be followed by a prompt without waiting.
        BragConfig noWait = new DefaultBragConfig(mApp) {
            @Override
            public int getHoursBeforeReprompt() {
                return 0;
            }
        };
        BragManager manager = manager(noWait);
        mAuthentication.onAuthenticationState(new AuthenticationState(true));
        // Three videos reach the default number; the later two-then-one sequence relies on that
        // threshold.
        finishVideos(manager, 3);
        // Clears the started prompt so the following checks see only new starts.
        prompt();

        manager.onBragEvent(new ResultEvent(ResultEvent.SELECTION.NOT_NOW));
        finishVideos(manager, 2);
        assertNull(prompt());
        finishVideos(manager, 1);
        assertEquals(BragActivity.class.getName(), prompt().getComponent().getClassName());

        manager.onBragEvent(new ResultEvent(ResultEvent.SELECTION.FEEDBACK));
        // Six videos, twice the threshold, after a feedback answer must still open no prompt.
        finishVideos(manager, 6);
        assertNull(prompt());
    }

    @Test
    public void rateOpensTheStoreOrTheWebPageWhenNoStoreIsInstalled() throws Exception {
        AppDriver.startServer();
        try {
            new AppDriver().launch(AppDriver.launchIntent(null)); // the prompt screen needs the loaded feed config
        } finally {
            AppDriver.stopServer();
        }
        // With activity checks on, starting an intent no installed activity resolves fails, so the
        // rate target depends on the viewers registered below.
        shadowOf(AppDriver.app()).checkActivities(true);
        // Only an http viewer is installed, so rating must fall back to the config's web page.
        installViewer("com.example.browser", "http");
        DefaultBragConfig config = new DefaultBragConfig(mApp);
        assertEquals(config.getWebViewUri(), rate().getData());
        // With a market viewer added as well, the store URI is preferred over the web page.
        installViewer("com.example.store", "market");
        assertEquals(config.getStoreUri(), rate().getData());
    }

    /** Opens the prompt screen and taps its rate button; returns the page it opened. */
    private static Intent rate() {
        // Starts the prompt screen and idles the main looper so its dialog is shown before it is
        // looked up.
        Robolectric.buildActivity(BragActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // button_one holds the rate action; its inner brag_button is the clickable view.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_one).findViewById(R.id.brag_button).performClick();
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /**
     * Registers a fake activity that handles VIEW intents for the given scheme, so intents with
     * that scheme resolve.
     */
    private static void installViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
