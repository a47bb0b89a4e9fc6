/*
 * Supplies Dagger with the Omniture analytics collaborators and with the listener that combines
 * them. Most providers simply construct a new concrete implementation; the configuration reads the
 * application's resources, the template maker receives that configuration, and the poster set is
 * built from the event helper, tag creator, configuration and content page type creator. Because
 * the module is declared complete, every parameter type of these provider methods must also be
 * provided here.
 */
package com.alsania.watcher.analytics;

import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.Application;
import com.google.common.collect.Sets;

import dagger.Provides;

import java.util.Collection;
import java.util.Set;

/**
 * IoC module providing the Omniture analytics collaborators.
 */
@dagger.Module(complete = true, injects = OmnitureAnalyticsListener.class, library = false)
public class OmnitureIocModule implements IocModule {
    /**
     * Held only so the configuration provider can reach the application's resources.
     */
    private final Application mApplication;

    /**
     * Public constructor required by the IoC container.
     *
     * @param application the application context
     */
    public OmnitureIocModule(Application application) {
        mApplication = application;
    }

    /**
     * Dagger resolves each parameter from the provider methods below, then the listener runs every
     * event through these collaborators.
     */
    @Provides
    public OmnitureAnalyticsListener provideOmnitureAnalyticsListener(OmnitureRedundancyFilter redundancyFilter,
                                                                      OmnitureVideoEventsMediator videoEventsMediator,
                                                                      OmnitureMapTemplateMaker tableTemplateMaker,
                                                                      OmnitureEventBundleExtractor eventBundleExtractor,
                                                                      Collection<OmnitureEventPoster> eventPosters) {
        return new OmnitureAnalyticsListener(redundancyFilter, videoEventsMediator, tableTemplateMaker,
                eventBundleExtractor, eventPosters);
    }

    @Provides
    public OmnitureConfiguration provideOmnitureConfiguration() {
        // A new configuration is built on every call, reading from the resources available at that
        // moment.
        return new ScrippsOmnitureConfiguration(mApplication.getResources());
    }

    @Provides
    public OmnitureRedundancyFilter provideOmnitureRedundancyFilter() {
        return new OmnitureRedundancyFilter();
    }

    @Provides
    public OmnitureVideoEventsMediator provideOmnitureVideoEventsMediator() {
        return new OmnitureVideoEventsMediator();
    }

    @Provides
    public OmnitureEventHelper provideOmnitureEventHelper() {
        return new ScrippsOmnitureEventHelper();
    }

    @Provides
    public OmnitureMapTemplateMaker provideOmnitureTableTemplateMaker(OmnitureConfiguration configuration) {
        // The template maker receives the configuration that Dagger resolves through
        // provideOmnitureConfiguration.
        return new ScrippsMapTemplateMaker(configuration);
    }

    @Provides
    public OmnitureEventBundleExtractor provideOmnitureEventBundleExtractor() {
        return new ScrippsEventBundleExtractor();
    }

    @Provides
    public OmnitureTagCreator provideOmnitureTagCreator() {
        return new ScrippsTagCreator();
    }

    /**
     * Only the state poster takes the configuration and the content page type creator; the action
     * poster takes just the helper and the tag creator.
     */
    @Provides
    public Collection<OmnitureEventPoster> provideOmnitureEventPosters(OmnitureEventHelper eventHelper,
                                                                              OmnitureTagCreator tagCreator,
                                                                              OmnitureConfiguration configuration,
                                                                              ScrippsContentPageTypeCreator contentPageTypeCreator) {
        // A HashSet keeps no insertion order, and the listener posts through the first poster
        // whose canPost accepts the event, so the iteration order decides the choice whenever both
        // posters accept.
        Set<OmnitureEventPoster> results = Sets.newHashSet();
        results.add(new ScrippsActionEventPoster(eventHelper, tagCreator));
        results.add(new ScrippsStateEventPoster(eventHelper, tagCreator, configuration, contentPageTypeCreator));
        return results;
    }

    /**
     * Exposed as a binding of its own so that the poster set provider can receive it as a
     * parameter.
     */
    @Provides
    public ScrippsContentPageTypeCreator provideContentPageTypeCreator() {
        return new ScrippsContentPageTypeCreator();
    }
}
