package com.torlator.aweref.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheApp() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver.app().sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(PushMessage.EXTRA_ALERT, "New episodes of Backyard Builders"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = AppDriver.app().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New episodes of Backyard Builders", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        posted.get(0).contentIntent.send();
        Activity opened = new AppDriver().settle();
        System.out.println("SCREEN " + opened + " " + AppDriver.screenText(opened));
        assertEquals(SNIFeaturedGridTapeActivity.class, opened.getClass());
    }

    @Test
    public void tags() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        com.torlator.awe.db.watchlist.agent.WatchlistAgent agent = com.torlator.awe.ioc.IocContainerManager.getInstance().getIocContainer().get(com.torlator.awe.db.watchlist.agent.WatchlistAgent.class);
        agent.subscribeContainer("show-backyard", null);
        driver.settle();
        System.out.println("TAGS " + com.urbanairship.push.PushManager.shared().getTags());
    }
}
