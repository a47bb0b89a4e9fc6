/*
 * Runs the whole feedback path: sign in through the first provider, play three videos, answer the
 * prompt with feedback, and submit text the content server records as a ticket. Before each test
 * the server is started and a connected Wi-Fi network is reported; after each test the server
 * stops. The find helper searches the dialog's views depth-first for the first view of a type,
 * since the feedback text field is reached without an id.
 */
package com.torlator.aweref.brag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.DeviceWebView.class)
public class FeedbackPromptJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Reports a connected Wi-Fi network so the app treats the device as online during sign-in
        // and playback.
        shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void promptAfterThirdSignedInVideoSendsFeedbackToServer() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("Sign in");
        RecyclerView providers = driver.tap("Continue").findViewById(com.alsania.watcher.R.id.provider_grid);
        // Picks whichever provider is shown first in the grid.
        providers.getChildAt(0).findViewById(com.alsania.watcher.R.id.item_image).performClick();
        driver.followLink(driver.settle().findViewById(R.id.web_view));

        Activity afterVideo = null;
        // Before each of the three videos the current screen must not be the prompt, so it cannot
        // appear early.
        for (int videos = 1; videos <= 3; videos++) {
            assertNotEquals(BragActivity.class, driver.current().getClass());
            // Play opens the player and back leaves it, which counts as one finished video.
            driver.tap("Play").onBackPressed();
            afterVideo = driver.settle();
        }
        assertEquals(BragActivity.class, afterVideo.getClass());
        // button_three is expected to be the send-feedback choice; its label is checked against
        // the feedback title before clicking.
        View sendFeedback = ShadowDialog.getLatestDialog().findViewById(R.id.button_three).findViewById(R.id.brag_button);
        assertEquals(afterVideo.getString(R.string.brag_feedback_title), ((TextView) sendFeedback).getText().toString());
        sendFeedback.performClick();
        driver.settle();
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText found in the dialog's window is taken as the feedback field.
        find(feedback.getWindow().getDecorView(), EditText.class).setText("More garden shows, please");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();

        List<String> tickets = ContentServer.getTickets();
        // Exactly one ticket must reach the server, holding the typed text.
        assertEquals(1, tickets.size());
        assertTrue(tickets.get(0), tickets.get(0).contains("More garden shows, please"));
        // Sending feedback finishes the prompt screen.
        assertTrue(afterVideo.isFinishing());
    }

    /**
     * Returns the view itself if it matches, otherwise the first match among its descendants in
     * child order, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition stops leaf views before any cast, so they
        // simply return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
