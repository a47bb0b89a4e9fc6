/*
 * Checks the start of the app. A normal launch passes the splash and lands on MainActivity,
 * showing the masthead, rows from the catalog and a visible logo placeholder. With no active
 * network, the splash stays up with a No Internet Connection dialog. One test builds a home row's
 * view model by hand and answers its two loads in reverse order, to check that the row holds each
 * item once. Setup starts the stub server, and teardown leaves the driver and then stops it.
 */
package com.dallenor.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dallenor.watch.viewModel.MainCarouselViewModel;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The start: SplashActivity checks and loads, then MainActivity's home tab shows the masthead and rows from the catalog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        driver.leave();
        AppDriver.stopServer();
    }

    @Test
    public void launchShowsHomeWithMastheadAndRows() {
        Activity home = driver.launch(AppDriver.launchIntent(null));

        assertEquals(MainActivity.class, home.getClass());
        List<String> text = AppDriver.screenText(home);
        assertTrue(text.toString(), text.contains("Backyard Builders"));
        assertTrue(text.toString(), text.contains("New Episodes"));
        assertTrue(text.toString(), text.contains("The Sloped Lot"));
        assertTrue(text.toString(), text.contains("Shows"));
        assertTrue(text.toString(), text.contains("Kitchen Rescue"));
        // The logo placeholder shows on the top bar.
        Toolbar bar = home.findViewById(R.id.top_nav_toolbar);
        // The placeholder is a GradientDrawable. Its color must differ from the toolbar's
        // ColorDrawable background, or the placeholder would not stand out on the bar.
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), ((GradientDrawable) bar.getLogo()).getColor().getDefaultColor());
    }

    @Test
    public void aHomeRowHoldsEachItemOnceWhenItsTwoFirstLoadsAnswerOutOfTurn() {
        FragmentActivity home = (FragmentActivity) driver.launch(AppDriver.launchIntent(null));
        // A single section URL, so the row loads one section.
        List<String> urls = Collections.singletonList("android/brands/main/sections/row-2"); // New Episodes
        // A row loads on creation and again when its empty adapter is set up; the second request answers first.
        List<Runnable> requests = new ArrayList<>();
        // While this hook is set, each IO task is added to requests instead of running. The test
        // then decides when, and in what order, the row's loads answer.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(requests::add));
        MainCarouselViewModel row = new MainCarouselViewModel(home, home.getSupportFragmentManager(), null, urls);
        row.setupAdapter();
        // The hook is cleared as soon as both loads are queued, so later IO work runs as usual.
        RxJavaHooks.setOnIOScheduler(null);
        // Runs whatever the main looper holds before any queued request does.
        shadowOf(Looper.getMainLooper()).idle();
        // The order is reversed: the second request answers first, then the first.
        Collections.reverse(requests);
        requests.forEach(Runnable::run);
        driver.settle();

        // The expected size comes from loading the same URL once, blocking. If both loads
        // appended, the adapter would hold twice that many items.
        assertEquals(row.apiClient.loadApiUrl(urls.get(0)).toBlocking().single().getResults().size(), row.adapter.getItemCount());
    }

    @Test
    public void launchWithoutNetworkAsksToRetryAndStaysOnSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the splash sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = driver.launch(AppDriver.launchIntent(null));

        assertEquals(SplashActivity.class, splash.getClass());
        // The latest dialog is the one the splash showed. Its title is read through appcompat's
        // alertTitle id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
