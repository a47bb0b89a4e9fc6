package com.torlator.aweref.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.cast", "com.torlator.aweref.cast.CastDeviceConnectionManager"},
        shadows = {FakeCastDevice.ShadowCastApi.class, FakeCastDevice.ShadowConnectionManager.class})
public class CastJobTest {

    private FakeCastDevice mDevice;

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
        if (mDevice != null) {
            mDevice.switchOff(AppDriver.app());
        }
    }

    @Test
    public void castButton() throws Exception {
        ShadowLog.stream = System.out;
        // Cast devices are on the Wi-Fi network, and the app plays video over Wi-Fi only.
        shadowOf(AppDriver.app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menu_chromecast).isVisible());
        mDevice = FakeCastDevice.switchOn(home, "Living Room TV", "5A3C71D2");
        driver.settle();
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.menu_chromecast).isVisible());
        View button = home.getWindow().getDecorView().findViewWithTag("TAG_ACTION_BUTTON");
        button.performClick();
        driver.settle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + chooser);
        shadowOf(chooser).clickOnItem(0);
        driver.settle();
        System.out.println("APP " + mDevice.getRunningApplication());
        com.torlator.log.Logger.setDefaultLogLevel(com.torlator.log.Level.VERBOSE);
        System.out.println("BEFORE TAP");
        Activity cast = driver.tap("Play");
        System.out.println("SCREEN " + cast + " " + AppDriver.screenText(cast));
        System.out.println("LOADED " + mDevice.getLoadedMedia() + " " + mDevice.getPlayerState());
    }
}
