package com.torlator.aweref.ui.watchlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlator.awe.device.DeviceClass;
import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScratchLibraryTest {

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DeviceClass.class, "sDeviceClass", null);
        AppDriver.startServer();
        shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
        ReflectionHelpers.setStaticField(DeviceClass.class, "sDeviceClass", null);
    }

    @Test
    public void historyPhone() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity player = driver.tap("Play");
        android.view.SurfaceView view = find(player.getWindow().getDecorView());
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.view.Surface getSurface() {
                return surface;
            }
        };
        org.robolectric.shadows.ShadowSurfaceView shadow = org.robolectric.shadow.api.Shadow.extract(view);
        for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        for (int i = 0; i < 40; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(30); }
        System.out.println("XXPLAY " + AppDriver.screenText(player));
        player.onBackPressed();
        Activity home = driver.settle();
        Activity wl = driver.fromDrawer(home.getString(R.string.menu_watchlist));
        System.out.println("XXHIST " + wl + " " + AppDriver.screenText(wl));
    }

    static android.view.SurfaceView find(android.view.View v) {
        if (v instanceof android.view.SurfaceView) return (android.view.SurfaceView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.SurfaceView f = find(((android.view.ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tablet() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        System.out.println("XXDEV " + DeviceClass.getCalculatedDeviceClass(AppDriver.app()));
        driver.tap("Watchlist");
        Activity home = driver.settle();
        Activity wl = driver.fromDrawer(home.getString(R.string.menu_watchlist));
        System.out.println("XXTAB " + wl + " " + AppDriver.screenText(wl));
        try { driver.tap("Backyard Builders"); } catch (Exception e) { System.out.println("XXTAP " + e); }
        System.out.println("XXTAB2 " + driver.current() + " " + AppDriver.screenText(driver.current()));
    }
}
