/*
 * Sends a push-received broadcast carrying an alert text. It checks that exactly one notification
 * is posted with that text, then fires the notification's content intent and checks that the app
 * opens MainActivity with its home rows. Push is enabled in setup, after the stub server starts.
 * The driver is local to the test and is left at the test's end.
 */
package com.dallenor.watch.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dallenor.watch.activity.MainActivity;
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

/** A pushed message reaches SampleAirshipReceiver as a notification, which opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
        // Push is switched on before any broadcast is sent.
        PushManager.enablePush();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() throws Exception {
        AppDriver.app().sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(PushMessage.EXTRA_ALERT, "New episodes of Kitchen Rescue"));
        // The broadcast is delivered on the main looper. Idling it runs the receiver before the
        // posted notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(AppDriver.app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New episodes of Kitchen Rescue", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        posted.get(0).contentIntent.send();
        // No launch here: the driver only settles, and the activity it returns is the one the
        // content intent started.
        AppDriver driver = new AppDriver();
        Activity opened = driver.settle();
        assertEquals(MainActivity.class, opened.getClass());
        assertTrue(AppDriver.screenText(opened).contains("New Episodes"));
        // Left here rather than in teardown, since this driver exists only in this test.
        driver.leave();
    }
}
