/*
 * Tests that a push message received through the Airship broadcast posts one notification with the
 * alert as its text. It then checks that the notification's content intent opens the featured home
 * screen.
 */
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
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
        // Push must be enabled before any message arrives.
        PushManager.enablePush();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheApp() throws Exception {
        AppDriver.app().sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(PushMessage.EXTRA_ALERT, "New episodes of Backyard Builders"));
        // Running the main looper's queue lets the receiver handle the broadcast and post the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = AppDriver.app().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New episodes of Backyard Builders", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent starts its activity as a tap would; settle then returns the
        // screen on top.
        posted.get(0).contentIntent.send();
        Activity opened = new AppDriver().settle();
        assertEquals(SNIFeaturedGridTapeActivity.class, opened.getClass());
    }
}
