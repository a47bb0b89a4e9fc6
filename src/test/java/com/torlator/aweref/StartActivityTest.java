/*
 * Drives the start screen through two update policies by rewriting the catalog's update block,
 * serving the rewritten copy and launching the app. forgetConfig runs before and after every test
 * so each launch fetches the policy from the server rather than from the response cache.
 * serveUpdate has to run before the launch, because the start screen checks the policy as it
 * starts. One test expects a blocking dialog that opens the store and finishes the start screen;
 * the other declines a suggested update and expects the featured grid home screen.
 */
package com.torlator.aweref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.HttpClientService;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.start.HGStartActivity;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.content.ContentServer;

/**
 * The start screen's version check against the config's update policy (this build is version 420).
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Drops the cached config, so the launch reads the update policy the server is serving now. */
    @Before
    @After
    public void forgetConfig() {
        // Stops any content server still running, so the one serveUpdate starts on the config port
        // doesn't meet a leftover.
        AppDriver.stopServer();
        AppConfig config = IocContainerManager.getInstance().getIocContainer().get(AppConfig.class);
        // The cache key comes from a request built on the default config URL, so removing it makes
        // the next launch refetch instead of reusing a policy from an earlier test.
        HttpClientService.deleteCachedResponse(AppDriver.app(), new BRHttpRequest(config.getDefaultConfigUrl()).getKey());
    }

    /** Serves the catalog with its update policy changed. */
    private void serveUpdate(int minVer, int notificationVer) throws Exception {
        // Resolved against the working directory, so the tests expect to run from the module root
        // where the stubs folder sits.
        File catalog = new File("stubs/content/catalog.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
        // Only the update block changes; every other part of the catalog is served as it is on
        // disk.
        json.getJSONObject("update").put("minVer", minVer).put("notificationVer", notificationVer);
        File changed = folder.newFile("catalog.json");
        Files.write(changed.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The rewritten catalog lives in the temporary folder, so the placeholder image is copied
        // next to it to keep the same sibling file as in the stubs folder.
        Files.copy(new File(catalog.getParentFile(), "placeholder.png").toPath(), new File(folder.getRoot(), "placeholder.png").toPath());
        // The port is read from the app's own config endpoint, so the app's config request reaches
        // this server with no URL change.
        ContentServer.start(new URL(AppDriver.app().getString(R.string.default_config_url_endpoint)).getPort(), changed);
    }

    @Test
    public void requiredUpdateHoldsTheStartScreenUntilTheStoreIsOpened() throws Exception {
        // A minVer of 999 is above this build's 420, so the update is required and the start
        // screen must block.
        serveUpdate(999, 999);
        Activity start = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(HGStartActivity.class, start.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(start.getString(R.string.min_version_required_dialog_message_format),
                start.getString(R.string.app_store_name_play)), shadowOf(dialog).getMessage().toString());
        // The positive button starts the store page; idling the main looper lets anything it
        // posted run before the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welrevel.watcher", store.getDataString());
        // The start screen finishes after sending the user to the store, so a required update
        // never lets the app go on.
        assertTrue(start.isFinishing());
    }

    @Test
    public void declinedSuggestedUpdateGoesOnHome() throws Exception {
        // A minVer of 1 is below 420, so nothing is forced, but a notificationVer of 999 is above
        // it, so a suggestion dialog still shows.
        serveUpdate(1, 999);
        AppDriver driver = new AppDriver();
        Activity start = driver.launch(AppDriver.launchIntent(null));

        assertEquals(HGStartActivity.class, start.getClass());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // settle returns the screen in front once pending work has run; declining must lead to the
        // featured grid.
        assertEquals(SNIFeaturedGridTapeActivity.class, driver.settle().getClass());
    }
}
