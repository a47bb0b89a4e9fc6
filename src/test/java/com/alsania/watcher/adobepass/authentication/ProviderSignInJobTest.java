/*
 * Signs in through the same screens a user taps, from home through the provider's logo and its
 * sign-in page, and lands back on home. It then checks the home screen's signed-in or signed-out
 * state. Both tests share one driver, which carries the current activity from step to step, and
 * each test starts and stops the stub server around it.
 */
package com.alsania.watcher.adobepass.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsania.watcher.R;
import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.torlator.awe.adobepass.authentication.APAuthenticationActivity;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in with a TV provider from the home screen, and signing out again. */
@RunWith(RobolectricTestRunner.class)
public class ProviderSignInJobTest {

    /**
     * One driver for each test instance, so the helper and the test body act on the same screens.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    /** Home, 'Sign in', Continue, the provider's logo, then its sign-in page's link: back home signed in. */
    private Activity signIn(String providerId) throws Exception {
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("Sign in");
        Activity auth = driver.tap("Continue");
        RecyclerView grid = auth.findViewById(R.id.provider_grid);
        // Only the logos the grid has laid out are searched; if no content description equals the
        // id, nothing is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View logo = grid.getChildAt(i).findViewById(R.id.item_image);
            if (providerId.equals(logo.getContentDescription())) {
                logo.performClick();
            }
        }
        // settle() lets the logo click finish and returns the screen now shown, whose web view
        // holds the provider's page; following its link is what ends the sign-in.
        return driver.followLink(driver.settle().findViewById(R.id.web_view));
    }

    @Test
    public void signInShowsSignedInStateAndProvider() throws Exception {
        Activity home = signIn("LakeviewCable");

        assertEquals(SNIFeaturedGridTapeActivity.class, home.getClass());
        assertEquals("You are signed in.", ShadowToast.getTextOfLatestToast());
        // With the user signed in, the 'Sign in' entry must be gone from the home screen's text.
        assertFalse(AppDriver.screenText(home).contains("Sign in"));
        // The action bar shows the provider's logo, named by the provider's id in the app's MVPD list.
        assertEquals("LakeviewCable", home.findViewById(R.id.awe_img_provider_logo).getContentDescription());
    }

    @Test
    public void signOutReturnsToSignedOutState() throws Exception {
        Activity home = signIn("SummitFiber");

        ((View) home.findViewById(R.id.awe_img_provider_logo).getParent()).performClick();
        // Confirms the sign-out dialog with its positive button; the dialog itself does the
        // sign-out, not the click on the logo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity signOut = driver.settle();
        // Sign-out goes through the authentication screen's web page too, so its link must be
        // followed before home shows the signed-out state.
        assertEquals(APAuthenticationActivity.class, signOut.getClass());
        home = driver.followLink(signOut.findViewById(R.id.web_view));

        assertEquals(SNIFeaturedGridTapeActivity.class, home.getClass());
        assertEquals("You are signed out.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.screenText(home).contains("Sign in"));
        // Once signed out, no provider logo view is left in the layout at all.
        assertNull(home.findViewById(R.id.awe_img_provider_logo));
    }
}
