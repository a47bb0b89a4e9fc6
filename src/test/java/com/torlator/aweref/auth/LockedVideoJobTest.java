package com.torlator.aweref.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsania.watcher.adobepass.authentication.SNIAPAuthenticationActivity;
import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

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
    public void lockedVideoAsksForSignIn() {
        shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        Activity details = driver.tap("The Galley Problem"); // vid-kitchen-s1e2 requires a TV provider

        details.findViewById(R.id.awe_video_details_thumbnail_container).performClick();
        Activity next = driver.settle();

        assertEquals(SNIAPAuthenticationActivity.class, next.getClass());
        assertTrue(AppDriver.screenText(next).contains("Sign in with your TV provider to watch full episodes."));
    }
}
