package com.alsania.watcher.video.player.androidnative;

import android.app.Activity;

import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.video.VideoPlayerFragmentHost;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.player.androidnative.NativePlayerFragment;
import com.torlator.log.Logger;
import com.alsania.watcher.analytics.omniture.milestones.AdsMilestoneMonitor;
import com.alsania.watcher.analytics.omniture.milestones.VideoMilestoneMonitor;

public class SNINativePlayerFragment extends NativePlayerFragment {
    private static final Logger LOGGER = new Logger(SNINativePlayerFragment.class);

    private AdsMilestoneMonitor mAdsMilestoneMonitor;
    private VideoMilestoneMonitor mVideoMilestoneMonitor;
    private EventBus mEventBus;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        mAdsMilestoneMonitor = iocContainer.get(AdsMilestoneMonitor.class);
        mVideoMilestoneMonitor = iocContainer.get(VideoMilestoneMonitor.class);
        // The parent fragment must implement VideoPlayerFragmentHost. Any other parent throws
        // ClassCastException here, and having no parent gives null, which fails on the next line.
        VideoPlayerFragmentHost host = (VideoPlayerFragmentHost) getParentFragment();
        mEventBus = host.provideEventBus();

        // Both hooks run after the monitors and the bus are assigned, so overrides can use these
        // fields.
        addAnalyticsListeners();
        subscribeToEventBus(mEventBus);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeAnalyticsListeners();
        // This uses the bus saved in onAttach, so the same instance that was subscribed is
        // unsubscribed.
        unsubscribeFromEventBus(mEventBus);
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoMilestoneMonitor.stop();
        mAdsMilestoneMonitor.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so the monitors are destroyed here while still
        // registered. onDetach removes them afterwards.
        mVideoMilestoneMonitor.destroy();
        mAdsMilestoneMonitor.destroy();
    }

    /**
     * called by onAttach(); override this to add any additional analytics listeners to the manager
     */
    protected void addAnalyticsListeners() {
        LOGGER.v("[addAnalyticsListeners]");
        AnalyticsManager.getInstance().addListener(mAdsMilestoneMonitor);
        AnalyticsManager.getInstance().addListener(mVideoMilestoneMonitor);
    }

    /**
     * called by onDetach() to clean up any analytics listeners added by
     * addAnalyticsListeners()
     */
    protected void removeAnalyticsListeners() {
        LOGGER.v("[removeAnalyticsListeners]");
        AnalyticsManager.getInstance().removeListener(mAdsMilestoneMonitor);
        AnalyticsManager.getInstance().removeListener(mVideoMilestoneMonitor);
    }

    /**
     * called by onAttach(); override this to add any additional subscribers to the event bus
     *
     * @param eventBus the event bus to subscribe to
     */
    protected void subscribeToEventBus(final EventBus eventBus) {
        LOGGER.vFormat("[subscribeToEventBus] bus=%s", eventBus);
        // Only the ads monitor listens on the bus. The video monitor is reached only through
        // AnalyticsManager.
        eventBus.subscribe(mAdsMilestoneMonitor);
    }

    /**
     * called by onDetach() to clean up any subscribers
     *
     * @param eventBus the event bus to unsubscribe from
     */
    protected void unsubscribeFromEventBus(final EventBus eventBus) {
        LOGGER.vFormat("[unsubscribeFromEventBus] bus=%s", eventBus);

        eventBus.unsubscribe(mAdsMilestoneMonitor);
    }
}
