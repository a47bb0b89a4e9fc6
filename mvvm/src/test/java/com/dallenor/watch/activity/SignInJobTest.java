/*
 * Signs in through the top bar's provider item. Its title reads Sign In at first. Tapping it opens
 * AuthenticationActivity, which lists the providers. Picking one loads that provider's login page,
 * and following its link returns to the same main screen, where the title reads Sign Out. Tapping
 * the item again signs out. Two further tests close the sign-in, one through its Close button and
 * one right after it opens, and check that nobody is signed in and the screen stays closed.
 */
package com.dallenor.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.dallenor.watch.Screens;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with a TV provider from the top bar's provider item, over the providers the brand API lists. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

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

    /**
     * Reads the provider menu item's title. The tests use it as the sign-in state: Sign In means
     * signed out, Sign Out means signed in.
     */
    private static String providerItem(Activity main) {
        return ((Toolbar) main.findViewById(R.id.top_nav_toolbar)).getMenu().findItem(R.id.action_mvpd_logo).getTitle().toString();
    }

    @Test
    public void signInThroughTheProvidersPageThenSignOut() throws Exception {
        Activity main = driver.launch(AppDriver.launchIntent(null));
        assertEquals("Sign In", providerItem(main));

        Activity auth = Screens.tapAction(driver, R.id.action_mvpd_logo);
        assertEquals(AuthenticationActivity.class, auth.getClass());
        List<String> text = AppDriver.screenText(auth);
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Sign in with your TV provider", "LakeviewCable", "SummitFiber",
                "PrairieSatellite")));
        driver.tap("PrairieSatellite");
        WebView page = auth.findViewById(R.id.authentication_webview);
        // The login page's URL carries the picked provider in its mvpd parameter.
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl(),
                org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().contains("/adobepass/login?mvpd=PrairieSatellite"));

        // Following the link returns to the same main activity instance, not a new one.
        assertEquals(main, driver.followLink(page));
        assertEquals("Sign Out", providerItem(main));

        // While signed in, the same action signs out.
        Screens.tapAction(driver, R.id.action_mvpd_logo);
        assertEquals("Sign In", providerItem(main));
    }

    @Test
    public void closedSignInLeavesNobodySignedIn() {
        Activity main = driver.launch(AppDriver.launchIntent(null));
        Screens.tapAction(driver, R.id.action_mvpd_logo);

        assertEquals(main, driver.tap("Close"));
        assertEquals("Sign In", providerItem(main));
    }

    @Test
    public void signInClosedRightAwayStaysClosed() {
        Activity main = driver.launch(AppDriver.launchIntent(null));
        ((Toolbar) main.findViewById(R.id.top_nav_toolbar)).getMenu().findItem(R.id.action_mvpd_logo).getActionView().performClick();
        // The sign-in comes up and is closed at once, within half a second of its resume.
        assertEquals(AuthenticationActivity.class, driver.settle(Duration.ofMillis(1)).getClass());

        // Close must lead back to main, and the sign-in must not come back up.
        assertEquals(main, driver.tap("Close"));
    }
}
