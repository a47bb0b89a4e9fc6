/*
 * Shares from two screens and checks the intent that reaches the chosen app. Setup registers one
 * messaging activity that accepts text/plain sends. Each test opens the share targets, taps row 0
 * and reads the next started activity from the shadow application. One test shares a video from
 * its detail menu; the other shares the app from the About screen's dialog.
 */
package com.torlator.aweref.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.torlator.awe.share.Shareable;
import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.AweDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** A messaging app on the device that takes shared text. */
    private static final ComponentName MESSAGES = new ComponentName("com.example.messages", "com.example.messages.Compose");

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // ACTION_SEND with the default category and the text/plain type, so a text share resolves
        // to the messaging activity.
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        // The activity is added before its filter, so the filter has an activity to attach to.
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(MESSAGES);
        shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(MESSAGES, sendText);
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void videoDetailSharesTheVideoWithThePickedApp() {
        AweDriver driver = new AweDriver();
        driver.launch(AppDriver.launchIntent(null));
        Activity detail = driver.tap("The Sloped Lot");
        // Clicking the share item's action view opens a list popup, and the test takes the latest
        // popup shown.
        shadowOf(detail).getOptionsMenu().findItem(R.id.menu_share).getActionView().performClick();
        ListPopupWindow targets = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView list = targets.getListView();
        // Row 0 is expected to be the messaging target registered in setup, which the component
        // check below confirms.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent sent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MESSAGES, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text joins the show title and the video title as the local server serves them.
        assertEquals("Watch Backyard Builders - The Sloped Lot", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutSharesTheAppWithThePickedApp() {
        AweDriver driver = new AweDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        Activity about = driver.fromDrawer(home.getString(R.string.menu_more));
        driver.tap(about.getString(R.string.awe_about_share_app));
        // About lists its targets in a dialog rather than in a popup.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.awe_share_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent sent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MESSAGES, sent.getComponent());
        assertEquals(((Shareable) AppDriver.app()).getShareUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing from About also closes the About screen.
        assertTrue(about.isFinishing());
    }
}
