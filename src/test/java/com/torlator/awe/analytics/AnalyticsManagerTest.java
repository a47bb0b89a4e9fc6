package com.torlator.awe.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /**
     * Events are dispatched on the analytics service's thread while screens add and remove listeners on the
     * main thread (the player screen its milestone monitors): a listener added meanwhile must not break the
     * dispatch, which goes on to the listeners it started with.
     */
    @Test
    public void listenerAddedWhileAnEventIsDispatchedLetsTheDispatchFinish() throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        CountDownLatch dispatching = new CountDownLatch(1);
        CountDownLatch added = new CountDownLatch(1);
        List<String> heard = new ArrayList<>();
        manager.addListener((AnalyticsManager.AnalyticsEventListener) (event, data) -> {
            dispatching.countDown();
            try {
                added.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        manager.addListener((AnalyticsManager.AnalyticsEventListener) (event, data) -> heard.add(event));

        Future<?> dispatch = Executors.newSingleThreadExecutor().submit(() -> manager.onEvent(Analytics.VOD_EPISODE_COMPLETE, new Bundle()));
        dispatching.await(5, TimeUnit.SECONDS);
        manager.addListener((AnalyticsManager.AnalyticsEventListener) (event, data) -> { });
        added.countDown();
        dispatch.get(5, TimeUnit.SECONDS);

        assertEquals(List.of(Analytics.VOD_EPISODE_COMPLETE), heard);
    }
}
