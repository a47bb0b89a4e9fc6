package com.dallenor.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: SplashActivity checks and loads, then MainActivity's home tab shows the masthead and rows from the catalog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        driver.leave();
        AppDriver.stopServer();
    }

    @Test
    public void launchShowsHomeWithMastheadAndRows() {
        Activity home = driver.launch(AppDriver.launchIntent(null));

        assertEquals(MainActivity.class, home.getClass());
        List<String> text = AppDriver.screenText(home);
        assertTrue(text.toString(), text.contains("Backyard Builders"));
        assertTrue(text.toString(), text.contains("New Episodes"));
        assertTrue(text.toString(), text.contains("The Sloped Lot"));
        assertTrue(text.toString(), text.contains("Shows"));
        assertTrue(text.toString(), text.contains("Kitchen Rescue"));
    }

    @Test
    public void launchWithoutNetworkAsksToRetryAndStaysOnSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = driver.launch(AppDriver.launchIntent(null));

        assertEquals(SplashActivity.class, splash.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
