/*
 * Tests that a problem reported by the sign-in screen while the server is down shows the
 * reachability screen with the cannot-reach-server message. The test then checks that restarting
 * the server brings back the same sign-in screen.
 */
package com.torlator.aweref.reachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlator.aweref.R;
import com.torlator.service.ReachabilityService;
import com.welrevel.watcher.AppDriver;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReachabilityRulesTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void problemReportedBySignInShowsReachabilityScreenUntilTheServerAnswers() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        shadowOf(home).clickMenuItem(R.id.awe_menu_provider_login);
        Activity signIn = driver.settle();
        // The server stops only after sign-in has opened, so the failure happens while that screen
        // is on top.
        AppDriver.stopServer();

        // As the sign-in screen does when its provider list fails to load; it does not listen itself.
        ReachabilityService.notifyOfProblem(signIn);
        // The reachability screen keeps testing the server while it is down.
        Activity screen = driver.settle(Duration.ofSeconds(10));
        assertEquals(ReachabilityActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.awe_reach_cannot_reach_server), AppDriver.screenText(screen).get(0));

        AppDriver.startServer();
        // Once the server answers again the reachability screen closes itself, leaving the same
        // sign-in instance on top.
        assertSame(signIn, driver.settle());
    }
}
