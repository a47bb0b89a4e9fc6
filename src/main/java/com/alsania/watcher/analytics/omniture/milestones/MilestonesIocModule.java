/*
 * Declares how the milestone monitoring objects are built for injection. AnalyticsHelper needs
 * nothing, while the ads monitor, the settings builder and the video monitor receive their
 * dependencies as parameters resolved by the graph. Every method creates a new object on each
 * call, and MediaSettingsBuilder is bound to SNIMediaSettingsBuilder.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import com.torlator.awe.ioc.IocModule;

import dagger.Provides;

@dagger.Module(
        injects = {AdsMilestoneMonitor.class, AnalyticsHelper.class, MediaSettingsBuilder.class,
                VideoMilestoneMonitor.class}
)
public class MilestonesIocModule implements IocModule {

    @Provides
    public AdsMilestoneMonitor provideAdMilestoneMonitor(AnalyticsHelper analyticsHelper) {
        return new AdsMilestoneMonitor(analyticsHelper);
    }

    @Provides
    public AnalyticsHelper provideAnalyticsHelper() {
        return new AnalyticsHelper();
    }

    @Provides
    public MediaSettingsBuilder provideMediaSettingsBuilder(AnalyticsHelper analyticsHelper) {
        return new SNIMediaSettingsBuilder(analyticsHelper);
    }

    @Provides
    public VideoMilestoneMonitor provideVideoMilestonesMonitor (
            MediaSettingsBuilder mediaSettingsBuilder,
            AnalyticsHelper analyticsHelper) {
        return new VideoMilestoneMonitor(mediaSettingsBuilder, analyticsHelper);
    }
}
