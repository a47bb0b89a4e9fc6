/*
 * Makes each screen's fragment with a plain constructor call. Nothing is cached, so every provide
 * call returns a new object; the DataComponent relies on this when it hands out fragments.
 */
package unnamed;

/**
 * Provides the screens' fragments, a new instance each time.
 */
public class DataModule {
    public DataModule() {
    }

    BottomNavFragment provideBottomNavFragment() {
        return new BottomNavFragment();
    }

    MainFeatureFragment provideMainFeatureFragment() {
        return new MainFeatureFragment();
    }

    AllShowsFragment provideAllShowsFragment() {
        return new AllShowsFragment();
    }

    FavoritesFragment provideFavoritesFragment() {
        return new FavoritesFragment();
    }

    FavoritesOnboardingFragment provideFavoritesOnboardingFragment() {
        return new FavoritesOnboardingFragment();
    }

    MoreFragment provideMoreFragment() {
        return new MoreFragment();
    }

    TopBarFragment provideTopBarFragment() {
        return new TopBarFragment();
    }

    ScreenFragment provideScreenFragment() {
        return new ScreenFragment();
    }
}
