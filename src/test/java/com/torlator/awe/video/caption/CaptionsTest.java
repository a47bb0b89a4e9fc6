/*
 * Tests captions from three sides. Served caption XML is parsed by the parser the player's IoC
 * module provides, and a CaptionView is stepped through chosen progress times to check when each
 * caption shows. An inline TTML document is fed to the SMPTE parser to check frame-based time
 * codes and the skipping of metadata elements. The caption settings screen is given a monospace
 * font and red text, then a video is played with captions on and the caption view's typeface and
 * color are checked.
 */
package com.torlator.awe.video.caption;

import static com.torlator.awe.video.PlayerHarness.createSurface;
import static com.torlator.awe.video.PlayerHarness.playUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.awe.caption.settings.AweCaptionSettingsActivity;
import com.torlator.awe.caption.smpte.SmpteCaptionParser;
import com.torlator.awe.video.PlayerHarness;
import com.torlator.awe.video.ioc.VideoPlayerIocModule;
import com.torlator.aweref.auth.VideoRequestHandlerActivity;
import com.welrevel.watcher.AppDriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

/** Captions as served, parsed by the app's bound parser and timed by the caption view; and the settings screen's styling. */
@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        PlayerHarness.onWifiWithStreamsFromServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void servedCaptionsShowStrictlyInsideTheirTimes() throws Exception {
        ICaptionParser parser = new VideoPlayerIocModule(AppDriver.app()).provideCaptionParser(); // the parser the player gets
        CaptionsList captions;
        // Read straight from the stub server, so it is the same file the player loads for this
        // video.
        try (InputStream in = new URL(ContentServer.getBaseUrl() + "/captions/vid-backyard-s3e1.xml").openStream()) {
            captions = parser.parse(in);
        }
        assertEquals(3, captions.size());
        // Caption 1 runs from 4500 to 8000 ms; the ticks below probe either side of its start and
        // of caption 0.
        assertEquals(4500, captions.get(1).getStartTime());
        assertEquals(8000, captions.get(1).getEndTime());

        CaptionView view = new CaptionView(AppDriver.app());
        view.setCaptions(captions);
        TextView text = view.findViewById(R.id.caption_text);
        String[] expected = {"", "Welcome back to the sloped lot.", "Welcome back to the sloped lot.", "",
                "Today we build three terraces.", "Welcome back to the sloped lot."};
        long[] ticks = {1000, 1400, 4000, 4400, 4600, 2000}; // a caption starts after its begin and ends after its end
        // Traced: 1000 shows nothing; 1400 and 4000 show caption 0; 4400 shows nothing, so caption
        // 0 has ended; 4600 shows caption 1; a jump back to 2000 shows caption 0 again, so
        // progress going backward is handled too.
        for (int i = 0; i < ticks.length; i++) {
            view.onVideoProgressUpdate(ticks[i]);
            // A hidden text view counts as empty, so stale text left in a hidden view does not
            // fail the check.
            assertEquals("at " + ticks[i], expected[i], text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
    }

    @Test
    public void captionsUseTheDeclaredFrameRateAndSkipOtherElements() throws Exception {
        String xml = "<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\""
                + " ttp:frameRate=\"25\" ttp:frameRateMultiplier=\"1 1\"><body><metadata/><div>"
                + "<p begin=\"00:00:01:05\" end=\"00:00:02:00\">Dig<metadata>note</metadata> here.</p>"
                + "</div></body></tt>";
        // Built directly rather than through the IoC module, so only the SMPTE parser's own
        // handling is under test.
        CaptionsList captions = new SmpteCaptionParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

        // The metadata element directly under body yields no caption; only the single p does.
        assertEquals(1, captions.size());
        // A frameRateMultiplier of "1 1" leaves the rate at exactly 25 fps.
        assertEquals(1200, captions.get(0).getStartTime()); // 5 frames at 25 fps
        // The metadata nested in the paragraph is dropped, and the text on either side joins with
        // its own space as "Dig here.".
        assertEquals("Dig here.", captions.get(0).getText());
    }

    @Test
    public void playerCaptionsFollowTheSettingsScreen() {
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        home.startActivity(new Intent(home, AweCaptionSettingsActivity.class));
        Activity settings = driver.settle();
        settings.findViewById(R.id.cc_font_mono).performClick();
        ((Spinner) settings.findViewById(R.id.cc_spinner_text_color)).setSelection(4); // red
        // Lets the font click and the spinner selection take effect before the settings screen is
        // finished.
        driver.settle();
        settings.finish();

        // The player starts only after the settings screen closes, so its caption view must pick
        // up the chosen style when it is built.
        home.startActivity(VideoRequestHandlerActivity.newIntent(home, "vid-backyard-s3e1", "FEATURED"));
        Activity player = driver.settle();
        player.findViewById(R.id.ctrls_btn_cc).performClick();
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.cc_toggle).performClick();
        createSurface(player);
        List<String> texts = playUntilShown(player, "Welcome back to the sloped lot.", 2000);

        assertTrue(texts.toString(), texts.contains("Welcome back to the sloped lot."));
        TextView caption = player.findViewById(R.id.caption_text);
        // The monospace button and spinner position 4 must map to these exact values on the
        // player's caption text.
        assertEquals(Typeface.MONOSPACE, caption.getTypeface());
        assertEquals(Color.RED, caption.getCurrentTextColor());
    }
}
