/*
 * Holds the app-wide objects. The constructor takes each one once from an ApplicationModule, and
 * each getter then returns that same instance, so all callers of a getter share it for the life of
 * the component.
 */
package unnamed;

import android.app.Application;

/**
 * The app-wide singletons: the application, analytics, the favorites store and the search history.
 */
public class ApplicationComponent {
    private final Application application;
    private final AnalyticsHelper analyticsHelper;
    private final FavoritesStore favoritesStore;
    private final SearchComponent searchComponent;

    /**
     * Package-private: ApplicationComponentBuilder makes it, after checking that the module is
     * set.
     */
    ApplicationComponent(ApplicationModule module) {
        application = module.provideApplication();
        analyticsHelper = module.provideAnalyticsHelper();
        favoritesStore = module.provideFavoritesStore();
        searchComponent = module.provideSearchComponent();
    }

    public Application getApplication() {
        return application;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    public FavoritesStore getFavoritesStore() {
        return favoritesStore;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }
}
