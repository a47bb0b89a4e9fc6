/*
 * Checks the link rules without running the screens. open first requires that the manifest
 * resolves a link to the launch activity. It then passes the link through the extractor and
 * factory taken from the IoC container and returns the intents they would start. screens reduces
 * those intents to class names, so each test compares the screen stack, bottom first.
 */
package com.torlator.aweref.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.torlator.awe.deeplink.DeepLinkExtractor;
import com.torlator.awe.deeplink.DeepLinkFactory;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.ShowDetailActivity;
import com.torlator.aweref.ShowsActivity;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.start.HGLaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links the manifest lets in, and the screens the extractor and factory stack for each. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRulesTest {

    private static Intent view(String link) {
        // BROWSABLE is added as a browser adds it, so only filters that declare that category can
        // match.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    private static boolean manifestTakes(String link) {
        // Any matching activity counts, with no query flags.
        return !AppDriver.app().getPackageManager().queryIntentActivities(view(link), 0).isEmpty();
    }

    /** The screens a link opens, bottom to top, after the manifest handed it to the launch screen. */
    private static Intent[] open(String link) {
        // The link is the assertion message, so a failure names the link the manifest did not
        // route to the launch screen.
        assertEquals(link, HGLaunchActivity.class.getName(),
                AppDriver.app().getPackageManager().resolveActivity(view(link), 0).activityInfo.name);
        DeepLinkExtractor extractor = IocContainerManager.getInstance().getIocContainer().get(DeepLinkExtractor.class);
        DeepLinkFactory factory = IocContainerManager.getInstance().getIocContainer().get(DeepLinkFactory.class);
        // extractUri yields a wrapper whose getObject is the parsed link; the factory's builder
        // turns it into the whole stack of intents.
        return factory.createIntentBuilder(extractor.extractUri(view(link)).getObject()).buildIntent(AppDriver.app());
    }

    private static List<String> screens(Intent[] intents) {
        List<String> screens = new ArrayList<>();
        for (Intent intent : intents) {
            // Every intent must name its component class; the stack is compared by class names
            // only.
            screens.add(intent.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void eachLinkOpensItsScreenAboveHome() {
        String home = SNIFeaturedGridTapeActivity.class.getName();
        assertEquals(Arrays.asList(home), screens(open("hgwatcher://home")));
        assertEquals(Arrays.asList(home, ShowsActivity.class.getName()), screens(open("hgwatcher://shows")));
        assertEquals(Arrays.asList(home, ShowDetailActivity.class.getName()), screens(open("hgwatcher://shows/show-kitchen")));
        // A video link opens the proxy activity rather than the video screen directly.
        assertEquals(Arrays.asList(home, DeepLinkVideoProxyActivity.class.getName()),
                screens(open("hgwatcher://video/vid-backyard-s3e1")));
    }

    @Test
    public void videoLinkWithoutAnIdOpensHome() {
        // A video link with no id falls back to the home screen alone.
        assertEquals(Arrays.asList(SNIFeaturedGridTapeActivity.class.getName()), screens(open("hgwatcher://video")));
    }

    @Test
    public void referralGoesOnTheTargetScreenOnly() {
        Intent[] show = open("hgwatcher://shows/show-kitchen?referrer=newsletter");

        // Index 0 is the home screen and index 1 is the show page, per the stack checked above.
        assertFalse(ReferralUtil.getReferral(show[0]).isPresent());
        assertEquals("newsletter", ReferralUtil.getReferral(show[1]).getObject());
    }

    @Test
    public void manifestTakesOnlyTheAppsLinks() {
        assertFalse(manifestTakes("hgwatcher://settings/1"));
        // Neither a path the app does not serve nor the same path under https is taken by the
        // manifest.
        assertFalse(manifestTakes("https://shows/show-kitchen"));
    }
}
