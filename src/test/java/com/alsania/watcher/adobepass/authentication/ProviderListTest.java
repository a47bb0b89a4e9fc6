/*
 * Drives the app from home through 'Sign in' and 'Continue' to the provider screen. It reads the
 * grid's logos, then opens the unlisted-provider list, picks its only entry and checks the sign-in
 * page that entry loads.
 */
package com.alsania.watcher.adobepass.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.alsania.watcher.R;
import com.welrevel.watcher.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which providers the sign-in screens offer: tier 1 as logos, tier 2 behind 'My provider is not listed'. */
@RunWith(RobolectricTestRunner.class)
public class ProviderListTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void tierOneProvidersAreLogosAndTierTwoIsListedBehindNotListed() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("Sign in");
        Activity auth = driver.tap("Continue");
        RecyclerView grid = auth.findViewById(R.id.provider_grid);
        List<CharSequence> logos = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The logos carry no text, so each is named by its image's content description, which
            // holds the provider id; only the children the grid has laid out are read.
            logos.add(grid.getChildAt(i).findViewById(R.id.item_image).getContentDescription());
        }
        // List equality also checks order, so the grid must show the providers in this order.
        assertEquals(List.of("LakeviewCable", "SummitFiber"), logos);

        driver.tap("My provider is not listed");
        ListView list = auth.findViewById(R.id.auth_provider_list);
        // A count of one means the tier-2 list holds just the one provider that has no logo.
        assertEquals(1, list.getCount());
        driver.tap("Prairie Satellite");

        WebView web = auth.findViewById(R.id.frag_area_back).findViewById(R.id.web_view);
        // The page is picked out by the provider id in its query, which has no space, unlike the
        // display name tapped above.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mvpd=PrairieSatellite"));
    }
}
