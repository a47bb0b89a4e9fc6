/*
 * Tests the debug build's developer options end to end. The DebugBuild shadow makes the app read
 * build.type=debug, and com.torlator.awe.properties is instrumented so that shadow applies.
 * openDevOptions reaches the options screen through More. row scrolls the options list to a
 * labelled row, and setSwitch and setText turn on an override and fill in its value. Each test
 * then finishes the options screen and checks the effect: the cast overrides against a
 * FakeCastDevice, or the lower-thirds override in the player on a tablet layout.
 */
package com.torlator.aweref.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torlator.awe.properties.AndroidAssetPropertiesLoader;
import com.torlator.awe.video.PlayerHarness;
import com.torlator.aweref.R;
import com.torlator.aweref.auth.VideoRequestHandlerActivity;
import com.torlator.aweref.cast.FakeCastDevice;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.AweDriver;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import stub.content.ContentServer;

/** The developer options of a debug build, set on More's Developer Options screen, and what each changes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.torlator.awe.properties", "com.google.android.gms.cast",
        "com.torlator.aweref.cast.CastDeviceConnectionManager"},
        shadows = {DevOptionsJobTest.DebugBuild.class, FakeCastDevice.ShadowCastApi.class, FakeCastDevice.ShadowConnectionManager.class})
public class DevOptionsJobTest {

    // AweDriver is used here because the tests need fromDrawer; teardown's leave runs before the
    // device is switched off and the server is stopped.
    private final AweDriver mDriver = new AweDriver();
    private FakeCastDevice mDevice;

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        mDriver.leave();
        if (mDevice != null) {
            mDevice.switchOff(AppDriver.app());
        }
        AppDriver.stopServer();
    }

    @Test
    public void castOverridesPickTheReceiverAppAndTheVideoUrl() throws Exception {
        // A video different from the one that gets played, so the assertion below can only pass
        // through the override.
        String video = ContentServer.getBaseUrl() + "/media/vid-cabin-s1e1.wav";
        Activity home = mDriver.launch(AppDriver.launchIntent(null));
        Activity about = openDevOptions(home);
        setSwitch(about, R.string.aweref_devoption_chromecast_override_app_id);
        setText(about, R.string.aweref_devoption_chromecast_override_app_id_value, "0F1E2D3C");
        setSwitch(about, R.string.aweref_devoption_chromecast_override_video_url);
        setText(about, R.string.aweref_devoption_chromecast_override_video_url_value, video);
        // Finishing the options screen returns to home, which the next step taps from.
        about.finish();
        mDriver.settle();

        // A receiver that runs the override app (the feed's app is 5A3C71D2) is offered on the next screen.
        Activity detail = mDriver.tap("The Sloped Lot");
        mDevice = FakeCastDevice.switchOn(detail, "Living Room TV", "0F1E2D3C");
        mDriver.settle();
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_chromecast).isVisible());
        FakeCastDevice.castFrom(detail, mDriver);
        // The fake's launchApplication records the id it was given, so this is the override id,
        // not the feed's.
        assertEquals("0F1E2D3C", mDevice.getRunningApplication());

        // Tapping the thumbnail plays the video, which on a live cast connection sends a LOAD to
        // the receiver.
        detail.findViewById(R.id.awe_video_details_thumbnail_container).performClick();
        mDriver.settle();
        assertEquals(1, mDevice.getLoadedMedia().size());
        // contentId of the single load is the override URL, not the media URL of the video that
        // was played.
        assertEquals(video, mDevice.getLoadedMedia().get(0).getString("contentId"));
    }

    /** On a tablet, where the player shows lower thirds: they come from the override URL instead of the video's own. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void lowerThirdsOverrideUrlServesThePlayersLowerThirds() {
        // The player harness is set up before launch so the player can stream from the content
        // server.
        PlayerHarness.onWifiWithStreamsFromServer();
        Activity home = mDriver.launch(AppDriver.launchIntent(null));
        Activity about = openDevOptions(home);
        setSwitch(about, R.string.aweref_devoption_lowerthirds_override_url);
        // Points at the tablet lower-thirds feed of vid-backyard-s3e1, while the video played
        // below is vid-backyard-s1e1.
        setText(about, R.string.aweref_devoption_lowerthirds_override_url_value,
                ContentServer.getBaseUrl() + "/feed/main/5/brand/lowerthirds/Tablet/vid-backyard-s3e1");
        about.finish();
        mDriver.settle();

        // "Starting from Dirt" has no lower thirds; The Sloped Lot's watchlist lower third comes at 0:01.
        home.startActivity(VideoRequestHandlerActivity.newIntent(home, "vid-backyard-s1e1", "FEATURED"));
        Activity player = mDriver.settle();
        PlayerHarness.createSurface(player);
        // The returned texts are printed in the assertion message, so a failure shows what the
        // player did show.
        List<String> texts = PlayerHarness.playUntilShown(player, "Watch the shade episode later", 2000);
        assertTrue(texts.toString(), texts.contains("Watch the shade episode later"));
    }

    /** More, then its Developer Options (shown only in a debug build). */
    private Activity openDevOptions(Activity home) {
        // More is opened from the navigation drawer; its Developer Options entry exists only
        // because DebugBuild makes this a debug build.
        Activity about = mDriver.fromDrawer(home.getString(R.string.menu_more));
        return mDriver.tap(about.getString(R.string.awe_about_dev_options));
    }

    /** Scrolls the options list to the row labelled so, as a user would, and returns it. */
    private static View row(Activity screen, int label) {
        // A ListView only has child views for visible rows, so each position is selected and laid
        // out before its children are searched.
        ListView list = screen.findViewById(R.id.list);
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            // Running the main looper lets the list lay out the rows for the new selection before
            // getChildAt is read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.text);
                // contentEquals compares the label string with the row's CharSequence text; the
                // first matching visible row is returned.
                if (text != null && screen.getString(label).contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only when every position was tried and no row carried the label.
        throw new IllegalStateException("no option " + screen.getString(label));
    }

    // Only ever turns a switch on, which is all these tests need.
    private static void setSwitch(Activity screen, int label) {
        ((Switch) row(screen, label).findViewById(R.id.toggle)).setChecked(true);
    }

    // Looks the row up by its label and types the value into its edit field.
    private static void setText(Activity screen, int label, String text) {
        ((EditText) row(screen, label).findViewById(R.id.edittext)).setText(text);
    }

    /**
     * A debug build, as {@code -Dbuild.type=debug} builds it: its app.build.properties says build.type=debug.
     * The test run itself is a release build.
     */
    @Implements(AndroidAssetPropertiesLoader.class)
    public static class DebugBuild {
        @RealObject
        private AndroidAssetPropertiesLoader mLoader;

        /**
         * Reads the same asset file the real loader would, named by its mFileName field, and
         * changes only build.type in app.build.properties, so every other file loads unchanged.
         */
        @Implementation
        protected Properties load() throws IOException {
            Properties properties = new Properties();
            String name = ReflectionHelpers.getField(mLoader, "mFileName");
            // try-with-resources closes the asset stream; a missing asset throws IOException out
            // of load.
            try (InputStream in = AppDriver.app().getAssets().open(name)) {
                properties.load(in);
            }
            if ("app.build.properties".equals(name)) {
                properties.setProperty("build.type", "debug");
            }
            return properties;
        }
    }
}
