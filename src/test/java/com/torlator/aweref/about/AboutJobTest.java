package com.torlator.aweref.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.AweDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.DeviceWebView.class)
public class AboutJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void moreOpensTheFaqPageFromTheFeedConfig() throws Exception {
        AweDriver driver = new AweDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        Activity about = driver.fromDrawer(home.getString(R.string.menu_more));
        Activity detail = driver.tap(about.getString(R.string.awe_about_about_faq));

        assertEquals(AboutDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.screenText(detail).contains(about.getString(R.string.awe_about_about_faq)));
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Questions</h1>"));
        }
    }
}
