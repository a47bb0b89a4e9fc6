/*
 * Robolectric tests that drive the app through AppDriver against a FakeCastDevice and check what
 * the app does with a cast connection. Each test starts the content server, launches the home
 * screen and switches on a receiver for application 5A3C71D2 on simulated Wi-Fi. The shadows named
 * in @Config reach that receiver through a static field, so teardown must switch it off before the
 * next test runs. castingToPhone reads the MediaRouter's selected route: the default route means
 * playback stayed on the phone.
 */
package com.torlator.aweref.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** How the app follows the cast connection: refused, the volume keys, casting in the background, ended from the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.cast", "com.torlator.aweref.cast.CastDeviceConnectionManager"},
        shadows = {FakeCastDevice.ShadowCastApi.class, FakeCastDevice.ShadowConnectionManager.class})
public class CastConnectionTest {

    private final AppDriver mDriver = new AppDriver();
    private FakeCastDevice mDevice;
    private Activity mHome;

    @Before
    public void startApp() throws Exception {
        AppDriver.startServer();
        mHome = mDriver.launch(AppDriver.launchIntent(null));
        // switchOn also sets the active network to connected Wi-Fi and adds the receiver's route
        // to the MediaRouter, which is what makes the cast button appear.
        mDevice = FakeCastDevice.switchOn(mHome, "Living Room TV", "5A3C71D2");
        mDriver.settle();
    }

    @After
    public void stopServer() {
        mDriver.leave();
        // Removes the route and clears the static device, so a later test's shadows never see this
        // one.
        mDevice.switchOff(AppDriver.app());
        AppDriver.stopServer();
    }

    private boolean castingToPhone() {
        return MediaRouter.getInstance(mHome).getSelectedRoute().isDefault();
    }

    @Test
    public void refusedConnectionShowsCastErrorAndStaysOnThePhone() {
        // From here the fake's connect posts onConnectionFailed with NETWORK_ERROR instead of
        // onConnected.
        mDevice.refuseConnections();

        FakeCastDevice.castFrom(mHome, mDriver);

        assertEquals(mHome.getString(R.string.chromecast_error_generic_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(castingToPhone());
        // The connection failed before launchApplication was called, so no receiver application
        // was recorded.
        assertNull(mDevice.getRunningApplication());
    }

    @Test
    public void volumeKeyWhileConnectedTurnsTheDevicesVolume() {
        FakeCastDevice.castFrom(mHome, mDriver);

        mHome.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        mDriver.settle();

        // The fake starts at volume 1.0 and stores whatever setVolume gets, so 0.9 means one
        // volume-down press lowered the device by 0.1; the 0.001 delta absorbs floating-point
        // error.
        assertEquals(0.9, mDevice.getVolume(), 0.001);
    }

    @Test
    public void castingWithScreenOffShowsNotificationWhoseCloseEndsCasting() {
        FakeCastDevice.castFrom(mHome, mDriver);
        // Plays a video so that media is loaded on the device when the screen goes off.
        mDriver.tap("Play");
        NotificationManager notifications = AppDriver.app().getSystemService(NotificationManager.class);

        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        mDriver.settle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Android 8 and later show an app's notification only on a channel the app has created.
        String channel = shadowOf(notifications).getAllNotifications().get(0).getChannelId();
        assertNotNull(channel);
        assertNotNull(notifications.getNotificationChannel(channel));

        // setPackage makes the broadcast reach only this app's receivers, as a notification
        // action's intent would.
        AppDriver.app().sendBroadcast(new Intent("com.torlator.aweref.action.disconnectcastdevice")
                .setPackage(AppDriver.app().getPackageName()));
        mDriver.settle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // The fake's stopApplication clears the running application, so null shows that casting
        // ended on the device as well.
        assertNull(mDevice.getRunningApplication());
        assertTrue(castingToPhone());
    }
}
