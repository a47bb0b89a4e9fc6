/*
 * Wraps the Application given at construction and makes the app-wide helpers. Each provide method
 * other than provideApplication returns a new object on every call, so ApplicationComponent calls
 * each one once and keeps the result.
 */
package unnamed;

import android.app.Application;

/**
 * Provides the application and the app-wide helpers built on it.
 */
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    AnalyticsHelper provideAnalyticsHelper() {
        return new AnalyticsHelper(application);
    }

    FavoritesStore provideFavoritesStore() {
        return new FavoritesStore();
    }

    SearchComponent provideSearchComponent() {
        return new SearchComponent();
    }
}
