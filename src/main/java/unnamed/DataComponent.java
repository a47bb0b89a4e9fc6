/*
 * Fills the fragment fields of the main screen, the sign-in screen and the bottom-bar view model
 * with fragments from the DataModule it holds. Each inject call asks the module again, and the
 * module makes a new fragment every time, so two calls never share an instance.
 */
package unnamed;

import com.dallenor.watch.activity.AuthenticationActivity;
import com.dallenor.watch.activity.MainActivity;
import com.dallenor.watch.viewModel.BottomNavigationBarViewModel;

/**
 * Injects the fragments that screens and the bottom bar show.
 */
public class DataComponent {
    private final DataModule module;

    DataComponent(DataModule module) {
        this.module = module;
    }

    public void inject(MainActivity activity) {
        activity.bottomNavFragment = module.provideBottomNavFragment();
    }

    public void inject(AuthenticationActivity activity) {
        activity.topBarFragment = module.provideTopBarFragment();
        activity.screenFragment = module.provideScreenFragment();
    }

    /**
     * Sets all five tab fragments at once, so the view model's tab fields can be used only after
     * this call.
     */
    public void inject(BottomNavigationBarViewModel viewModel) {
        viewModel.mainFeatureFragment = module.provideMainFeatureFragment();
        viewModel.allShowsFragment = module.provideAllShowsFragment();
        viewModel.favoritesFragment = module.provideFavoritesFragment();
        viewModel.favoritesOnboardingFragment = module.provideFavoritesOnboardingFragment();
        viewModel.moreFragment = module.provideMoreFragment();
    }

    /**
     * This returns a fresh fragment on each call, not the one already injected into the view
     * model.
     */
    public FavoritesFragment getFavoritesFragment() {
        return module.provideFavoritesFragment();
    }
}
