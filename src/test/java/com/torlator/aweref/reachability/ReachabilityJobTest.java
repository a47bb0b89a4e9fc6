/*
 * Tests that losing the network brings up the reachability screen and that restoring it returns to
 * the same home screen. The test swaps the shadowed active network and sends the connectivity
 * broadcast each time.
 */
package com.torlator.aweref.reachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReachabilityJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void cuttingTheNetworkShowsReachabilityScreenAndRestoringItReturns() {
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        ConnectivityManager connectivity = AppDriver.app().getSystemService(ConnectivityManager.class);
        // Kept so the same online network can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Changing the shadow alone notifies nobody; the broadcast is what makes the app check the
        // network again.
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity screen = driver.settle();
        assertEquals(ReachabilityActivity.class, screen.getClass());
        // The first text on the reachability screen is the no-connection message.
        assertEquals(screen.getString(R.string.awe_reach_no_connection), AppDriver.screenText(screen).get(0));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // assertSame requires the very same home instance, so the reachability screen closed and
        // the home screen was not recreated.
        assertSame(home, driver.settle());
    }
}
