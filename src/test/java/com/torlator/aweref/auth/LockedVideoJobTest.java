/*
 * Follows a locked video from its thumbnail to playback. With the server running and the player
 * harness set for Wi-Fi and server streams, tapping the thumbnail opens the TV provider sign-in
 * screen; choosing a provider and following its sign-in link hands the result back and opens the
 * player. The player's intent must carry a signed media URL, and once given a surface the video
 * must reach the one-second mark with its title on screen.
 */
package com.torlator.aweref.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsania.watcher.adobepass.authentication.SNIAPAuthenticationActivity;
import com.torlator.awe.video.PlayerHarness;
import com.torlator.aweref.PlayerActivity;
import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LockedVideoJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void lockedVideoAsksForSignInThenPlays() throws Exception {
        // Puts the player harness on Wi-Fi with streams taken from the content server before the
        // app launches.
        PlayerHarness.onWifiWithStreamsFromServer();
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        Activity details = driver.tap("The Galley Problem"); // vid-kitchen-s1e2 requires a TV provider

        details.findViewById(R.id.awe_video_details_thumbnail_container).performClick();
        // settle returns the screen the thumbnail tap opened, expected to be the provider sign-in
        // screen.
        Activity next = driver.settle();

        assertEquals(SNIAPAuthenticationActivity.class, next.getClass());
        assertTrue(AppDriver.screenText(next).contains("Sign in with your TV provider to watch full episodes."));

        // The provider's logo, then its sign-in page's link: the sign-in screen hands its result back,
        // and the video goes on to play.
        RecyclerView grid = driver.tap("Continue").findViewById(com.alsania.watcher.R.id.provider_grid);
        // Every logo in the grid is checked by content description and each match is clicked; a
        // grid with no match clicks nothing and the next step fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View logo = grid.getChildAt(i).findViewById(com.alsania.watcher.R.id.item_image);
            if ("LakeviewCable".equals(logo.getContentDescription())) {
                logo.performClick();
            }
        }
        // followLink follows the link in the sign-in page's web view; the activity that settles
        // afterwards is the player.
        Activity player = driver.followLink(driver.settle().findViewById(com.alsania.watcher.R.id.web_view));

        assertEquals(PlayerActivity.class, player.getClass());
        String signedUrl = player.getIntent().getStringExtra("extra_signed_url");
        // The signed URL must point at the server's media path for this video and carry an auth
        // query parameter, showing playback was authorised.
        assertTrue(signedUrl, signedUrl.startsWith(ContentServer.getBaseUrl() + "/media/vid-kitchen-s1e2.wav?auth="));
        PlayerHarness.createSurface(player);
        // playUntilShown returns the texts seen on the player; both the title and the one-second
        // position must be among them.
        List<String> texts = PlayerHarness.playUntilShown(player, "0:00:01", 2000);
        assertTrue(texts.toString(), texts.contains("The Galley Problem") && texts.contains("0:00:01"));
    }
}
